/*
 * Stand-in for AndEngine GLES2's Engine, which no registry serves. While started it steps its
 * scene on the main looper at a fixed step: first the runnables queued for the update thread,
 * then its own update handlers, then the scene. There is no renderer, so the activity's view only
 * hands its touches to the scene; MotionEvent coordinates are scene coordinates. It holds its
 * lock while it steps or hands on a touch, so a thread that changes the scene under that lock
 * waits for the step, and the step for it.
 */
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine implements View.OnTouchListener
{
	public static class EngineLock extends ReentrantLock
	{
	}

	public static final long STEP_MILLISECONDS = 20;

	private final TextureManager mTextureManager = new TextureManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final List<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final EngineLock mEngineLock = new EngineLock();
	private Scene mScene;
	private boolean mRunning;

	private final Runnable mStep = new Runnable()
	{
		@Override
		public void run()
		{
			onUpdate(STEP_MILLISECONDS / 1000f);
			mHandler.postDelayed(this, STEP_MILLISECONDS);
		}
	};

	public Engine(EngineOptions pEngineOptions)
	{
	}

	public TextureManager getTextureManager()
	{
		return mTextureManager;
	}

	public EngineLock getEngineLock()
	{
		return mEngineLock;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager()
	{
		return mVertexBufferObjectManager;
	}

	public SoundManager getSoundManager()
	{
		return mSoundManager;
	}

	public MusicManager getMusicManager()
	{
		return mMusicManager;
	}

	public void setScene(Scene pScene)
	{
		mScene = pScene;
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler)
	{
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void clearUpdateHandlers()
	{
		mUpdateHandlers.clear();
	}

	public void runOnUpdateThread(Runnable pRunnable)
	{
		synchronized (mUpdateThreadRunnables)
		{
			mUpdateThreadRunnables.add(pRunnable);
		}
	}

	public void start()
	{
		if (!mRunning)
		{
			mRunning = true;
			mHandler.postDelayed(mStep, STEP_MILLISECONDS);
		}
	}

	public void stop()
	{
		mRunning = false;
		mHandler.removeCallbacks(mStep);
	}

	public void onUpdate(float pSecondsElapsed)
	{
		mEngineLock.lock();
		try
		{
			step(pSecondsElapsed);
		}
		finally
		{
			mEngineLock.unlock();
		}
	}

	private void step(float pSecondsElapsed)
	{
		List<Runnable> runnables;
		synchronized (mUpdateThreadRunnables)
		{
			runnables = new ArrayList<Runnable>(mUpdateThreadRunnables);
			mUpdateThreadRunnables.clear();
		}
		for (Runnable runnable : runnables)
			runnable.run();
		for (IUpdateHandler handler : mUpdateHandlers)
			handler.onUpdate(pSecondsElapsed);
		if (mScene != null)
			mScene.onUpdate(pSecondsElapsed);
	}

	@Override
	public boolean onTouch(View pView, MotionEvent pEvent)
	{
		mEngineLock.lock();
		try
		{
			if (mScene != null)
				mScene.onSceneTouchEvent(new TouchEvent(pEvent.getX(), pEvent.getY(), pEvent.getActionMasked()));
		}
		finally
		{
			mEngineLock.unlock();
		}
		return true;
	}
}
