/*
 * A projectile launched from an enemy parent. It rises 30 px per move until above the top edge,
 * then drops onto either the parent's target or a random path cell. On arrival, attack either
 * damages the target or summons three type 15 enemies on the cell, then removes the projectile. It
 * removes itself early on any move where the parent has left the enemy list. When following, it
 * also does so if the target has left the defender list.
 */
package com.velrovo.enemy;

import com.velrovo.game.GameView;
import com.velrovo.projectile.Sprite;
import com.velrovo.assets.BitmapAssets;

import java.util.Random;

public final class TargetChaser extends Sprite {

	private Enemy parent;
	private boolean followParent;
	private int damage;
	private int phase = 0;
	private float moveSpeed = 30F;

	private int pathIndex = 0;

	public TargetChaser(GameView game, Enemy parent, boolean followParent,
			int damage) {
		super(game, null, null);
		this.parent = parent;
		this.followParent = followParent;
		this.damage = damage;
		frames = BitmapAssets.monterSkillFrames[4];

		for (int i = 0; i < frames.length; ++i)
			if (frames[i] != null)
				frameCount++;

		width = frames[0].getWidth();
		height = frames[0].getHeight();
		// Starts at the parent's leading side: near the right edge for facing 0, else 10 px in
		// from the left.
		if (parent.facing == 0)
			setX(parent.getX() + parent.getWidth() - 10);
		else
			setX(parent.getX() + 10);
		setY(parent.getY());

		// 随机路径索引
		pathIndex = new Random().nextInt(parent.getPathGrid().length / 2);
	}

	private void attack() {
		// A parent that is already gone produces no effect.
		if (game.getEnemies().indexOf(parent) == -1) {
			remove();
			return;
		}

		game.activity.getSoundManager().play(39);
		if (followParent
				&& game.getDefenders()
						.indexOf(parent.getTarget()) != -1) {
			// Damage applies only to a live target. A kill starts it dying and stops the parent
			// attacking.
			if (!parent.getTarget().isDying()) {
				parent.getTarget().startFlash();
				// 对目标造成伤害
				int hp = parent.getTarget().getHealth()
						- damage;
				if (hp <= 0) {
					parent.getTarget().startDying();
					parent.setAttacking(false);
				} else {
					parent.getTarget().setHealth(hp);
				}
			}
		} else {
			// 召唤怪物
			for (int i = 0; i < 3; ++i) {
				// Reached when not following, or when the target has left the defenders, so a
				// follower can also summon.
				Enemy enemy = new Enemy(game, 15, parent.pathGrid);

				enemy.setPathIndex(pathIndex);
				// The enemy is placed on the chosen path cell. Cells are 80 px, so the pixel
				// position follows from the cell: column 3 gives x = 240 + offset.
				enemy.setCol(enemy.pathGrid[enemy.pathIndex][0]);
				enemy.setRow(enemy.pathGrid[enemy.pathIndex][1]);
				enemy.setX(enemy.getCol() * 80
						+ enemy.getOffsetX());
				enemy.setY(enemy.getRow() * 80
						+ enemy.getOffsetY());

				game.getEnemies().add(enemy);
			}
		}
		remove();
	}

	/**
	 * No per-update animation step is done here.
	 */
	@Override
	public void update() {

	}

	@Override
	public void move() {
		super.move();
		if (game.getEnemies().indexOf(parent) == -1
				|| (followParent && game
						.getDefenders().indexOf(
								parent.getTarget()) == -1)) {
			remove();
			return;
		}
		switch (phase) {
		case 0:
			setY(getY() - moveSpeed);
			if (getY() < 0) {
				phase = 1;
			}
			break;
		case 1:
			if (!followParent) {
				// Centres the sprite in the 80 px cell: column 3 and width 40 give x = 240 + 20 =
				// 260.
				setX((parent.getPathGrid()[pathIndex][0] * 80 + (80 - width) / 2));
				setY(getY() + moveSpeed);
				if (getY() >= parent.getPathGrid()[pathIndex][1]
						* 80 + (80 - height) / 2) {
					// Snaps to the exact landing y so the last step never overshoots.
					setY((parent.getPathGrid()[pathIndex][1] * 80 + (80 - height) / 2));
					attack();
				}
			} else {
				// Reads the target's x on every move, so the drop tracks a moving target.
				setX((parent.getTarget().getX()));

				setY(getY() + moveSpeed);
				if (getY() >= parent.getTarget().getY()
						+ (parent.getTarget().getHeight() - height)
						/ 2) {
					setY((parent.getTarget().getY() + (parent.getTarget()
							.getHeight() - height) / 2));
					attack();
				}
			}
			break;
		}
	}

}
