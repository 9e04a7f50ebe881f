package com.talvovex.common;

public class Const
{
	/**
	 * True when the camera mode plays the saved photo, false when it plays the built-in picture
	 * at POSITION.
	 */
	public static boolean isCamera = false;
	/**
	 * The built-in picture last chosen from the picture grid.
	 */
	public static int POSITION = 0;
}
