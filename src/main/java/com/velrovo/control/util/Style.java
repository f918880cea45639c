package com.velrovo.control.util;

/**
 * How a GameButton draws its bitmap: COLOR_STYLE tints it through the state colour matrices.
 */
public enum Style {
	COLOR_STYLE
}
