/*
 * Builds the main menu from an inflated layout and routes every button click through one switch in
 * onClick. Continue and a confirmed new game pause the menu music and post message 3 to the
 * activity's UI handler. The exit button goes through the billing library's exit flow, while the
 * back key opens a local confirm dialog. The two sound toggles flip a setting on the activity,
 * update their icon and save settings. Music restarts whenever the window regains focus.
 */
package com.velrovo.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.cmgame.billing.api.GameInterface;

import com.dranorex.activity.boycottactivity.R;
import com.dranorex.activity.boycottactivity.TribeTDActivity;
import com.velrovo.assets.BaseDialog;
import com.velrovo.assets.SaveManager;
import com.velrovo.control.system.WS_ImageButton;

public final class MainMenuView extends FrameLayout implements View.OnClickListener {
	TribeTDActivity activity;
	WS_ImageButton continueButton = null;
	WS_ImageButton newButton = null;
	WS_ImageButton helpButton = null;
	WS_ImageButton moreButton = null;
	WS_ImageButton exitButton = null;
	WS_ImageButton bgSoundButton = null;
	WS_ImageButton gameSoundButton = null;
	
	public  MainMenuView(TribeTDActivity activity) {
		super(activity);
		this.activity = activity;
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		// The inflated layout must contain all seven button ids below, each a WS_ImageButton, or
		// the casts and listener calls fail.
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		addView(inflater.inflate(R.layout.wv_layout,null));
		
		continueButton = (WS_ImageButton) findViewById(R.id.continueButton);
		continueButton.setOnClickListener(this);
		
		newButton = (WS_ImageButton) findViewById(R.id.newButton);
		newButton.setOnClickListener(this);
		
		helpButton = (WS_ImageButton) findViewById(R.id.helpButton);
		helpButton.setOnClickListener(this);
		
		moreButton = (WS_ImageButton) findViewById(R.id.moreButton);
		moreButton.setOnClickListener(this);
		
		exitButton = (WS_ImageButton) findViewById(R.id.exitButton);
		exitButton.setOnClickListener(this);
		
		bgSoundButton = (WS_ImageButton) findViewById(R.id.bgSoundButton);
		bgSoundButton.setOnClickListener(this);
		
		gameSoundButton = (WS_ImageButton) findViewById(R.id.gameSoundButton);
		gameSoundButton.setOnClickListener(this);
		
		
		// The icons start out matching the saved music and sound settings.
		bgSoundButton.setBackgroundResource(activity.isMusicEnabled()  ? R.drawable.bg_sound_on : R.drawable.bg_sound_off);
	
		gameSoundButton.setBackgroundResource(activity.isSoundEnabled()  ? R.drawable.game_sound_on: R.drawable.game_sound_off);
	}
	
	public final void pauseMusic(){
		activity.pauseMusic();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Shows the exit confirm dialog, then still passes the key on to the base handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(activity)
			.setIcon(R.drawable.ic_launcher)
			.setTitle(R.string.exit_title)
			.setMessage(R.string.exit_message)
			.setPositiveButton(R.string.yes, new ExitConfirmListener(this))
			.setNegativeButton(R.string.no, new ExitCancelListener(this))
			.create().show();	
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		// Every click plays sound 0 before its own action.
		activity.getSoundManager().play(0);
		
		switch (v.getId()) {
		case R.id.continueButton:
			pauseMusic();
			activity.uiHandler.sendEmptyMessage(3);
			break;
		
		case R.id.newButton:
			// On first launch the game starts at once. Otherwise a dialog asks first, and
			// NewGameConfirmListener resets the game before starting it.
			if(activity.isFirstLaunch()){
				pauseMusic();
				activity.uiHandler.sendEmptyMessage(3);
			}else{
			new AlertDialog.Builder(this.activity)
				.setTitle(R.string.new_game_title)
				.setMessage(R.string.new_game_msg_0)
				.setPositiveButton(R.string.yes, new NewGameConfirmListener(this))
				.setNegativeButton(R.string.no, new NewGameCancelListener(this))
				.create().show();
			}
			break;
		
		case R.id.helpButton:
			// Reads the installed version name and passes it as the format argument of the help
			// text.
			PackageInfo pi = null;
			try {
				pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			
			String versionName = pi.versionName;
			String message = getResources().getString(R.string.help_message, versionName);
			
			BaseDialog dlg = new BaseDialog(activity);
			dlg.setIcon(R.drawable.ic_launcher);
			dlg.setTitle(R.string.help_title);
			dlg.setMessage(message);
			dlg.show();
			break;
		
		case R.id.moreButton:
			// Opens a fixed web page with an ACTION_VIEW intent, which the system hands to a
			// matching app.
			Uri uri=Uri.parse("http://g.10086.cn/a/");
			Intent intent=new Intent(Intent.ACTION_VIEW,uri);
			activity.startActivity(intent);

			break;

		case R.id.exitButton:
		
			GameInterface.exit(activity, new ExitCallback(this));
			break;
		
		case R.id.bgSoundButton:
			// Toggles music, shows the new state, saves it, then starts or pauses the music to
			// match.
			activity.setMusicEnabled(!activity.isMusicEnabled());
			bgSoundButton.setBackgroundResource(activity.isMusicEnabled() ? R.drawable.bg_sound_on : R.drawable.bg_sound_off);
			SaveManager.saveSettings(activity);
			if(activity.isMusicEnabled()){
				activity.startMusic();
			}else{
				activity.pauseMusic();
			}
			break;
		
		case R.id.gameSoundButton:
			// Toggles sound effects, updates the icon and saves the settings.
			activity.setSoundEnabled(!activity.isSoundEnabled());
			gameSoundButton.setBackgroundResource(activity.isSoundEnabled() ? R.drawable.game_sound_on : R.drawable.game_sound_off);
			SaveManager.saveSettings(activity);
			if(activity.isMusicEnabled()){
				activity.startMusic();
			}else{
				activity.pauseMusic();
			}
			break;
		}
	}
	
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Restarts music each time the window gains focus, for example after a dialog over it
		// closes.
		if (hasFocus) activity.startMusic();
	}
}
