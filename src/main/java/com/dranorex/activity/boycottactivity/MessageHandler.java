/*
 * Switches the activity's screens and shows dialogs, chosen by the what code of each message this
 * handler receives. Screen codes 0, 1, 3, 8 and 16 build a new view, install it with
 * setContentView and record it in dialogView, which other code compares against to tell which
 * screen is current. Dialog codes 5 and 6 open only while the map scene is current. Codes 9 to 12
 * and 15 build their dialogs on overlayView as set by code 8. Code 7 starts a load screen from
 * fromScreen and toScreen, and codes 13 and 14 take arg1 as an index.
 */
package com.dranorex.activity.boycottactivity;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velrovo.game.DialogueView;
import com.velrovo.game.GameOverDialog;
import com.velrovo.game.GameView;
import com.velrovo.game.HelpDialog;
import com.velrovo.game.LoadScreen;
import com.velrovo.game.MainMenuView;
import com.velrovo.game.SplashView;
import com.velrovo.game.MapScene;
import com.velrovo.game.AchievementDialog;
import com.velrovo.game.PauseDialog;
import com.velrovo.game.SkillDialog;
import com.velrovo.game.StoreView;
import com.velrovo.game.TipDialog;
import com.velrovo.game.WinDialog;

final class MessageHandler extends Handler
{
    MessageHandler(TribeTDActivity tribeTDActivity)
    {
    	super();
        this.activity = tribeTDActivity;
    }

    @Override
	public final void handleMessage(Message msg)
    {
    	super.handleMessage(msg);
        // Codes with no case, such as 2 and 4, reach default and do nothing.
        switch(msg.what)
        {
        default:
            return;
        case 16:
            activity.gameScene = new StoreView(activity);
            activity.setContentView(activity.gameScene);
            // Recording the store view here is what lets DelayedRefresh refresh its texts; any
            // later screen change replaces dialogView and stops those refreshes.
            activity.dialogView = activity.gameScene;
            return;
        case 0:
            activity.startScreen = new SplashView(activity);
            activity.setContentView(activity.startScreen);
            activity.dialogView = activity.startScreen;
            return;
        case 1:
            activity.mainMenu = new MainMenuView(activity);
            activity.setContentView(activity.mainMenu);
            activity.dialogView = activity.mainMenu;
            return;
        case 3:
            activity.menuScreen = new MapScene(activity);
            activity.setContentView(activity.menuScreen);
            activity.dialogView = activity.menuScreen;
            return;
        case 5:
        	// The check keeps the skill dialog from opening once another screen has replaced the
        	// map scene, for example when a message that switched screens was handled first.
        	if(activity.dialogView == activity.menuScreen)
        		new SkillDialog(activity).show();
            return;
        case 6:
        	if(activity.dialogView == activity.menuScreen)
        		new AchievementDialog(activity).show();
            return;
        case 7:
            // LoadScreen reads fromScreen and toScreen at this moment, so they must be set before
            // message 7 is sent.
            activity.loadScreen = new LoadScreen(activity, activity.fromScreen, activity.toScreen);
            activity.loadScreen.start();
            return;
        case 8:
            // Stage and difficulty are read when the message is handled, not when it was sent.
            activity.overlayView = new GameView(activity, activity.getStage(), activity.getDifficulty());
            activity.setContentView(activity.overlayView);
            activity.dialogView = activity.overlayView;
            return;
        case 9:
            new WinDialog(activity.overlayView).show();
            return;
        case 10:
            new GameOverDialog(activity.overlayView).show();
            return;
        case 11:
        	new PauseDialog(activity.overlayView).show();
            return;
        case 12:
        	new TipDialog(activity.overlayView).show();
            return;
        case 13:
            new DialogueView(activity, msg.arg1).show();
            return;
        case 14: // achievements
        	// arg1 selects both the title in ac_title and the icon in the array below, so it must
        	// lie in 0 to 19 and within the title array.
        	String acTextSet[] = activity.getResources().getStringArray(R.array.ac_title);
        	Toast acToast = Toast.makeText(activity, 
        			"获得：“"+acTextSet[msg.arg1]+"”成就", Toast.LENGTH_LONG);
            // The toast's view is treated as a LinearLayout so the icon can be inserted at index
            // 0, ahead of the message text.
            LinearLayout alinearlayout = (LinearLayout)acToast.getView();
            ImageView acImageView = new ImageView(activity);
            int acResourceIds[] = new int[] {
            		R.drawable.acitem_icon00, R.drawable.acitem_icon01,
            		R.drawable.acitem_icon02, R.drawable.acitem_icon03,
            		R.drawable.acitem_icon04, R.drawable.acitem_icon05,
            		R.drawable.acitem_icon06, R.drawable.acitem_icon07,
            		R.drawable.acitem_icon08, R.drawable.acitem_icon09,
            		R.drawable.acitem_icon10, R.drawable.acitem_icon11,
            		R.drawable.acitem_icon12, R.drawable.acitem_icon13,
            		R.drawable.acitem_icon14, R.drawable.acitem_icon15,
            		R.drawable.acitem_icon16, R.drawable.acitem_icon17,
            		R.drawable.acitem_icon18, R.drawable.acitem_icon19,
            };
            acImageView.setImageResource(acResourceIds[msg.arg1]);
            alinearlayout.addView(acImageView, 0);
            acToast.show();
            return;
        case 15:
        	new HelpDialog(activity.overlayView).show();
            return;
        }
    }

    final TribeTDActivity activity;
}
