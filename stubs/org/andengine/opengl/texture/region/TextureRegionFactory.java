/* Stand-in for AndEngine GLES2's TextureRegionFactory, which no registry serves. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.bitmap.BitmapTexture;

public class TextureRegionFactory
{
	public static TextureRegion extractFromTexture(BitmapTexture pTexture)
	{
		return extractFromTexture(pTexture, 0, 0, pTexture.getWidth(), pTexture.getHeight());
	}

	public static TextureRegion extractFromTexture(BitmapTexture pTexture, int pX, int pY, int pWidth, int pHeight)
	{
		return new TextureRegion(pTexture, pX, pY, pWidth, pHeight);
	}

	/** Tiles run left to right, then top to bottom. */
	public static TiledTextureRegion extractTiledFromTexture(BitmapTexture pTexture, int pTileColumns, int pTileRows)
	{
		return new TiledTextureRegion(pTexture, pTexture.getWidth() / pTileColumns,
			pTexture.getHeight() / pTileRows, pTileColumns * pTileRows);
	}
}
