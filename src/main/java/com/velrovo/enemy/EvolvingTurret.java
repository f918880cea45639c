/*
 * Replaces a source enemy with a type 27 enemy at the same point in its path run. It plays
 * animation 6 once while standing still. On its last frame it switches to the source's animation
 * and starts moving.
 */
package com.velrovo.enemy;

import com.velrovo.game.GameView;

public final class EvolvingTurret extends Enemy {

	Enemy source;
	boolean evolved = false;

	public EvolvingTurret(GameView game, Enemy source) {
		super(game, 27, source.pathGrid);

		this.source = source;

		pathIndex = source.pathIndex;
		stepTotal = source.stepTotal;
		facing = source.facing;
		setEffectB(source.isEffectB());
		moveState = source.moveState;
		stepProgress = source.stepProgress;
		lastX = source.lastX;
		lastY = source.lastY;
		angleStep = source.angleStep;

		// Removing the source's offset and adding its own keeps the same path spot for a sprite of
		// another size.
		setX(source.getX() - source.getOffsetX()
				+ getOffsetX());
		setY(source.getY() - source.getOffsetY()
				+ getOffsetY());

		animIndex = 6;
		animFrame = 0;
	}

	@Override
	public void advanceFrame() {
		super.advanceFrame();
		if (animIndex == 6
				&& animFrame == animations.get(animIndex).length - 1) {
			evolved = true;
			animIndex = source.getAnimIndex();
		}
	}

	@Override
	public void move() {
		// Movement waits until advanceFrame has finished the transform animation.
		if (!evolved)
			return;
		super.move();
	}

}
