package com.talvovex.resources;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.talvovex.common.Shared;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.util.adt.io.in.IInputStreamOpener;

/**
 * Texture regions made at run time, from bitmaps the game cuts or from the saved camera photo.
 */
public class ResourceFactory
{
	/**
	 * The size a picture is played at.
	 */
	public static final int PLAY_SIZE = 450;

	public static ITextureRegion createTextureRegionToCutImage(Bitmap bitmap)
	{
		return TextureRegionFactory.extractFromTexture(createTexture(bitmap));
	}

	/**
	 * The saved camera photo at the play size, in the corner of a texture of width x height.
	 */
	public static ITextureRegion createTextureRegionFromSdcard(int width, int height)
	{
		Bitmap photo = BitmapFactory.decodeFile(Shared.gameActivity.getCameraFile().getPath());
		Bitmap texture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(texture).drawBitmap(photo, null, new Rect(0, 0, PLAY_SIZE, PLAY_SIZE), null);
		photo.recycle();
		return TextureRegionFactory.extractFromTexture(createTexture(texture), 0, 0, PLAY_SIZE, PLAY_SIZE);
	}

	private static BitmapTexture createTexture(final Bitmap bitmap)
	{
		try
		{
			BitmapTexture texture = new BitmapTexture(Shared.engine.getTextureManager(), new IInputStreamOpener()
			{
				@Override
				public InputStream open()
				{
					ByteArrayOutputStream png = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
					return new ByteArrayInputStream(png.toByteArray());
				}
			});
			texture.load();
			return texture;
		}
		catch (IOException e)
		{
			// A bitmap in memory always opens.
			throw new IllegalStateException(e);
		}
	}
}
