/* Stand-in for AndEngine GLES2's SoundManager, which no registry serves: there is no audio device here, so it holds nothing. */
package org.andengine.audio.sound;

public class SoundManager
{
}
