/* Stand-in for AndEngine GLES2's TextureRegion, which no registry serves: a rectangle of a texture; with no GL, only its size is kept. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.bitmap.BitmapTexture;

public class TextureRegion implements ITextureRegion
{
	private final float mWidth, mHeight;

	public TextureRegion(BitmapTexture pTexture, float pX, float pY, float pWidth, float pHeight)
	{
		mWidth = pWidth;
		mHeight = pHeight;
	}

	@Override
	public float getWidth()
	{
		return mWidth;
	}

	@Override
	public float getHeight()
	{
		return mHeight;
	}
}
