package com.talvovex.orangeslicer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One piece of a multi-mask: the bounding rectangle of one colour and which of its pixels have
 * that colour.
 */
public class BitmapMaskRectangularCuttingZone
{
	public final Rect bounds;
	/**
	 * Row by row over bounds: true where the mask has this zone's colour.
	 */
	public final boolean[] inside;

	private BitmapMaskRectangularCuttingZone(Rect bounds, boolean[] inside)
	{
		this.bounds = bounds;
		this.inside = inside;
	}

	/**
	 * One zone per colour of the mask, in the order the colours first appear reading row by row.
	 * Transparent pixels belong to no zone.
	 */
	public static BitmapMaskRectangularCuttingZone[] generateCuttingZoneFromMask(Bitmap mask)
	{
		int width = mask.getWidth(), height = mask.getHeight();
		int[] pixels = new int[width * height];
		mask.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<Integer, Rect> boundsByColour = new LinkedHashMap<Integer, Rect>();
		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				int colour = pixels[y * width + x];
				if (Color.alpha(colour) == 0)
					continue;
				Rect rect = boundsByColour.get(colour);
				if (rect == null)
					boundsByColour.put(colour, new Rect(x, y, x + 1, y + 1));
				else
					rect.set(Math.min(rect.left, x), rect.top, Math.max(rect.right, x + 1), y + 1);
			}
		}
		BitmapMaskRectangularCuttingZone[] zones = new BitmapMaskRectangularCuttingZone[boundsByColour.size()];
		int i = 0;
		for (Map.Entry<Integer, Rect> entry : boundsByColour.entrySet())
		{
			Rect rect = entry.getValue();
			boolean[] inside = new boolean[rect.width() * rect.height()];
			for (int y = 0; y < rect.height(); y++)
				for (int x = 0; x < rect.width(); x++)
					inside[y * rect.width() + x] =
						pixels[(rect.top + y) * width + rect.left + x] == entry.getKey();
			zones[i++] = new BitmapMaskRectangularCuttingZone(rect, inside);
		}
		return zones;
	}
}
