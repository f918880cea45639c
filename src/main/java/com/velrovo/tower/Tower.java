/*
 * Abstract map tower that draws itself, its build-up and a pop-up option box, and turns touches
 * into selection, upgrades, star purchases, selling and tap-driven skill charges. upgrade loads a
 * level's stats from the activity's tower tables, charges gold, adds the charge to totalInvested,
 * picks frames and prices the buttons. drawOverlay lays those buttons out and writes the option
 * box pivot (centerX, centerY) and scale, which onTouch uses to map screen touches back into
 * button space. drawTower refreshes the touch bounds each frame, so both draw calls need to run
 * before touches are judged. setType must run before drawOverlay or onTouch, because it creates
 * the two branch buttons they read.
 */
package com.velrovo.tower;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;

import com.dranorex.activity.boycottactivity.R;
import com.dranorex.activity.boycottactivity.TribeTDActivity;
import com.velrovo.assets.BitmapAssets;
import com.velrovo.assets.GameTables;
import com.velrovo.assets.SaveManager;
import com.velrovo.assets.StarBadge;
import com.velrovo.assets.TooltipLayout;
import com.velrovo.assets.TowerLevel;
import com.velrovo.control.geom.Point;
import com.velrovo.control.util.BaseController;
import com.velrovo.control.util.Style;
import com.velrovo.game.GameView;
import com.velrovo.sprite.AnimatedSprite;
import com.velrovo.sprite.TowerListener;
import com.velrovo.game.unit.Defender;

