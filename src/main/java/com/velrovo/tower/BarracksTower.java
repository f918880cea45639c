/*
 * Runs a barracks tower that keeps up to three Guard soldiers around a rally point. The
 * constructor picks the first free neighbouring cell as the rally point. tickCooldown creates the
 * first three soldiers. After that, whenever onUpdate sees fewer than the limit and sets
 * respawning, tickCooldown adds progress each tick until one more soldier is made. needsSoldier
 * links these steps: every spawn or accepted rally move sets it, animate plays one cycle and
 * clears it, and no refill starts while it is set.
 */
package com.velrovo.tower;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.velrovo.assets.BitmapAssets;
import com.velrovo.assets.StarBadge;
import com.velrovo.control.geom.Point;
import com.velrovo.control.util.BaseController;
import com.velrovo.control.util.Style;
import com.velrovo.game.unit.Defender;
import com.velrovo.game.unit.Guard;
import com.velrovo.game.GameView;

import java.util.concurrent.CopyOnWriteArrayList;

public final class BarracksTower extends Tower {
	private final int soldierLimit = 3;
	/**
	 * Soldiers made by this tower, each also added to the game's defender list; the copy-on-write
	 * list lets onTouch and onRetreat iterate while entries change.
	 */
	private CopyOnWriteArrayList soldiers = new CopyOnWriteArrayList<Defender>();
	private boolean respawning = false;
	protected float respawnProgress = 0.0f;
	protected boolean needsSoldier = false;
	// 传送时候发生拖拽事件
	private boolean dragging = false;
	private boolean initialSpawn = true;
	// 士兵集合点
	private float[] rallyPoint;

	public BarracksTower(final GameView game, final int col, final int row) {
		super(game, col, row);

		setType(1);
		// upgrade(0) runs before the neighbour scan, which reads getLevel() for soldier frame
		// sizes. The scan tries right, left, up, down, then the diagonals, and centres a soldier
		// frame in the first 80-px cell whose grid value is 0. For example, column 5 with a 40-px
		// frame gives x = 400 + 20 = 420. If no neighbour is free, rallyPoint stays null.
		upgrade(0);
		// 相邻八个格子的偏移，{行, 列}
		final int[][] dir = new int[][] { { 0, 1 }, { 0, -1 }, { -1, 0 },
				{ 1, 0 }, { -1, 1 }, { -1, -1 }, { 1, -1 }, { 1, 1 } };
		// 取第一个空格子作为集合点
		for (int i = 0; i < dir.length; i++) {
			// 格子已被占用
			if (game.grid[getRow() + dir[i][0]][getCol() + dir[i][1]] != 0)
				continue;
			else {
				// 士兵在格子内居中
				rallyPoint = new float[] {
						(getCol() + dir[i][1]) * 80
								+ (80 - BitmapAssets.soldierFrames[getLevel()][0]
										.getWidth()) / 2,
						(getRow() + dir[i][0]) * 80
								+ (80 - BitmapAssets.soldierFrames[getLevel()][0]
										.getHeight()) / 2 };
				break;
			}
		}
		rallyButton = new StarBadge(game.activity);
		rallyButton.setBitmap(BitmapAssets.rallyIcon, Style.COLOR_STYLE);
		constructing = false;
		needsSoldier = true;
	}

	@Override
	public final void animate() {
		// The frame advances only while a soldier is requested; reaching the last frame plays
		// sound 15 and clears the request, so each request yields one cycle, otherwise frame 0 is
		// shown.
		if (!constructing) {
			if (needsSoldier) {
				frameIndex = (frameIndex + 1) % getFrameCount();
				if (frameIndex == getFrameCount() - 1) {
					game.activity.getSoundManager().play(15);
					needsSoldier = false;
				}
			} else
				frameIndex = 0;
		}
	}

	@Override
	public final void drawTower(final Canvas canvas, final float x,
			final float y, final Paint paint) {
		super.drawTower(canvas, x, y, paint);
	}

	@Override
	public final void drawInfoCard(final Canvas canvas, final Paint paint) {
		// The bar sits right of psSkillFrame's width, with its bottom 8 px above y 480, and the
		// values shown are the soldier stats that findSoldier returns for this tower's level.
		if (isSelected()) {
			final Point psSkillFrame = new Point(BaseController.getBitmapWidth(
					BitmapAssets.psSkillFrame),
					480.0F
							- BaseController
									.getBitmapHeight(BitmapAssets.attrBar)
							- 8.0F);
			canvas.drawBitmap(BitmapAssets.attrBar, psSkillFrame.getX(),
					psSkillFrame.getY(), paint);
			final float y = psSkillFrame.getY()
					+ (BaseController.getBitmapHeight(BitmapAssets.attrBar) - BaseController
							.getBitmapHeight(BitmapAssets.lifeIcon)) / 2f;

			canvas.drawBitmap(BitmapAssets.lifeIcon,
					psSkillFrame.getX() + 175.0F, y,
					paint);
			canvas.drawBitmap(BitmapAssets.attackValueIcon,
					psSkillFrame.getX() + 245.0F, y,
					paint);
			canvas.drawBitmap(BitmapAssets.physicalDefenseValueIcon,
					psSkillFrame.getX() + 340.0F, y,
					paint);

			paint.setColor(0xfff4c831);
			paint.setTextSize(20.0F);
			paint.setAntiAlias(true);

			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(getName() + "", psSkillFrame.getX()
					+ 80.0F,
					y + paint.getTextSize(), paint);
			paint.setColor(0xffffffff);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(
					game.activity.findSoldier(getLevel()).getHp()
							+ "",
					psSkillFrame.getX()
							+ 175.0F
							+ BaseController
									.getBitmapWidth(BitmapAssets.lifeIcon),
					y + paint.getTextSize(), paint);
			canvas.drawText(
					game.activity.findSoldier(getLevel()).getMinDamage() + "-"
							+ game.activity.findSoldier(getLevel()).getMaxDamage(),
					psSkillFrame.getX()
							+ 245.0F
							+ BaseController
									.getBitmapWidth(BitmapAssets.attackValueIcon),
					y + paint.getTextSize(), paint);
			canvas.drawText(
					game.activity.findSoldier(getLevel())
							.getDefense()
							+ "",
					psSkillFrame.getX()
							+ 340.0F
							+ BaseController
									.getBitmapWidth(BitmapAssets.physicalDefenseValueIcon),
					y + paint.getTextSize(), paint);
			paint.reset();
		}
	}

