package com.dranorex.activity.boycottactivity;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.velrovo.assets.EnemyType;
import com.velrovo.assets.GameTables;
import com.velrovo.assets.GridCell;
import com.velrovo.assets.LevelList;
import com.velrovo.assets.SaveManager;
import com.velrovo.assets.TowerLevel;
import com.velrovo.assets.UnitDataParser;
import com.velrovo.assets.DialogueEntry;
import com.velrovo.assets.DialogueParser;
import com.velrovo.assets.TowerParser;
import com.velrovo.game.MapScene;
import com.velrovo.game.StoreView;
import com.velrovo.game.MainMenuView;
import com.velrovo.game.GameView;
import com.velrovo.game.SplashView;
import com.velrovo.game.LoadScreen;
import com.velrovo.control.system.WS_Activity;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Iterator;
import java.util.List;

/**
 * <h2>TribeTDActivity</h2>
 * <p>
 * The main activity for Tribe TD. Loads the saved game state and the XML
 * data files, keeps the mutable game state and handles billing through
 * GameInterface. Extends WS_Activity, which provides music and sound control.
 * </p>
 */
public class TribeTDActivity extends WS_Activity {

	// --- Game Screen Views ---
	public MapScene menuScreen;
	public StoreView gameScene;
	GameView overlayView;
	public View dialogView = null;     // View that receives the back key
	
	// --- Handler ---
	/** Handler for posting messages to the main (UI) thread */
	public Handler uiHandler = new MessageHandler(this);
	/** Set until clearFirstLaunch() is called */
	private boolean firstLaunch = true;
	
	// --- Core Gameplay State ---
	private int storyProgress = 0;
	private int shownProgress = 0;
	private int stage = 0;
	private int difficulty = 0;
	
	// --- Stars ---
	/** Stars won on each of the 12 stages */
	private int[] stars = new int[12];
	
	// --- Passive Skills ---
	/** Passive skills learned, 6 rows of 5, cleared on reset */
	private boolean[][] passiveSkills = new boolean[6][5];
	
	// --- Other Screen Views ---
	LoadScreen loadScreen;
	MainMenuView mainMenu;
	SplashView startScreen;
	
	// --- Screen Switch in Progress ---
	int fromScreen;
	int toScreen;
	
	// --- XML Loading ---
	private InputStream assetStream;   // Reusable stream for reading XML asset files
	
	/** Per stage, whether it was won on normal, hard and hell; cleared on reset */
	private boolean[][] clearedModes = new boolean[12][3];
	
	// --- XML Parsers ---
	private TowerParser towerParser;
	private UnitDataParser unitDataParser;
	private DialogueParser dialogueParser;
	
	// --- Background Music ---
 	MediaPlayer musicPlayer;
 	
	// --- XML Data Lists (parsed from the XML asset files) ---
	private List arrowTowers;          // Arrow tower level definitions
	private List soldierTowers;        // Soldier tower level definitions
	private List magicTowers;          // Magic tower level definitions
	private List gunTowers;            // Gun tower level definitions
	private List monsters;             // Enemy monster definitions
	private List soldierUnits;         // Soldier unit definitions
	private List dialogues;            // Dialogue scripts
	
	// --- Achievement System ---
	/** Progress counters for 20 achievements (starts at threshold, counts down) */
	private int[] achievementCounts = new int[20];
	/** Achievement flags, saved and loaded with the counters */
	private boolean[] achievementUnlocked = new boolean[4];
	
	// --- Unused State ---
	private String pendingText = null;
	private int pendingCount = 0;
	private boolean musicOn = true;
	
	// --- Stage Unlock State ---
	private int unlockedStage = 1;
	
	// --- Skill Points ---
	private int skillPoints = 0;
	
	// --- Clear Credits ---
	private int clearCredits = 0;
	
	// --- Device Identification ---
	private String deviceId = null;
	private String phoneNumber = null;
	
