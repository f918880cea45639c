/*
 * Runs the world map: it draws a pannable, pinch-zoomable stage background with path dots, twelve
 * stage buttons with star ratings, three bottom buttons and music and sound toggles. It turns
 * touches into stage dialogs, uiHandler messages, panning and zoom. offsetX, offsetY, zoom and the
 * pivot are shared with MapGestureListener, which clamps offsets with the same formula used here
 * after a pinch. When getShownProgress() trails getStoryProgress(), onDraw reveals the next path
 * segment dot by dot, then commits the progress and saves; until then touches and Back are
 * ignored.
 */
package com.velrovo.game;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dranorex.activity.boycottactivity.R;
import com.dranorex.activity.boycottactivity.TribeTDActivity;
import com.velrovo.assets.BitmapAssets;
import com.velrovo.assets.GameTables;
import com.velrovo.assets.SaveManager;
import com.velrovo.assets.StarBadge;
import com.velrovo.control.geom.Point;
import com.velrovo.control.system.BaseScene;
import com.velrovo.control.system.WS_Activity;
import com.velrovo.control.util.GameConfig;
import com.velrovo.control.util.Style;
import com.velrovo.control.util.BaseController;

public final class MapScene extends BaseScene {

	/**
	 * Midpoint of the two fingers when a pinch begins, in raw event pixels. It is the canvas scale
	 * pivot and feeds every offset clamp and the button-bounds mapping. Both stay 0 until the
	 * first pinch.
	 */
	public float pivotX;
	public float pivotY;

	/**
	 * Set in the constructor to the larger of the screen/background width and height ratios, so at
	 * that zoom the background covers the screen both ways. An 800x480 screen and a 1000x500
	 * background give ratios of 0.8 and 0.96, so the value is 0.96.
	 */
	private float maxZoom;
	
	/**
	 * 地图场景背景偏移量
	 */
	float offsetX;
	/**
	 * Offsets are in unscaled background pixels: the background is drawn at them before the canvas
	 * scale, and path dots and buttons are shifted by them too.
	 */
	float offsetY;
	/**
	 * The constructor replaces this with maxZoom; pinches later keep it within the limits applied
	 * in onTouchEvent.
	 */
	protected float zoom = 1.0F;
	/**
	 * One background-pixel anchor per stage. onDraw centres the button horizontally on it, with
	 * the button's bottom 10 px below it. The 12 rows match towerButtons.
	 */
	int[][] towerPositions = new int[][] { { 120, 79 }, { 194, 166 },
			{ 93, 290 }, { 270, 306 }, { 349, 239 }, { 433, 192 },
			{ 518, 126 }, { 644, 79 }, { 712, 152 }, { 666, 238 },
			{ 554, 290 }, { 465, 375 } };

	/**
	 * 地图路线点（圆圈表示）
	 */
	int[][][] pathPoints = new int[][][] {
			{ { 118, 89 }, { 139, 99 }, { 160, 112 }, { 169, 137 }, { 181, 155 } },
			{ { 202, 174 }, { 193, 196 }, { 179, 217 }, { 156, 230 },
					{ 134, 236 }, { 113, 246 } },
			{ { 108, 289 }, { 133, 291 }, { 155, 302 }, { 176, 315 },
					{ 199, 322 }, { 226, 320 }, { 253, 313 } },
			{ { 294, 300 }, { 315, 289 }, { 327, 268 }, { 338, 250 }, },
			{ { 361, 232 }, { 376, 210 }, { 394, 196 }, { 417, 194 }, },
			{ { 450, 192 }, { 473, 190 }, { 489, 174 }, { 493, 153 },
					{ 505, 135 } },
			{ { 536, 115 }, { 547, 91 }, { 563, 73 }, { 586, 62 },
					{ 610, 61 }, { 629, 65 }, },
			{ { 652, 97 }, { 662, 118 }, { 676, 132 }, { 694, 142 } },
			{ { 714, 165 }, { 724, 180 }, { 725, 200 }, { 710, 215 },
					{ 688, 225 } },
			{ { 651, 239 }, { 626, 244 }, { 604, 244 }, { 585, 262 },
					{ 570, 278 } },
			{ { 556, 311 }, { 544, 330 }, { 527, 346 }, { 506, 359 },
					{ 484, 368 } } };

