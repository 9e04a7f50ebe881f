/*
 * Checks that a running game takes a new picture from the camera, the gallery or the picture grid
 * dialog, and plays the pieces cut from it. Each test taps a button at a fixed scene point and
 * answers the activity or dialog this starts. It then uses reflection to reach the game object
 * behind a piece and compares every cut with the source picture. The camera and gallery cases call
 * lockTheEngineAndLoadOnAWorker before the result is delivered and
 * assertTheLoadingWaitsForTheEngine after it.
 */
package com.talvovex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;

import com.talvovex.GameTestBase;
import com.talvovex.common.Const;
import com.talvovex.kidsjigsaw.KidsJigsawActivity;
import com.talvovex.orangeslicer.OrangeSlicer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The camera, gallery and grid buttons of a running game, each playing a new picture.
 */
public class PictureSourcesTest extends GameTestBase
{
	/** Saves a 300 x 300 picture in four coloured quarters as a PNG file and gives it at the play size. */
	private static Bitmap savePicture(File file) throws Exception
	{
		// Integer division runs left to right, so i / 300 / 150 is the row's half (0 or 1),
		// doubled, plus the column's half. For example, i = 150 * 300 + 200 is row 150 and column
		// 200, giving 1 * 2 + 1 = 3, which is yellow in the bottom-right quarter.
		int[] quarters = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW };
		int[] pixels = new int[300 * 300];
		for (int i = 0; i < pixels.length; i++)
			pixels[i] = quarters[i / 300 / 150 * 2 + i % 300 / 150];
		Bitmap picture = Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless and Android ignores the quality argument for it, so the quarter colours
		// read back exactly.
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The asserts here and in the play tests give a 450 px board, so the picture is compared
		// at that size, with each quarter 225 px wide.
		return Bitmap.createScaledBitmap(picture, 450, 450, true);
	}

	/** The pieces on the screen, after checking that the given mode cut them from the picture. */
	private Map<RectangularShape, PointF> piecesCutBy(Class<?> mode, Bitmap picture) throws Exception
	{
		Map<RectangularShape, PointF> pieces = pieces();
		Object piece = pieces.keySet().iterator().next();
		// this$0 is the compiler's link from an inner class instance to its enclosing instance, so
		// it yields the game mode that created the pieces. Only the first piece is checked.
		Field outer = piece.getClass().getDeclaredField("this$0");
		outer.setAccessible(true);
		Object game = outer.get(piece);
		assertSame(mode, game.getClass());
		Field result = mode.getDeclaredField("result");
		// Each cut is sampled 20 px inside its corner and matched against the play-size picture at
		// the same point. A cut at location (225, 0), for example, must be green at picture pixel
		// (245, 20).
		for (OrangeSlicer.Piece cut : (OrangeSlicer.Piece[]) result.get(game))
			assertEquals(picture.getPixel(cut.location.x + 20, cut.location.y + 20), cut.bitmap.getPixel(20, 20));
		return pieces;
	}

	@Test
	public void cameraPhotoIsPlayedToTheFinish() throws Exception
	{
		openGame(1, 130, 230);
		tap(355, 80);
		// The tap at (355, 80) must have started the image capture for a result.
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The photo is written where the intent's EXTRA_OUTPUT Uri points, as a camera app would.
		// The result then comes back with null data, so the game has to read that path itself.
		Bitmap picture = savePicture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		ExecutorService worker = lockTheEngineAndLoadOnAWorker();
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		run(0.1);
		assertTheLoadingWaitsForTheEngine(worker);
		Map<RectangularShape, PointF> pieces = piecesCutBy(UiGamePlayCameraMode.class, picture);
		run(3.1);
		solve(pieces, 0);
		run(3.6);
		// The finish picture is expected at the board's left edge (x 15) and at the full play
		// size.
		Sprite finish = (Sprite) layer(1).getChildren().get(1);
		assertEquals(15, finish.getX(), 0);
		assertEquals(450, finish.getWidth(), 0);
		assertEquals(450, finish.getHeight(), 0);
	}

	@Test
	public void galleryPictureIsPlayedAndACancelKeepsTheGame() throws Exception
	{
		openGame(3, 130, 230);
		tap(435, 80);
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("image/*", picker.getType());
		// A cancelled pick must leave the level 3 game with its 25 pieces.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
		run(0.1);
		assertEquals(25, pieces().size());

		File file = new File(activity.getCacheDir(), "chosen.png");
		Bitmap picture = savePicture(file);
		tap(435, 80);
		picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		ExecutorService worker = lockTheEngineAndLoadOnAWorker();
		// Unlike the camera case, the chosen picture arrives as the result's data Uri.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		run(0.1);
		assertTheLoadingWaitsForTheEngine(worker);
		Map<RectangularShape, PointF> pieces = piecesCutBy(UiGamePlayGalleryMode.class, picture);
		assertEquals(25, pieces.size());
		// The gallery texture is expected to be scaled to the 450 px play width.
		assertEquals(450, activity.textureGallery.getWidth(), 0);
		run(3.1);
		solve(pieces, 24);
	}

	@Test
	public void gridPictureIsPlayedInTheCameraMode() throws Exception
	{
		openGame(2, 130, 230);
		tap(395, 155);
		Dialog grid = ShadowDialog.getLatestDialog();
		assertSame(KidsJigsawActivity.pictureGrid, grid);
		assertTrue(grid.isShowing());
		// The grid pick below is still cut by the camera mode, even though isCamera is false
		// before it.
		assertFalse(Const.isCamera);
		GridView pictures = (GridView) ((ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0);
		// Position 7 and id 7 should become Const.POSITION, and the asset picture_7.png is then
		// the source of the level 2 game's 16 pieces.
		pictures.performItemClick(pictures.getAdapter().getView(7, null, pictures), 7, 7);
		run(0.1);
		assertFalse(grid.isShowing());
		assertEquals(7, Const.POSITION);
		Bitmap picture = BitmapFactory.decodeStream(activity.getAssets().open("gfx/items/picture_7.png"));
		assertEquals(16, piecesCutBy(UiGamePlayCameraMode.class, picture).size());
	}
}