	// --- Billing ---
	/** Index of the purchase product currently being processed (-1 = none) */
	int pendingPurchase = -1;
	/** Billing codes passed to GameInterface.doBilling */
	String[] productCodes = {"005", "001", "002", "003", "004"};
	
	/**
	 * Find a cell in one of the groups of a tower definition.
	 * @param puzzleType  tower type passed to findTowerData
	 * @param tier        tower id passed to findTowerData
	 * @param level       level of the group to search
	 * @param enemyId     column value to match
	 * @return the last matching GridCell, or null if not found
	 */
	public final GridCell findCell(int puzzleType, int tier, int level, int enemyId) {
		GridCell match = null;
		for (int i = 0; i < findTowerData(puzzleType, tier).getGroups().size(); i++) {
			// Find the group matching this level
			if (((LevelList) findTowerData(puzzleType, tier).getGroups().get(i)).getLevel() != level)
				continue;
			// Search the cells in this group for a matching column
			for (GridCell cell : (LevelList) findTowerData(puzzleType, tier).getGroups().get(i)) {
				if (enemyId == cell.getColumn()) {
					match = cell;
				}
			}
		}
		return match;
	}
	
	/**
	 * Get a specific group from a tower definition.
	 * @param puzzleType  tower type passed to findTowerData
	 * @param tier        tower id passed to findTowerData
	 * @param level       level of the group
	 * @return the last matching group, or null
	 */
	public final LevelList findGroup(int puzzleType, int tier, int level) {
		LevelList result = null;
		for (int i = 0; i < findTowerData(puzzleType, tier).getGroups().size(); i++) {
			if (((LevelList) findTowerData(puzzleType, tier).getGroups().get(i)).getLevel() == level) {
				result = (LevelList) findTowerData(puzzleType, tier).getGroups().get(i);
			}
		}
		return result;
	}
	
	/**
	 * Deliver a purchase reward after a successful payment.
	 * Applies the reward for the pending product, saves it, shows a
	 * success toast and posts a refresh task to the UI thread.
	 */
	public final void grantPurchase(){
		switch (pendingPurchase) {
		case 0:{ // Stage unlock (005)
			unlockedStage = 11;
			SaveManager.saveStageUnlocks(this);
			break;
		}
		case 1:{ // 1 skill point (001)
			skillPoints++;
			SaveManager.saveStageUnlocks(this);
			Toast.makeText(this, getResources().getString(R.string.buy_skill_point_success), Toast.LENGTH_SHORT).show();
			break;
		}
		case 2:{ // 5 skill points (002)
			skillPoints += 5;
			SaveManager.saveStageUnlocks(this);
			Toast.makeText(this, getResources().getString(R.string.buy_skill_small_pack_success), Toast.LENGTH_SHORT).show();
			break;
		}
		case 3:{ // 15 skill points (003)
			skillPoints += 15;
			SaveManager.saveStageUnlocks(this);
			Toast.makeText(this, getResources().getString(R.string.buy_skill_big_pack_success), Toast.LENGTH_SHORT).show();
			break;
		}
		case 4:{ // 2 clear credits (004)
			clearCredits += 2;
			SaveManager.saveStageUnlocks(this);
			Toast.makeText(this, getResources().getString(R.string.buy_clear_success), Toast.LENGTH_SHORT).show();
			break;
		}
		}
		uiHandler.post(new DelayedRefresh(this));
	}
	
	/**
	 * Start a payment for the given product.
	 * @param productIndex index into productCodes (0-4)
	 */
	public final void startPurchase(int productIndex){
		System.out.println("+++++++++++++++++++++++++ "+productCodes[productIndex]);
		pendingPurchase = productIndex;
		GameInterface.doBilling(this,true,true,productCodes[productIndex],null,payCallback);
	}
	
	// --- Payment Callback (handles the billing result) ---
	final GameInterface.IPayCallback payCallback = new PayCallback(TribeTDActivity.this);
	