	/**
	 * 地图场景上按钮的数组
	 */
	StarBadge[] towerButtons = new StarBadge[12];

	/**
	 * 底部第一个按钮
	 */
	StarBadge startButton = null;

	/**
	 * 底部第二个按钮
	 */
	StarBadge storeButton = null;

	/**
	 * 底部第三个按钮，离开地图场景
	 */
	StarBadge menuButton = null;

	/**
	 * 提示图标的闪动状态
	 */
	private int pulseState = 0;

	/**
	 * 提示图标的缩放
	 */
	private float pulseScale = 1f;

	/**
	 * 禁用关卡按钮点击的标志
	 */
	boolean touchLocked = false;

	/**
	 * 地图场景的手势控制监听器
	 */
	private MapGestureListener gestureListener;
	/**
	 * Receives touches whose pointer count is not two, so drags reach MapGestureListener while
	 * two-finger events go to the pinch code.
	 */
	private GestureDetector gestureDetector;

	/**
	 * 等待场景完全显示后只执行一次的标志
	 */
	private boolean transitionPending = true;
	TribeTDActivity activity;

	/**
	 * Recomputed in onResume; while it is above 0, onDraw pulses the hint icon over startButton.
	 */
	private int score = 0;
	
	public MapScene(TribeTDActivity activity) {
		super(activity);
		this.activity = activity;
		setUp();

		transitionPending = true;
		touchLocked = false;

		// 初始地图手势控制的监听器
		gestureListener = new MapGestureListener(this);
		gestureDetector = new GestureDetector(activity, gestureListener);

		// Icon choice from getClearedModes()[i]. If index 1 or 2 is set, passStageIcons[1..3] is
		// used. If only index 0 is set, passStageIcons[0] is used. If none is set,
		// currentStageIcon is used. The array needs at least 12 rows of 3.
		for (int i = 0; i < towerButtons.length; i++) {
			towerButtons[i] = new StarBadge(activity);
			boolean[][] skills = activity.getClearedModes();

			if (skills[i][1] && !skills[i][2]) {
				// 第二代解锁，没有第三代
				towerButtons[i].setBitmap(BitmapAssets.passStageIcons[1],
						Style.COLOR_STYLE);
			} else if (skills[i][2] && !skills[i][1]) {
				// 第三代解锁，没有第二代
				towerButtons[i].setBitmap(BitmapAssets.passStageIcons[2],
						Style.COLOR_STYLE);
			} else if (skills[i][1] && skills[i][2]) {
				// 第二代和第三代都解锁
				towerButtons[i].setBitmap(BitmapAssets.passStageIcons[3],
						Style.COLOR_STYLE);
			} else if (skills[i][0] && !skills[i][1] && !skills[i][2]) {
				// 第一代解锁，第二.三代未解锁
				towerButtons[i].setBitmap(BitmapAssets.passStageIcons[0],
						Style.COLOR_STYLE);
			} else {
				// 未解锁
				towerButtons[i].setBitmap(BitmapAssets.currentStageIcon,
						Style.COLOR_STYLE);
			}
		}

		Point anchor = new Point();

		// Bottom buttons sit on the bottom edge of a 480-high layout, each y being 480 minus its
		// own height so their bottoms align. x starts at 50 and steps by skillUpgradeButton's
		// width, so a 100-wide button gives 50, 150 and 250.
		anchor.set(50, 480.0F
				- BaseController.getBitmapHeight(BitmapAssets.skillUpgradeButton));
		startButton = new StarBadge(activity);
		startButton.setPosition(anchor);
		startButton.setBitmap(BitmapAssets.skillUpgradeButton, Style.COLOR_STYLE);

		anchor.set(
				50 + BaseController.getBitmapWidth(BitmapAssets.skillUpgradeButton),
				480.0F
						- BaseController.getBitmapHeight(BitmapAssets.achievementButton));
		storeButton = new StarBadge(activity);
		storeButton.setPosition(anchor);
		storeButton.setBitmap(BitmapAssets.achievementButton, Style.COLOR_STYLE);

		anchor.set(
				50 + BaseController.getBitmapWidth(BitmapAssets.skillUpgradeButton) * 2,
				480.0F
						- BaseController.getBitmapHeight(BitmapAssets.goldButton));
		menuButton = new StarBadge(activity);
		menuButton.setPosition(anchor);
		menuButton.setBitmap(BitmapAssets.goldButton, Style.COLOR_STYLE);

		// 地图缩放，取宽高的拉伸比，作为放大的最大倍率。
		float widthScale = (float) GameConfig.screenWidth
				/ (float) BitmapAssets.stageBackground.getWidth();
		float heightScale = (float) GameConfig.screenHeight
				/ (float) BitmapAssets.stageBackground.getHeight();
		if (widthScale > heightScale) {
			maxZoom = widthScale;
		} else {
			maxZoom = heightScale;
		}

		// Starting at the cap means a pinch can only zoom out from here, and not at all when the
		// height ratio is the larger one.
		zoom = maxZoom;
		
		// Toggles sit 20 px from the top of an 800-wide layout. Music ends 40 px from the right
		// edge and sound 80 px, so with equal icon widths sound sits 40 px left of music.
		Point musicAnchor = new Point();

		musicButton = new StarBadge(activity);
		musicButton.setBitmap(activity.isMusicEnabled() ? BitmapAssets.soundBgIcons[0]
				: BitmapAssets.soundBgIcons[1], Style.COLOR_STYLE);
		musicAnchor.set(
				800.0F - BaseController.getBitmapWidth(musicButton.getBitmap()) - 40.0F,
				20.0F);
		musicButton.setPosition(musicAnchor);

		soundButton = new StarBadge(activity);
		soundButton.setBitmap(activity.isSoundEnabled() ? BitmapAssets.soundGameIcons[0]
				: BitmapAssets.soundGameIcons[1],
				Style.COLOR_STYLE);
		musicAnchor.set(
				800.0F - BaseController.getBitmapWidth(soundButton.getBitmap()) - 80.0F, 20.0F);
		soundButton.setPosition(musicAnchor);
	}

