/*
 * Drives the main menu with taps at fixed scene points: the sound and music switches, the info
 * dialog, the two links, the play and difficulty screens, the catalogue scroll and the back key.
 * The touch area counts tell which screen is showing: 6 for the main menu, 3 for the difficulties
 * and 20 for the catalogue.
 */
package com.talvovex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talvovex.GameTestBase;
import com.talvovex.common.Config;
import com.talvovex.common.Shared;
import com.talvovex.resources.MediaManager;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.Test;

public class UiMenuTest extends GameTestBase
{
	/**
	 * Counts plays of the anonymous Sound that replaces MediaManager.touchSound.
	 */
	private int plays;

	/**
	 * Gives the first touchable TiledSprite containing the point, or null if none does. Per the
	 * asserts, tile 1 shows a switch off and tile 0 shows it on.
	 */
	private TiledSprite controlAt(float x, float y)
	{
		for (Object area : touchAreas(TiledSprite.class))
			if (((TiledSprite) area).contains(x, y))
				return (TiledSprite) area;
		return null;
	}

	@Test
	public void soundSwitchSilencesTouchSounds()
	{
		MediaManager.touchSound = new Sound(null)
		{
			@Override
			public void play()
			{
				plays++;
			}
		};
		tap(195, 475);
		assertFalse(Config.isSoundOn());
		assertEquals(1, controlAt(195, 475).getCurrentTileIndex());
		// With the sound off, tapping the vote button must play nothing. Once the sound is back
		// on, the two taps that follow count one play in all.
		tap(377, 635);
		assertEquals(0, plays);

		tap(195, 475);
		assertTrue(Config.isSoundOn());
		assertEquals(0, controlAt(195, 475).getCurrentTileIndex());
		tap(377, 635);
		assertEquals(1, plays);
	}

	@Test
	public void musicSwitchPausesAndPlaysTheMusic()
	{
		tap(285, 475);
		assertFalse(MediaManager.bgMusic.isPlaying());
		assertFalse(Config.isMusicOn());
		assertEquals(1, controlAt(285, 475).getCurrentTileIndex());
		tap(285, 475);
		assertTrue(MediaManager.bgMusic.isPlaying());
		assertEquals(0, controlAt(285, 475).getCurrentTileIndex());
	}

	@Test
	public void infoDialogTakesTheTouchesUntilPressed()
	{
		Entity backdropLayer = layer(0);
		// While the dialog is up, it is the scene's only touch area and the backdrop layer holds a
		// single child.
		tap(102, 635);
		assertEquals(1, Shared.scene.getTouchAreas().size());
		assertEquals(1, backdropLayer.getChildren().size());
		run(0.6);
		// A tap on play lands on the dialog, which shrinks away and gives the buttons back.
		tap(240, 340);
		run(0.6);
		assertEquals(0, backdropLayer.getChildren().size());
		tap(240, 340);
		assertEquals(3, touchAreas(ButtonSprite.class).size());
	}

	@Test
	public void moreGamesAndVoteOpenTheStudiosAddress()
	{
		tap(240, 635);
		Intent moreGames = shadowOf(activity).getNextStartedActivity();
		tap(377, 635);
		Intent vote = shadowOf(activity).getNextStartedActivity();
		for (Intent intent : new Intent[] { moreGames, vote })
		{
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("http://m.gamestudio.example", intent.getDataString());
		}
	}

	@Test
	public void playShowsTheDifficultiesAndBackGivesAFreshMenu()
	{
		tap(240, 340);
		assertEquals(3, Shared.scene.getTouchAreas().size());
		pressBack();
		assertEquals(6, Shared.scene.getTouchAreas().size());
		// Back on the main menu, no back handler is left, so the back key there finishes the
		// activity.
		assertNull(Shared.onBackKeyPress);
	}

	@Test
	public void difficultySetsTheLevelAndOpensTheCatalogue()
	{
		for (int level = 1; level <= 3; level++)
		{
			tap(240, 340);
			// The difficulty buttons sit at y 250, 350 and 450 for levels 1 to 3.
			tap(240, 150 + 100 * level);
			assertEquals(level, UiMenu.level);
			// The panel, its 18 pictures and the bar above them.
			assertEquals(20, Shared.scene.getTouchAreas().size());
			pressBack();
			assertEquals(6, Shared.scene.getTouchAreas().size());
		}
	}

	@Test
	public void catalogueDragScrollsSpringsBackAndIsNoTap()
	{
		tap(240, 340);
		tap(240, 250);
		run(1.6);
		Rectangle panel = (Rectangle) touchAreas(Rectangle.class).get(0);
		assertEquals(100, panel.getY(), 0.01);
		// The catalogue panel rests at y 100. A 200 px drag down moves it to 300, and it springs
		// back to 100 within 0.6 s.
		drag(130, 400, 130, 600);
		assertEquals(300, panel.getY(), 0.01);
		run(0.6);
		assertEquals(100, panel.getY(), 0.01);

		// Three upward drags of 550 px would reach 100 - 1650 = -1550, but the panel settles at
		// its lower limit of -1292.
		for (int i = 0; i < 3; i++)
			drag(130, 700, 130, 150);
		run(0.6);
		assertEquals(-1292, panel.getY(), 0.01);
		// A 20 px drag is not taken as a tap on a picture, so the catalogue keeps its 20 touch
		// areas.
		drag(130, 400, 130, 380);
		run(0.6);
		assertEquals(20, Shared.scene.getTouchAreas().size());
	}

	@Test
	public void backOnTheMainMenuLeavesTheGame()
	{
		pressBack();
		assertTrue(activity.isFinishing());
	}
}
