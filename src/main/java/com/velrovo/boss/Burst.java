/*
 * A one-shot blast at a point that steps one frame per update and strikes when the strip ends. On
 * the last frame, fire damages every enemy within 30 px of the point and then destroys the blast.
 * Sound 42 plays as soon as it is built.
 */
package com.velrovo.boss;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.enemy.Enemy;
import com.velrovo.game.GameView;

import java.util.Random;

public final class Burst extends AnimatedActor {

	public Burst(GameView game, float[] path) {
		super(game, 2);
		setLifeTime(60);
		setSpeed(60.0F);
		this.path = path;
		// Centres the sprite on the point horizontally and puts its bottom edge on it.
		setX(path[0] - (width / 2));
		setY(path[1] - height);

		game.activity.getSoundManager().play(42);
	}

	@Override
	public void update() // 更新
	{
		// With frameCount 5, animFrame runs 1, 2, 3, 4, so fire runs on the fourth update.
		animFrame = (animFrame + 1) % frameCount;

		if (animFrame >= frameCount - 1) // 检查是否应该发火
			fire();
	}

	@Override
	public void draw(Canvas c, float viewX, float viewY, Paint paint) {
		c.drawBitmap(frames[animFrame], getX() + viewX, getY()
				+ viewY, paint);
	}

	// 触发
	@Override
	protected final void fire() {

		Random random = new Random();

		int end = random.nextInt(100);

		// Damage is 100 to 199 and is measured from enemy centres to the path point. An enemy
		// reaching 0 hp or less dies instead of keeping negative hp.
		int dmg = 100 + end;

		for (Enemy u : game.getEnemies()) {
			float ux = Math.abs(u.getX() + u.getWidth() / 2);
			float uy = Math.abs(u.getY() + u.getHeight() / 2);

			float dx = ux - path[0];
			float dy = uy - path[1];

			if (Math.sqrt(dx * dx + dy * dy) <= 30) {

				int hp = u.getHp() - dmg;

				u.setEffectA(true);
				if (hp > 0) {
					u.setHp(hp);
				} else {
					u.die();
				}

			}
		}

		destroy();
	}

	float[] path;

}
