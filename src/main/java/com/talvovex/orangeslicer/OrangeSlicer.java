package com.talvovex.orangeslicer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * Cuts a picture into the pieces that the zones of a mask of the same size mark out.
 */
public class OrangeSlicer
{
	public static class Piece
	{
		/**
		 * The picture's pixels under the zone, transparent elsewhere in its rectangle.
		 */
		public final Bitmap bitmap;
		/**
		 * The piece's top-left corner in the picture.
		 */
		public final Point location;

		Piece(Bitmap bitmap, Point location)
		{
			this.bitmap = bitmap;
			this.location = location;
		}
	}

	public static Piece[] generateImages(Bitmap picture, BitmapMaskRectangularCuttingZone[] zones)
	{
		Piece[] pieces = new Piece[zones.length];
		for (int i = 0; i < zones.length; i++)
		{
			Rect rect = zones[i].bounds;
			int[] pixels = new int[rect.width() * rect.height()];
			picture.getPixels(pixels, 0, rect.width(), rect.left, rect.top, rect.width(), rect.height());
			for (int j = 0; j < pixels.length; j++)
				if (!zones[i].inside[j])
					pixels[j] = Color.TRANSPARENT;
			pieces[i] = new Piece(Bitmap.createBitmap(pixels, rect.width(), rect.height(), Bitmap.Config.ARGB_8888),
				new Point(rect.left, rect.top));
		}
		return pieces;
	}
}