import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Tower extends AnimatedSprite {
	/**
	 * Grid cell of the tower; each cell is 80 map pixels square, so col 3 starts at x 240.
	 */
	private int row = 0, col = 0;
	/**
	 * Top-left pixel of the current sprite in map space, recomputed from the cell and frame size
	 * by upgrade and drawTower; the map offset is added only when drawing.
	 */
	private float posX = 0, posY = 0;

	/**
	 * Tower kind, used as the first index into the tower tables, bitmaps and passive skill rows;
	 * type 1 is also cast to BarracksTower.
	 */
	private int type = 0;
	/**
	 * Current level: 0 to 2 follow a single upgrade path, 3 and 4 are the two branches offered at
	 * level 2, and maxLevel caps the single-path upgrade in onTouch.
	 */
	private int level = 0, maxLevel = 4;
	private String name = null;
	private int range = 0;
	private int minDamage = 0, maxDamage = 0;
	private int cost = 0;
	private boolean special = false;
	/**
	 * Milliseconds between attacks; shown divided by 1000 as seconds.
	 */
	private int attackSpeed;

	/**
	 * Frames for the current level, taken from BitmapAssets.towerFrames; frameCount counts only
	 * the non-null entries so animate wraps over them.
	 */
	protected Bitmap[] frames = null;
	protected int frameCount = 0, frameIndex = 0;
	int width = 0, height = 0;
	/**
	 * When false, animate pins the sprite to frame 0.
	 */
	private boolean looping = false;

	public final int STATE_IDLE = 0, STATE_BUILD = 1, STATE_ATTACK = 2,
			STATE_SELL = 3;
	/**
	 * Value 2 mirrors the sprite horizontally in drawTower; any other value draws it as is.
	 */
	protected int facing = 1;
	/**
	 * True until drawTower has advanced buildProgress to 100; while set, animation is frozen and
	 * tapping does not change selection.
	 */
	protected boolean constructing = true;
	protected float buildProgress = 0;
	/**
	 * Set by a down event inside the touch bounds and consumed by the next up event to toggle
	 * selection.
	 */
	protected boolean pressed = false;
	protected boolean selected = false;

	protected int damage;
	protected int drawX, drawY;

	/**
	 * Zoom of the option box around its pivot; setSelected resets it to 0.2 and drawOverlay steps
	 * it by 0.2 per call towards the view scale or the base scale.
	 */
	protected float scale = 0.2f;

	/**
	 * Pivot of the option box in screen space, written by drawOverlay and used by drawInfo and
	 * onTouch to undo the box zoom.
	 */
	public float centerX = 0, centerY = 0;
	/**
	 * Option box area widened by 22 pixels on each side, refreshed on every drawOverlay call while
	 * selected.
	 */
	protected Rect bounds = new Rect();

	/**
	 * Single upgrade button for levels 0 and 1; hidden from level 2 on.
	 */
	protected StarBadge upgradeButton = null;
	protected StarBadge sellButton = null;
	/**
	 * Positioned and drawn only for type 1 and only when not null.
	 */
	StarBadge rallyButton = null;
	/**
	 * Reset on each down event and set when that event lands on an enabled button; while another
	 * selected tower has it set, an up event on this tower does not change selection.
	 */
	private boolean actionTaken;

	/**
	 * Two branch buttons shown at level 2, button i leading to level 3 + i; created by setType.
	 */
	protected StarBadge upgradeButtons[] = new StarBadge[2];
	/**
	 * Star skill buttons for levels above 2: three for type 1, two otherwise, replaced by each
	 * upgrade past level 2.
	 */
	protected StarBadge[] subButtons = new StarBadge[3];

	/**
	 * Gold spent on this tower through upgrades and star purchases; selling refunds 70 or 90
	 * percent of it.
	 */
	private int totalInvested = 0;
	private boolean rallyActive = false;

	/**
	 * Taps left while the rally skill is active; setRallyActive resets it to 10 and each tap in
	 * onTouch spends one.
	 */
	private int rallyCharges = 10;
	/**
	 * ScaleEffect sprites added per rally tap and drawn by drawEffects; as a copy-on-write list,
	 * drawing iterates a snapshot while touches add to it.
	 */
	CopyOnWriteArrayList rallyEffects = new CopyOnWriteArrayList();

	private boolean frenzyActive = false;
	/**
	 * Taps left while frenzy is active, reset to 10 by setFrenzyActive.
	 */
	private int frenzyCharges = 10;
	CopyOnWriteArrayList frenzyEffects = new CopyOnWriteArrayList();

	/**
	 * Vertical shift added to the cell top when placing the sprite; setType sets it to -20 for
	 * types 0 to 3.
	 */
	protected float baseOffsetY = 0;

	/**
	 * Builds the upgrade and sell buttons from shared bitmaps, plays sound 11 and attaches a
	 * TowerListener as the frame thread; type, stats and frames stay unset until setType and
	 * upgrade run.
	 */
	public Tower(GameView game, int row, int col) {
		this.game = game;
		this.row = row;
		this.col = col;
		upgradeButton = new StarBadge(game.activity);
		upgradeButton.setBitmap(BitmapAssets.upgradeButton, Style.COLOR_STYLE);
		sellButton = new StarBadge(game.activity);
		sellButton.setBitmap(BitmapAssets.sellButton, Style.COLOR_STYLE);
		for (int i = 0; i < subButtons.length; i++) {
			new StarBadge(game.activity);
		}
		game.activity.getSoundManager().play(11);
		frameThread = new TowerListener(this);
	}

	/**
	 * Draws a tooltip for whichever option button is pressed, anchored at that button's center and
	 * zoomed by the box scale about the box pivot. The upgrade tooltip shows the next level's
	 * name, description and, except for type 1, damage range, seconds per attack and range. Branch
	 * buttons show the same for level 3 + i, and star buttons show the skill group's name and
	 * label. A sell or rally tooltip is drawn in addition, with sell taking precedence.
	 */
	private void drawInfo(Canvas canvas) {
		if (upgradeButton.isPressed()) {
			SpannableStringBuilder text = new SpannableStringBuilder();
			SpannableString title = new SpannableString(
					this.game.activity.findTowerData(type, this.level + 1)
							.getName());
			title.setSpan(new StyleSpan(1), 0, title.length(), 33);
			title.setSpan(new AbsoluteSizeSpan(20), 0, title.length(), 33);

			text.append(title);
			text.append("\n\n");

			SpannableString description = new SpannableString(
					this.game.activity.findTowerData(type, this.level + 1)
							.getDescription());

			text.append(description);
			text.append("\n\n");
			// Type 1 tooltips carry only the name and description.
			if (type != 1) {
				SpannableString damageLine = new SpannableString(game
						.getResources().getString(
								R.string.attackValue)
						+ this.game.activity
								.findTowerData(this.type, this.level + 1)
								.getMinDamage()
						+

						"-"
						+ this.game.activity
								.findTowerData(this.type, this.level + 1)
								.getMaxDamage());

				damageLine.setSpan(new StyleSpan(1), 0, damageLine.length(), 33);
				damageLine.setSpan(new ForegroundColorSpan(-735183), 3,
						damageLine.length(), 33);
				text.append(damageLine);
				text.append("\n");
				// Attack speed is stored in milliseconds, so 1500 is shown as 1.5s.
				SpannableString speedLine = new SpannableString(
						this.game
								.getResources()
								.getString(
										R.string.attackSpeed)
								+ this.game.activity
										.findTowerData(this.type,
												this.level + 1).getAttackSpeed()
								/ 1000.0F + "s");

				speedLine.setSpan(new StyleSpan(1), 0, speedLine.length(), 33);
				speedLine.setSpan(new ForegroundColorSpan(-735183), 3,
						speedLine.length(), 33);
				text.append(speedLine);
				text.append("\n");
				SpannableString rangeLine = new SpannableString(
						this.game
								.getResources()
								.getString(
										R.string.attackRange)
								+ this.game.activity
										.findTowerData(this.type,
												this.level + 1).getRange() + "m");
				rangeLine.setSpan(new StyleSpan(1), 0, rangeLine.length(), 33);
				rangeLine.setSpan(new ForegroundColorSpan(-735183), 3,
						rangeLine.length(), 33);
				text.append(rangeLine);
			}
			TooltipLayout tooltip = new TooltipLayout(text);
			tooltip.drawTooltip(canvas, this.upgradeButton.getX() + this.upgradeButton.getBitmap().getWidth() / 2, this.upgradeButton.getY()+ this.upgradeButton.getBitmap().getHeight() / 2, this.scale,new float[] { this.centerX, this.centerY });
		} else if (level == 2) {
			for (int i = 0; i < upgradeButtons.length; i++)
				if (upgradeButtons[i].isPressed()) {
					SpannableStringBuilder text = new SpannableStringBuilder();

					SpannableStringBuilder title = new SpannableStringBuilder(
							this.game.activity.findTowerData(this.type,
									this.level + 1 + i).getName());
					title.setSpan(new StyleSpan(1), 0, title.length(), 33);
					title.setSpan(new AbsoluteSizeSpan(20), 0,
							title.length(), 33);

					text.append(title);
					text.append("\n\n");

					SpannableStringBuilder description = new SpannableStringBuilder(
							this.game.activity.findTowerData(this.type,
									this.level + 1 + i).getDescription());

					text.append(description);
					text.append("\n\n");

					SpannableString damageLine = new SpannableString(game
							.getResources().getString(
									R.string.attackValue)
							+ this.game.activity
									.findTowerData(this.type, this.level + 1 + i)
									.getMinDamage()
							+ "-"
							+ this.game.activity
									.findTowerData(this.type, this.level + 1 + i)
									.getMaxDamage());

					damageLine.setSpan(new StyleSpan(1), 0, damageLine.length(), 33);
					damageLine.setSpan(new ForegroundColorSpan(-735183), 3,
							damageLine.length(), 33);
					text.append(damageLine);
					text.append("\n");

					SpannableString speedLine = new SpannableString(
							this.game
									.getResources()
									.getString(
											R.string.attackSpeed)
									+ this.game.activity
											.findTowerData(this.type,
													this.level + 1 + i).getAttackSpeed()
									/ 1000.0F + "s");

					speedLine.setSpan(new StyleSpan(1), 0, speedLine.length(), 33);
					speedLine.setSpan(new ForegroundColorSpan(-735183), 3,
							speedLine.length(), 33);
					text.append(speedLine);
					text.append("\n");

					SpannableString rangeLine = new SpannableString(
							this.game
									.getResources()
									.getString(
											R.string.attackRange)
									+ this.game.activity
											.findTowerData(this.type,
													this.level + 1 + i).getRange() + "m");
					rangeLine.setSpan(new StyleSpan(1), 0, rangeLine.length(), 33);
					rangeLine.setSpan(new ForegroundColorSpan(-735183), 3,
							rangeLine.length(), 33);
					text.append(rangeLine);

					TooltipLayout tooltip = new TooltipLayout(text);

					tooltip.drawTooltip(canvas, this.upgradeButtons[i].getX() + this.upgradeButtons[i].getBitmap().getWidth() / 2, this.upgradeButtons[i].getY() + this.upgradeButtons[i].getBitmap().getHeight() / 2, this.scale, new float[]{this.centerX, this.centerY});
				}
		} else if (level > 2) {
			// Star buttons above level 2 preview the skill group for this level and slot i; slots
			// are null-checked because a tower may have fewer than three.
			for (int i = 0; i < subButtons.length; i++) {
				if ((subButtons[i] != null) && (subButtons[i].isPressed())) {
					subButtons[i].getEarnedStars();
					subButtons[i].getEarnedStars();

					SpannableStringBuilder text = new SpannableStringBuilder();
					SpannableStringBuilder title = new SpannableStringBuilder(
							this.game.activity.findGroup(type, level, i).getName());
					title.setSpan(new StyleSpan(1), 0, title.length(), 33);

					title.setSpan(new AbsoluteSizeSpan(20), 0,
							title.length(), 33);

					text.append(title);
					text.append("\n\n");

					SpannableStringBuilder description = new SpannableStringBuilder(
							this.game.activity.findGroup(this.type,
									this.level, i).getLabel());

					text.append(description);

					TooltipLayout tooltip = new TooltipLayout(text);

					tooltip.drawTooltip(canvas, this.subButtons[i].getX() + this.subButtons[i].getBitmap().getWidth() / 2, this.subButtons[i].getY() + this.subButtons[i].getBitmap().getHeight() / 2, this.scale, new float[]{this.centerX, this.centerY});
				}
			}
		}

		// The sell preview computes the same refund as the sell action in onTouch: 250 invested
		// gives 250*7/10 = 175, or 225 with type 0's first passive skill. Integer division drops
		// fractions, so 105 gives 73.
		if (sellButton.isPressed()) {
			// refund 70% of the invested gold, 90% with the bonus unlocked
			int refund = this.totalInvested * 7 / 10;
			int percent = 70;

			if ((this.type == 0) && (this.game.activity.getPassiveSkills()[0][0])) {
				refund = this.totalInvested * 9 / 10;
				percent = 90;
			}

			SpannableStringBuilder text = new SpannableStringBuilder();
			SpannableStringBuilder title = new SpannableStringBuilder(
					this.game.getResources().getString(
							R.string.sellTitle));

			title.setSpan(new StyleSpan(1), 0, title.length(), 33);
			title.setSpan(new AbsoluteSizeSpan(20), 0, title.length(), 33);

			text.append(title);
			text.append("\n\n");

			SpannableStringBuilder message = new SpannableStringBuilder(
					this.game.getResources().getString(R.string.sellMessage,
							new Object[] { Integer.valueOf(percent),
									Integer.valueOf(refund) }));
			text.append(message);

			TooltipLayout tooltip = new TooltipLayout(text);

			tooltip.drawTooltip(canvas, this.sellButton.getX() + this.sellButton.getBitmap().getWidth() / 2, this.sellButton.getY() + this.sellButton.getBitmap().getHeight() / 2, this.scale, new float[]{this.centerX, this.centerY});
		} else if ((this.rallyButton != null) && (this.rallyButton.isPressed())) {
			SpannableStringBuilder text = new SpannableStringBuilder();
			SpannableStringBuilder title = new SpannableStringBuilder(
					this.game.getResources().getString(R.string.rallyTitle));
			title.setSpan(new StyleSpan(1), 0, title.length(), 33);
			title.setSpan(new AbsoluteSizeSpan(20), 0, title.length(), 33);

			text.append(title);
			text.append("\n\n");

			SpannableStringBuilder message = new SpannableStringBuilder(
					this.game.getResources().getString(R.string.rallyMessage));
			text.append(message);

			TooltipLayout tooltip = new TooltipLayout(text);

			tooltip.drawTooltip(canvas, this.rallyButton.getX() + this.rallyButton.getBitmap().getWidth() / 2, this.rallyButton.getY() + this.rallyButton.getBitmap().getHeight() / 2, this.scale, new float[]{this.centerX, this.centerY});
		}
	}

	/**
	 * Draws the rally and frenzy overlay bitmaps centered on the sprite and aligned with its
	 * bottom edge, then every queued tap effect, all shifted by the map offset.
	 */
	private void drawEffects(Canvas canvas, float ox, float oy) {
		Paint paint = new Paint();
		float f1;
		float f2;
		if (rallyActive) {
			// Example: a 100 wide sprite at posX 30 with a 60 wide overlay puts the overlay at 30
			// + 20 = 50.
			f1 = this.posX+ (this.width- BitmapAssets.monterSkillFrames[5][0].getWidth()) / 2;
			f2 = this.posY+this.height- BitmapAssets.monterSkillFrames[5][0].getHeight();
			canvas.drawBitmap(BitmapAssets.monterSkillFrames[5][0], f1+ox, f2+oy, paint);
		}
		for (ScaleEffect effect : (CopyOnWriteArrayList<ScaleEffect>) rallyEffects) {
			effect.draw(canvas, ox, oy);
		}
		if (frenzyActive) {
			f1 = this.posX+ (this.width- BitmapAssets.monterSkillFrames[6][0].getWidth()) / 2;
			f2 = this.posY + this.height- BitmapAssets.monterSkillFrames[6][0].getHeight();
			canvas.drawBitmap(BitmapAssets.monterSkillFrames[6][0], f1+ox, f2+oy, paint);
		}
		for (FadeSprite sprite : (CopyOnWriteArrayList<FadeSprite>) frenzyEffects) {
			sprite.draw(canvas, ox, oy);
		}
	}

	/**
	 * Selecting restarts the box zoom at 0.2 so drawOverlay grows it into view; deselecting keeps
	 * the current scale.
	 */
	private void setSelected(boolean selected){
		this.selected = selected;
		if (selected)
			scale = 0.2F;
	}
	
	public final int getMinDamage() {
		return this.minDamage;
	}

	public final int getMaxDamage() {
		return this.maxDamage;
	}

	public final int getWidth() {
		return this.width;
	}

	public final int getHeight() {
		return this.height;
	}

	public final int getFacing() {
		return this.facing;
	}

	public final boolean isSelected() {
		return this.selected;
	}

	public final int getAttackSpeed() {
		return this.attackSpeed;
	}

	public final int getRange() {
		return this.range;
	}

	public final String getName() {
		return this.name;
	}

	public final boolean isSpecial() {
		return this.special;
	}

	public final StarBadge[] getSubButtons() {
		return this.subButtons;
	}

	public final boolean isActionTaken() {
		return this.actionTaken;
	}

	public final int getDamage() {
		return this.damage;
	}

	public final boolean isRallyActive() {
		return this.rallyActive;
	}

	public final boolean isFrenzyActive() {
		return this.frenzyActive;
	}

	public final int getBonus() {
		return this.bonus;
	}

	/**
	 * Advances one frame per call, wrapping over frameCount non-null frames, so index 3 of 4 goes
	 * to 0. The frame is frozen while a skill is active or the tower is still being built, and a
	 * non-looping tower always shows frame 0.
	 */
	public void animate() {
		if ((this.rallyActive) || (this.frenzyActive) || (this.constructing)) {
			return;
		}
		if (this.looping) {
			if (this.frameCount > 0) {
				this.frameIndex = ((this.frameIndex + 1) % this.frameCount);
			}
		} else {
			this.frameIndex = 0;
		}
	}

	public final void setPosX(float posX) {
		this.posX = posX;
	}

	@Override
	public final void setCol(int col) {
		this.col = col;
	}

	/**
	 * When selected, draws the range circle in map space, then clears the canvas matrix and draws
	 * the option box, its buttons and the pressed button's tooltip in screen space, zoomed by
	 * scale about the box center. The trailing block runs on every call, selected or not, and
	 * animates scale.
	 */
	public final void drawOverlay(Canvas canvas, float ox, float oy) {
		if (selected) {
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(3.0F);
			paint.setColor(-1);
			paint.setAlpha(150);

			// Circle centered on the 80 pixel cell, with a radius in map pixels equal to range.
			canvas.drawCircle(col * 80 + (int) ox + 40, row * 80
					+ (int) oy + 40, this.range, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(-16777216);
			paint.setAlpha(255);

			canvas.save();
			// Box and buttons are positioned in screen pixels, so the map transform is cleared
			// here and restored after drawing.
			canvas.setMatrix(null);

			// Converts the cell's left edge to screen x with the view scale and pinch center, then
			// centers the box on the scaled cell: at scale 1 with ox 0, col 2 and a 120 wide box
			// give 160 + (80 - 120)/2 = 140.
			this.drawX = ((int) (col * 80 * this.game.getScale()
					+ (int) (ox + this.game.pinchCenterX
							* (1.0F - this.game.getScale())
							/ this.game.getScale()) * this.game.getScale()) + (int) (80.0F
					* this.game.getScale() - BitmapAssets.optionBoxes
					.getWidth()) / 2);
			this.drawY = ((int) (row * 80 * this.game.getScale()
					+ (int) (oy + this.game.pinchCenterY
							* (1.0F - this.game.getScale())
							/ this.game.getScale()) * this.game.getScale()) + (int) (80.0F
					* this.game.getScale() - BitmapAssets.optionBoxes
					.getHeight()) / 2);

			// Box center, used here as the zoom pivot and in onTouch as the pivot of the inverse
			// mapping.
			this.centerX = (this.drawX + BitmapAssets.optionBoxes.getWidth() / 2);
			this.centerY = (this.drawY + BitmapAssets.optionBoxes.getHeight() / 2);

			canvas.scale(this.scale, this.scale, this.centerX, this.centerY);
			canvas.drawBitmap(BitmapAssets.optionBoxes, this.drawX, this.drawY,
					paint);

			int x = this.drawX - 22;
			int y = this.drawY - 22;
			int x2 = this.drawX + BitmapAssets.optionBoxes.getWidth() + 22;
			int y2 = this.drawY + BitmapAssets.optionBoxes.getHeight() + 22;

			this.bounds.set(x, y, x2, y2);

			int i = 0;
			// Level 2 places branch button 0 at the box's top-left and button 1 at its top-right.
			if (this.level == 2) {
				this.upgradeButtons[0].setX(this.drawX);
				this.upgradeButtons[0].setY(this.drawY);
				this.upgradeButtons[1].setX(this.drawX+ BitmapAssets.optionBoxes.getWidth() - this.upgradeButtons[1].getBitmap().getWidth());
				this.upgradeButtons[1].setY(this.drawY);
				for (i = 0; i < this.upgradeButtons.length; i++) {
					this.upgradeButtons[i].draw(canvas, paint);
				}
			} else {
				for (i = 0; i < this.upgradeButtons.length; i++) {
					this.upgradeButtons[i].setVisible(false);
				}
			}

			if (this.level > 2) {
				// Type 1 gets three star slots (left, top center raised by half a button, right);
				// other types get two (left and right). Layout is skipped while a needed slot is
				// still null.
				int j = this.type == 1 ? 3 : 2;
				if (j == 2) {
					if ((this.subButtons[0] != null) && (this.subButtons[1] != null)) {
						this.subButtons[0].setX(this.drawX);
						this.subButtons[0].setY(this.drawY);
						this.subButtons[1].setX(this.drawX+ BitmapAssets.optionBoxes.getWidth() - this.subButtons[1].getBitmap().getWidth());
						this.subButtons[1].setY(this.drawY);
					}
				} else if ((this.subButtons[0] != null) && (this.subButtons[1] != null) && (this.subButtons[2] != null)) {
					this.subButtons[0].setX(this.drawX);
					this.subButtons[0].setY(this.drawY);
					this.subButtons[1].setX(this.drawX+ (BitmapAssets.optionBoxes.getWidth() - this.subButtons[1].getBitmap().getWidth()) / 2);
					this.subButtons[1].setY(this.drawY- this.subButtons[1].getBitmap().getHeight() / 2);
					this.subButtons[2].setX(this.drawX+BitmapAssets.optionBoxes.getWidth()- this.subButtons[2].getBitmap().getWidth());
					this.subButtons[2].setY(this.drawY);
				}
				for (i = 0; i < this.subButtons.length; i++) {
					if (this.subButtons[i] != null) {
						this.subButtons[i].draw(canvas, paint);
					}
				}
			}

			// Levels 0 and 1 show the single upgrade button centered on the box's top edge; from
			// level 2 on it is hidden, so the up handling in onTouch skips it.
			if (this.level < 2) {
				this.upgradeButton.setX(this.drawX+ (BitmapAssets.optionBoxes.getWidth() - BitmapAssets.upgradeButton.getWidth()) / 2);
				this.upgradeButton.setY(this.drawY- BitmapAssets.upgradeButton.getHeight() / 2);
				this.upgradeButton.draw(canvas, paint);
			} else {
				this.upgradeButton.setVisible(false);
			}

			// The sell button sits centered on the box's bottom edge.
			this.sellButton.setX(this.drawX+ (BitmapAssets.optionBoxes.getWidth() - BitmapAssets.sellButton.getWidth()) / 2);
			this.sellButton.setY(this.drawY
					+ BitmapAssets.optionBoxes.getHeight()
					- BitmapAssets.sellButton.getWidth() / 2);
			this.sellButton.draw(canvas, paint);
			// The rally button is pinned inside the box's bottom-right corner.
			if ((this.type == 1) && (this.rallyButton != null)) {
				this.rallyButton.setX(this.drawX
						+ BitmapAssets.optionBoxes
								.getWidth()
						- BitmapAssets.rallyIcon
								.getWidth() - 6);

				this.rallyButton.setY(this.drawY
						+ BitmapAssets.optionBoxes
								.getHeight()
						- BitmapAssets.rallyIcon
								.getHeight() - 15);
				this.rallyButton.draw(canvas, paint);
			}
			drawInfo(canvas);
			canvas.restore();
		}

		// step the option box scale towards the view scale, bounded by the base scale
		if ((this.scale < this.game.getScale())
				&& (this.game.getScale() >= TribeTDActivity.baseScale)) {
			// Example: with a view scale of 1.0 at or above the base scale, scale climbs 0.2, 0.4
			// and so on until it is clamped to 1.0, so the box pops in over about five frames.
			this.scale += 0.2F;
			if (this.scale >= this.game.getScale()) {
				this.scale = this.game.getScale();
			}
		} else if ((this.scale < TribeTDActivity.baseScale)
				&& (this.game.getScale() <= TribeTDActivity.baseScale)) {
			// When the view is zoomed out to or below the base scale, the box grows toward the
			// base scale instead of the smaller view scale.
			this.scale += 0.2F;
			if (this.scale >= TribeTDActivity.baseScale) {
				this.scale = TribeTDActivity.baseScale;
			}
		} else if ((this.scale > this.game.getScale())
				&& (this.game.getScale() <= TribeTDActivity.baseScale)) {
			// Shrinking while the view is at or below the base scale stops at the base scale.
			this.scale -= 0.2F;
			if (this.scale <= TribeTDActivity.baseScale) {
				this.scale = TribeTDActivity.baseScale;
			}
		} else if ((this.scale > this.game.getScale())
				&& (this.game.getScale() >= TribeTDActivity.baseScale)) {
			// Shrinking while the view is at or above the base scale stops at the view scale.
			this.scale -= 0.2F;
			if (this.scale <= this.game.getScale())
				this.scale = this.game.getScale();
		}
	}

	/**
	 * While building, draws the type's construction bitmap with a progress bar and advances
	 * progress by 8 per call, so 13 calls reach 104 and finish the build. Afterwards it draws the
	 * current frame, mirrored when facing is 2. Each call also refreshes the screen-space touch
	 * bounds from the cell and the view scale, then draws skill effects.
	 */
	public void drawTower(Canvas canvas, float ox, float oy, Paint paint) {
		if (constructing) {
			this.posX = (col * 80 + (80 - BitmapAssets.towerBuildings[0]
					.getWidth()) / 2);
			this.posY = (row * 80 + this.baseOffsetY);

			canvas.drawBitmap(BitmapAssets.towerBuildings[type], this.posX+ ox,
					this.posY+oy	, paint);

			float barX = this.posX
					+ (BitmapAssets.towerBuildings[0].getWidth() - 80) / 2
					+ ox + 10.0F;
			float barY = this.posY + -10.0F + oy;

			Paint barPaint = new Paint();
			barPaint.setColor(-256);

			// Bar fill is 60 pixels at 100 percent, so progress 40 fills 24 pixels; it is drawn
			// before its outline.
			canvas.drawRect(barX, barY, barX + this.buildProgress * 60.0F
					/ 100.0F, barY + 5.0F, barPaint);

			barPaint.setColor(-16777216);
			barPaint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(barX, barY, barX + 60.0F, barY + 5.0F,
					barPaint);
			barPaint.setStyle(Paint.Style.FILL);
			// Progress advances per draw call rather than by elapsed time.
			this.buildProgress += 8.0F;
			if (this.buildProgress >= 100.0F) {
				this.constructing = false;
				// The completion sound id is type*5 + 12 plus 0 to 2 at random, the same range
				// upgrade uses for levels 1 and 2; type 2 picks 22 to 24.
				int i = this.type * 5 + 12 + new Random().nextInt(3);
				this.game.activity.getSoundManager().play(i);
				// Repositions using the level frame width, which needs upgrade to have set frames
				// before the build ends.
				this.posX = (col * 80 + (80 - this.frames[0].getWidth()) / 2);
				this.posY = (row * 80 + this.baseOffsetY);
			}
			barPaint.setColor(-16777216);
		} else {
			canvas.save();
			// Mirrors about the sprite center so flipping does not shift it.
			if (this.facing == 2) {
				canvas.scale(-1, 1,
						this.posX + ox + this.width / 2, this.posY+oy
								+ this.height / 2);
			}

			canvas.drawBitmap(this.frames[this.frameIndex], this.posX+ox, this.posY
					+ oy, paint);
			canvas.restore();
		}

		// Same cell-to-screen mapping as drawOverlay, kept in unscaled units until multiplied by
		// the view scale, which gives the 80 by 80 cell rect in screen pixels that onTouch tests.
		int gx = col * 80+ (int) ox+ (int) (this.game.pinchCenterX* (1.0F - this.game.getScale()) / this.game.getScale());
		int gy = row * 80+ (int) oy+ (int) (this.game.pinchCenterY* (1.0F - this.game.getScale()) / this.game.getScale());

		getTouchBounds().set((int) (gx * this.game.getScale()),
				(int) (gy * this.game.getScale()),
				(int) ((gx + 80) * this.game.getScale()),
				(int) ((gy + 80) * this.game.getScale()));

		drawEffects(canvas, ox, oy);
	}

	/**
	 * For a selected tower, draws the attribute bar with its left edge at the skill frame's width
	 * and its top at 480 minus the bar height minus 8. Name, damage range, attack time and range
	 * are drawn beside their icons. The shared paint is set up here and reset at the end.
	 */
	public void drawInfoCard(Canvas canvas, Paint paint) {
		if (this.selected) {
			Point origin = new Point(BaseController
					.getBitmapWidth(BitmapAssets.psSkillFrame), 480.0F
					- BaseController.getBitmapHeight(BitmapAssets.attrBar) - 8.0F);

			canvas.drawBitmap(BitmapAssets.attrBar, origin.getX(),
					origin.getY(), paint);
			float f = origin.getY()
					+ (BaseController.getBitmapHeight(BitmapAssets.attrBar) - BaseController
							.getBitmapHeight(BitmapAssets.attackValueIcon)) / 2.0F;

			canvas.drawBitmap(BitmapAssets.attackValueIcon,
					origin.getX() + 175.0F, f, paint);
			canvas.drawBitmap(BitmapAssets.speedValueIcon,
					origin.getX() + 255.0F, f, paint);
			canvas.drawBitmap(BitmapAssets.rangeValueIcon,
					origin.getX() + 320.0F, f, paint);

			paint.setColor(-735183);
			paint.setTextSize(20.0F);
			paint.setAntiAlias(true);
			paint.setTextAlign(Paint.Align.CENTER);
			f += paint.getTextSize();
			canvas.drawText(new StringBuilder(String.valueOf(this.name))
					.toString(), origin.getX() + 80.0F, f, paint);
			paint.setColor(-1);

			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(
					new StringBuilder(String.valueOf(this.minDamage)).append(
							"-" + this.maxDamage).toString(),
					origin.getX() + 172.0F
							+ BaseController
									.getBitmapWidth(BitmapAssets.attackValueIcon),
					f, paint);
			// Rounds milliseconds to seconds with two decimals: 1234 becomes 123/100.0 = 1.23.
			canvas.drawText(new StringBuilder(String.valueOf(Math.round(this.attackSpeed / 1000.0F * 100.0F) / 100.0))
					.append("s").toString(),
					origin.getX() + 250.0F
							+ BaseController
									.getBitmapWidth(BitmapAssets.attackValueIcon),
					f, paint);
			canvas.drawText(
					new StringBuilder(String.valueOf(this.range)).append("m")
							.toString(),
					origin.getX() + 315.0F
							+ BaseController
									.getBitmapWidth(BitmapAssets.attackValueIcon),
					f, paint);
			paint.reset();
		}
	}

	/**
	 * With no skill active, a selected tower first maps the touch into option box space and
	 * handles its buttons, then a built tower handles selection. While rally or frenzy is active,
	 * only down events inside the touch bounds count. Each one spends one of ten charges, adds an
	 * effect and plays sound 4, and the skill ends when the charges reach 0.
	 */
	public void onTouch(MotionEvent event, int touchX,
			int touchY) {
		if ((!this.rallyActive) && (!this.frenzyActive)) {
			if (this.selected) {
				// map the touch into the scaled option box space
				int i = (int) (touchX / this.scale)
						- (int) (this.centerX * (1.0F - this.scale) / this.scale);

				// Like i above, this inverts canvas.scale about the pivot: with scale 0.5 and
				// pivot 100, screen 90 maps to 180 - 100 = 80, since 100 + 0.5*(80 - 100) = 90.
				int j = (int) (touchY / this.scale)
						- (int) (this.centerY * (1.0F - this.scale) / this.scale);

				// A down event resets actionTaken, then sets it if the touch lands on any enabled
				// button; the flag later keeps the selection logic from closing this box.
				if (event.getAction() == 0) {
					this.actionTaken = false;
					if (((this.upgradeButton.getBounds().contains(i, j))
							&& (this.upgradeButton.isEnabled()))
							|| ((this.sellButton.getBounds().contains(i, j))
							&& (this.sellButton.isEnabled()))) {
						this.actionTaken = true;
						this.game.setTouchEnabled(false);
					}

					int k = 0;

					for (k = 0; k < this.upgradeButtons.length; k++) {
						if ((this.upgradeButtons[k] != null)
								&& (this.upgradeButtons[k].getBounds().contains(i, j))
								&& (this.upgradeButtons[k].isEnabled())) {
							this.actionTaken = true;
							this.game.setTouchEnabled(false);
						}
					}

					for (k = 0; k < this.subButtons.length; k++) {
						if ((this.subButtons[k] != null)
								&& (this.subButtons[k].getBounds().contains(i, j))
								&& (this.subButtons[k].isEnabled())) {
							this.actionTaken = true;
							this.game.setTouchEnabled(false);
						}
					}
				} else if (event.getAction() == 1) {
					if ((this.upgradeButton.isVisible())
							&& (this.upgradeButton.getBounds().contains(i, j))) {
						// A single-path upgrade needs gold for the displayed price and a target
						// level within maxLevel; upgrade itself deducts the cost.
						if ((GameView.getGold() >= this.upgradeButton
								.getPrice())
								&& (this.level + 1 <= this.maxLevel))
							upgrade(this.level + 1);
					} else if ((this.sellButton.isVisible())
							&& (this.sellButton.getBounds().contains(i, j))) {
						// Selling counts toward achievement 18, and once game.sellCount reaches 5
						// each sale also advances achievement 19. The cell in game.grid is set to
						// 1, the refund is paid and the tower is removed from the tower list.
						this.game.activity.advanceAchievement(18);

						this.game.sellCount += 1;

						if (this.game.sellCount >= 5) {
							this.game.activity.advanceAchievement(19);
						}
						release();

						this.game.grid[this.row][this.col] = 1;
						// Same refund rule as the sell tooltip: 300 invested returns 210, or 270
						// with type 0's first passive skill.
						int k = this.totalInvested * 7 / 10;
						if ((this.type == 0)
								&& (this.game.activity
										.getPassiveSkills()[0][0])) {
							k = this.totalInvested * 9 / 10;
						}

						GameView.setGold(k + GameView.getGold());
						if (this.game.getTowers().indexOf(this) != -1)
							this.game.getTowers().remove(this);
					} else if ((this.upgradeButtons[0].isVisible())
							&& (this.upgradeButtons[0].getBounds().contains(i, j))) {
						// Branch 0 always leads to level 3 and branch 1 to level 4; maxLevel is
						// not checked here.
						if ((GameView.getGold() >= this.upgradeButtons[0]
								.getPrice())) {
							upgrade(3);
						}
					} else if ((this.upgradeButtons[1].isVisible())
							&& (this.upgradeButtons[1].getBounds().contains(i, j))) {
						if ((GameView.getGold() >= this.upgradeButtons[1]
								.getPrice())) {
							upgrade(4);
						}

					}
					int m = 0;
					while (m < this.subButtons.length) {
						if ((this.subButtons[m] != null)
								&& (this.subButtons[m].isVisible())
								&& (this.subButtons[m].getBounds().contains(i, j))) {
							// Each up event on a star button buys at most one star, when the gold
							// covers its price, until earnedStars reaches starCount. The price of
							// the next star is looked up by the new star count. Once the last star
							// is bought, the old price is left on the button.
							if (this.subButtons[m].getEarnedStars() < this.subButtons[m]
									.getStarCount()
									&& GameView.getGold() >= this.subButtons[m].getPrice()) {
								GameView.setGold(GameView.getGold()
										- this.subButtons[m].getPrice());

								this.totalInvested += this.subButtons[m].getPrice();
								this.subButtons[m].setEarnedStars(this.subButtons[m].getEarnedStars() + 1);

								if (this.subButtons[m].getEarnedStars() != this.subButtons[m].getStarCount()) {
									// Type 3 with its fourth passive skill pays nine tenths, so a
									// cost of 200 becomes 180.
									if ((this.type == 3)
											&& (this.game.activity
													.getPassiveSkills()[3][3])) {
										this.subButtons[m]
												.setPrice(this.game.activity
														.findCell(
																this.type,
																this.level,
																m,
																this.subButtons[m]
																		.getEarnedStars())
														.getCost() * 9 / 10);
									} else {
										this.subButtons[m]
												.setPrice(this.game.activity
														.findCell(
																this.type,
																this.level,
																m,
																this.subButtons[m]
																		.getEarnedStars())
														.getCost());
									}
								}

								// For type 1, each star bought in slot 1 adds 1 defense, and each
								// star in slot 2 adds 5 to both damage bounds of every current
								// soldier; slot 0 changes no soldier here.
								if (this.type == 1) {
									BarracksTower barracks = (BarracksTower) this;

									Iterator defenders = barracks.getSoldiers()
											.iterator();

									while (defenders.hasNext()) {
										Defender defender = (Defender) defenders
												.next();

										if ((m == 1)
												&& (this.subButtons[1].getEarnedStars() > 0))
											defender.setDefense(defender.getDefense() + 1);
										if ((m == 2)
												&& (this.subButtons[2].getEarnedStars() > 0)) {
											defender.setMinDamage(defender.getMinDamage() + 5);
											defender.setMaxDamage(defender.getMaxDamage() + 5);
										}
									}
								}
							}
						}
						m++;
					}
				}

				// Buttons receive the event in box space only after the actions above have been
				// applied; upgradeButtons is not null-checked, so setType must already have run.
				for (int m = 0; m < this.upgradeButtons.length; m++) {
					this.upgradeButtons[m].onTouch(event, i, j);
				}

				for (int m = 0; m < this.subButtons.length; m++) {
					if (this.subButtons[m] != null) {
						this.subButtons[m].onTouch(event, i, j);
					}
				}

				this.upgradeButton.onTouch(event, i, j);

				this.sellButton.onTouch(event, i, j);
			}

			// Selection toggling starts only once construction has finished.
			if (!this.constructing) {
				if (event.getAction() == 0) {
					if (getTouchBounds().contains(touchX, touchY)) {
						this.pressed = true;
					}
				} else if (event.getAction() == 1) {
					// Deferring to another selected tower whose box took the press keeps this tap
					// from closing that box.
					if (this.pressed) {
						// another selected tower is handling its own option box
						Iterator towers = this.game.getTowers().iterator();
						while (towers.hasNext()) {
							Tower other = (Tower) towers.next();
							if ((other.selected) && (other != this)
									&& (other.actionTaken)) {
								return;
							}
						}

						// Toggles every tower whose touch bounds contain the tap and deselects all
						// others, so a tap outside every tower deselects them all.
						Iterator allTowers = this.game.getTowers()
								.iterator();
						while (allTowers.hasNext()) {
							Tower tower = (Tower) allTowers.next();
							if (tower.getTouchBounds().contains(touchX,
									touchY))
								tower.setSelected(!tower.selected);
							else {
								tower.setSelected(false);
							}
						}
						this.pressed = false;
					} else if (!this.actionTaken) {
						setSelected(false);
					}
				}
			}
		} else if (event.getAction() == 0) {
			if (getTouchBounds().contains(touchX, touchY)) {
				if (this.rallyActive) {
					this.game.activity.getSoundManager().play(4);

					this.rallyCharges -= 1;

					this.rallyEffects.add(new ScaleEffect(this));

					if (this.rallyCharges <= 0)
						setRallyActive(false);
				} else if (this.frenzyActive) {
					this.game.activity.getSoundManager().play(4);

					this.frenzyCharges -= 1;

					this.frenzyEffects
							.add(new FadeSprite(this));

					if (this.frenzyCharges <= 0)
						setFrenzyActive(false);
				}
			}
		}
	}

	public final void setLooping(boolean looping) {
		this.looping = looping;
	}

	public final void setPosY(float posY) {
		this.posY = posY;
	}

	@Override
	public final void setRow(int row) {
		this.row = row;
	}

	/**
	 * Turning the skill on refills its 10 charges and closes the option box; turning it off only
	 * clears the flag.
	 */
	public final void setRallyActive(boolean active) {
		this.rallyActive = active;
		if (this.rallyActive) {
			this.rallyCharges = 10;
			setSelected(false);
		}
	}

	public final void setFrenzyActive(boolean active) {
		this.frenzyActive = active;
		if (this.frenzyActive) {
			this.frenzyCharges = 10;
			setSelected(false);
		}
	}

	/**
	 * Sets the level and loads its stats, name, frames and cost, charging that cost to gold and
	 * totalInvested on every call, including level 0. The cost is cut by a tenth for types 2 and 3
	 * with their third passive skill. It then prices and enables the next buttons and rebuilds the
	 * star buttons above level 2. Passive range and damage bonuses are added on top of the
	 * reloaded table values, so they do not stack across upgrades.
	 */
	public void upgrade(int level) {
		this.level = level;
		if (level != 0) {
			switch (level) {
			case 0:
			case 1:
			// Levels 1 and 2 play a random sound from type*5 + 12 to type*5 + 14; levels 3 and 4
			// play type*5 + 15 and type*5 + 16, so 15 and 16 for type 0.
			case 2: {
				int j = this.type * 5 + 12 + new Random().nextInt(3);
				this.game.activity.getSoundManager().play(j);
			}
				break;
			case 3: {
				int k = this.type * 5 + 12 + 3;
				this.game.activity.getSoundManager().play(k);
			}
				break;
			case 4:
				int m = this.type * 5 + 12 + 4;
				this.game.activity.getSoundManager().play(m);
				break;
			}
		}
		int i;
		// Reaching level 2 sets this type's achievement flag and saves it. The loop walks the
		// flags from index 0 while they are set and advances achievement 5 once flags 0 to 3 are
		// all set.
		if (level == 2) {
			this.game.activity.getAchievementUnlocked()[ this.type] = true;

			SaveManager.saveAchievements(this.game.activity);
			for (i = 0; (i < this.game.activity
					.getAchievementUnlocked().length)
					&& (this.game.activity.getAchievementUnlocked()[i]); i++)
				if (i == 3)
					this.game.activity.advanceAchievement(5);
		}
		// Barracks soldiers take on the new level through applyType.
		if (this.type == 1) {
			BarracksTower barracks = (BarracksTower) this;
			Iterator defenders = barracks.getSoldiers()
					.iterator();
			while (defenders.hasNext()) {
				Defender defender = (Defender) defenders.next();
				defender.applyType(((Tower) barracks).level);
			}
		}
		TowerLevel data = this.game.activity.findTowerData(this.type,level);
		this.name = data.getName();

		// Frenzy is switched on or off by the level's table entry; switching it on also refills
		// charges and closes the box.
		setFrenzyActive(data.hasFrenzy());

		this.minDamage = data.getMinDamage();

		this.maxDamage = data.getMaxDamage();

		this.attackSpeed = data.getAttackSpeed();

		this.range = data.getRange();

		this.cost = data.getCost();

		this.special = data.isSpecial();

		// Types 2 and 3 with their third passive skill pay nine tenths, so 150 becomes 135;
		// totalInvested records the discounted amount.
		if ((this.type == 2) && (this.game.activity.getPassiveSkills()[2][2])) {
			this.cost = (data.getCost() * 9 / 10);
		}
		if ((this.type == 3) && (this.game.activity.getPassiveSkills()[3][2])) {
			this.cost = (data.getCost() * 9 / 10);
		}
		this.totalInvested += this.cost;

		GameView.setGold(GameView.getGold() - this.cost);
		this.frameCount = 0;
		this.frames = BitmapAssets.towerFrames[this.type][level];
		// Counts the non-null frames so animate wraps only over them; frames[0] must exist, since
		// width and height come from it.
		for (i = 0; i < this.frames.length; i++)
			if (this.frames[i] != null)
				this.frameCount += 1;
		width = this.frames[0].getWidth();
		height = this.frames[0].getHeight();

		this.posX = (col * 80+ (80 - this.frames[0].getWidth()) / 2);
		this.posY = (row * 80 + this.baseOffsetY);
		int n;
		// Prices the next step: levels 0 and 1 price the single button from level + 1, and level 2
		// prices the branches from levels 3 and 4, each with the same discount as the build cost.
		if (this.level <= 1) {
			n = this.game.activity.findTowerData(this.type, level + 1).getCost();
			if ((this.type == 2) && (this.game.activity.getPassiveSkills()[2][2])) {
				n = n * 9 / 10;
			}
			if ((this.type == 3) && (this.game.activity.getPassiveSkills()[3][2])) {
				n = n * 9 / 10;
			}
			this.upgradeButton.setPrice(n);
		} else if (this.level == 2) {
			for (int i1 = 0; i1 < this.upgradeButtons.length; i1++) {
				n = this.game.activity.findTowerData(this.type, level + 1 + i1).getCost();
				if ((this.type == 2)
						&& (this.game.activity.getPassiveSkills()[2][2])) {
					n = n * 9 / 10;
				}
				if ((this.type == 3)
						&& (this.game.activity.getPassiveSkills()[3][2])) {
					n = n * 9 / 10;
				}
				this.upgradeButtons[i1].setPrice(n);
			}
		}
		// Each upgrade past level 2 replaces the star buttons with new ones, using the icon set
		// for this branch (index level - 3) and findCell prices at their earned star count.
		if (level > 2) {
			int i2 = this.type == 1 ? 3 : 2;
			for (int i3 = 0; i3 < i2; i3++) {
				this.subButtons[i3] = new StarBadge(this.game.activity);

				this.subButtons[i3].setBitmap(
						BitmapAssets.towerSkillIcons[this.type][(level - 3)][i3],
						Style.COLOR_STYLE);

				this.subButtons[i3].fillStars();
				if ((this.type == 3)
						&& (this.game.activity.getPassiveSkills()[3][3])) {
					this.subButtons[i3]
							.setPrice(this.game.activity.findCell(
									this.type, level, i3,
									this.subButtons[i3]
											.getEarnedStars()).getCost() * 9 / 10);
				} else {
					this.subButtons[i3].setPrice(this.game.activity
							.findCell(this.type, level, i3,
									this.subButtons[i3].getEarnedStars())
							.getCost());
				}
			}
		}

		// Passive bonuses apply after the table values were reloaded above, so two range skills
		// give exactly +50 rather than accumulating with each upgrade.
		if ((this.type == 0) && (this.game.activity.getPassiveSkills()[0][1])) {
			this.range += 25;
		}
		if ((this.type == 0) && (this.game.activity.getPassiveSkills()[0][3])) {
			this.range += 25;
		}
		if ((this.type == 2) && (this.game.activity.getPassiveSkills()[2][0])) {
			this.range += 25;
		}
		if ((this.type == 2) && (this.game.activity.getPassiveSkills()[2][3])) {
			// Five percent damage in integer math: 37 gains 185/100 = 1 to become 38, and values
			// under 20 gain nothing.
			this.minDamage += this.minDamage * 5 / 100;

			this.maxDamage += this.maxDamage * 5 / 100;
		}
		if ((this.type == 3) && (this.game.activity.getPassiveSkills()[3][0])) {
			this.minDamage += this.minDamage * 5 / 100;

			this.maxDamage += this.maxDamage * 5 / 100;
		}
		if ((this.type == 3) && (this.game.activity.getPassiveSkills()[3][1])) {
			this.range += 25;
		}
		// Below level 2, the upgrade button is disabled when the level reaches the hard or hell
		// mode cap for game.getLevel(), or the tower cap for game.getLevel() and this type.
		if (level < 2) {
			switch (this.game.getMode()) {
			case 1:
				if (level >= GameTables.hardLevelCaps[this.game.getLevel()]) {
					this.upgradeButton.disable();
				}

				break;
			case 2:
				if (level >= GameTables.hellLevelCaps[this.game.getLevel()]) {
					this.upgradeButton.disable();
				}

				break;
			default:
				break;
			}

			if (level >= GameTables.towerLevelCaps[this.game.getLevel()][this.type])
				this.upgradeButton.disable();
		} else if (this.level == 2) {
			// Branch i is disabled when level + i reaches the tower cap, so with cap 3 only branch
			// 0 stays open; in modes 1 and 2 both branches are disabled unless that mode's cap is
			// 3.
			for (int i1 = 0; i1 < this.upgradeButtons.length; i1++) {
				if (this.level + i1 >= GameTables.towerLevelCaps[this.game.getLevel()][this.type]) {
					this.upgradeButtons[i1].disable();
				}
				switch (this.game.getMode()) {
				case 1:
					if (GameTables.hardLevelCaps[this.game.getLevel()] != 3) {
						this.upgradeButtons[i1].disable();
					}

					break;
				case 2:
					if (GameTables.hellLevelCaps[this.game.getLevel()] != 3)
						this.upgradeButtons[i1].disable();
					break;
				default:

					break;
				}
			}
		}
	}

	public final float getPosX() {
		return this.posX;
	}

	/**
	 * Stores the type and creates the two branch buttons from its icons, replacing any earlier
	 * ones.
	 */
	public final void setType(int type) {
		this.type = type;
		for (int i = 0; i < this.upgradeButtons.length; i++) {
			this.upgradeButtons[i] = new StarBadge(this.game.activity);
			this.upgradeButtons[i].setBitmap(BitmapAssets.towerIcons[type][i],
					Style.COLOR_STYLE);
		}
		switch (type) {
		case 0:
			this.baseOffsetY = -20.0F;
			break;
		case 1:
			this.baseOffsetY = -20.0F;
			break;
		case 2:
			this.baseOffsetY = -20.0F;
			break;
		case 3:
			this.baseOffsetY = -20.0F;
			break;
		}
	}

	public final float getPosY() {
		return this.posY;
	}

	public final void setBonus(int bonus) {
		this.bonus = bonus;
	}

	protected int bonus = 0;
	protected GameView game;

	@Override
	public final int getCol() {
		return this.col;
	}

	@Override
	public final int getRow() {
		return this.row;
	}

	/**
	 * Empty hook for subclasses to override.
	 */
	public void onUpdate() {
	}

	public final int getLevel() {
		return this.level;
	}

	public final int getFrameCount() {
		return this.frameCount;
	}

	public final boolean isLooping() {
		return this.looping;
	}

	public final int getType() {
		return type;
	}
}