	/**
	 * Runs once, on the first frame the fade-in reaches full opacity. On first launch it saves
	 * before sending message 13. Otherwise it sends only when getShownProgress() differs from getStoryProgress().
	 * arg1 carries getStoryProgress().
	 */
	@Override
	protected final void update() {
		// 场景完全不透明时只执行一次
		if (alpha >= 255 && transitionPending) {
			// Cleared before any sending, so later frames never resend, even when no message went
			// out.
			transitionPending = false;
			// 向界面发送消息13，首次启动时先保存游戏
			Message msg = new Message();
			msg.arg1 = activity.getStoryProgress();
			msg.what = 13;
			if (activity.isFirstLaunch()) {
				activity.clearFirstLaunch();
				SaveManager.saveGame(activity);
				activity.uiHandler.sendMessage(msg);
			} else if (activity.getShownProgress() != activity.getStoryProgress()) {
				activity.uiHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Restarts music and works out score afresh: the sum of upgrade levels plus skill points, minus
	 * GameTables.skillCellCosts for every passive skill learned. Levels 2 and 1, 4 points and one
	 * learned skill of cost 5 give 2. Also clears touchLocked so stage taps work again.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		activity.startMusic();
		System.out.println("resume");
		score = 0;
		for (int i = 0; i < activity.getStars().length; i++) {
			score += activity.getStars()[i];
		}
		score += activity.getSkillPoints();
		int filledBlocks = 0;
		// The fixed 6 by 5 loop needs getPassiveSkills() and GameTables.skillCellCosts to be at
		// least that size.
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 5; j++) {
				if (activity.getPassiveSkills()[i][j]) {
					filledBlocks += GameTables.skillCellCosts[i][j];
				}
			}
		}
		score -= filledBlocks;
		touchLocked = false;
	}