	/**
	 * Switch screens through the load screen.
	 * Sets the screen codes and sends message 7 to the handler.
	 * @param from code of the screen being left
	 * @param to   code of the screen to show
	 */
	public final void switchScreen(int from, int to) {
		fromScreen = from;
		toScreen = to;
		uiHandler.sendEmptyMessage(7);
	}
	
	/** Store the MediaPlayer reference so the activity can pause/stop it */
	public final void setMusicPlayer(MediaPlayer mp) {
		musicPlayer = mp;
	}
	
	/**
	 * Look up a monster type by its ID from the monster definitions list.
	 * @param monsterId monster type ID
	 * @return the matching EnemyType, or null
	 */
	public final EnemyType findMonster(int monsterId) {
		Iterator it = monsters.iterator();
		EnemyType found = null;
		while (it.hasNext()) {
			EnemyType type = (EnemyType) it.next();
			if (monsterId == type.getId()) {
				found = type;
				break;
			}
		}
		return found;
	}
	
	/**
	 * Look up a tower definition by tower type and ID.
	 * @param unitType    0=arrow, 1=soldier, 2=magic, 3=gun
	 * @param levelOfTower tower definition ID
	 * @return the matching TowerLevel, or null
	 */
	public final TowerLevel findTowerData(int unitType, int levelOfTower) {
		TowerLevel result = null;
		Iterator it;
	 	switch(unitType){
		case 0:
			it = arrowTowers.iterator();
			while(true) {
				if(!it.hasNext()) break;
				TowerLevel tl = (TowerLevel)it.next();
				if(levelOfTower==tl.getId()){
					result = tl;
					break;
				}
			}
			break;
		case 1:
			it = soldierTowers.iterator();
			while(true) {
				if(!it.hasNext()) break;
				TowerLevel tl = (TowerLevel)it.next();
				if(levelOfTower==tl.getId()){
					result = tl;
					break;
				}
			}
	 		break;
		case 2:
			it = magicTowers.iterator();
			while(true) {
				if(!it.hasNext()) break;
				TowerLevel tl = (TowerLevel)it.next();
				if(levelOfTower==tl.getId()){
					result = tl;
					break;
				}
			}
	 		break;
		case 3:
			it = gunTowers.iterator();
			while(true) {
				if(!it.hasNext()) break;
				TowerLevel tl = (TowerLevel)it.next();
				if(levelOfTower==tl.getId()){
					result = tl;
					break;
				}
			}
	 		break;
	 	}
	 	return result;
	}
	
	/**
	 * Reset all game state for a fresh game.
	 * Deletes save files, resets story progress/stars/achievements/passive skills,
	 * and immediately saves the cleared state.
	 */
	public final void resetGame() {
		SaveManager.deleteSaveFiles(this);
		firstLaunch = true;
		storyProgress = 0;
		shownProgress = 0;
		int i;
		for(i=0;i<stars.length;i++){
			stars[i]=0;
		}
		for(i=0;i<clearedModes.length;i++){
			clearedModes[i][0]=false;
			clearedModes[i][1]=false;
			clearedModes[i][2]=false;
		}
		for(i=0;i<achievementCounts.length;i++){
			achievementCounts[i] = GameTables.achievementTargets[i];
		}
		for(i=0;i<passiveSkills.length;i++){
			for( int j=0;j<passiveSkills[i].length;j++ ) {
				passiveSkills[i][j] = false;
			}
		}
		SaveManager.saveGame(this);
	}
	
	/**
	 * Look up a soldier unit type definition by ID.
	 * @param monsterId soldier unit type ID
	 * @return the matching EnemyType, or null
	 */
	public final EnemyType findSoldier(int monsterId) {
		Iterator it = soldierUnits.iterator();
		EnemyType found = null;
		while (it.hasNext()) {
			EnemyType type = (EnemyType) it.next();
			if (monsterId == type.getId()) {
				found = type;
				break;
			}
		}
		return found;
	}
	
	/** Start playing the loaded background music if music is enabled */
	public final void startMusic(){
		if(isMusicEnabled()&&musicPlayer!=null){
			musicPlayer.start();
		}
	}
	
