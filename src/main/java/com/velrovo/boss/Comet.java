/*
 * A comet that falls from above the screen onto a target point and then, if passive skill [4][1]
 * is set, stays and strikes repeatedly. move drives the 20-step flight and the first impact
 * strike. update plays the impact frames and then either lands the comet or destroys it. While
 * landed, update loops the last six frames, and each onLanded call strikes again until five hits
 * are used. width and height are changed at each frame swap, so positions and strike centres
 * follow the frame currently shown.
 */
package com.velrovo.boss;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.enemy.Enemy;
import com.velrovo.game.GameView;

import java.util.Random;

public final class Comet extends AnimatedActor {

	float velocityX = 0F;
	float velocityY = 0F;
	boolean animating = false;
	boolean landed = false;
	int flightTicks;
	int hitsLeft = 5;

	public Comet(GameView game, float[] path) {

		super(game, 0);
		setLifeTime(60);
		setSpeed(60.0F);
		setX(path[0]);
		// Starting one sprite height above the top edge makes it fall into view.
		setY(-height);

		float distX = path[0] - getX();
		float distY = path[1] - getY();

		// Example: path y 400 and height 100 give a start y of -100, distY 500 and velocityY 25
		// per move.
		flightTicks = 20;
		velocityX = distX / flightTicks;
		velocityY = distY / flightTicks;
		hitsLeft = 5;
		landed = false;
	}

	@Override
	public void update() {
		if (!landed) {
			if (animating) {
				// Before landing, animFrame cycles over the first frameCount - 6 frames. With
				// frameCount 16 it runs 0 to 9, and the check below fires at 9.
				animFrame = (animFrame + 1) % (frameCount - 6);
			} else
				animFrame = 0;

			if (animFrame >= frameCount - 7) { // 下落动画结束

				if (game.activity.getPassiveSkills()[4][1]) {
					landed = true;
					// Keeps the bottom centre fixed when swapping to the smaller or larger frame
					// frameCount - 2.
					setX(getX() + ((width - frames[frameCount - 2].getWidth()) / 2));
					setY(getY() + (height - frames[frameCount - 2].getHeight()));
					width = frames[frameCount - 2].getWidth();
					height = frames[frameCount - 2].getHeight();
				} else {
					destroy();
				}
			}
		} else {
			// Loops the last six frames. With frameCount 16, entering at 9 gives (9 - 10 + 1) % 6
			// + 10 = 10, then 11 to 15 and back to 10.
			animFrame = ((animFrame - (frameCount - 6) + 1) % 6) + (frameCount - 6);
		}
	}

	@Override
	public void draw(Canvas c, float viewOffsetX, float viewOffsetY, Paint paint) {
		if (!animating)
			c.drawBitmap(frames[0], getX() + viewOffsetX, getY()
					+ viewOffsetY, paint);
		else
			c.drawBitmap(frames[animFrame], getX() + viewOffsetX,
					getY() + viewOffsetY, paint);
	}

	@Override
	public void onLanded() {
		super.onLanded();
		if (landed) {
			fire();
			// Each onLanded call while landed strikes once and uses one of the five hits.
			hitsLeft--;
			if (hitsLeft <= 0) {
				destroy();
			}
		}
	}

	@Override
	public void move() {
		if (flightTicks > 0) {
			// Flight moves it by velocityX/velocityY. On the 20th move it strikes once on impact and
			// swaps to frame 1, keeping the bottom centre.
			setX(getX() + velocityX);
			setY(getY() + velocityY);
			if (--flightTicks == 0) {
				fire();
				animating = true;
				game.activity.getSoundManager().play(39);
				animFrame = 1;
				setX(getX() + ((width - frames[1].getWidth()) / 2));
				setY(getY() + (height - frames[1].getHeight()));
				width = frames[1].getWidth();
				height = frames[1].getHeight();
			}
		}
	}

	@Override
	protected final void fire() {
		Random random = new Random();

		int din = random.nextInt(10);

		// Damage is 10 to 19, or 20 to 29 with unlock [4][2], within 50 px of the comet's centre.
		// Each kill advances achievement 10.
		int dmg = 10 + din;

		if (game.activity.getPassiveSkills()[4][2]) {
			dmg += 10;
		}

		for (Enemy enemy : game.getEnemies()) {

			float ux = Math.abs(enemy.getX() + enemy.getWidth() / 2);
			float uy = Math.abs(enemy.getY() + enemy.getHeight() / 2);
			// The comet centre uses the current width and height, which were updated at the last
			// frame swap.
			float mx = Math.abs(getX() + width / 2);
			float my = Math.abs(getY() + height / 2);

			float dx = ux - mx;
			float dy = uy - my;

			if (Math.sqrt(((dx * dx) + (dy * dy))) <= 50) {

				int hp = enemy.getHp() - dmg;

				enemy.setEffectA(true);
				if (hp > 0) {
					enemy.setHp(hp);
				} else {
					game.activity.advanceAchievement(10);
					enemy.die();
				}
			}
		}
	}

	public final boolean isLanded() {
		return this.landed;
	}
}
