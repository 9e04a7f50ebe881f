/* Stand-in for AndEngine GLES2's TiledTextureRegion, which no registry serves: a region split into equal tiles. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.bitmap.BitmapTexture;

public class TiledTextureRegion extends TextureRegion implements ITiledTextureRegion
{
	private final int mTileCount;

	public TiledTextureRegion(BitmapTexture pTexture, float pTileWidth, float pTileHeight, int pTileCount)
	{
		super(pTexture, 0, 0, pTileWidth, pTileHeight);
		mTileCount = pTileCount;
	}

	@Override
	public int getTileCount()
	{
		return mTileCount;
	}
}
