/*
 * Closes the skill dialog on click, stopping the skill view's rendering before dismissing it.
 */
package com.velrovo.game;

import android.view.View;

/**
 * 关闭按钮的点击监听
 */
final class CloseClickListener implements View.OnClickListener {
    final SkillDialog dialog;

    CloseClickListener(SkillDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.skillView.stopRendering();
        dialog.dismiss();
    }
}
