/*
 * Text paint that TooltipLayout uses to measure and wrap tooltip text, fixed to anti-aliased
 * 20-pixel white.
 */
package com.velrovo.assets;

import android.text.TextPaint;

/*
 * 显示提示文字的画笔
 */
final class TooltipPaint extends TextPaint {

	public TooltipPaint()
    {
        super();
        setAntiAlias(true);
        setARGB(255, 255, 255, 255); // 白色，不透明
        setTextSize(20F); // 文字尺寸
    }
	
}
