/* Stand-in for AndEngine GLES2's Music, which no registry serves: there is no audio device here, so it only knows whether it is playing. */
package org.andengine.audio.music;

public class Music
{
	private boolean mPlaying;

	public Music(MusicManager pMusicManager)
	{
	}

	public boolean isPlaying()
	{
		return mPlaying;
	}

	public void play()
	{
		mPlaying = true;
	}

	public void pause()
	{
		mPlaying = false;
	}
}