	// 拖拽集合按钮到射程内的位置，士兵移动到新的集合点
	@Override
	public final void onTouch(final MotionEvent e, int touchX, int touchY) {
		super.onTouch(e, touchX, touchY);
		// 换算到控制面板的坐标
		final int panelX = (int) (touchX / scale) - (int) (centerX * (1 - scale) / scale);
		// Both coordinates undo the zoom about centerX/centerY; with scale 0.5, centerX 400 and
		// touchX 300, panelX = 600 - 400 = 200.
		final int panelY = (int) (touchY / scale) - (int) (centerY * (1 - scale) / scale);
		if (isSelected()) {
			if (e.getAction() == MotionEvent.ACTION_DOWN) {
				// Only a press landing on the rally button starts a drag, and map scrolling stays
				// off until release.
				if (rallyButton.getBounds().contains(panelX, panelY)) {
					dragging = true;
					// Disable scrolling.
					game.setTouchEnabled(false);
				}
			}
			rallyButton.onTouch(e, panelX, panelY);
		}
		// Handled even when the tower is no longer selected, so every release clears dragging and
		// turns scrolling back on.
		if (e.getAction() == MotionEvent.ACTION_UP) {
			if (dragging) {
				// 实际的点击地图坐标
				final float ax = touchX
						/ game.getScale()
						- (game.getOffsetX() + game.pinchCenterX * (1 - game.getScale())
								/ game.getScale());
				final float ay = touchY
						/ game.getScale()
						- (game.getOffsetY() + game.pinchCenterY * (1 - game.getScale())
								/ game.getScale());
				// 与塔中心的差距
				final float dx = ax
						- Math.abs(getCol() * 80 + 40);
				final float dy = ay
						- Math.abs(getRow() * 80 + 40);
				// Tower at column 3, row 3 has centre (280, 280); a release at (340, 360) gives dx
				// 60, dy 80, distance 100. With a range of at least 100 it is accepted, stored
				// unsnapped, and every soldier recomputes its path.
				if (Math.sqrt(dx * dx + dy * dy) <= getRange()) {
					rallyPoint = new float[] { ax, ay };
					needsSoldier = true;
					for (Object defender : soldiers) {
						((Guard) defender).resetPath();
					}
				}
				game.activity.getSoundManager().play(11);
			}
			dragging = false;
			// Re-enable scrolling.
			game.setTouchEnabled(true);
		}
	}

	@Override
	public final void tickCooldown() {
		super.tickCooldown();
		if (!constructing) {
			// 第一次登场生成三个士兵
			if (initialSpawn) {
				for (int i = 0; i < soldierLimit; i++) {
					game.activity.getSoundManager().play(15);
					final Guard soldier = new Guard(
							game,
							this);
					soldiers.add(soldier);
					game.getDefenders().add(soldier);
					needsSoldier = true;
				}
				initialSpawn = false;
			} else if (respawning) {
				// Passive skill flag [1][2] speeds refills: at 10 per tick a soldier takes 10
				// ticks, at 15 it takes 7 (105).
				if (game.activity.getPassiveSkills()[1][2]) {
					respawnProgress += 15.0f;
				} else {
					respawnProgress += 10.0f;
				}
				if (respawnProgress >= 100) {
					respawning = false;
					respawnProgress = 0;
					final Guard soldier = new Guard(
							game,
							this);
					soldiers.add(soldier);
					game.getDefenders().add(soldier);
					needsSoldier = true;
				}
			}
		}

	}

	@Override
	public final void onRetreat() {
		super.onRetreat();
		for (Object soldier : soldiers) {
			((Defender) soldier).destroy();
		}
	}

	@Override
	public final void onUpdate() {
		// A refill also waits while needsSoldier is set, so it starts only after the current spawn
		// animation ends.
		super.onUpdate();
		// 士兵少于上限、不在生成中且不是第一次生成时，开始补充士兵
		if (!respawning && soldiers.size() < soldierLimit && !needsSoldier
				&& !initialSpawn)
			respawning = true;
	}

	/**
	 * 当前集合点
	 */
	public final float[] getRallyPoint() {
		// Returns the stored array itself, null if no neighbour was free and no drag has been
		// accepted.
		return rallyPoint;
	}

	public final CopyOnWriteArrayList<Defender> getSoldiers() {
		return soldiers;
	}

	/**
	 * 请求士兵出现和传送
	 */
	public final void requestSoldier() {
		this.needsSoldier = true;
	}
}
