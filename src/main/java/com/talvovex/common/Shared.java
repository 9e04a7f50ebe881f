package com.talvovex.common;

import com.talvovex.kidsjigsaw.KidsJigsawActivity;
import com.talvovex.resources.ResourceManager;
import com.talvovex.ui.GamePlayManager;
import com.talvovex.ui.UiManager;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * What every screen reaches for, filled by the activity when the game is created.
 */
public class Shared
{
	public static KidsJigsawActivity gameActivity;
	public static Engine engine;
	public static Scene scene;
	public static VertexBufferObjectManager buffer;
	public static ResourceManager resourceManager;
	public static UiManager uiManager;
	public static GamePlayManager gamePlayManager;
	/**
	 * Run by the back key instead of Android's own back behaviour while it is set.
	 */
	public static Runnable onBackKeyPress;
}
