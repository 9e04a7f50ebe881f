/*
 * A runnable demo rather than an assertion test. After GameTestBase's setup it lets the engine run
 * three more seconds. It then prints each touch area of the menu with its art, position, size and
 * tile, and the sound and music state.
 */
package com.talvovex.kidsjigsaw;

import com.talvovex.GameTestBase;
import com.talvovex.common.Config;
import com.talvovex.common.Shared;
import com.talvovex.resources.MediaManager;

import java.lang.reflect.Method;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.Test;

/**
 * Starts the game, lets its engine run three seconds and prints what the main menu holds:
 * mvn -q test -Dtest=StartGame
 */
public class StartGame extends GameTestBase
{
	@Test
	public void start() throws Exception
	{
		run(3);
		System.out.println("Kids Jigsaw is running. The main menu's touchable controls:");
		for (RectangularShape area : Shared.scene.getTouchAreas())
		{
			String art = "";
			// A getter whose result is the very region the sprite uses names its art, with the
			// prefix stripped, so getTiledTextureVote prints Vote.
			for (Method getter : Shared.resourceManager.getClass().getDeclaredMethods())
				if (getter.getName().startsWith("get") && getter.invoke(Shared.resourceManager) == ((Sprite) area).getTextureRegion())
					art = getter.getName().replaceFirst("get(Tiled)?Texture", "");
			System.out.printf("  %-10s at (%5.1f, %5.1f), %3.0f x %3.0f, tile %d%n", art, area.getX(), area.getY(),
				area.getWidth(), area.getHeight(), ((TiledSprite) area).getCurrentTileIndex());
		}
		System.out.println("Sound on: " + Config.isSoundOn() + ", music on: " + Config.isMusicOn()
			+ ", music playing: " + MediaManager.bgMusic.isPlaying());
	}
}
