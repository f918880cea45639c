package com.velrovo.game;

import android.widget.AbsoluteLayout;

import com.velrovo.control.system.WS_Activity;

/**
 * 右上角关闭按钮的布局参数
 */
final class ButtonLayoutParams extends AbsoluteLayout.LayoutParams {
    final SkillDialog dialog;

    /**
     * x and y are 800×480 design units multiplied by scale. For example, scale 1.5 turns x 640
     * into 960 px. The size is wrap content.
     */
    public ButtonLayoutParams(SkillDialog dialog, float x, float y) {
        super(-2, -2, (int) (x * WS_Activity.scale), (int) (y * WS_Activity.scale));
        this.dialog = dialog;
    }

}
