package com.talvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.talvovex.common.Config;
import com.talvovex.common.Const;
import com.talvovex.common.Shared;
import com.talvovex.extendedcomponents.ExtendedSprite;
import com.talvovex.kidsjigsaw.KidsJigsawActivity;
import com.talvovex.ui.UiMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.shape.RectangularShape;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the game as a player does and plays it through the activity's view, its back key and
 * the engine's clock.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase
{
	protected KidsJigsawActivity activity;

	@Before
	public void startGame()
	{
		Config.setSoundOn(true);
		Config.setMusicOn(true);
		UiMenu.level = 0;
		Const.isCamera = false;
		Shared.onBackKeyPress = null;
		// The screens load in an AsyncTask: run its background part at once, in order.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(KidsJigsawActivity.class).setup().get();
		run(0.1);
	}

	/** Lets the engine's clock run. */
	protected void run(double seconds)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	protected void touch(int action, float x, float y)
	{
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).dispatchTouchEvent(event);
		event.recycle();
	}

	protected void tap(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		run(0.1);
	}

	/** Presses at the start, moves in steps of at most 10 px and releases at the end. */
	protected void drag(float fromX, float fromY, float toX, float toY)
	{
		touch(MotionEvent.ACTION_DOWN, fromX, fromY);
		int steps = (int) Math.ceil(Math.max(Math.abs(toX - fromX), Math.abs(toY - fromY)) / 10);
		for (int i = 1; i <= steps; i++)
			touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / steps, fromY + (toY - fromY) * i / steps);
		touch(MotionEvent.ACTION_UP, toX, toY);
	}

	protected void pressBack()
	{
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		run(0.1);
	}

	/** Plays from the main menu to the catalogue at a level, then taps a picture there. */
	protected void openGame(int level, float pictureX, float pictureY)
	{
		tap(240, 340);
		tap(240, 150 + 100 * level);
		run(1.6);
		tap(pictureX, pictureY);
	}

	/** A layer the screen built under the activity's middle layer. */
	protected Entity layer(int index)
	{
		return (Entity) activity.getEntityMiddleLayer().getChildren().get(index);
	}

	/** The pieces of the game on the screen, each with its place, read while they lie in place. */
	protected Map<RectangularShape, PointF> pieces()
	{
		Map<RectangularShape, PointF> pieces = new HashMap<RectangularShape, PointF>();
		for (IEntity child : layer(0).getChildren())
			if (child.getClass().isAnonymousClass() && child instanceof ExtendedSprite)
				pieces.put((RectangularShape) child, new PointF(child.getX(), child.getY()));
		return pieces;
	}

	/** Drags the front piece to its place until only the given number are loose. */
	protected void solve(Map<RectangularShape, PointF> pieces, int loose)
	{
		for (List<RectangularShape> left; (left = touchAreas(ExtendedSprite.class)).size() > loose;)
		{
			RectangularShape piece = left.get(left.size() - 1);
			PointF place = pieces.get(piece);
			float halfWidth = piece.getWidth() / 2, halfHeight = piece.getHeight() / 2;
			drag(piece.getX() + halfWidth, piece.getY() + halfHeight, place.x + halfWidth, place.y + halfHeight);
			assertFalse(Shared.scene.getTouchAreas().contains(piece));
			assertEquals(place.y, piece.getY(), 0.01);
			// The piece that was held is drawn above all the others.
			List<IEntity> order = piece.getParent().getChildren();
			assertSame(piece, order.get(order.size() - 1));
		}
	}

	/** Holds the engine's lock, as its step does, and runs the next loading on a worker thread. */
	protected ExecutorService lockTheEngineAndLoadOnAWorker()
	{
		ExecutorService worker = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(worker);
		Shared.engine.getEngineLock().lock();
		return worker;
	}

	/** Checks that the loading waits for the engine's lock with the new board still empty, then lets it build. */
	protected void assertTheLoadingWaitsForTheEngine(ExecutorService worker) throws InterruptedException
	{
		try
		{
			for (int i = 0; i < 500 && !Shared.engine.getEngineLock().hasQueuedThreads(); i++)
				Thread.sleep(20);
			assertTrue(Shared.engine.getEngineLock().hasQueuedThreads());
			assertEquals(0, layer(0).getChildren().size());
		}
		finally
		{
			Shared.engine.getEngineLock().unlock();
		}
		worker.shutdown();
		assertTrue(worker.awaitTermination(20, TimeUnit.SECONDS));
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		run(0.1);
	}

	protected List<RectangularShape> touchAreas(Class<?> type)
	{
		List<RectangularShape> areas = new ArrayList<RectangularShape>();
		for (RectangularShape area : Shared.scene.getTouchAreas())
			if (type.isInstance(area))
				areas.add(area);
		return areas;
	}
}
