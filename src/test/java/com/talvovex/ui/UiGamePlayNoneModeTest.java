/*
 * Plays the default picture at level 1 to the finish, checks how close a dropped piece must be to
 * snap, and checks the arrows that slide the reference picture. Positions come from a board whose
 * cells are 150 px, starting at (15, 255).
 */
package com.talvovex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.talvovex.GameTestBase;
import com.talvovex.common.Shared;
import com.talvovex.extendedcomponents.ExtendedSprite;

import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;

public class UiGamePlayNoneModeTest extends GameTestBase
{
	@Test
	public void roundAtLevelOneFromTheCatalogueToTheFinish() throws Exception
	{
		ExecutorService worker = lockTheEngineAndLoadOnAWorker();
		openGame(1, 130, 230);
		assertTheLoadingWaitsForTheEngine(worker);
		Map<RectangularShape, PointF> pieces = pieces();
		assertEquals(9, pieces.size());
		for (RectangularShape piece : pieces.keySet())
		{
			PointF place = pieces.get(piece);
			assertEquals(150, piece.getWidth(), 0);
			// With 150 px cells, places fall at x 15, 165, 315 and y 255, 405, 555.
			assertEquals(0, (place.x - 15) % 150, 0);
			assertEquals(0, (place.y - 255) % 150, 0);
		}
		// The pieces are not touchable 1.5 s in, and all 9 are touchable by 3 s.
		run(1.5);
		assertEquals(0, touchAreas(ExtendedSprite.class).size());
		run(1.5);
		assertEquals(9, touchAreas(ExtendedSprite.class).size());

		solve(pieces, 0);
		run(2.4);
		assertTrue(layer(0).isVisible());
		run(0.2);
		assertFalse(layer(0).isVisible());
		Sprite finish = (Sprite) layer(1).getChildren().get(1);
		assertEquals(15, finish.getX(), 0);
		assertEquals(135, finish.getY(), 0);
		assertEquals(450, finish.getWidth(), 0);
		run(1);
		assertEquals(2, touchAreas(ButtonSprite.class).size());
		// This lands on one of the two finish buttons and leads to the 20 touch areas that
		// UiMenuTest counts for the catalogue.
		tap(425, 665);
		assertEquals(20, Shared.scene.getTouchAreas().size());
	}

	@Test
	public void aPieceSnapsWithinTenPixelsOfItsPlaceOnly()
	{
		openGame(1, 130, 230);
		Map<RectangularShape, PointF> pieces = pieces();
		run(3.1);
		RectangularShape piece = touchAreas(ExtendedSprite.class).get(8);
		PointF place = pieces.get(piece);
		// Adding 75, half the 150 px width, grabs each piece by its centre. A drop 10.5 px off
		// neither snaps the piece nor removes its touch area.
		drag(piece.getX() + 75, piece.getY() + 75, place.x + 75, place.y - 10.5f + 75);
		assertEquals(9, touchAreas(ExtendedSprite.class).size());
		assertEquals(place.y - 10.5f, piece.getY(), 0.01);
		// A drop 9.5 px off snaps to the exact place and takes the piece out of the touch areas.
		drag(place.x + 75, place.y - 10.5f + 75, place.x + 75, place.y - 9.5f + 75);
		assertEquals(8, touchAreas(ExtendedSprite.class).size());
		assertEquals(place.y, piece.getY(), 0);
	}

	@Test
	public void arrowsSlideTheReferencePictureAndBackLeavesTheGame()
	{
		openGame(2, 130, 230);
		// After the board, its frame and the three mode buttons.
		Sprite reference = (Sprite) layer(0).getChildren().get(5);
		assertEquals(-188.5f, reference.getY(), 0);
		// The first tap slides the picture down from -188.5 to 5.5 and removes the mode buttons.
		// The second slides it to -194, not back to -188.5, and brings back all three buttons.
		tap(380, 20);
		run(0.6);
		assertEquals(5.5f, reference.getY(), 0.01);
		assertEquals(0, touchAreas(ButtonSprite.class).size());
		tap(380, 20);
		run(0.6);
		assertEquals(-194, reference.getY(), 0.01);
		assertEquals(3, touchAreas(ButtonSprite.class).size());

		pressBack();
		// Six touch areas is the main menu, as counted in UiMenuTest.
		assertEquals(6, Shared.scene.getTouchAreas().size());
	}
}
