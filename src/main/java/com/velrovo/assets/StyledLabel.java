/*
 * Holds a plain string, a styled SpannableStringBuilder and a colour as three separate fields;
 * each setter changes only its own field.
 */
package com.velrovo.assets;

import android.text.SpannableStringBuilder;

/*
 * 文字及其颜色和样式
 */
public final class StyledLabel {

	public final int getColor()
    {
        return color;
    }

    public final void setColor(int color)
    {
        this.color = color;
    }
	
	public final void setStyledText(SpannableStringBuilder styledText)
    {
        this.styledText = styledText;
    }
	
	public final void setText(String text)
    {
        this.text = text;
    }
	
	public final String getText()
    {
        return text;
    }
	
	public final SpannableStringBuilder getStyledText()
    {
        return styledText;
    }
	
	/**
	 * The builder is stored as a reference, so later edits by the caller show through
	 * getStyledText.
	 */
	private SpannableStringBuilder styledText;
    private String text;
    private int color;
}
