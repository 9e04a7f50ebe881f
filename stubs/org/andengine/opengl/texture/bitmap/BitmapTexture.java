/*
 * Stand-in for AndEngine GLES2's BitmapTexture, which no registry serves: it reads the size of the
 * image its opener gives, and fails as the real one does when the image can't be opened. There is
 * no GL here, so load uploads nothing.
 */
package org.andengine.opengl.texture.bitmap;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.util.adt.io.in.IInputStreamOpener;

public class BitmapTexture
{
	private final int mWidth, mHeight;

	public BitmapTexture(TextureManager pTextureManager, IInputStreamOpener pInputStreamOpener)
		throws IOException
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = pInputStreamOpener.open();
		try
		{
			BitmapFactory.decodeStream(in, null, options);
		}
		finally
		{
			in.close();
		}
		if (options.outWidth <= 0)
			throw new IOException("Not an image");
		mWidth = options.outWidth;
		mHeight = options.outHeight;
	}

	public int getWidth()
	{
		return mWidth;
	}

	public int getHeight()
	{
		return mHeight;
	}

	public void load()
	{
	}
}
