/*
 * Loads the three sound effects and the background music from assets/mfx through Shared.engine's
 * sound and music managers, and keeps them in static fields for every screen. loadMedia needs
 * Shared.engine and Shared.gameActivity set first.
 */
package com.talvovex.resources;

import com.talvovex.common.Config;
import com.talvovex.common.Shared;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;

public class MediaManager
{
	public static Sound touchSound, rightSound, congratulationSound;
	public static Music bgMusic;

	public static void loadMedia() throws IOException
	{
		touchSound = SoundFactory.createSoundFromAsset(Shared.engine.getSoundManager(),
			Shared.gameActivity, "mfx/touch.wav");
		rightSound = SoundFactory.createSoundFromAsset(Shared.engine.getSoundManager(),
			Shared.gameActivity, "mfx/right.wav");
		congratulationSound = SoundFactory.createSoundFromAsset(Shared.engine.getSoundManager(),
			Shared.gameActivity, "mfx/congratulation.wav");
		bgMusic = MusicFactory.createMusicFromAsset(Shared.engine.getMusicManager(),
			Shared.gameActivity, "mfx/background.wav");
	}

	/**
	 * Plays nothing while the sound switch is off.
	 */
	public static void playSound(Sound sound)
	{
		// The switch is read on each call, so turning sound off takes effect at the next effect.
		if (Config.isSoundOn())
			sound.play();
	}

	/**
	 * Plays regardless of the music switch; callers check Config.isMusicOn themselves, as
	 * onCreateScene does.
	 */
	public static void PlayBgMusic(Music music)
	{
		music.play();
	}

	public static void PauseBgMusic(Music music)
	{
		music.pause();
	}
}
