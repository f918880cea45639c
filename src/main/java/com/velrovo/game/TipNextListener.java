/*
 * Moves a tip dialog to its next page, refreshing the icon, title and body from the tower info
 * list.
 */
package com.velrovo.game;

import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.velrovo.assets.StyledLabel;
import com.velrovo.control.system.WS_Activity;

final class TipNextListener implements View.OnClickListener {
	final TipDialog dialog;
	
	TipNextListener(TipDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// This relies on next being hidden on the last page, so pageIndex never passes pageCount -
		// 1.
		this.dialog.pageIndex++;
		StyledLabel styledLabel = this.dialog.game.getTowerInfos().get(this.dialog.pageIndex);
		this.dialog.iconImage.setImageResource(styledLabel.getColor());
		this.dialog.titleText.setText(styledLabel.getText());
		this.dialog.bodyText.setText(this.dialog.game.getTowerInfos().get(this.dialog.pageIndex).getStyledText());
		// On the last page, hides this next button and moves close to the centred position that
		// the constructor uses for a single page.
		if (this.dialog.pageIndex == (this.dialog.pageCount - 1)) {
			v.setVisibility(View.INVISIBLE);

			this.dialog.closeButton.setLayoutParams(new TipLayoutParams(this.dialog, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, this.dialog.originX + (((int) (533 - 90 / WS_Activity.widthRatio)) / 2), this.dialog.originY + 330));
		}
	}
}
