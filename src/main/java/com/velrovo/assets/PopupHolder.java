/*
 * Wraps a full-screen PopupWindow around a content view that must be set before show. show creates
 * a new popup on each call. dismissLater posts the dismissal to a handler bound to the thread that
 * built the holder, so it runs after that thread's pending messages.
 */
package com.velrovo.assets;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

import com.dranorex.activity.boycottactivity.R;

/*
 * 全屏弹出窗口，可带弹出动画
 */
public class PopupHolder {

	public PopupHolder(Context context)
    {
        contentView = null;
        animationStyle = -1;
        handler = new Handler();
        this.context = context;
    }
	
	/**
	 * The byte's value is ignored; using this constructor at all selects the PopupAnimation style.
	 */
	public PopupHolder(Context context, byte animated)
    {
        contentView = null;
        animationStyle = -1;
        handler = new Handler();
        this.context = context;
        animationStyle = R.style.PopupAnimation;
    }
	
	public final void show()
    {
        // With no content view, show does nothing and the previous popup field stays as it was.
        if(contentView != null)
        {
        	// -1 for width and height is MATCH_PARENT, and true makes the window focusable.
        	popup = new PopupWindow(contentView, -1, -1, true);
            if(animationStyle != -1)
            	popup.setAnimationStyle(animationStyle);
            popup.showAtLocation(new View(context), 17, 0, 0);
        }
    }

    public final void setContentView(View view)
    {
        contentView = view;
    }

    public final void dismissLater()
    {
        // The dismisser calls popup.dismiss, so this relies on show having run with a content
        // view.
        handler.post(new PopupDismisser(this));
    }
	
	protected PopupWindow popup;
	protected View contentView;
    protected Context context;
    protected int animationStyle;
	private Handler handler;

}
