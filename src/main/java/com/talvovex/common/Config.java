package com.talvovex.common;

/**
 * The player's sound and music switches. Both start on.
 */
public class Config
{
	private static boolean soundOn = true;
	private static boolean musicOn = true;

	public static boolean isSoundOn()
	{
		return soundOn;
	}

	public static void setSoundOn(boolean on)
	{
		soundOn = on;
	}

	public static boolean isMusicOn()
	{
		return musicOn;
	}

	public static void setMusicOn(boolean on)
	{
		musicOn = on;
	}
}
