/* Stand-in for AndEngine GLES2's Sound, which no registry serves: there is no audio device here, so playing it is silent. */
package org.andengine.audio.sound;

public class Sound
{
	public Sound(SoundManager pSoundManager)
	{
	}

	public void play()
	{
	}
}