	/**
	 * Get the dialogue lines for a specific event type.
	 * @param eventIndex index into the dialogues list
	 * @return list of dialogue entries for this event
	 */
	public final List getDialogue(int eventIndex){
		return ((DialogueEntry)dialogues.get(eventIndex)).getLines();
	}
	
	/** Pause the background music (keeps state for resume) */
	public final void pauseMusic(){
 		if(musicPlayer!=null && musicPlayer.isPlaying()){
 			musicPlayer.pause();
 		}
	}
	
	/** Stop and release the MediaPlayer (full cleanup) */
	public final void stopMusic(){
	 	if(musicPlayer!=null){
	 		musicPlayer.stop();
	 		musicPlayer.release();
	 		musicPlayer=null;
	 	}
	}
	
	/* ================================================================
	 * Getters / Setters for Game State
	 * ================================================================ */
	
	/** Set the story progress: the last stage opened */
	public final void setStoryProgress(int newStoryProgress){
		storyProgress = newStoryProgress;
	}
	
	/** Set the progress the map already shows */
	public final void setShownProgress(int newShownProgress){
		shownProgress = newShownProgress;
	}
	
	/** Check if the device has an active network connection */
	public final boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		if (cm != null) {
  			NetworkInfo[] info = cm.getAllNetworkInfo();
  			if (info != null) {
  				for (int i = 0; i < info.length; i++) {
  					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
  						return true;
  					}
  				}
  			}
  		}
  		return false;
	}
	
	/** Get the story progress: the last stage opened */
	public final int getStoryProgress(){
		return storyProgress;
	}
	
	/** Set the chosen stage */
	public final void setStage(int newStage){
		stage = newStage;
	}
	
	/** Get the progress the map already shows */
	public final int getShownProgress(){
		return shownProgress;
	}
	
	/**
	 * Advance the progress of one achievement.
	 * Each achievement has a progress counter that is decremented here.
	 * When the counter reaches 0, message 14 is sent to the handler
	 * and the achievement state is saved.
	 *
	 * @param enemyType index into the achievement counters
	 */
	public final void advanceAchievement(int enemyType) {
		final String[] tokens = {
			"b0fea379c2937867", "001904958f615b27", "b1e95ef2f96449eb", "7946789dff65963a",
			"335891e69b342c7b", "b42c16cbf1d1c51e", "da0dca94e8b1cd31", "cfbe9d62aa73d58a",
			"07fdbe71c7107293", "1bd4980e230e51ff", "92bfe920ac25ce1a", "10288f465d1ac023",
			"139ffd96dfb7ae87", "2f375207404ab746", "86ed2aba0409e6f2", "b1ed9e60f60b4bbf",
			"e2398608d43a1f5c", "e6f6171a96033f0a", "954faa9c7f5da4bc \t", "db37fd4ccc0cd656"
		};
		if (achievementCounts[enemyType] > 0) {
			achievementCounts[enemyType]--;
			if (achievementCounts[enemyType] == 0) {
				Message msg = new Message();
				msg.arg1 = enemyType;
				msg.what = 0x0E; // Achievement unlocked message
				uiHandler.sendMessage(msg);
				SaveManager.saveAchievements(this);
			}
		}
	}
	
	/** Release the sound effects before the process exits */
	public final void releaseResources(){
		getSoundManager().release();
	}
	
	/** Close the activity before the process exits */
	public final void shutdown(){
		finish();
	}
	
	/** Get the current MediaPlayer instance */
	public final MediaPlayer getMusicPlayer(){
		return musicPlayer;
	}
	
	/** Set the chosen difficulty (0 normal, 1 hard, 2 hell) */
	public final void setDifficulty(int newDifficulty){
		difficulty = newDifficulty;
	}
	
	/** Get the chosen stage */
	public final int getStage(){
		return stage;
	}
	
	/** Update the clear credit count */
	public final void setClearCredits(int newClearCredits){
		clearCredits = newClearCredits;
	}
	
	/* ================================================================
	 * Activity Lifecycle
	 * ================================================================ */
	
	/**
	 * Application entry point. Loads save data, parses all XML asset
	 * files for game configuration and initializes the billing SDK.
	 *
	 * Parsing order:
	 * 1. arrowTowerData.xml  -> arrowTowers list
	 * 2. soldierTowerData.xml -> soldierTowers list
	 * 3. magicTowerData.xml  -> magicTowers list
	 * 4. gunTowerData.xml    -> gunTowers list
	 * 5. monterData.xml      -> monsters list
	 * 6. soldierData.xml     -> soldierUnits list
	 * 7. DialogueData.xml    -> dialogues list
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Hide title bar and status bar (fullscreen game)
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Collect device identifiers
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = tm.getDeviceId();
		phoneNumber = tm.getLine1Number();
		
		getSoundManager().init();
		
		// Load saved game data if it exists, otherwise reset to defaults
		if (SaveManager.hasSaveFile(this)) {
			FileInputStream fileIn = null;
			ObjectInputStream objIn = null;
			try {
				// Load main game data
				fileIn = openFileInput("gameData.ytl");
				objIn = new ObjectInputStream(fileIn);
				firstLaunch = objIn.readBoolean();
				stars = (int[])objIn.readObject();
				shownProgress = objIn.readInt();
				storyProgress = objIn.readInt();
				passiveSkills = (boolean[][])objIn.readObject();
				clearedModes = (boolean[][])objIn.readObject();
				FileInputStream configFile = null;
				ObjectInputStream configIn = null;
				try {
					// Load user settings (music/sound on/off)
					configFile = openFileInput("gameConfig.ytl");
					configIn = new ObjectInputStream(configFile);
					setSoundEnabled(configIn.readBoolean());
					setMusicEnabled(configIn.readBoolean());
				} catch (Exception e) {
					System.out.println("Load is error!");
					e.printStackTrace();
				} finally {
					try {
						configFile.close();
						configIn.close();
					} catch (Exception e) {
						System.out.println("Load is error!");
						e.printStackTrace();
					}
				}
				FileInputStream achievementFile = null;
				ObjectInputStream achievementIn = null;
				try {
					// Load achievement progress
					achievementFile = openFileInput("gameAchievement.ytl");
					achievementIn = new ObjectInputStream(achievementFile);
					achievementCounts = (int[])achievementIn.readObject();
					achievementUnlocked = (boolean[])achievementIn.readObject();
				} catch (Exception e) {
					System.out.println("Load is error!");
					e.printStackTrace();
				} finally {
					try {
						achievementFile.close();
						achievementIn.close();
					} catch (Exception e) {
						System.out.println("Load is error!");
						e.printStackTrace();
					}
				}
				FileInputStream stageFile = null;
				ObjectInputStream stageIn = null;
				try {
					// Load stage unlocks, skill points and clear credits
					stageFile = openFileInput("gameStageUnLockID.ytl");
					stageIn = new ObjectInputStream(stageFile);
					unlockedStage = stageIn.readInt();
					skillPoints = stageIn.readInt();
					clearCredits = stageIn.readInt();
				} catch (Exception e) {
					System.out.println("loadingGameStageUnLockID is error!");
					e.printStackTrace();
				} finally {
					try {
						stageFile.close();
						stageIn.close();
					} catch (Exception e) {
						System.out.println("loadingGameStageUnLockID is error!");
						e.printStackTrace();
					}
				}
				System.out.println("Load is successful!");
				Log.v("==TAG==", "Load is successful!");
			} catch (Exception e) {
				System.out.println("Load is error!");
				Log.v("==TAG==", "Load is error!");
				e.printStackTrace();
				resetGame();
			} finally {
				try {
					fileIn.close();
					objIn.close();
				} catch (Exception e2) {
					System.out.println("Load is error!");
					e2.printStackTrace();
				}
			}
		} else {
			resetGame();
		}
		
		// Initialize XML parsers
 		towerParser = new TowerParser();
 		unitDataParser = new UnitDataParser();
 		dialogueParser = new DialogueParser();
		
	 	// Parse all XML asset files
	 	try {
	 		
	 		// 1. Arrow tower level definitions
	 		assetStream = getResources().getAssets().open("arrowTowerData.xml");
			arrowTowers = TowerParser.parse(assetStream);
			
			// 2. Soldier tower level definitions
			assetStream = getResources().getAssets().open("soldierTowerData.xml");
			soldierTowers = TowerParser.parse(assetStream);
			
			// 3. Magic tower level definitions
			assetStream = getResources().getAssets().open("magicTowerData.xml");
			magicTowers = TowerParser.parse(assetStream);
			
			// 4. Gun tower level definitions
			assetStream = getResources().getAssets().open("gunTowerData.xml");
			gunTowers = TowerParser.parse(assetStream);
			
			// 5. Monster/enemy definitions
			assetStream = getResources().getAssets().open("monterData.xml");
			monsters = UnitDataParser.parse(assetStream);
			
			// 6. Soldier unit definitions
			assetStream = getResources().getAssets().open("soldierData.xml");
			soldierUnits = UnitDataParser.parse(assetStream);
			
			// 7. Dialogue scripts
			assetStream = getResources().getAssets().open("DialogueData.xml");
			dialogues = DialogueParser.parse(assetStream);
			
		} catch (Exception e) {
			System.out.println("openXML_ERROR!!!");
			e.printStackTrace();
		} finally{
			try {
	    		assetStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	 	// Load the initial screen configuration
		uiHandler.sendEmptyMessage(0);
		
		// Initialize the billing SDK
		GameInterface.initializeApp(this);
		setMusicEnabled(GameInterface.isMusicEnabled());
		setSoundEnabled(GameInterface.isMusicEnabled());
		SaveManager.saveSettings(this);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Handle key events. The back key is passed to the dialog view if one is set.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if( keyCode==KeyEvent.KEYCODE_BACK && dialogView!=null ) {
			return dialogView.onKeyDown(keyCode, event);
		}else {
		    return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Pause the activity. Pauses sound and music, and switches the game
	 * view from state 1 to state 2 if it is the current dialog view.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		pauseSound();
		pauseMusic();
		pauseEffects();
		if(dialogView==overlayView && overlayView!=null && overlayView.getState()==1) {
			overlayView.changeState(2);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/* ================================================================
	 * Additional Getters / Setters
	 * ================================================================ */
	
	/** Get the chosen difficulty */
	public final int getDifficulty(){
		return difficulty;
	}
	
	/** Returns true until the first-launch flag is cleared */
	public final boolean isFirstLaunch(){
		return firstLaunch;
	}
	
	/** Clear the first-launch flag */
	public final void clearFirstLaunch(){
		firstLaunch = false;
	}
	
	/** Get the stars won on each stage (12 slots) */
	public final int[] getStars(){
		return stars;
	}
	
	/** Get the passive skills learned (6 rows of 5) */
	public final boolean[][] getPassiveSkills(){
		return passiveSkills;
	}
	
	/** Get the achievement progress counters array. Each value counts down to 0 to unlock. */
	public final int[] getAchievementCounts(){
		return achievementCounts;
	}
	
	/** Get the achievement flags array */
	public final boolean[] getAchievementUnlocked() {
		return achievementUnlocked;
	}
	
	/** Get, per stage, whether it was won on normal, hard and hell (12x3) */
	public final boolean[][] getClearedModes(){
		return clearedModes;
	}
	
	/** Returns the highest unlocked campaign stage */
	public final int getUnlockedStage(){
		return unlockedStage;
	}
	
	/** Returns the current skill point count */
	public final int getSkillPoints(){
		return skillPoints;
	}
	
	/** Returns the current clear credit count */
	public final int getClearCredits(){
		return clearCredits;
	}
	
}
