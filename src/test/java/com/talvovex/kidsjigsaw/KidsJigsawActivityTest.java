/*
 * Checks what GameTestBase's setup leaves: the main menu with six touch areas, three of them
 * ButtonSprites and all six TiledSprites, and background music playing since its switch starts on.
 */
package com.talvovex.kidsjigsaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvovex.GameTestBase;
import com.talvovex.common.Shared;
import com.talvovex.resources.MediaManager;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.Test;

public class KidsJigsawActivityTest extends GameTestBase
{
	@Test
	public void startShowsTheMainMenuWithMusic()
	{
		assertEquals(6, Shared.scene.getTouchAreas().size());
		assertEquals(3, touchAreas(ButtonSprite.class).size());
		assertEquals(6, touchAreas(TiledSprite.class).size());
		assertTrue(MediaManager.bgMusic.isPlaying());
	}
}
