/*
 * Base for skill effect actors. It loads the frame strip in BitmapAssets.psSkillAnimFrames for the
 * given type, counts its non-null frames and takes its size from the first frame. Subclasses
 * supply update, draw and fire, and call destroy to release themselves and leave the game's bullet
 * list.
 */
package com.velrovo.boss;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.assets.BitmapAssets;
import com.velrovo.sprite.AnimatedSprite;
import com.velrovo.game.GameView;

public class AnimatedActor extends AnimatedSprite {

	GameView game;
	int type;
	Bitmap[] frames = null;
	int frameCount = 0;
	int width = 0;
	int height = 0;

	public AnimatedActor(GameView game, int type) {
		this.game = game;
		this.type = type;
		setLifeTime(60);
		setSpeed(60.0F);
		frames = BitmapAssets.psSkillAnimFrames[type];

		// Only non-null slots count, and subclasses step animFrame modulo this count.
		for (int i = 0; i < frames.length; ++i)
			if (frames[i] != null)
				frameCount++;

		width = frames[0].getWidth();
		height = frames[0].getHeight();
	}

	public void draw(Canvas canvas, float offsetX, float offsetY, Paint paint) {

	}

	// 由子类实现的效果
	protected void fire() {

	}

	protected final void destroy() {
		this.release();
		// The membership check means destroy on an actor not in the bullet list only releases it.
		if (game.getBullets().indexOf(this) != -1)
			game.getBullets().remove(this);
	}

}
