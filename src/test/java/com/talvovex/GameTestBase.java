package com.talvovex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.talvovex.common.Config;
import com.talvovex.common.Const;
import com.talvovex.common.Shared;
import com.talvovex.kidsjigsaw.KidsJigsawActivity;
import com.talvovex.ui.UiMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

	protected List<RectangularShape> touchAreas(Class<?> type)
	{
		List<RectangularShape> areas = new ArrayList<RectangularShape>();
		for (RectangularShape area : Shared.scene.getTouchAreas())
			if (type.isInstance(area))
				areas.add(area);
		return areas;
	}
}
