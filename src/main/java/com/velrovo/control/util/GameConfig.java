package com.velrovo.control.util;

/**
 * Screen size in pixels (set by WS_Activity.onCreate from the display) and the frame delay, in
 * milliseconds, that the scenes and the tower thread sleep between frames.
 */
public final class GameConfig {

	public static int screenWidth = 800;

	public static int screenHeight = 480;

	public static int frameDelay = 50;
}
