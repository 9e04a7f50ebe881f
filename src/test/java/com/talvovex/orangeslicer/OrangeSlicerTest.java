/*
 * Tests the mask cutter and the slicer. The game's three masks give square grids of zones, and a
 * small hand-made mask gives the expected bounds and inside flags. Slicing a picture keeps only
 * each zone's pixels and clears the rest.
 */
package com.talvovex.orangeslicer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrangeSlicerTest
{
	private static final int A = Color.RED, B = Color.BLUE, T = Color.TRANSPARENT;

	/** Reading order: A first; A is an L around B, one pixel is clear. */
	private static final int[] MASK = {
		A, A, A,
		A, B, B,
		A, B, T };

	@Test
	public void theGameMasksGiveOneSquareZonePerPiece() throws Exception
	{
		for (int level = 1; level <= 3; level++)
		{
			InputStream stream = RuntimeEnvironment.getApplication().getAssets()
				.open("gfx/masks/multiplemask" + level + ".png");
			BitmapMaskRectangularCuttingZone[] zones =
				BitmapMaskRectangularCuttingZone.generateCuttingZoneFromMask(BitmapFactory.decodeStream(stream));
			// Level 1 gives 3 x 3 = 9 zones, level 3 gives 5 x 5 = 25.
			assertEquals((level + 2) * (level + 2), zones.length);
			// In reading order the second colour met is the top-middle cell, 150 pixels square.
			if (level == 1)
				assertEquals(new Rect(150, 0, 300, 150), zones[1].bounds);
		}
	}

	@Test
	public void aZoneIsItsColoursRectangleAndItsColoursPixelsOnly()
	{
		BitmapMaskRectangularCuttingZone[] zones = BitmapMaskRectangularCuttingZone
			.generateCuttingZoneFromMask(Bitmap.createBitmap(MASK, 3, 3, Bitmap.Config.ARGB_8888));
		assertEquals(2, zones.length);
		// A spans the whole 3 x 3; its flags are false where B and the clear pixel lie.
		assertEquals(new Rect(0, 0, 3, 3), zones[0].bounds);
		assertArrayEquals(new boolean[] { true, true, true, true, false, false, true, false, false }, zones[0].inside);
		// B's rectangle runs from (1,1) to (3,3); its last flag is false because mask pixel (2,2)
		// is clear.
		assertEquals(new Rect(1, 1, 3, 3), zones[1].bounds);
		assertArrayEquals(new boolean[] { true, true, true, false }, zones[1].inside);
	}

	@Test
	public void aPieceIsThePictureUnderItsZoneAndClearElsewhere()
	{
		// Every pixel differs, so each expected colour traces back to one index.
		int[] picture = new int[16];
		for (int i = 0; i < 16; i++)
			picture[i] = Color.rgb(i * 10, 255 - i * 10, 100);
		BitmapMaskRectangularCuttingZone[] zones = BitmapMaskRectangularCuttingZone
			.generateCuttingZoneFromMask(Bitmap.createBitmap(MASK, 3, 3, Bitmap.Config.ARGB_8888));
		OrangeSlicer.Piece[] pieces = OrangeSlicer.generateImages(
			Bitmap.createBitmap(picture, 4, 4, Bitmap.Config.ARGB_8888), zones);
		// Zones are read at the picture's own coordinates, so piece 1's pixel (0,0) is picture
		// (1,1), index 1 * 4 + 1 = 5.
		assertEquals(new Point(1, 1), pieces[1].location);
		assertEquals(2, pieces[1].bitmap.getWidth());
		assertEquals(picture[5], pieces[1].bitmap.getPixel(0, 0));
		assertEquals(T, pieces[1].bitmap.getPixel(1, 1));
		// Piece 1's pixel (0,1) is picture (1,2), index 2 * 4 + 1 = 9; its pixel (1,1) sits on the
		// clear mask pixel.
		assertEquals(picture[9], pieces[1].bitmap.getPixel(0, 1));
		assertEquals(T, pieces[0].bitmap.getPixel(1, 1));
		// Piece 0's pixel (0,2) is picture index 8 and lies in A; its pixel (1,1) lies on B, so it
		// is clear.
		assertEquals(picture[8], pieces[0].bitmap.getPixel(0, 2));
	}
}
