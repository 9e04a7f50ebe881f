/* Stand-in for AndEngine GLES2's AssetInputStreamOpener, which no registry serves: opens one asset. */
package org.andengine.util.adt.io.in;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetInputStreamOpener implements IInputStreamOpener
{
	private final AssetManager mAssetManager;
	private final String mAssetPath;

	public AssetInputStreamOpener(AssetManager pAssetManager, String pAssetPath)
	{
		mAssetManager = pAssetManager;
		mAssetPath = pAssetPath;
	}

	@Override
	public InputStream open() throws IOException
	{
		return mAssetManager.open(mAssetPath);
	}
}
