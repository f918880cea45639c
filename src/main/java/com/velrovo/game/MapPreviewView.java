/*
 * Draws the map thumbnail inside the stage dialog. It scales the stage map so the tile grid's
 * width fits 200 scaled pixels, then centres a build sign in every tile marked 1. It calls
 * invalidate on every draw until the dialog sets exitFlag, and that last draw recycles the stage
 * bitmaps and dismisses the dialog.
 */
package com.velrovo.game;

import android.graphics.Canvas;
import android.view.View;

import com.velrovo.assets.BitmapAssets;
import com.velrovo.assets.GameTables;
import com.velrovo.control.system.WS_Activity;

final class MapPreviewView extends View {
	public MapPreviewView(StageSelectDialog dialog) {
		super(dialog.activity);
		this.dialog = dialog;
	}

	final StageSelectDialog dialog;

	public final void draw(Canvas canvas) {
		super.draw(canvas);

		// Tiles are 80 px wide, so a 10-column grid at scale 1.5 gives 300 / 800 = 0.375.
		float zoom = 200 * WS_Activity.scale / (GameTables.tileGrids[dialog.stageIndex][0].length * 80);

		canvas.scale(zoom, zoom);

		if (!BitmapAssets.stageMap.isRecycled()) {
			canvas.drawBitmap(BitmapAssets.stageMap, 0, 0, null);
		}

		for (int j = 0; j < GameTables.tileGrids[dialog.stageIndex].length; j++) {
			for (int i = 0; i < GameTables.tileGrids[dialog.stageIndex][0].length; i++) {

				if (GameTables.tileGrids[dialog.stageIndex][j][i] == 1) {
					if (!BitmapAssets.buildSigns[dialog.getStageIndex()].isRecycled()) {
						canvas.drawBitmap(BitmapAssets.buildSigns[dialog.getStageIndex()], i * 80
								+ (80 - BitmapAssets.buildSigns[dialog.getStageIndex()].getWidth()) / 2,
								j * 80 + (80 - BitmapAssets.buildSigns[dialog.getStageIndex()].getHeight()) / 2, null);
					}
				}

			}
		}

		if (!dialog.exitFlag) {
			invalidate();
		} else {
			BitmapAssets.recycleStage();
			dialog.dismiss();
		}
	}
}
