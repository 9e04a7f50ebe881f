/* Stand-in for AndEngine GLES2's MusicFactory, which no registry serves: it opens the asset, so a missing one fails as on a phone. */
package org.andengine.audio.music;

import android.content.Context;

import java.io.IOException;

public class MusicFactory
{
	public static Music createMusicFromAsset(MusicManager pMusicManager, Context pContext, String pAssetPath)
		throws IOException
	{
		pContext.getAssets().open(pAssetPath).close();
		return new Music(pMusicManager);
	}
}