	/**
	 * 地图场景的路线动画状态
	 */
	private int dotTicks = 0;
	/**
	 * dotTicks counts frames during a path reveal; visibleDots is how many dots of the segment at
	 * getShownProgress() are drawn.
	 */
	private int visibleDots = 0;

	@Override
	protected final void onDraw(Canvas canvas) {
		// setMatrix(null) drops any incoming transform before scaling about the pinch pivot, so
		// everything until restore is drawn in background coordinates.
		canvas.save();
		canvas.setMatrix(null);
		canvas.scale(zoom, zoom, pivotX, pivotY);
		canvas.drawBitmap(BitmapAssets.stageBackground, offsetX, offsetY, this.paint);

		
		// Truncated offsets shift path dots and buttons by the same amount as the background.
		int originX = (int) offsetX;
		int originY = (int) offsetY;

		// 画默认状态的路线点
		this.paint.setColor(Color.WHITE);
		this.paint.setAntiAlias(true);
		this.paint.setAlpha(alpha);

		// Segments below getShownProgress() are drawn whole as radius-2 dots, and only once alpha reaches
		// 150.
		for (int i = 0; i < pathPoints.length; i++) {
			for (int j = 0; j < pathPoints[i].length; j++) {
				// 只画已通过关卡的路线，且场景已足够不透明
				if (i < activity.getShownProgress() && alpha >= 150) {
					canvas.drawCircle(pathPoints[i][j][0] + originX,
							pathPoints[i][j][1] + originY, 2.0F, this.paint);
				}
			}
		}

		// 画当前过关的路线点
		if (activity.getShownProgress() < activity.getStoryProgress()
				&& alpha == 255) {
			// Dots being revealed have radius 3, larger than settled ones, and are drawn only at
			// full opacity.
			for (int i = 0; i < visibleDots; i++) {
				canvas.drawCircle(
						pathPoints[activity.getShownProgress()][i][0]
								+ originX,
						pathPoints[activity.getShownProgress()][i][1]
								+ originY, 3.0F, this.paint);
			}
			// One dot is added every fourth frame. Once all are shown, the next fourth frame
			// copies story progress into shown progress and saves, which ends the reveal. A 5-dot
			// segment shows dots at frames 4 to 20 and commits at 24.
			dotTicks++;
			if (dotTicks % 4 == 0) {
				if (visibleDots < pathPoints[activity.getShownProgress()].length) {
					visibleDots++;
				} else {
					activity.setShownProgress(activity.getStoryProgress());
					
					SaveManager.saveGame(activity);
				}
			}
		}

		// 画出路点
		for (int i = 0; i < towerButtons.length; i++) {
			// Stages up to and including shown progress are drawn, so the next stage to play is
			// visible.
			if (i <= activity.getShownProgress()) {
				towerButtons[i].setX(towerPositions[i][0]
						- towerButtons[i].getBitmap().getWidth() / 2
						+ originX);
				towerButtons[i].setY(towerPositions[i][1]
						- towerButtons[i].getBitmap().getHeight() + 10
						+ originY);

				towerButtons[i].draw(canvas, this.paint);

				// Adding pivot*(1-zoom)/zoom and then multiplying by zoom gives zoom*x +
				// pivot*(1-zoom), the same mapping canvas.scale applies. The bounds therefore hold
				// raw screen pixels, matching bx and by in onTouchEvent.
				int bpX = towerButtons[i].getX()
						+ (int) (pivotX * (1f - zoom) / zoom);
				int bpY = towerButtons[i].getY()
						+ (int) (pivotY * (1f - zoom) / zoom);
				int bpW = bpX + towerButtons[i].getBitmap().getWidth();
				int bpH = bpY + towerButtons[i].getBitmap().getHeight();

				towerButtons[i].getBounds().set((int) (bpX * zoom),
						(int) (bpY * zoom), (int) (bpW * zoom),
						(int) (bpH * zoom));

				// The button width is split into thirds, with one star centred in each third just
				// above the button. Slot j is filled when j+1 is at most getStars()[i].
				if (activity.getClearedModes()[i][0]) {
					// 绘制星级数
					for (int j = 0; j < 3; j++) {
						// With a 90-wide button and a 20-wide star, each third is 30 px and slot j
						// sits at x + 30j + 5.
						float starX = towerButtons[i].getX()
								+ (towerButtons[i].getBitmap().getWidth() / 3)
								* j
								+ (towerButtons[i].getBitmap().getWidth() / 3 - BitmapAssets.unstar
										.getWidth()) / 2;

						// Stars sit directly above the button's top edge.
						float starY = towerButtons[i].getY()
								- BitmapAssets.unstar.getHeight();
						canvas.drawBitmap((j + 1 <= activity
								.getStars()[i]) ? BitmapAssets.star
								: BitmapAssets.unstar, starX, starY, this.paint);
					}
				}
			}
		}

		// After restore, the bottom buttons, toggles and hint draw unscaled and fixed, which is
		// why onTouchEvent tests them with ex and ey rather than bx and by.
		canvas.restore();

		// 画底部三个按钮和音乐、音效按钮。
		startButton.draw(canvas, this.paint);
		storeButton.draw(canvas, this.paint);
		menuButton.draw(canvas, this.paint);
		musicButton.draw(canvas, paint);
		soundButton.draw(canvas, paint);

		if (score > 0) {
			canvas.save();

			// The hint scale shrinks by 0.05 per frame down to 0.8, then grows back to 1,
			// repeating while score stays positive.
			switch (pulseState) {
			case 0:
				pulseScale -= 0.05F;

				if (pulseScale <= 0.8F) {
					pulseState = 1;
				}
				break;

			case 1:
				pulseScale += 0.05F;

				if (pulseScale >= 1f) {
					pulseState = 0;
				}
				break;
			}

			// The hint is centred horizontally on startButton, 15 px below its top, and scaled
			// about its own centre so it pulses in place.
			float scaleX = startButton.getX()
					+ (startButton.getBitmap().getWidth() - BitmapAssets.psSkillStarTip
							.getWidth()) / 2;
			float scaleY = startButton.getY() + 15;

			canvas.scale(pulseScale, pulseScale, scaleX
					+ (BitmapAssets.psSkillStarTip.getWidth() / 2), scaleY
					+ (BitmapAssets.psSkillStarTip.getHeight() / 2));

			canvas.drawBitmap(BitmapAssets.psSkillStarTip, scaleX, scaleY,
					paint);

			canvas.restore();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		System.out.println("pause");
	}

	@Override
	public final void leaveGame() {
		super.leaveGame();
		// Music pauses on leaving the map; onResume starts it again.
		activity.pauseMusic();
	}

	/**
	 * 放回地图缩放的倍率
	 */
	public final float getZoom() {
		return zoom;
	}

	/**
	 * Back leaves only when getShownProgress() equals getStoryProgress(), so not during a path reveal. The event
	 * still goes to the super class.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && activity.getShownProgress() == activity.getStoryProgress()) {
			leaveGame();
			activity.uiHandler.sendEmptyMessage(1);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Zoom when the current pinch began; the new zoom is this times the ratio of finger distances.
	 * It is reset to the current zoom on each ACTION_UP.
	 */
	float zoomStart = 1.0F;
	/**
	 * True until the first two-finger event records the baseline distance and pivot; set back to
	 * true on ACTION_UP.
	 */
	boolean pinchPending = true;
	float pinchBaseDistance;

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// 按屏幕缩放比换算后的坐标
		int ex = (int) (event.getX(0) / WS_Activity.screenScale);
		int ey = (int) (event.getY(0) / WS_Activity.screenScale);
		// 原始触点坐标
		int bx = (int) event.getX(0);
		int by = (int) event.getY(0);

		// While getShownProgress() differs from getStoryProgress(), every touch is swallowed, including drag and
		// pinch.
		if (activity.getShownProgress() == activity.getStoryProgress()) {
			// 判断用户是否单击了某个buttons，如果是则开始相应的处理
			if (event.getAction() == MotionEvent.ACTION_UP) {
				int event_id = -1;

				// 判断用户是否单击了塔防图
				for (int i = 0; i < towerButtons.length; i++) {
					// touchLocked is set once a stage dialog opens and cleared only in onResume,
					// so stage taps are ignored in between.
					if (!touchLocked) {
						if (towerButtons[i] != null
								&& towerButtons[i].getBounds().contains(bx, by)
								&& towerButtons[i].isEnabled()) {
							event_id = i;
							// A stage beyond getUnlockedStage() opens the unlock purchase dialog
							// instead. Either way the method returns, so bottom buttons are not
							// tested on that tap.
							if (event_id > activity.getUnlockedStage()) {
								new AlertDialog.Builder(activity)
										.setIcon(R.drawable.ic_launcher)
										.setTitle(R.string.unlock_title)
										.setMessage(R.string.unlock_message)
										.setPositiveButton(
												R.string.unlock2rmb,
												new UnlockConfirmListener(this))
										.setNeutralButton(
												R.string.cancel,
												new UnlockCancelListener(this))
										.create().show();
								return true;
							}
							towerButtons[event_id].select();

							StageSelectDialog stageSelectDialog = new StageSelectDialog(
									activity, event_id);
							stageSelectDialog.show();
							touchLocked = true;
							return true;
						}
					}
				}
				// 判断用户是否单击了底部按钮或音乐、音效按钮
				if (startButton.isEnabled()
						&& startButton.getBounds().contains(ex, ey)) {
					activity.uiHandler.sendEmptyMessage(5);
				} else if (storeButton.isEnabled()
						&& storeButton.getBounds().contains(ex, ey)) {
					activity.uiHandler.sendEmptyMessage(6);
				} else if (menuButton.isEnabled()
						&& menuButton.getBounds().contains(ex, ey)) {
					leaveGame();
					activity.uiHandler.sendEmptyMessage(16);
				} else if (musicButton.isEnabled()
						&& musicButton.getBounds().contains(ex, ey)) {
					// Flip the setting, swap the icon to match, persist settings, then start or
					// pause music to suit.
					activity.setMusicEnabled(!activity.isMusicEnabled());
					musicButton.setBitmap(activity.isMusicEnabled() ? BitmapAssets.soundBgIcons[0]
							: BitmapAssets.soundBgIcons[1], Style.COLOR_STYLE);
					SaveManager.saveSettings(activity);
					if (activity.isMusicEnabled()) {
						activity.startMusic();
					} else {
						activity.pauseMusic();
					}
				} else if (soundButton.isEnabled()
						&& soundButton.getBounds().contains(ex, ey)) {
					activity.setSoundEnabled(!activity.isSoundEnabled());
					soundButton.setBitmap(activity.isSoundEnabled() ? BitmapAssets.soundGameIcons[0]
							: BitmapAssets.soundGameIcons[1],
							Style.COLOR_STYLE);
					SaveManager.saveSettings(activity);
				}
				// 能执行到此，说明不是缩放模式，于是复原pinch事件的参数
				zoomStart = zoom;
				pinchPending = true;
			}

			// 将触屏事件传给各关卡按钮
			for (StarBadge badge : towerButtons) {
				// Each stage button sees every event in raw coordinates.
				badge.onTouch(event, bx, by);
			}
			// 处理多单点的事件，用来持续执行影响地图偏移量的触屏事件
			if (event.getPointerCount() != 2) {
				// 将非缩放的单次拖动用地图的手势来处理
				if (gestureDetector.onTouchEvent(event)) {
					return true;
				}
			} else if (event.getPointerCount() == 2 && pinchPending) {
				// 缩放时计算基准点
				pinchBaseDistance = (float) Math.sqrt(Math.pow(event.getX(1)
						- event.getX(0), 2.0D)
						+ Math.pow(event.getY(1) - event.getY(0), 2.0D));
				pinchPending = false;

				pivotX = (event.getX(0) + event.getX(1)) / 2.0F;
				pivotY = (event.getY(0) + event.getY(1)) / 2.0F;

				return true;
			} else if (event.getPointerCount() == 2 && !pinchPending) {
				// 得出缩放的倍率，然后计算缩放后的地图起始坐标
				float pinchDistance = (float) Math.sqrt(Math.pow(event.getY(1)
						- event.getY(0), 2.0D)
						+ Math.pow(event.getX(1) - event.getX(0), 2.0D));
				// For example, a 200 px baseline, a 300 px current distance and zoomStart 1 give
				// 1.5 before clamping.
				zoom = pinchDistance * zoomStart / pinchBaseDistance;
				// 平移地图时限定一下背景贴图的边缘及极限倍率
				if (zoom > maxZoom) {
					zoom = maxZoom;
				}
				// Lower limit: the scaled background must be at least the screen height. When the
				// height ratio is the larger one this equals maxZoom, which leaves zoom fixed.
				if ((float) BitmapAssets.stageBackground.getHeight()
						* zoom < GameConfig.screenHeight) {
					zoom = (float) GameConfig.screenHeight
							/ (float) BitmapAssets.stageBackground
									.getHeight();
				}
				// Same edge clamp as MapGestureListener.onScroll, redone because a new zoom moves
				// the bounds.
				if (offsetX > -(pivotX * (1f - zoom) / zoom)) {
					offsetX = -(pivotX * (1f - zoom) / zoom);
				} else if (offsetX < -(BitmapAssets.stageBackground
						.getWidth() * zoom - GameConfig.screenWidth)
						/ zoom - pivotX * (1f - zoom) / zoom) {
					offsetX = -(BitmapAssets.stageBackground.getWidth() * zoom - GameConfig.screenWidth)
							/ zoom - pivotX * (1f - zoom) / zoom;
				}
				if (offsetY > -(pivotY * (1f - zoom) / zoom)) {
					offsetY = -(pivotY * (1f - zoom) / zoom);
				} else if (offsetY < -(BitmapAssets.stageBackground
						.getHeight() * zoom - GameConfig.screenHeight)
						/ zoom - pivotY * (1f - zoom) / zoom) {
					offsetY = -(BitmapAssets.stageBackground.getHeight()
							* zoom - GameConfig.screenHeight)
							/ zoom - pivotY * (1f - zoom) / zoom;
				}
			}
			// Bottom buttons and toggles get every event in scaled coordinates.
			startButton.onTouch(event, ex, ey);
			storeButton.onTouch(event, ex, ey);
			menuButton.onTouch(event, ex, ey);
			musicButton.onTouch(event, ex, ey);
			soundButton.onTouch(event, ex, ey);
		}
		// Every touch is consumed, including those ignored during a reveal.
		return true;
	}

	/**
	 * Top-right toggles, given their position and icon in the constructor and flipped in
	 * onTouchEvent.
	 */
	StarBadge musicButton;
	StarBadge soundButton;
}
