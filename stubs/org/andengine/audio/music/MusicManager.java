/* Stand-in for AndEngine GLES2's MusicManager, which no registry serves: there is no audio device here, so it holds nothing. */
package org.andengine.audio.music;

public class MusicManager
{
}
