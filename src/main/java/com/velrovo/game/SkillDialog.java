/*
 * Hosts the skill tree: an absolute layout with a full-screen blank layer, the PsSkillView that
 * draws and handles the tree, and a close button on top. Both the close button and the back key
 * stop the view's rendering before the dialog goes away.
 */
package com.velrovo.game;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import com.dranorex.activity.boycottactivity.R;
import com.dranorex.activity.boycottactivity.TribeTDActivity;
import com.velrovo.assets.BaseDialog;
import com.velrovo.assets.BitmapAssets;
import com.velrovo.control.util.BaseController;
import com.velrovo.control.util.GameConfig;
import com.velrovo.control.system.WS_Activity;
import com.velrovo.control.system.WS_ImageButton;

/**
 * 技能对话框
 */
public final class SkillDialog extends BaseDialog {
    // Activiy
    TribeTDActivity activity;
    // 布局
    AbsoluteLayout layout = null;

    /**
     * Shared with CloseClickListener, which stops its rendering on close.
     */
    PsSkillView skillView;

    public SkillDialog(final TribeTDActivity activity) {
        super(activity);

        this.activity = activity;
        layout = new AbsoluteLayout(activity);
        LinearLayout ll = new LinearLayout(activity);
        ll.setLayoutParams(new AbsoluteLayout.LayoutParams(GameConfig.screenWidth, GameConfig.screenHeight, 0, 0));
        layout.addView(ll);
        //技能View
        skillView = new PsSkillView(this);
        layout.addView(skillView);

        // x centers the panel horizontally and is scaled by widthScale. ButtonLayoutParams then
        // multiplies both coordinates by scale, so x 100 with widthScale 1 and scale 1.5 places
        // the button at (100 + 540) · 1.5 = 960.
        float x = (800.0f - BaseController.getBitmapWidth(BitmapAssets.psSkillBackground)) / 2 * WS_Activity.widthScale;
        float y = (480.0f - BaseController.getBitmapHeight(BitmapAssets.psSkillBackground)) / 2;

        // 关闭按钮
        WS_ImageButton closeButton = new WS_ImageButton(activity);
        closeButton.setLayoutParams(new ButtonLayoutParams(this, x + 540, y + 20));
        closeButton.setBackgroundResource(R.drawable.stage_info_close_button);
        layout.addView(closeButton);
        closeButton.setSoundPlayer(activity.getSoundManager());
        closeButton.setOnClickListener(new CloseClickListener(this));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置一个内容View
        setContentView(layout);
    }

    /**
     * 按下返回按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果按下的是后退键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the back key stops rendering; every key still goes on to the base handler.
            skillView.stopRendering();
        }
        return super.onKeyDown(keyCode, event);
    }
}
