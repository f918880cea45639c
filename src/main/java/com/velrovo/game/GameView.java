/*
 * Runs one tower-defense stage as a drawable scene: it owns the tile grid, the shared lists of
 * enemies, towers, defenders, effects and bullets, and the HUD widgets. The constructor fills
 * everything from GameTables for the chosen stage and difficulty, and resume then starts eight
 * worker threads that receive this view. Each frame drawScene paints the zoomed and scrolled map,
 * the units, the build lens and then the unscaled HUD. onTouchEvent turns touches into tower
 * building, skill casts, wave calls, HUD toggles and pinch zoom. changeState is the single switch
 * for pause, game over and stage end, and after destroy the scene cannot be resumed.
 */
package com.velrovo.game;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.dranorex.activity.boycottactivity.R;
import com.dranorex.activity.boycottactivity.TribeTDActivity;
import com.velrovo.assets.BitmapAssets;
import com.velrovo.assets.CooldownView;
import com.velrovo.assets.GameTables;
import com.velrovo.assets.SaveManager;
import com.velrovo.assets.StarBadge;
import com.velrovo.assets.StyledLabel;
import com.velrovo.assets.TooltipLayout;
import com.velrovo.assets.TowerLevel;
import com.velrovo.assets.CooldownIcon;
import com.velrovo.control.geom.Point;
import com.velrovo.control.system.BaseScene;
import com.velrovo.control.system.WS_Activity;
import com.velrovo.control.util.BaseController;
import com.velrovo.control.util.GameConfig;
import com.velrovo.control.util.Style;
import com.velrovo.sprite.BulletFrameThread;
import com.velrovo.sprite.SpriteCheckThread;
import com.velrovo.sprite.SpriteMoveThread;
import com.velrovo.sprite.SpriteFrameThread;
import com.velrovo.sprite.TowerFrameThread;
import com.velrovo.boss.AnimatedActor;
import com.velrovo.boss.Burst;
import com.velrovo.boss.Comet;
import com.velrovo.effect.PulsingSprite;
import com.velrovo.enemy.Enemy;
import com.velrovo.projectile.Sprite;
import com.velrovo.tower.BarracksTower;
import com.velrovo.tower.CannonTower;
import com.velrovo.tower.MultiTargetTower;
import com.velrovo.tower.SniperTower;
import com.velrovo.tower.Tower;
import com.velrovo.tower.TowerCheckThread;
import com.velrovo.game.unit.Defender;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GameView extends BaseScene
{
	public static final int GS_PLAYING = 1;
	public static final int GS_PAUSED = 2;
	public static final int GS_GAMEOVER = 3;
	/**
	 * State 4 has no constant here, and drawScene also passes 100; changeState only stores such
	 * values, and onTouchEvent and onKeyDown ignore input until the state is GS_PLAYING again.
	 */
	public static final int GS_MAXLEVEL = 5;

	/**
	 * onTouchEvent and onKeyDown act only while this is GS_PLAYING.
	 */
	private int gameState = GS_PLAYING;
	/**
	 * One flag per tutorial tip bitmap, optionTips[0..2], drawn only on stage 0 at difficulty 0.
	 * Opening the build lens clears flag 0, casting skill 1 clears flag 1, and calling the next
	 * wave clears flag 2.
	 */
	private boolean[] tutorialHints = { true, true, true };
	public TribeTDActivity activity;

	/**
	 * Every worker thread has running and active flags. resume sets both and starts any thread
	 * that is not alive, pause clears only active, and destroy clears both.
	 */
	TowerCheckThread monsterSpawner = null;
	BulletFrameThread bulletUpdater = null;
	TowerFrameThread towerUpdater = null;
	SpriteCheckThread effectUpdater = null;
	SpriteMoveThread pathUpdater = null;
	SpriteFrameThread roundUpdater = null;
	WaveThread enemyTracker = null;
	GameTimeThread gameLoop = null;

	/**
	 * A per-instance copy of the stage's tile table, rowCount by colCount. A value of 1 draws a
	 * build flag and opens the build lens, building a tower turns the cell into 3, and skills can
	 * be cast only on cells holding 0.
	 */
	public int[][] grid;
	private int rowCount = 0;
	private int colCount = 0;

	private MapScrollListener gestureListener;
	private GestureDetector gestureDetector;

	/**
	 * touchX and touchY are the pointer position divided by WS_Activity.screenScale, which places
	 * them in the 800x480 layout used by the HUD buttons. rawTouchX and rawTouchY stay in screen
	 * pixels and are used for the map and the units.
	 */
	private int touchX;
	private int touchY;
	int rawTouchX;
	int rawTouchY;

	/**
	 * The map cell of the most recent ACTION_UP. A tower bought from the lens is built here.
	 */
	private int selectedRow;
	private int selectedCol;
	/**
	 * Set to false while a press that began on a tower or skill button is held, so the gesture
	 * detector does not scroll the map under it. ACTION_UP sets it back to true.
	 */
	private boolean touchEnabled = true;
	/**
	 * Static, so every GameView shares them through the static accessors; the constructor resets
	 * both for the new stage.
	 */
	private static int gold, lives;

	Point point = new Point();
	private int stageIndex = 0;
	private int difficulty = 0;

	/**
	 * Map translation in unscaled map units. The canvas is scaled by scale around (pinchCenterX,
	 * pinchCenterY) before the map is drawn at this offset.
	 */
	float offsetX = 0, offsetY = 0;
	protected float scale = 1;
	/**
	 * Pinch state. pinchStarted is true while the next two-finger move should record a start
	 * distance and midpoint. Each ACTION_UP resets it and stores the current scale as
	 * pinchStartScale.
	 */
	float pinchStartDistance;
	private float maxScale = 1;
	float pinchStartScale = 1;
	boolean pinchStarted = true;
	public float pinchCenterX = 0, pinchCenterY = 0;

	/**
	 * CopyOnWriteArrayList iterators work on a snapshot, so the worker threads can add and remove
	 * entries while drawScene and onTouchEvent loop over the same lists without locking or a
	 * ConcurrentModificationException.
	 */
	CopyOnWriteArrayList enemies = new CopyOnWriteArrayList();
	CopyOnWriteArrayList towers = new CopyOnWriteArrayList();
	CopyOnWriteArrayList effects = new CopyOnWriteArrayList();
	CopyOnWriteArrayList defenders = new CopyOnWriteArrayList();
	CopyOnWriteArrayList bullets = new CopyOnWriteArrayList();

	/**
	 * Cards for tower levels that became available since the previous stage. drawScene builds them
	 * once, and callers read them through getTowerInfos.
	 */
	CopyOnWriteArrayList towerInfos = new CopyOnWriteArrayList();
	CopyOnWriteArrayList explosions = new CopyOnWriteArrayList();
	/**
	 * The four build choices shown inside the lens. The index picks the tower class in
	 * onTouchEvent: 0 SniperTower, 1 BarracksTower, 2 MultiTargetTower, 3 CannonTower.
	 */
	StarBadge[] towerButtons = new StarBadge[4];
	StarBadge nextWaveButton = null;
	/**
	 * Indexed like selectedSkill. drawBottomBar sets their positions on every frame.
	 */
	public CooldownView[] skillButtons = new CooldownView[4];
	private StarBadge menuButton;
	private StarBadge soundButton;
	private StarBadge musicButton;
	String[] skillNames;
	String[] skillMessages;

	/**
	 * -1 means no skill. ACTION_DOWN on an unlocked skill button that is not cooling down picks
	 * the skill, and the next ACTION_UP casts it and resets this field to -1.
	 */
	private int selectedSkill = -1;
	private boolean lensVisible = false;
	/**
	 * lensScale grows from 0.2 by 0.2 per frame after the lens opens. lensCenterX and lensCenterY
	 * are written by drawScene and read by onTouchEvent, so a touch is mapped with the lens
	 * geometry of the last drawn frame.
	 */
	protected float lensScale = 0.2f;
	protected float lensX, lensY;
	public float lensCenterX = 0;
	public float lensCenterY = 0;

	/**
	 * waveIndex counts waves already called and is shown as "waveIndex / waveCount" in the HUD.
	 * The next-wave button is enabled again only while waveIndex is below waveCount.
	 */
	private int waveIndex = 0;
	private int waveCount = 0;
	private boolean waveInProgress = false;
	/**
	 * This holds CooldownIcon objects, one per start route of the next wave.
	 */
	private CopyOnWriteArrayList waveTimers = new CopyOnWriteArrayList();
	/**
	 * Counts skill 0 casts made with passive skill [4][4]. The achievement fires only when the
	 * count equals 5 exactly.
	 */
	private int bombCount = 0;
	public int nextWaveCalls = 0;
	public int sellCount = 0;
	/**
	 * True until the first fully opaque frame; on stages after the first at difficulty 0, that
	 * frame builds the unlock cards.
	 */
	private boolean towerInfoPending = true;
	/**
	 * Set by the constructor for stage 0 at difficulty 0. The first fully opaque frame sends
	 * uiHandler message 15 and clears it.
	 */
	private boolean tutorialPending = false;
	/**
	 * Once set by destroy, resume and pause do nothing, so the threads are never flagged to run
	 * again.
	 */
	private boolean destroyed = false;

	@Override
	protected final void onInit()
	{
	}

	/**
	 * stageIndex and difficulty must be valid indexes into every GameTables array read here.
	 * Difficulty picks the wave and gold tables, any difficulty above 0 starts with one life, and
	 * difficulty 2 also locks towers that hellAllowedTowers forbids.
	 */
	public GameView(TribeTDActivity activity, int stageIndex,
			int difficulty)
	{
		super(activity);
		this.activity = activity;
		setUp();
		this.stageIndex = stageIndex;
		this.difficulty = difficulty;
		// When the screen is wider than the map bitmap, maxScale grows until the map fills the
		// width: a 1280 px screen and a 1040 px map give about 1.23. The view starts fully zoomed
		// in.
		this.maxScale = TribeTDActivity.screenScale;
		if (GameConfig.screenWidth > BitmapAssets.stageMap.getWidth())
			this.maxScale = (float) GameConfig.screenWidth / BitmapAssets.stageMap.getWidth();
		this.scale = this.maxScale;

		this.rowCount = GameTables.tileGrids[stageIndex].length;
		this.colCount = GameTables.tileGrids[stageIndex][0].length;
		// Starting gold depends on difficulty and stage, while starting lives depend only on the
		// stage.
		gold = GameTables.startingGold[difficulty][stageIndex];
		setLives(GameTables.startingLives[stageIndex]);
		if (difficulty > 0)
			setLives(1);
		this.waveIndex = 0;
		// Wave count is the number of waves in the wave table for this difficulty and stage.
		this.waveCount = GameTables.waves[difficulty][this.stageIndex].length;

		this.monsterSpawner = new TowerCheckThread(this);
		this.bulletUpdater = new BulletFrameThread(this);
		this.towerUpdater = new TowerFrameThread(this);
		this.effectUpdater = new SpriteCheckThread(this);
		this.pathUpdater = new SpriteMoveThread(this);
		this.roundUpdater = new SpriteFrameThread(this);
		this.enemyTracker = new WaveThread(this);
		this.gameLoop = new GameTimeThread(this);

		this.gestureListener = new MapScrollListener(this);
		this.gestureDetector = new GestureDetector(activity,
				this.gestureListener);

		// Array.newInstance with two dimensions yields an int[rowCount][colCount]. Copying cell by
		// cell means that building towers changes this grid and never the shared table.
		this.grid = ((int[][]) Array.newInstance(Integer.TYPE, new int[] {
				this.rowCount, this.colCount }));
		for (int i = 0; i < GameTables.tileGrids[stageIndex].length; i++)
		{
			for (int j = 0; j < GameTables.tileGrids[stageIndex][i].length; j++)
			{
				this.grid[i][j] = GameTables.tileGrids[stageIndex][i][j];
			}
		}

		// Right-aligns the four buttons in the 800x480 layout with 10 px gaps. With button width
		// w, button 0 starts at 800 - 4w - 40. drawScene moves them to the lens corners once the
		// lens is shown.
		for (int k = 0; k < towerButtons.length; k++)
		{
			point.set(800.0F - BaseController.getBitmapWidth(BitmapAssets.towerButtons[k])
					* (towerButtons.length - k) - (towerButtons.length - k) * 10,
					480.0F - BaseController.getBitmapHeight(BitmapAssets.towerButtons[k]) - 10.0F);
			towerButtons[k] = new StarBadge(activity, point.getIntX(), point.getIntY());
			towerButtons[k].setBitmap(BitmapAssets.towerButtons[k], Style.COLOR_STYLE);
			if ((this.difficulty == 2) && (!GameTables.hellAllowedTowers[this.stageIndex][k]))
			{
				towerButtons[k].lock();
			}
		}
		// The next-wave button sits in the bottom-right corner, on top of newWaveBox, which
		// drawBottomBar draws first.
		point.set(800.0F - BaseController.getBitmapWidth(BitmapAssets.newWaveButton),
				480.0F - BaseController.getBitmapHeight(BitmapAssets.newWaveButton));
		this.nextWaveButton = new StarBadge(activity);
		this.nextWaveButton.setPosition(point);
		this.nextWaveButton.setBitmap(BitmapAssets.newWaveButton, Style.COLOR_STYLE);
		// Positions are not set here, because drawBottomBar places every skill button on each
		// frame.
		for (int m = 0; m < this.skillButtons.length; m++)
		{
			this.skillButtons[m] = new CooldownView(activity);
			this.skillButtons[m].setBitmap(BitmapAssets.psSkillImages[m],
					Style.COLOR_STYLE);
			// Skill m stays locked until the stage index reaches skillUnlockStages[m].
			if (this.stageIndex < GameTables.skillUnlockStages[m])
				this.skillButtons[m].lock();
		}
		skillNames = getResources().getStringArray(R.array.pa_skill_name);
		skillMessages = getResources().getStringArray(R.array.pa_skill_message);
		// The pause button sits 5 px from the top-right corner. soundButton is 10 px to the left
		// of it and shows and toggles the music setting, and musicButton is 50 px to the left and
		// shows and toggles the sound setting.
		point.set(800.0F - BaseController.getBitmapWidth(BitmapAssets.gamePauseButton) - 5.0F, 5.0F);
		menuButton = new StarBadge(activity, point.getIntX(), point.getIntY());
		menuButton.setBitmap(BitmapAssets.gamePauseButton, Style.COLOR_STYLE);
		soundButton = new StarBadge(activity);
		soundButton.setBitmap(BitmapAssets.soundBgIcons[(activity.isMusicEnabled() ? 0 : 1)],
				Style.COLOR_STYLE);
		point.set(800.0F - BaseController.getBitmapWidth(soundButton.getBitmap()) - BaseController
				.getBitmapWidth(BitmapAssets.gamePauseButton) - 10.0F, 10.0F);
		soundButton.setPosition(point);
		musicButton = new StarBadge(activity);
		musicButton.setBitmap(BitmapAssets.soundGameIcons[(activity.isSoundEnabled() ? 0
				: 1)], Style.COLOR_STYLE);
		point.set(800.0F - BaseController.getBitmapWidth(musicButton.getBitmap()) - BaseController
				.getBitmapWidth(BitmapAssets.gamePauseButton) - 50.0F, 10.0F);
		musicButton.setPosition(point);

		// One wave timer per distinct route of the first wave, placed at the route start
		ArrayList localArrayList = new ArrayList();
		// Walks the entries of the first wave; element [2] of each entry is a route index into
		// GameTables.routes for the stage.
		int p = 0;
		while (true)
		{
			// The only exit from the loop, reached once every entry is seen. If the first wave has
			// no entries, no timers are created and the stage setup below still runs.
			if (p >= GameTables.waves[difficulty][this.stageIndex][this.waveIndex].length)
			{
				localArrayList.clear();
				// Stage index 5 starts with four preset defender groups, twelve defenders in
				// total.
				if (this.stageIndex == 5)
				{
					spawnDefenderTrio(4, 3);
					spawnDefenderTrio(4, 9);
					spawnDefenderTrio(2, 5);
					spawnDefenderTrio(2, 7);
				}
				if (this.stageIndex == 0 && this.difficulty == 0)
				{
					this.tutorialPending = true;
				}
				return;
			}
			int i1 = GameTables.waves[difficulty][this.stageIndex][this.waveIndex][p][2];
			int i2 = localArrayList.indexOf(Integer.valueOf(i1));
			// Only the first entry on each route creates a timer. The route's first point, in
			// tiles, becomes pixels plus 15: a start of {2, 5} places the icon at (175, 415).
			if (i2 == -1)
			{
				localArrayList.add(Integer.valueOf(i1));
				CooldownIcon localWaveTimer = new CooldownIcon(this);
				int[][] arrayOfInt = GameTables.routes[this.stageIndex][i1];
				localWaveTimer.setX(arrayOfInt[0][0] * 80 + 15);
				localWaveTimer.setY(arrayOfInt[0][1] * 80 + 15);
				this.waveTimers.add(localWaveTimer);
			}
			p++;
		}
	}

	public final int getLevel()
	{
		return this.stageIndex;
	}

	public final int getMode()
	{
		return this.difficulty;
	}

	/**
	 * Places three defenders of the given type at a map point, offset into a triangle of 13 px to
	 * each side. Skill 1 calls this with the touch converted to map coordinates.
	 */
	private void spawnDefenderFan(int paramInt, float paramFloat1,
			float paramFloat2)
	{
		float[][] arrayOfFloat = { { -13.0F, -13.0F }, { 13.0F, -13.0F },
				{ 0.0F, 13.0F } };
		for (int j = 0; j < arrayOfFloat.length; j++)
		{
			Defender defender = new Defender(this, paramInt, new float[] {
					paramFloat1, paramFloat2 }, arrayOfFloat[j]);
			this.defenders.add(defender);
		}
	}

	/**
	 * This places three defenders around the center of tile (row, col). For example, row 4, col 3
	 * gives (280, 360). The offsets are the same as in spawnDefenderFan.
	 */
	private void spawnDefenderTrio(int row, int col)
	{
		// All three use type 9, while spawnDefenderFan takes its type from the caller.
		Defender defender1 = new Defender(this, 9, new float[] {
				col * 80 + 40,
				row * 80 + 40 }, new float[] { -13.0F, -13.0F });
		this.defenders.add(defender1);
		Defender defender2 = new Defender(this, 9, new float[] {
				col * 80 + 40,
				row * 80 + 40 }, new float[] { 13.0F, -13.0F });
		this.defenders.add(defender2);
		Defender defender3 = new Defender(this, 9, new float[] {
				col * 80 + 40,
				row * 80 + 40 }, new float[] { 0.0F, 13.0F });
		this.defenders.add(defender3);
	}

	public final void setTouchEnabled(boolean paramBoolean)
	{
		this.touchEnabled = paramBoolean;
	}

	/**
	 * Called after the map transform is restored, so everything here uses the fixed 800x480
	 * layout. The bar bitmap repeats 800 / width + 1 times, and any fraction rounds up: a 300 px
	 * bar draws at x = 0, 300, 600 and 900.
	 */
	private void drawBottomBar(Canvas paramCanvas, Paint paramPaint)
	{
		for (int i = 0; i < 800.0F
				/ BaseController.getBitmapWidth(BitmapAssets.gameBottomBar) + 1.0F; i++)
		{
			this.point.set(BaseController.getBitmapWidth(BitmapAssets.gameBottomBar) * i,
					480 - BitmapAssets.gameBottomBar.getHeight());
			paramCanvas.drawBitmap(BitmapAssets.gameBottomBar, this.point.getX(),
					this.point.getY(), paramPaint);
		}
		// Skill 0 sits at the left, two icon heights plus 20 above the bottom. Skill 1 is 20 px in
		// and one height up, skill 2 is beside it at the bottom, and skill 3 is three heights up.
		// Each button gets a lock or unlock frame on top according to skillUnlockStages.
		this.point.set(0.0F, 480.0F
				- BaseController.getBitmapHeight(BitmapAssets.psSkillUnlock) * 2.0F - 20.0F);
		this.skillButtons[0].setPosition(this.point);
		this.skillButtons[0].draw(paramCanvas, paramPaint);
		paramCanvas.drawBitmap(
				this.stageIndex >= GameTables.skillUnlockStages[0] ? BitmapAssets.psSkillUnlock
						: BitmapAssets.psSkillLock, this.point.getX(),
				this.point.getY(), paramPaint);
		this.point.set(20.0F, 480.0F
				- BaseController.getBitmapHeight(BitmapAssets.psSkillUnlock) - 20.0F);
		this.skillButtons[1].setPosition(this.point);
		this.skillButtons[1].draw(paramCanvas, paramPaint);
		paramCanvas.drawBitmap(
				this.stageIndex >= GameTables.skillUnlockStages[1] ? BitmapAssets.psSkillUnlock
						: BitmapAssets.psSkillLock, this.point.getX(),
				this.point.getY(), paramPaint);
		this.point.set(
				BaseController.getBitmapWidth(this.skillButtons[2].getBitmap()) + 20.0F,
				480.0F
						- BaseController.getBitmapHeight(BitmapAssets.psSkillUnlock));
		this.skillButtons[2].setPosition(this.point);
		this.skillButtons[2].draw(paramCanvas, paramPaint);
		paramCanvas.drawBitmap(
				this.stageIndex >= GameTables.skillUnlockStages[2] ? BitmapAssets.psSkillUnlock
						: BitmapAssets.psSkillLock, this.point.getX(),
				this.point.getY(), paramPaint);
		this.point.set(0.0F, 480.0F
				- BaseController.getBitmapHeight(BitmapAssets.psSkillUnlock) * 3.0F - 20.0F);
		this.skillButtons[3].setPosition(this.point);
		this.skillButtons[3].draw(paramCanvas, paramPaint);
		// Skill 3's frame comes from no stage check, so it is always the unlocked frame.
		paramCanvas.drawBitmap(BitmapAssets.psSkillUnlock, this.point.getX(),
				this.point.getY(), paramPaint);
		// While a skill is chosen and has a drag image, that image follows the current touch.
		if (selectedSkill != -1 && BitmapAssets.psSkillMoveImages[selectedSkill] != null)
		{
			this.point.set(
					this.touchX / TribeTDActivity.screenScaleRatio
							- BaseController.getBitmapWidth(BitmapAssets.psSkillMoveImages[selectedSkill]) / 2.0F,
					this.touchY - BaseController.getBitmapHeight(BitmapAssets.psSkillMoveImages[selectedSkill]) / 2.0F);
			paramCanvas.drawBitmap(BitmapAssets.psSkillMoveImages[selectedSkill],
					this.point.getX(), this.point.getY(), paramPaint);
		}
		// A held skill button shows a tooltip at its centre: the name bold at size 20, a blank
		// line, then the description. A new TooltipLayout is built on every frame.
		for (int i = 0; i < skillButtons.length; i++)
		{
			if (skillButtons[i].isHeld())
			{
				SpannableStringBuilder helpMessage = new SpannableStringBuilder();
				SpannableStringBuilder ssbName = new SpannableStringBuilder(skillNames[i]);
				ssbName.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
						0, ssbName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssbName.setSpan(new AbsoluteSizeSpan(20), 0, ssbName.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				helpMessage.append(ssbName);
				helpMessage.append("\n\n");
				SpannableStringBuilder ssbMessage = new SpannableStringBuilder(
						skillMessages[i]);
				helpMessage.append(ssbMessage);
				TooltipLayout tooltip = new TooltipLayout(helpMessage);
				tooltip.drawTooltip(paramCanvas,
						(skillButtons[i].getX() + skillButtons[i].getBitmap().getWidth()
								/ 2),
						(skillButtons[i].getY() + skillButtons[i].getBitmap().getHeight()
								/ 2), TribeTDActivity.screenScale, null);
			}
		}
		// Info cards for towers, enemies and defenders are drawn in screen space, above the map
		// layer.
		for (Tower tower : (CopyOnWriteArrayList<Tower>) this.towers)
		{
			tower.drawInfoCard(paramCanvas, paramPaint);
		}
		for (Enemy enemy : (CopyOnWriteArrayList<Enemy>) this.enemies)
		{
			enemy.drawInfoBar(paramCanvas, paramPaint);
		}
		for (Defender defender : (CopyOnWriteArrayList<Defender>) this.defenders)
		{
			defender.drawInfo(paramCanvas, paramPaint);
		}
		this.point.set(800.0F
				- BaseController.getBitmapWidth(BitmapAssets.newWaveBox), 480.0F
				- BaseController.getBitmapHeight(BitmapAssets.newWaveBox));
		paramCanvas
				.drawBitmap(BitmapAssets.newWaveBox, this.point.getX(),
						this.point.getY(), paramPaint);
		this.nextWaveButton.draw(paramCanvas, paramPaint);
	}

	public static int getLives()
	{
		return lives;
	}

	public final int getState()
	{
		return this.gameState;
	}

	public static int getGold()
	{
		return gold;
	}

	public static void setGold(int gold)
	{
		GameView.gold = gold;
	}

	public final CopyOnWriteArrayList getWaveTimers()
	{
		return this.waveTimers;
	}

	public final CopyOnWriteArrayList<StyledLabel> getTowerInfos()
	{
		return this.towerInfos;
	}

	public final CopyOnWriteArrayList getExplosions()
	{
		return this.explosions;
	}

	@Override
	public final void resume()
	{
		// Repeated calls are harmless: threads that are already running only get their flags set,
		// because starting a live thread again throws IllegalThreadStateException.
		if (!this.destroyed)
		{
			super.resume();
			this.monsterSpawner.running = true;
			this.monsterSpawner.active = true;
			if (!this.monsterSpawner.isAlive())
				this.monsterSpawner.start();
			this.bulletUpdater.running = true;
			this.bulletUpdater.active = true;
			if (!this.bulletUpdater.isAlive())
				this.bulletUpdater.start();
			this.towerUpdater.running = true;
			this.towerUpdater.active = true;
			if (!this.towerUpdater.isAlive())
				this.towerUpdater.start();
			this.effectUpdater.running = true;
			this.effectUpdater.active = true;
			if (!this.effectUpdater.isAlive())
				this.effectUpdater.start();
			this.pathUpdater.running = true;
			this.pathUpdater.active = true;
			if (!this.pathUpdater.isAlive())
				this.pathUpdater.start();
			this.roundUpdater.running = true;
			this.roundUpdater.active = true;
			if (!this.roundUpdater.isAlive())
				this.roundUpdater.start();
			this.enemyTracker.running = true;
			this.enemyTracker.active = true;
			if (!this.enemyTracker.isAlive())
				this.enemyTracker.start();
			this.gameLoop.running = true;
			this.gameLoop.active = true;
			if (!this.gameLoop.isAlive())
				this.gameLoop.start();
			this.activity.playBgm();
		}
	}

	/**
	 * Lives are static. A value of zero or less switches at once to GS_GAMEOVER, which stops
	 * rendering, destroys the scene and recycles all bitmaps.
	 */
	public final void setLives(int paramBoolean)
	{
		lives = paramBoolean;
		if (paramBoolean <= 0)
		{
			changeState(GS_GAMEOVER);
		}
	}

	/**
	 * Runs once per frame. It handles one-time messages first, then draws the map layer under the
	 * zoom transform, then the HUD in the fixed layout. The order of the layers below sets what
	 * covers what.
	 */
	@Override
	protected final void drawScene(Canvas canvas)
	{
		// Only on stages after the first at difficulty 0. stageIndex != 0 also keeps stageIndex -
		// 1 a valid row of towerLevelCaps.
		if (this.difficulty == 0 && this.stageIndex != 0 && this.alpha == 255
				&& this.towerInfoPending)
		{
			// Icon drawables by tower type and level id. tLevel.getId() must lie between 0 and 4.
			int[][] ids = {
					{
							R.drawable.arrow_tower00,
							R.drawable.arrow_tower10,
							R.drawable.arrow_tower20,
							R.drawable.arrow_tower30,
							R.drawable.arrow_tower40 },
					{
							R.drawable.soldier_tower00,
							R.drawable.soldier_tower10,
							R.drawable.soldier_tower20,
							R.drawable.soldier_tower30,
							R.drawable.soldier_tower40 },
					{
							R.drawable.magic_tower00,
							R.drawable.magic_tower10,
							R.drawable.magic_tower20,
							R.drawable.magic_tower30,
							R.drawable.magic_tower40 },
					{
							R.drawable.gun_tower00,
							R.drawable.gun_tower10,
							R.drawable.gun_tower20,
							R.drawable.gun_tower30,
							R.drawable.gun_tower40 } };
			for (int i = 0; i < 4; i++)
			{
				// The cap increase since the previous stage gives the number of new levels, and
				// they are fetched from the top down. Caps of 2 and then 4 give x = 2, which
				// fetches levels 4 and 3.
				int x = GameTables.towerLevelCaps[stageIndex][i]
						- GameTables.towerLevelCaps[stageIndex - 1][i];
				if (x > 0)
				{
					for (int j = 0; j < x; j++)
					{
						TowerLevel tLevel = activity.findTowerData(
								i,
								GameTables.towerLevelCaps[stageIndex][i]
										- j);
						StyledLabel textInfo = new StyledLabel();
						textInfo.setColor(ids[i][tLevel.getId()]);
						// A fixed suffix follows the level name.
						textInfo.setText(tLevel.getName() + "\u89e3\u5c01");
						SpannableStringBuilder helpMessage = new SpannableStringBuilder();
						SpannableString ss = new SpannableString(
								tLevel.getDescription());
						helpMessage.append(ss);
						helpMessage.append("\n\n");
						// Type 1, the barracks, gets no damage, speed or range lines.
						if (i != 1)
						{
							SpannableString ss_attackValue = new SpannableString(
									activity.getResources().getString(
											R.string.attackValue)
											+ tLevel.getMinDamage()
											+ "-"
											+ tLevel.getMaxDamage());
							ss_attackValue
									.setSpan(new StyleSpan(
											android.graphics.Typeface.BOLD),
											0, ss_attackValue.length(),
											Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							// The gold colour starts at character 3, so the first three characters
							// of the resource label keep the default colour.
							ss_attackValue
									.setSpan(
											new ForegroundColorSpan(
													0xFFF4C831),
											3,
											ss_attackValue.length(),
											Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							helpMessage.append(ss_attackValue);
							helpMessage.append("\n");
							// getAttackSpeed is divided by 1000 and printed with "s": 1500 becomes
							// "1.5s".
							SpannableString ss_attackSpeed = new SpannableString(
									activity.getResources().getString(
											R.string.attackSpeed)
											+ (tLevel.getAttackSpeed() / 1000f) + "s");
							ss_attackSpeed.setSpan(new StyleSpan(
									android.graphics.Typeface.BOLD), 0,
									ss_attackSpeed.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							ss_attackSpeed.setSpan(new ForegroundColorSpan(
									0xFFF4C831), 3, ss_attackSpeed.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							helpMessage.append(ss_attackSpeed);
							helpMessage.append("\n");
							SpannableString ss_attackRange = new SpannableString(
									activity.getResources().getString(
											R.string.attackRange)
											+ tLevel.getRange() + "m");
							ss_attackRange.setSpan(new StyleSpan(
									android.graphics.Typeface.BOLD), 0,
									ss_attackRange.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							ss_attackRange.setSpan(new ForegroundColorSpan(
									0xFFF4C831), 3, ss_attackRange.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							helpMessage.append(ss_attackRange);
						}
						textInfo.setStyledText(helpMessage);
						towerInfos.add(textInfo);
					}
				}
			}
			// When any card was built, uiHandler gets message 12 and the state becomes 100, which
			// blocks touches and the back key until some other code sets the state again. The flag
			// is cleared either way, so this block runs only once.
			if (towerInfos.size() > 0)
			{
				activity.uiHandler.sendEmptyMessage(12);
				changeState(100);
			}
			this.towerInfoPending = false;
		}
		if ((this.alpha == 255) && (this.tutorialPending))
		{
			this.activity.uiHandler.sendEmptyMessage(15);
			this.tutorialPending = false;
		}
		// The matrix is reset and then scaled about the pinch centre, so a map point p lands at
		// pinchCenter + (p + offset - pinchCenter) * scale. ox and oy are read once, so the whole
		// frame uses one offset even if a touch changes the fields while it draws.
		canvas.save();
		canvas.setMatrix(null);
		canvas.scale(this.scale, this.scale, this.pinchCenterX, this.pinchCenterY);
		float ox = this.offsetX;
		float oy = this.offsetY;
		canvas.drawColor(0xFF000000);
		canvas.drawBitmap(BitmapAssets.stageMap, ox, oy, paint);
		// Landed comets are drawn below everything else
		for (AnimatedActor actor : (CopyOnWriteArrayList<AnimatedActor>) this.bullets)
		{
			if ((actor instanceof Comet) && ((Comet) actor).isLanded())
				actor.draw(canvas, ox, oy, paint);
		}
		for (CooldownIcon localWaveTimer : (CopyOnWriteArrayList<CooldownIcon>) this.waveTimers)
		{
			localWaveTimer.draw(canvas, ox, oy);
		}
		for (PulsingSprite localExplosionEffect : (CopyOnWriteArrayList<PulsingSprite>) this.explosions)
		{
			localExplosionEffect.draw(canvas, ox, oy, paint);
		}
		// Only cells holding 1 or 3 are visited, and only 1 draws the build flag. The
		// lens-selected cell's flag gets a colour matrix built from 1.2, and the filter is cleared
		// after every cell so no other cell keeps it.
		for (int i = 0; i < this.rowCount; i++)
		{
			for (int j = 0; j < this.colCount; j++)
			{
				if (this.grid[i][j] != 1 && this.grid[i][j] != 3)
					continue;
				if (lensVisible)
				{
					if (selectedCol == j && selectedRow == i)
					{
						float k = 1.2F;
						paint.setColorFilter(new ColorMatrixColorFilter(
								new float[] { k, 0, 0, 0, k, 0, k, 0, 0, k,
										0, 0, k, 0, k, 0, 0, 0, 1, 0 }));
					}
				}
				if (this.grid[i][j] == 1)
				{
					canvas.drawBitmap(BitmapAssets.buildFlag, j * 80
							+ (80 - BitmapAssets.buildFlag.getWidth())
							/ 2 - 10 + ox, i * 80 + (80 - BitmapAssets.buildFlag.getHeight()) / 2 + oy - 10.0F, paint);
					canvas.save();
					canvas.restore();
				}
				this.paint.setColorFilter(null);
			}
		}
		// Draw units slice by slice (10 px rows) so lower units overlap upper ones
		for (int sliceRow = 0; sliceRow < this.rowCount * 80 / 10; sliceRow++)
		{
			for (int sliceCol = 0; sliceCol < this.colCount; sliceCol++)
			{
				Iterator allEnemies = this.enemies.iterator();
				while (true)
				{
					if (!allEnemies.hasNext())
						break;
					Enemy enemy = (Enemy) allEnemies.next();
					float centerX = enemy.getX() + enemy.getOffsetX();
					float centerY = enemy.getY() + enemy.getOffsetY();
					int row = (int) (centerY / 10.0F);
					int col = (int) (centerX / 80.0F);
					if ((row != sliceRow) || (col != sliceCol))
						continue;
					enemy.draw(canvas, ox, oy, this.paint);
				}

				Iterator allDefenders = defenders.iterator();
				while (true)
				{
					if (!allDefenders.hasNext())
						break;
					Defender sprite = (Defender) allDefenders.next();
					float centerX = sprite.getX() + sprite.getOffsetX();
					float centerY = sprite.getY() + sprite.getOffsetY();
					int row = (int) (centerY / 10.0F);
					int col = (int) (centerX / 80.0F);
					if ((row != sliceRow) || (col != sliceCol))
						continue;
					sprite.drawSprite(canvas, ox, oy, this.paint);
				}
				for (Tower tower : (CopyOnWriteArrayList<Tower>) this.towers)
				{
					// A tower is drawn at the first slice of its tile row: row 4 gives slice 32.
					if ((tower.getRow() * 80 / 10 != sliceRow)
							|| (tower
							.getCol() != sliceCol))
					{
						continue;
					}
					tower.drawTower(canvas, ox, oy, this.paint);
				}
			}
		}
		// Effects are drawn over all units.
		for (Sprite sprite : (CopyOnWriteArrayList<Sprite>) this.effects)
		{
			sprite.draw(canvas, ox, oy, this.paint);
		}
		// The lens is drawn in screen space. lensX is the screen x of the selected cell under the
		// current zoom, using the same mapping as the map, and the lock bitmap is centred on the
		// 80 * scale cell. The canvas is then scaled by lensScale around the lock's centre, which
		// grows the lens out of that point.
		if (this.lensVisible)
		{
			canvas.save();
			canvas.setMatrix(null);
			this.lensX = selectedCol
					* 80
					* this.scale + ((int) (pinchCenterX * (1.0F - this.scale) / this.scale + ox))
					* this.scale + (80.0F * this.scale - BitmapAssets.lock.getWidth()) / 2.0F;

			this.lensY = selectedRow
					* 80
					* this.scale + ((int) (pinchCenterY * (1f - this.scale) / this.scale + oy))
					* this.scale + (80.0F * this.scale - BitmapAssets.lock.getHeight()) / 2.0F;
			this.lensCenterX = (this.lensX + BitmapAssets.lock.getWidth() / 2);
			this.lensCenterY = (this.lensY + BitmapAssets.lock.getHeight() / 2);
			canvas.scale(this.lensScale, this.lensScale, this.lensCenterX, this.lensCenterY);
			canvas.drawBitmap(BitmapAssets.lock, this.lensX, this.lensY, paint);
			// The buttons are moved to the four corners of the lock bitmap on every frame, in the
			// lens's own coordinates. onTouchEvent tests them in those same coordinates.
			this.towerButtons[0].setX((int) this.lensX);
			this.towerButtons[0].setY((int) this.lensY);
			this.towerButtons[1].setX((int) (this.lensX
					+ BitmapAssets.lock.getWidth() - this.towerButtons[1].getBitmap().getWidth()));
			this.towerButtons[1].setY((int) this.lensY);
			this.towerButtons[2].setX((int) this.lensX);
			this.towerButtons[2].setY((int) (this.lensY
					+ BitmapAssets.lock.getHeight() - this.towerButtons[2].getBitmap().getHeight()));
			this.towerButtons[3].setX((int) (this.lensX
					+ BitmapAssets.lock.getWidth() - this.towerButtons[3].getBitmap().getWidth()));
			this.towerButtons[3].setY((int) (this.lensY
					+ BitmapAssets.lock.getHeight() - this.towerButtons[3].getBitmap().getHeight()));
			// Towers 2 and 3 cost 90 percent with their passive [k][2], using integer division: a
			// cost of 125 becomes 112.
			for (int k = 0; k < this.towerButtons.length; k++)
			{
				if (k == 2 && this.activity.getPassiveSkills()[2][2])
				{
					this.towerButtons[k].setPrice(this.activity
							.findTowerData(k, 0).getCost()
							* 9 / 10);
				}
				else if (k == 3 && this.activity.getPassiveSkills()[3][2])
				{
					this.towerButtons[k].setPrice(this.activity
							.findTowerData(k, 0).getCost()
							* 9 / 10);
				}
				else
				{
					this.towerButtons[k].setPrice(this.activity
							.findTowerData(k, 0).getCost());
				}
				this.towerButtons[k].draw(canvas, this.paint);
			}

			// A held build button shows its tooltip inside the scaled lens, so lensScale and the
			// lens centre are passed along.
			for (int i = 0; i < towerButtons.length; i++)
			{
				if (towerButtons[i].isHeld())
				{
					SpannableStringBuilder helpMessage = new SpannableStringBuilder();
					SpannableStringBuilder ssbName = new SpannableStringBuilder(
							activity.findTowerData(i, 0).getName());
					ssbName.setSpan(new StyleSpan(
							android.graphics.Typeface.BOLD), 0, ssbName
							.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssbName.setSpan(new AbsoluteSizeSpan(20), 0, ssbName
							.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					helpMessage.append(ssbName);
					helpMessage.append("\n\n");
					SpannableStringBuilder ssbMessage = new SpannableStringBuilder(
							activity.findTowerData(i, 0).getDescription());
					helpMessage.append(ssbMessage);
					helpMessage.append("\n\n");

					if (i != 1)
					{
						SpannableString ss_attackValue = new SpannableString(
								activity.getResources().getString(
										R.string.attackValue)
										+ activity.findTowerData(i, 0)
												.getMinDamage()
										+ "-"
										+ activity.findTowerData(
												i,
												0).getMaxDamage());
						ss_attackValue
								.setSpan(new StyleSpan(
										android.graphics.Typeface.BOLD),
										0, ss_attackValue.length(),
										Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						ss_attackValue
								.setSpan(
										new ForegroundColorSpan(0xFFF4C831),
										3, ss_attackValue.length(),
										Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						helpMessage.append(ss_attackValue);
						helpMessage.append("\n");
						SpannableString ss_attackSpeed = new SpannableString(
								activity.getResources().getString(
										R.string.attackSpeed)
										+ (activity.findTowerData(i, 0)
												.getAttackSpeed() / 1000f)
										+ "s");
						ss_attackSpeed.setSpan(new StyleSpan(
								android.graphics.Typeface.BOLD), 0,
								ss_attackSpeed.length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						ss_attackSpeed.setSpan(new ForegroundColorSpan(
								0xFFF4C831), 3, ss_attackSpeed.length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						helpMessage.append(ss_attackSpeed);
						helpMessage.append("\n");
						SpannableString ss_attackRange = new SpannableString(
								activity.getResources().getString(
										R.string.attackRange)
										+ activity.findTowerData(i,
												0).getRange() + "m");
						ss_attackRange.setSpan(new StyleSpan(
								android.graphics.Typeface.BOLD), 0,
								ss_attackRange.length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						ss_attackRange.setSpan(new ForegroundColorSpan(
								0xFFF4C831), 3, ss_attackRange.length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						helpMessage.append(ss_attackRange);
					}

					TooltipLayout tooltip = new TooltipLayout(helpMessage);
					tooltip.drawTooltip(
							canvas,
							(towerButtons[i].getX() + towerButtons[i].getBitmap()
									.getWidth() / 2),
							(towerButtons[i].getY() + towerButtons[i].getBitmap()
									.getHeight() / 2), this.lensScale,
							new float[] { this.lensCenterX,
									this.lensCenterY });
				}
			}
			// Animate the build lens towards the current zoom level
			if ((lensScale < scale) && (scale >= TribeTDActivity.screenScale))
			{
				lensScale += 0.2F;
				if (lensScale >= scale)
				{
					lensScale = scale;
				}
			}
			else if ((lensScale < TribeTDActivity.screenScale)
					&& (scale <= TribeTDActivity.screenScale))
			{
				lensScale += 0.2F;
				if (lensScale >= TribeTDActivity.screenScale)
				{
					lensScale = TribeTDActivity.screenScale;
				}
			}
			else if ((lensScale > scale) && (scale <= TribeTDActivity.screenScale))
			{
				lensScale -= 0.2F;
				if (lensScale <= TribeTDActivity.screenScale)
				{
					lensScale = TribeTDActivity.screenScale;
				}
			}
			else if ((lensScale > scale) && (scale >= TribeTDActivity.screenScale))
			{
				lensScale -= 0.2F;
				if (lensScale <= scale)
				{
					lensScale = scale;
				}
			}
			canvas.restore();
		}
		else
		{
			// With the lens hidden, no build button stays held, so no stale tooltip shows when the
			// lens opens again.
			for (StarBadge starBadge : towerButtons)
			{
				starBadge.setHeld(false);
			}
		}
		for (Tower tower : (CopyOnWriteArrayList<Tower>) this.towers)
		{
			tower.drawOverlay(canvas, ox, oy);
		}
		// Landed comets were drawn under everything earlier, so only comets still in flight and
		// other bullets are drawn here, above the towers.
		for (AnimatedActor actor : (CopyOnWriteArrayList<AnimatedActor>) this.bullets)
		{
			if (actor instanceof Comet)
			{
				if (((Comet) actor).isLanded())
					continue;
			}
			actor.draw(canvas, ox, oy, this.paint);
		}
		// This tip belongs to the map layer, so it moves with the map offset.
		if (this.stageIndex == 0 && this.difficulty == 0 && this.tutorialHints[0])
		{
			canvas.drawBitmap(BitmapAssets.optionTips[0], 260.0F + ox, 110.0F + oy, this.paint);
		}
		// From here on, drawing uses the fixed layout again.
		canvas.restore();
		drawBottomBar(canvas, this.paint);
		if (!this.waveInProgress)
		{
			// The countdown shows only between waves: not before the first call, not after the
			// last, and only while a timer exists.
			if (this.waveIndex > 0 && this.waveIndex < this.waveCount && this.waveTimers.size() > 0)
			{
				SpannableStringBuilder helpMessage = new SpannableStringBuilder();
				SpannableStringBuilder ssbName = new SpannableStringBuilder("\u4e0b\u4e00\u6ce2\u602a\u5012\u8ba1\u65f6\uff1a");
				ssbName.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, ssbName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssbName.setSpan(new AbsoluteSizeSpan(20), 0, ssbName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				helpMessage.append(ssbName);
				helpMessage.append("\n");

				// Seconds left until the next wave starts
				int k = (int) (((CooldownIcon) this.waveTimers.get(0)).getDuration()
						- ((CooldownIcon) this.waveTimers.get(0)).getElapsed()) / 1000;
				int minutes = k / 60;
				String hourStr = "00";
				String minuteStr = minutes < 10 ? "0" + minutes
						: new StringBuilder(String.valueOf(minutes)).toString();
				int seconds = k % 60;
				String secondStr = seconds < 10 ? "0" + seconds
						: new StringBuilder(String.valueOf(seconds)).toString();

				SpannableStringBuilder ssbMessage = new SpannableStringBuilder(
						hourStr + "\uff1a" + minuteStr + "\uff1a" + secondStr);
				helpMessage.append(ssbMessage);
				TooltipLayout tooltip = new TooltipLayout(helpMessage);
				tooltip.drawTooltip(canvas, (this.nextWaveButton.getX() + this.nextWaveButton.getBitmap().getWidth() / 2),
						(this.nextWaveButton.getY() + this.nextWaveButton.getBitmap().getHeight() / 2), TribeTDActivity.screenScale, null);
			}
		}
		else
		{
			// While a wave runs, the tooltip instead shows enemyTracker.remaining after a fixed
			// label.
			SpannableStringBuilder helpMessage = new SpannableStringBuilder();
			SpannableStringBuilder ssbMessage = new SpannableStringBuilder("\u5269\u4f59\u654c\u4eba\u6570\uff1a"
					+ this.enemyTracker.remaining);
			helpMessage.append(ssbMessage);
			TooltipLayout tooltip = new TooltipLayout(helpMessage);
			tooltip.drawTooltip(canvas, (this.nextWaveButton.getX() + this.nextWaveButton.getBitmap().getWidth() / 2),
					(this.nextWaveButton.getY() + this.nextWaveButton.getBitmap().getHeight() / 2), TribeTDActivity.screenScale, null);
		}
		canvas.drawBitmap(BitmapAssets.lifeIcon, 20.0F, 10.0F, this.paint);
		canvas.drawBitmap(BitmapAssets.moneyIcon, 40.0F, 13.0F, this.paint);
		canvas.drawBitmap(BitmapAssets.waveIcon, 100.0F, 13.0F, this.paint);
		canvas.drawBitmap(BitmapAssets.gameInfoBox, 50.0F, 38.0F, this.paint);
		// Paint settings for the lives, gold and wave text. reset() afterwards keeps the colour
		// and text size out of the buttons drawn next.
		this.paint.setColor(Color.BLACK);
		this.paint.setTextSize(20.0F);
		this.paint.setAntiAlias(true);
		this.paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(new StringBuilder(String.valueOf(lives)).toString(), 64.0F, 13.0F + this.paint
				.getTextSize(), this.paint);
		canvas.drawText(new StringBuilder(String.valueOf(gold)).toString(), 124.0F, 13.0F + this.paint
				.getTextSize(), this.paint);
		canvas.drawText(new StringBuilder(String.valueOf(this.waveIndex)).append(" / ").append(this.waveCount).toString(), 80.0F, 38.0F + this.paint
				.getTextSize(), this.paint);
		this.paint.reset();
		this.menuButton.draw(canvas, this.paint);
		this.soundButton.draw(canvas, this.paint);
		this.musicButton.draw(canvas, this.paint);
		if (this.stageIndex == 0 && this.difficulty == 0)
		{
			if (this.tutorialHints[1])
			{
				canvas.drawBitmap(BitmapAssets.optionTips[1], 60.0F, 350.0F, this.paint);
			}
			if (this.tutorialHints[2])
			{
				this.point.set(800.0F - BaseController.getBitmapWidth(BitmapAssets.optionTips[2]),
						480.0F - BaseController.getBitmapHeight(BitmapAssets.newWaveButton) - BitmapAssets.optionTips[2].getHeight());
				canvas.drawBitmap(BitmapAssets.optionTips[2], this.point.getX(), this.point.getY(), this.paint);
			}
		}
	}

	/**
	 * Starting a wave resets and disables the next-wave button. Ending one enables it again only
	 * while waves remain, so after the last wave it stays disabled.
	 */
	public final void setWaveActive(boolean paramBoolean)
	{
		this.waveInProgress = paramBoolean;
		if (paramBoolean)
		{
			this.nextWaveButton.reset();
			this.nextWaveButton.setEnabled(false);
		}
		else if (this.waveIndex < this.waveCount)
		{
			this.nextWaveButton.setEnabled(true);
		}
	}

	@Override
	public final void pause()
	{
		// Only the active flags are cleared, so the threads stay alive for a later resume.
		if (!this.destroyed)
		{
			super.pause();
			this.monsterSpawner.active = false;
			this.bulletUpdater.active = false;
			this.towerUpdater.active = false;
			this.effectUpdater.active = false;
			this.pathUpdater.active = false;
			this.roundUpdater.active = false;
			this.enemyTracker.active = false;
			this.gameLoop.active = false;
			this.activity.stopBgm();
		}
	}

	public final void setWaveIndex(int paramInt)
	{
		this.waveIndex = paramInt;
	}

	@Override
	public final void destroy()
	{
		// destroyed makes later resume and pause calls do nothing. Both flags are then cleared on
		// all eight threads.
		super.destroy();
		this.destroyed = true;
		this.monsterSpawner.active = false;
		this.monsterSpawner.running = false;
		this.bulletUpdater.active = false;
		this.bulletUpdater.running = false;
		this.towerUpdater.active = false;
		this.towerUpdater.running = false;
		this.effectUpdater.active = false;
		this.effectUpdater.running = false;
		this.pathUpdater.active = false;
		this.pathUpdater.running = false;
		this.roundUpdater.active = false;
		this.roundUpdater.running = false;
		this.enemyTracker.active = false;
		this.enemyTracker.running = false;
		this.gameLoop.active = false;
		this.gameLoop.running = false;
		this.activity.stopBgm();
	}

	/**
	 * The state is stored before acting on it. GS_GAMEOVER and GS_MAXLEVEL stop rendering before
	 * they destroy the scene and recycle every bitmap, so no frame draws with recycled bitmaps;
	 * uiHandler then gets message 10 or 9. Values without a case are only stored.
	 */
	public final void changeState(int paramInt)
	{
		this.gameState = paramInt;
		switch (paramInt)
		{
		case GS_PLAYING:
			resume();
			break;
		case GS_PAUSED:
			this.activity.uiHandler.sendEmptyMessage(11);
			break;
		case GS_GAMEOVER:
			stopRendering();
			destroy();
			BitmapAssets.recycleAll();
			this.activity.uiHandler.sendEmptyMessage(10);
			break;
		case GS_MAXLEVEL:
			stopRendering();
			destroy();
			BitmapAssets.recycleAll();
			this.activity.uiHandler.sendEmptyMessage(9);
			break;
		default:
			break;
		}
	}

	public final CopyOnWriteArrayList<Enemy> getEnemies()
	{
		return this.enemies;
	}

	public final CopyOnWriteArrayList<Tower> getTowers()
	{
		return this.towers;
	}

	public final float getScale()
	{
		return this.scale;
	}

	public final CopyOnWriteArrayList getEffects()
	{
		return this.effects;
	}

	public final CopyOnWriteArrayList<Defender> getDefenders()
	{
		return this.defenders;
	}

	public final float getOffsetX()
	{
		return this.offsetX;
	}

	public final float getOffsetY()
	{
		return this.offsetY;
	}

	public final int getWaveIndex()
	{
		return this.waveIndex;
	}

	public final int getWaveCount()
	{
		return this.waveCount;
	}

	public final boolean isWaveActive()
	{
		return this.waveInProgress;
	}

	public final CopyOnWriteArrayList getBullets()
	{
		return this.bullets;
	}

	public final int getRows()
	{
		return this.rowCount;
	}

	public final int getCols()
	{
		return this.colCount;
	}

	@Override
	public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
	{
		// Back acts only during play on a fully opaque frame. The event still goes on to the
		// superclass either way.
		if ((this.alpha == 255) && (paramInt == KeyEvent.KEYCODE_BACK) && (this.gameState == GS_PLAYING))
		{
			changeState(GS_PAUSED);
		}
		return super.onKeyDown(paramInt, paramKeyEvent);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent paramMotionEvent)
	{
		// Stays true, so every event is reported as consumed, even in states where nothing is
		// done.
		boolean result = true;
		if (gameState == GS_PLAYING)
		{
			touchX = (int) (paramMotionEvent.getX(0) / WS_Activity.screenScale);
			touchY = (int) (paramMotionEvent.getY(0) / WS_Activity.screenScale);
			rawTouchX = (int) paramMotionEvent.getX(0);
			rawTouchY = (int) paramMotionEvent.getY(0);

			// Touch position in the coordinates of the scaled build lens
			int lensTouchX = (int) (rawTouchX / lensScale)
					- (int) (lensCenterX * (1.0F - lensScale) / lensScale);
			// lensTouchX and lensTouchY invert canvas.scale(lensScale, lensScale, lensCenter): p = q /
			// lensScale - c * (1 - lensScale) / lensScale. Tower buttons are hit-tested in these
			// lens-local coordinates, not in screen coordinates.
			int lensTouchY = (int) (rawTouchY / lensScale)
					- (int) (lensCenterY * (1.0F - lensScale) / lensScale);

			if (alpha == 255)
			{
				// Towers, enemies and defenders get every event in raw screen coordinates, before
				// any button logic.
				Iterator towerIterator = towers.iterator();

				while (towerIterator.hasNext())
				{
					Tower tower = (Tower) towerIterator.next();
					tower.onTouch(paramMotionEvent, rawTouchX, rawTouchY);
				}
				Iterator enemyIterator = this.enemies.iterator();
				while (enemyIterator.hasNext())
				{
					Enemy enemy = (Enemy) enemyIterator.next();
					enemy.onTouch(paramMotionEvent, rawTouchX, rawTouchY);
				}
				Iterator defenderIterator = this.defenders.iterator();
				while (defenderIterator.hasNext())
				{
					Defender localCircle = (Defender) defenderIterator
							.next();
					localCircle.onTouch(paramMotionEvent, rawTouchX, rawTouchY);
				}
				// Barracks soldiers (tower type 1) are kept by their tower, not in defenders, so
				// they are reached here.
				Iterator localIterator4 = this.towers.iterator();
				while (localIterator4.hasNext())
				{
					Tower localGameUnit = (Tower) localIterator4.next();
					if (localGameUnit.getType() == 1)
					{
						for (Defender soldier : (CopyOnWriteArrayList<Defender>) ((BarracksTower) localGameUnit)
								.getSoldiers())
						{
							soldier.onTouch(paramMotionEvent, rawTouchX, rawTouchY);
						}
					}
				}

				if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)
				{
					// A press that starts on a build or skill button sets touchEnabled to false,
					// which keeps the gesture detector from scrolling until ACTION_UP.
					for (int i = 0; i < this.towerButtons.length; i++)
					{
						if (this.towerButtons[i].getBounds().contains(lensTouchX, lensTouchY))
						{
							this.touchEnabled = false;
						}
					}
					CooldownView[] arrayOfCooldownView = this.skillButtons;
					for (CooldownView localCooldownView : arrayOfCooldownView)
					{
						if (localCooldownView.getBounds().contains(this.touchX, this.touchY))
						{
							this.touchEnabled = false;
						}
					}
					// The first skill in index order that is unlocked, ready and under the finger
					// is chosen. A press anywhere else cancels any earlier choice.
					if ((!this.skillButtons[0].isLocked()) && (!this.skillButtons[0].isCoolingDown()) && (this.skillButtons[0].getBounds().contains(this.touchX, this.touchY)))
					{
						this.selectedSkill = 0;
					}
					else if ((!this.skillButtons[1].isLocked()) && (!this.skillButtons[1].isCoolingDown()) && (this.skillButtons[1].getBounds().contains(this.touchX, this.touchY)))
					{
						this.selectedSkill = 1;
					}
					else if ((!this.skillButtons[2].isLocked()) && (!this.skillButtons[2].isCoolingDown()) && (this.skillButtons[2].getBounds().contains(this.touchX, this.touchY)))
					{
						this.selectedSkill = 2;
					}
					else if ((!this.skillButtons[3].isLocked()) && (!this.skillButtons[3].isCoolingDown()) && (this.skillButtons[3].getBounds().contains(this.touchX, this.touchY)))
					{
						this.selectedSkill = 3;
					}
					else
					{
						this.selectedSkill = -1;
					}
				}
				else if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP)
				{
					// The build runs before selectedRow and selectedCol are worked out again, so
					// the tower goes on the cell from the previous ACTION_UP, the one that opened
					// the lens.
					this.touchEnabled = true;

					for (int i = 0; i < this.towerButtons.length; i++)
					{
						if ((this.towerButtons[i].getBounds().contains(lensTouchX, lensTouchY))
								&& (this.towerButtons[i].isEnabled()))
						{
							this.activity.advanceAchievement(2);
							this.activity.advanceAchievement(8);
							this.activity.advanceAchievement(13);

							switch (i)
							{
							case 0:
								this.towers.add(new SniperTower(this,
										this.selectedRow,
										this.selectedCol));
								break;
							case 1:
								this.towers
										.add(new BarracksTower(this,
												this.selectedRow,
												this.selectedCol));
								break;
							case 2:
								this.towers
										.add(new MultiTargetTower(this,
												this.selectedRow,
												this.selectedCol));
								break;
							case 3:
								this.towers
										.add(new CannonTower(this,
												this.selectedRow,
												this.selectedCol));
								break;
							default:
								break;
							}
							// Setting the cell to 3 removes its build flag and stops it from
							// opening the lens again.
							this.grid[this.selectedRow][this.selectedCol] = 3;
						}
					}

					// Inverts the map transform for the touch, then divides by the scaled tile
					// size. At scale 1 this is (rawTouchY - offsetY) / 80: a touch at 300 with
					// offsetY -100 gives row 5.
					this.selectedRow = (int) ((this.rawTouchY - (this.offsetY
							+ this.pinchCenterY * (1.0F - this.scale) / this.scale)
							* this.scale)
							/ (80.0F * this.scale));

					this.selectedCol = (int) ((this.rawTouchX - (this.offsetX
							+ this.pinchCenterX * (1.0F - this.scale) / this.scale)
							* this.scale)
							/ (80.0F * this.scale));

					// A build cell opens the lens unless some tower reports isActionTaken; any
					// other cell hides it. Opening resets lensScale to 0.2 so the lens animates,
					// plays sound 0 and clears tutorial tip 0.
					if ((this.selectedRow <= this.rowCount - 1)
							&& (this.grid[this.selectedRow][this.selectedCol] == 1))
					{
						Iterator builtTowers = this.towers.iterator();
						boolean actionTaken = false;
						while (builtTowers.hasNext())
						{
							Tower tower = (Tower) builtTowers.next();
							if (tower.isActionTaken())
							{
								actionTaken = true;
								break;
							}
						}
						if (actionTaken)
						{
							this.lensVisible = false;
							return result;
						}
						this.lensScale = 0.2F;
						this.lensVisible = true;
						this.activity.getSoundManager().play(0);
						this.tutorialHints[0] = false;
					}
					else
					{
						this.lensVisible = false;
					}
					// The next pinch scales from the zoom level reached so far.
					this.pinchStartScale = this.scale;
					this.pinchStarted = true;
					// An else-if chain, so one ACTION_UP triggers at most one of next wave, pause,
					// music toggle or sound toggle.
					if ((!this.waveInProgress)
							&& (this.nextWaveButton.isEnabled())
							&& (this.nextWaveButton.getBounds().contains(this.touchX,
									this.touchY)))
					{
						this.tutorialHints[2] = false;
						this.activity.advanceAchievement(1);

						// nextWaveCalls counts next-wave calls.
						nextWaveCalls++;
						if (nextWaveCalls >= waveCount)
						{
							this.activity.advanceAchievement(17);
						}

						// Calling the next wave early earns a bonus for the time left
						if (this.waveTimers.size() > 0)
						{
							if (this.waveIndex == 0)
							{
								gold += 60;
							}
							else
							{
								gold += ((int) ((1f - ((CooldownIcon) this.waveTimers
										.get(0)).getElapsed()
										/ ((CooldownIcon) this.waveTimers.get(0))
												.getDuration()) * 60));
							}
						}
						this.waveIndex++;
						this.setWaveActive(true);
						this.activity.getSoundManager().play(3);
						this.activity.getSoundManager().play(2);
						// Calling a wave also resets skill 1's cooldown.
						this.skillButtons[1].setCooldown(false, 0);
						this.waveTimers.clear();

					}
					else if ((this.menuButton.isEnabled())
							&& (this.menuButton.getBounds().contains(this.touchX,
									this.touchY)))
					{
						changeState(GS_PAUSED);
					}
					else if ((this.soundButton.isEnabled())
							&& (this.soundButton.getBounds().contains(this.touchX,
									this.touchY)))
					{
						// Toggles music and saves the settings at once, then starts or stops the
						// background music to match.
						this.activity.setMusicEnabled(!this.activity.isMusicEnabled());
						this.soundButton
								.setBitmap(BitmapAssets.soundBgIcons[(this.activity
										.isMusicEnabled() ? 0 : 1)], Style.COLOR_STYLE);
						SaveManager.saveSettings(this.activity);
						if (this.activity.isMusicEnabled())
						{
							this.activity.playBgm();
						}
						else
						{
							this.activity.stopBgm();
						}
					}
					else if ((this.musicButton.isEnabled())
							&& (this.musicButton.getBounds().contains(this.touchX,
									this.touchY)))
					{
						this.activity.setSoundEnabled(!this.activity.isSoundEnabled());
						this.musicButton
								.setBitmap(BitmapAssets.soundGameIcons[(this.activity
										.isSoundEnabled() ? 0 : 1)], Style.COLOR_STYLE);
						SaveManager.saveSettings(this.activity);
					}
					if (selectedSkill != -1)
					{
						// Skill 3 needs no cell. With credits it shows a yes/no dialog whose
						// listeners get this view, and without credits it shows a toast. In the
						// switch below it falls to the default case.
						if (this.selectedSkill == 3)
						{
							if (this.activity.getClearCredits() > 0)
							{
								new AlertDialog.Builder(this.activity)
										.setIcon(R.drawable.prop_03)
										.setTitle(R.string.clear_skill_title)
										.setMessage(
												this.getResources().getString(
														R.string.is_use_clear_skill,
														Integer.valueOf(this.activity.getClearCredits())))
										.setPositiveButton(R.string.yes,
												new ConfirmDialogListener(this))
										.setNegativeButton(R.string.no,
												new DismissDialogListener(this))
										.create().show();
							}
							else
							{
								Toast.makeText(
										this.activity,
										R.string.unenough_clear_skill,
										Toast.LENGTH_LONG).show();
							}
						}
						// Skills 0 to 2 cast only on an in-bounds cell holding 0. Whether a cast
						// happens or not, the chosen skill is cleared afterwards.
						if ((selectedRow >= 0) && (selectedRow < grid.length)
								&& (selectedCol >= 0)
								&& (selectedCol < grid[0].length)
								&& (grid[selectedRow][selectedCol] == 0))
						{
							switch (selectedSkill)
							{
							case 0:
								// The base cooldown is 90. Passive [4][2] sets it to 67 and [4][3]
								// takes 10 off, so both together give 57.
								int cooldown = 90;
								if (this.activity.getPassiveSkills()[4][2])
									cooldown = 67;

								if (this.activity.getPassiveSkills()[4][3])
									cooldown -= 10;
								this.skillButtons[0].setCooldown(true, cooldown);

								// With passive [4][4], each cast also starts a SpawnBurstThread
								// alongside the usual SpawnPointBurstThread.
								if (this.activity.getPassiveSkills()[4][4])
								{
									this.bombCount += 1;
									if (this.bombCount == 5)
									{
										this.activity.advanceAchievement(4);
									}
									new SpawnBurstThread(this).start();
								}

								new SpawnPointBurstThread(this).start();
								break;
							case 1:
								this.tutorialHints[1] = false;
								this.skillButtons[1].setCooldown(true, 15);
								// Turns the raw touch into a map point, the inverse of the canvas
								// transform. At scale 2 with pinch centre x 400, offset 0 and
								// touch x 500, this gives 250 + 200 = 450, and 450 maps back to
								// 400 + (450 - 400) * 2 = 500.
								float f3 = this.rawTouchX / this.scale
										- this.pinchCenterX * (1.0F - this.scale)
										/ this.scale - this.offsetX;
								float f4 = this.rawTouchY / this.scale
										- this.pinchCenterY * (1.0F - this.scale)
										/ this.scale - this.offsetY;
								// The defender type starts at 5 and becomes 6 with [5][0], 7 with
								// [5][2] and 8 with [5][4]. Later checks override earlier ones, so
								// [5][4] always wins.
								int typeNum = this.activity.getPassiveSkills()[5][0] ? 6 : 5;
								if (this.activity.getPassiveSkills()[5][2])
									typeNum = 7;
								if (this.activity.getPassiveSkills()[5][4])
									typeNum = 8;

								this.spawnDefenderFan(typeNum, f3, f4);
								activity.getSoundManager().play(
										new Random().nextInt(2) == 0 ? 9 : 10);
								break;
							case 2:
								this.skillButtons[2].setCooldown(true, 60);
								float localX = this.rawTouchX / this.scale
										- this.pinchCenterX * (1.0F - this.scale)
										/ this.scale - this.offsetX;
								float localY = this.rawTouchY / this.scale
										- this.pinchCenterY * (1.0F - this.scale)
										/ this.scale - this.offsetY;

								// Skill 2 adds a Burst at the map point to the bullet list, where
								// the worker threads and drawScene pick it up.
								this.bullets.add(new Burst(this, new float[] {
										localX, localY }));
								break;
							default:
								break;
							}
						}
						this.selectedSkill = -1;
					}
				}
				else if (paramMotionEvent.getAction() == MotionEvent.ACTION_MOVE)
				{
					// The first two-finger move only records the start distance and midpoint,
					// which becomes the zoom centre.
					if ((paramMotionEvent.getPointerCount() == 2)
							&& (this.pinchStarted))
					{
						this.pinchStartDistance = ((float) Math.sqrt(Math
								.pow(paramMotionEvent.getX(1)
										- paramMotionEvent.getX(0), 2.0D)
								+ Math.pow(paramMotionEvent.getY(1)
										- paramMotionEvent.getY(0),
										2.0D)));

						this.pinchStarted = false;

						this.pinchCenterX = ((paramMotionEvent.getX(0) + paramMotionEvent
								.getX(1)) / 2.0F);
						this.pinchCenterY = ((paramMotionEvent.getY(0) + paramMotionEvent
								.getY(1)) / 2.0F);
						return result;
					}
					if ((paramMotionEvent.getPointerCount() == 2)
							&& (!this.pinchStarted))
					{
						float distance = (float) Math.sqrt(Math.pow(
								paramMotionEvent.getX(1)
										- paramMotionEvent.getX(0), 2.0D)
								+ Math.pow(paramMotionEvent.getY(1)
										- paramMotionEvent.getY(0), 2.0D));

						// The scale follows the finger spread: a start of 200 px at scale 1 that
						// widens to 300 px gives 1.5. It is capped at maxScale and then raised so
						// the map is never narrower than the screen. With 12 columns (960 px) on a
						// 1280 px screen, the floor is about 1.33.
						this.scale = distance * this.pinchStartScale / this.pinchStartDistance;

						if (this.scale > this.maxScale)
						{
							this.scale = this.maxScale;
						}
						if (this.colCount * 80
								* this.scale < GameConfig.screenWidth)
						{
							this.scale = ((float) GameConfig.screenWidth / (this.colCount
									* 80));
						}
						// Keep the map inside the screen after zooming
						if (this.offsetX > -(this.pinchCenterX
								* (1.0F - this.scale) / this.scale))
						{
							this.offsetX = -(this.pinchCenterX
									* (1.0F - this.scale) / this.scale);
						}
						else if (this.offsetX < -(this.colCount
								* 80 * this.scale - GameConfig.screenWidth)
								/ this.scale
								- this.pinchCenterX
								* (1.0F - this.scale) / this.scale)
						{
							this.offsetX = -(this.colCount * 80
									* this.scale - GameConfig.screenWidth)
									/ this.scale - this.pinchCenterX
									* (1.0F - this.scale) / this.scale;
						}
						if (this.offsetY > -(this.pinchCenterY
								* (1.0F - this.scale) / this.scale))
						{
							this.offsetY = -(this.pinchCenterY
									* (1.0F - this.scale) / this.scale);
							// Clamping the top edge returns at once and skips the bottom check.
							return result;
						}
						// The bottom bound also leaves room for the bottom bar, whose height is
						// scaled by screenScale.
						if (this.offsetY < -BitmapAssets.gameBottomBar
								.getHeight()
								* TribeTDActivity.screenScale
								- (this.rowCount * 80
										* this.scale - GameConfig.screenHeight)
								/ this.scale
								- this.pinchCenterY * (1.0F - this.scale)
								/ this.scale)
						{
							this.offsetY = (-BitmapAssets.gameBottomBar
									.getHeight()
									* TribeTDActivity.screenScale
									- (this.rowCount * 80
											* this.scale - GameConfig.screenHeight)
									/ this.scale - this.pinchCenterY
									* (1.0F - this.scale) / this.scale);
						}
						// Every two-finger move returns in one of the branches above, so pinch
						// moves never reach the buttons or the gesture detector.
						return result;
					}
				}
				// Each widget gets the event in its own coordinates: the lens coordinates for
				// build buttons, the layout coordinates for skill and HUD buttons, and raw pixels
				// for wave timers.
				for (StarBadge starBadge : this.towerButtons)
				{
					starBadge.onTouch(paramMotionEvent, lensTouchX, lensTouchY);
				}
				for (CooldownView cooldownView : this.skillButtons)
				{
					cooldownView.onTouch(paramMotionEvent, this.touchX, this.touchY);
				}
				for (CooldownIcon waveTimer : (CopyOnWriteArrayList<CooldownIcon>) this.waveTimers)
				{
					waveTimer.onTouch(paramMotionEvent, this.rawTouchX, this.rawTouchY);
				}
				this.nextWaveButton.onTouch(paramMotionEvent, this.touchX, this.touchY);
				this.menuButton.onTouch(paramMotionEvent, this.touchX, this.touchY);
				this.soundButton.onTouch(paramMotionEvent, this.touchX, this.touchY);
				this.musicButton.onTouch(paramMotionEvent, this.touchX, this.touchY);
				// MapScrollListener sees the event through the detector only when no button press
				// is in progress and fewer or more than two pointers are down.
				if (this.touchEnabled && paramMotionEvent.getPointerCount() != 2
						&& this.gestureDetector.onTouchEvent(paramMotionEvent))
				{
					result = true;
				}
				return result;
			}
		}
		return result;
	}
}
