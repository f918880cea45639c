/*
 * A nova placed and timed like Burst: bottom centre on the path point, sound 42 on creation, one
 * frame per update. On the last frame, fire kills outright every enemy within 100 px of the point,
 * adds nine LaserBeam effects and destroys the nova. getPath lets other code read the point.
 */
package com.velrovo.boss;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.enemy.Enemy;
import com.velrovo.game.GameView;
import com.velrovo.projectile.LaserBeam;

import java.util.Random;

public final class NovaBoss extends AnimatedActor {

	public NovaBoss(GameView game, float[] path) {
		super(game, 2);
		setLifeTime(60);
		setSpeed(60.0F);
		this.path = path;
		setX(path[0] - (width / 2));
		setY(path[1] - height);

		game.activity.getSoundManager().play(42);
	}

	@Override
	public void update() // 更新
	{
		animFrame = (animFrame + 1) % frameCount;

		if (animFrame >= frameCount - 1) // 检查是否应该发火
			fire();
	}

	@Override
	public void draw(Canvas c, float viewX, float viewY, Paint paint) {
		c.drawBitmap(frames[animFrame], getX() + viewX, getY()
				+ viewY, paint);
	}

	@Override
	protected final void fire() {

		Random random = new Random();

		random.nextInt(100);

		for (Enemy u : game.getEnemies()) {
			float ux = Math.abs(u.getX() + u.getWidth() / 2);
			float uy = Math.abs(u.getY() + u.getHeight() / 2);

			float dx = ux - path[0];
			float dy = uy - path[1];

			if (Math.sqrt(dx * dx + dy * dy) <= 100) {
				u.die();
			}
		}

		// The beams get values 0, 40, ... 320 as their third argument.
		for (int i = 0; i < 9; ++i) {
			LaserBeam hj = new LaserBeam(game, this, (i * 40));
			game.getEffects().add(hj);
		}

		destroy();
	}

	float[] path;

	/**
	 * Returns the stored array itself.
	 */
	public final float[] getPath() {
		return path;
	}

}
