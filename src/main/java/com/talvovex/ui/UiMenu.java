/*
 * Builds the game's menu under the given parent in three layers: entityBackground first, so it is
 * drawn beneath, then the main menu, then the difficulty list. The main menu holds a logo, a play
 * button, two link buttons, sound and music toggles and an info button. Play clears the menu layer
 * and shows three difficulty buttons. Each of those stores level and switches to UiCatolog, with a
 * back action that rebuilds a fresh UiMenu. The info button opens a dialog over a dark backdrop
 * and turns off the menu's touch areas until the dialog's close animation finishes.
 */
package com.talvovex.ui;

import android.content.Intent;
import android.net.Uri;

import com.talvovex.common.Config;
import com.talvovex.common.Shared;
import com.talvovex.extendedcomponents.ExtendedSprite;
import com.talvovex.extendedcomponents.ExtendedTiledSprite;
import com.talvovex.resources.MediaManager;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackIn;
import org.andengine.util.modifier.ease.EaseBackOut;

public class UiMenu implements IUi
{
	ButtonSprite spriteStartMenu;
	ExtendedSprite spriteBackground, spriteChooseLevel
		, spriteLogoMenu, spriteInfoDialog, spriteBlackBg, spriteBackgroundDifficulty;
	ExtendedTiledSprite tiledSpriteInfoMenu;
	ExtendedTiledSprite tiledSpriteSoundMenu;
	ExtendedTiledSprite tiledSpriteMusicMenu;
	ButtonSprite[] spriteMenuDifficult = new ButtonSprite[3];
	ButtonSprite moreGames, vote;
	Rectangle rectangle;
	private Intent intent;
	/**
	 * The chosen difficulty, 1 to 3 once a difficulty button is clicked; it is static, so it
	 * outlives this screen.
	 */
	public static int level = 0;
	private Entity entityBackgroundMenu;
	private Entity entityBackgroundDifficult;
	private Entity entityBackground;
	/**
	 * True makes Show build the main menu and false the difficulty list; a new UiMenu starts as
	 * true.
	 */
	private boolean show = true;
	
	@Override
	public void onInitialize(Entity masterEntity)
	{
		entityBackground = new Entity();
		masterEntity.attachChild(entityBackground);
		
		entityBackgroundMenu = new Entity();
		masterEntity.attachChild(entityBackgroundMenu);
		
		entityBackgroundDifficult = new Entity();
		masterEntity.attachChild(entityBackgroundDifficult);
		
		// Control Music init Menu Game
		if (!MediaManager.bgMusic.isPlaying())
			Config.setMusicOn(false);
		
		Show();
	}
	
	public void Show()
	{
		if (show)
		{
			MenuGame();
		}
		else
		{
			// The difficulty view also makes the back key rebuild the whole menu from its start.
			MenuDifficult();
			BackBackgroundMenu();
		}
	}
	
	public void BackBackgroundMenu()
	{
		Shared.onBackKeyPress = new Runnable()
		{			
			@Override
			public void run()
			{
				// A new UiMenu starts with show true, so this returns to the main menu; null
				// leaves no further back action.
				Shared.uiManager.ChangeUi(new UiMenu(), Shared.gameActivity.getEntityMiddleLayer(), null);
			}
		};		
	}
	
	public void MenuGame()
	{
		// Icon
		spriteLogoMenu = new ExtendedSprite(0, 0, Shared.resourceManager
				.getTextureLogoMenu(), Shared.buffer);
		spriteLogoMenu.setPosition(35, 50);
		entityBackgroundMenu.attachChild(spriteLogoMenu);
		

		// Create play button
		spriteStartMenu = new ButtonSprite(130, 280,
				Shared.resourceManager.getTiledTextureStartMenu(), Shared.buffer);
		spriteStartMenu.setOnClickListener(new ButtonSprite.OnClickListener()
		{
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				// Setting this to false makes Show build the difficulty list, which also detaches
				// this menu.
				show = false;
			    MediaManager.playSound(MediaManager.touchSound);
				Show();
			}
		});			
		entityBackgroundMenu.attachChild(spriteStartMenu);
		Shared.scene.registerTouchArea(spriteStartMenu);
		
	
		// Create moregames link button
		moreGames = new ButtonSprite(205, 600,
				Shared.resourceManager.getTiledTextureMoreGames(), Shared.buffer);
		moreGames.setOnClickListener(new ButtonSprite.OnClickListener()
		{		
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
					float pTouchAreaLocalY)
			{
		        MediaManager.playSound(MediaManager.touchSound);
				LinkMoreGames();					
			}
		});
		entityBackgroundMenu.attachChild(moreGames);
		Shared.scene.registerTouchArea(moreGames);
		
		// Create Vote link button
		vote = new ButtonSprite(342.5f, 600,
				Shared.resourceManager.getTiledTextureVote(), Shared.buffer);
		vote.setOnClickListener(new ButtonSprite.OnClickListener()
		{
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
					float pTouchAreaLocalY)
			{	
		        MediaManager.playSound(MediaManager.touchSound);
				LinkVoteGame();
			}
		});
		entityBackgroundMenu.attachChild(vote);
		Shared.scene.registerTouchArea(vote);
		
		
		// Button sound and music
		tiledSpriteSoundMenu = new ExtendedTiledSprite(160, 440, Shared.resourceManager.getTiledTextureSoundMenu(), Shared.buffer)
		{
			public boolean onAreaTouched(TouchEvent sceneTouchEvent, float touchAreaLocalX, float touchAreaLocalY)
			{
				// On release, flips the sound setting and shows tile 1 when sound is now off and
				// tile 0 when it is on.
				if(sceneTouchEvent.isActionUp())
				{
						Config.setSoundOn(!Config.isSoundOn());
						tiledSpriteSoundMenu.setCurrentTileIndex(!Config.isSoundOn() ? 1 : 0);
				}
				return true;
			}
		};		
		// For both toggles, tile 0 means on and tile 1 means off.
		tiledSpriteSoundMenu.setCurrentTileIndex(Config.isSoundOn() ? 0 : 1);
		entityBackgroundMenu.attachChild(tiledSpriteSoundMenu);
		Shared.scene.registerTouchArea(tiledSpriteSoundMenu);

		
		tiledSpriteMusicMenu = new ExtendedTiledSprite(0, 0, Shared.resourceManager.getTiledTextureMusicMenu(), Shared.buffer)
		{			
			public boolean onAreaTouched(TouchEvent sceneTouchEvent, float touchAreaLocalX, float touchAreaLocalY)
			{
				if (sceneTouchEvent.isActionUp())
				{
					Config.setMusicOn(!Config.isMusicOn());
					tiledSpriteMusicMenu.setCurrentTileIndex(Config.isSoundOn() ? 0 : 1);
					// The tile is set again from the new music setting, so it ends as 0 for on and
					// 1 for off.
					if (Config.isMusicOn())
						tiledSpriteMusicMenu.setCurrentTileIndex(0);
					else
						tiledSpriteMusicMenu.setCurrentTileIndex(1);
					
					// Music then follows the tile: with music on, a release turns the setting off,
					// shows tile 1 and pauses background music.
					if (tiledSpriteMusicMenu.getCurrentTileIndex() == 1)
					{
						Config.setMusicOn(false);
						MediaManager.PauseBgMusic(MediaManager.bgMusic);
					}
					else if(tiledSpriteMusicMenu.getCurrentTileIndex() == 0)
					{
						Config.setMusicOn(true);
						MediaManager.PlayBgMusic(MediaManager.bgMusic);
					}
					
					
				}
				return true;
			}
		};
		if (Config.isMusicOn())
			tiledSpriteMusicMenu.setCurrentTileIndex(0);
		else
			tiledSpriteMusicMenu.setCurrentTileIndex(1);
		// Placed after construction, beside the sound toggle at the same height.
		tiledSpriteMusicMenu.setPosition(250, 440);
		Shared.scene.registerTouchArea(tiledSpriteMusicMenu);
		entityBackgroundMenu.attachChild(tiledSpriteMusicMenu);

		// Button info game
		tiledSpriteInfoMenu = new ExtendedTiledSprite(67.5f, 600,
				Shared.resourceManager.getTiledTextureInfoMenu(), Shared.buffer)
		{
			public boolean onAreaTouched(TouchEvent sceneTouchEvent, float x, float y)
			{
				// Tile 1 shows while pressed; release restores tile 0, switches off the menu's
				// touch areas and opens the info dialog.
				if (sceneTouchEvent.isActionDown())
				{
					tiledSpriteInfoMenu.setCurrentTileIndex(1);
				}
				else if (sceneTouchEvent.isActionUp())
				{
					MediaManager.playSound(MediaManager.touchSound);
					tiledSpriteInfoMenu.setCurrentTileIndex(0);
					UnregisterTouchOnALLSprite();
					CreateInfoDialog();
				}
				return true;
			}
		};
		tiledSpriteInfoMenu.setCurrentTileIndex(0);
		entityBackgroundMenu.attachChild(tiledSpriteInfoMenu);
		Shared.scene.registerTouchArea(tiledSpriteInfoMenu);
	}	
		
	public void CreateInfoDialog()
	{
		// The backdrop goes in the bottom layer, so it lies beneath every menu-layer sprite, the
		// dialog included.
		spriteBlackBg = new ExtendedSprite(0, 0, Shared.resourceManager.getTextureBlackBg(), Shared.buffer);
		entityBackground.attachChild(spriteBlackBg);
		spriteInfoDialog = new ExtendedSprite(0, 0, Shared.resourceManager.getTextureInfoDialog(), Shared.buffer)
		{
			@Override
			public boolean onAreaTouched(TouchEvent sceneTouchEvent, float touchAreaLocalX, float touchAreaLocalY)
			{
				if (sceneTouchEvent.isActionDown())
				{
					// Sound click
				    MediaManager.playSound(MediaManager.touchSound);

					
					// A press plays the click sound and shrinks the dialog from 1.1 to 0 over half
					// a second with a back-in ease; the dialog is removed only when that ends.
					spriteInfoDialog.registerEntityModifier(new ScaleModifier(0.5f, 1.1f, 0f, new IEntityModifier.IEntityModifierListener()
					{						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
						{
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
						{							
							// Removal is queued to the update thread rather than done inside the
							// modifier callback, where the dialog is still being updated.
							Shared.gameActivity.runOnUpdateThread(new Runnable()
							{
								
								@Override
								public void run()
								{
									spriteInfoDialog.detachSelf();
									spriteBlackBg.detachSelf();
								}
							});
							// The six menu controls answer touches again as soon as the animation
							// ends, before the queued removal runs.
							RegisterTouchOnALLSprite();
						}
					}, EaseBackIn.getInstance()));
					

				}
				return true;
			}
		};
		// Centres the dialog on 240, 360: a dialog 400 wide and 300 high would sit at 40, 210.
		spriteInfoDialog.setPosition(240 - spriteInfoDialog.getWidth() / 2, 360 - spriteInfoDialog.getHeight() / 2);
		// Grows in from scale 0 to 1 over half a second with a back-out ease.
		spriteInfoDialog.registerEntityModifier(new ScaleModifier(0.5f, 0, 1, EaseBackOut.getInstance()));
		Shared.scene.registerTouchArea(spriteInfoDialog);
		entityBackgroundMenu.attachChild(spriteInfoDialog);
	}
	
	public void DetachChildrenBackgroundMenu()
	{
		// Children are removed on a later update-thread pass, but modifiers and every scene touch
		// area are cleared at once, so the menu buttons stop answering right away.
		Shared.gameActivity.runOnUpdateThread(new Runnable()
		{
			
			@Override
			public void run()
			{
				entityBackgroundMenu.detachChildren();
				
			}
		});
		entityBackgroundMenu.clearEntityModifiers();
		Shared.scene.clearTouchAreas();
	}
	
	/**
	 * Works like the menu version, for the difficulty layer.
	 */
	public void DetachChildrenBackgroundDifficult()
	{
		Shared.gameActivity.runOnUpdateThread(new Runnable()
		{
			
			@Override
			public void run()
			{
				entityBackgroundDifficult.detachChildren();
			}
		});
		entityBackgroundDifficult.clearEntityModifiers();
		Shared.scene.clearTouchAreas();
	}

	
	// Catch Event Choose Difficult---------------------------
	public void MenuDifficult()
	{
		// Detach Menu
		DetachChildrenBackgroundMenu();
		
		// Create sprite choose level
		spriteChooseLevel = new ExtendedSprite(90, 60, Shared.resourceManager
				.getTextureChooseLevelMenu(), Shared.buffer);
		entityBackgroundDifficult.attachChild(spriteChooseLevel);

		// spriteMenuDifficult
		for (int i = 0; i < 3; i++)
		{
			final int j = i;
			spriteMenuDifficult[i] = new ButtonSprite(0, 0, Shared.resourceManager
					.getTiledTextureMenuDifficult()[i], Shared.buffer);
			// The buttons are centred on x 240 and stacked down from y 200 by their own height:
			// with a height of 100 they sit at 200, 300 and 400.
			spriteMenuDifficult[i].setPosition(240 - spriteMenuDifficult[i].getWidth() / 2, 
					200 + (i * spriteMenuDifficult[i].getHeight()));
			spriteMenuDifficult[i].setOnClickListener(new ButtonSprite.OnClickListener()
			{			
				@Override
				public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
						float pTouchAreaLocalY)
				{
					// Buttons 0, 1 and 2 store level 1, 2 and 3.
					level = j + 1;
					// Sound click
				    MediaManager.playSound(MediaManager.touchSound);
				    
				    // Opens the picture catalogue on the middle layer; its back key returns to a
				    // fresh main menu.
				    Shared.uiManager.ChangeUi(new UiCatolog(), Shared.gameActivity.getEntityMiddleLayer(), new Runnable()
					{						
						@Override
						public void run()
						{
							Shared.uiManager.ChangeUi(new UiMenu(), Shared.gameActivity.getEntityMiddleLayer(), null);
							
						}
					});
				}
			});
			entityBackgroundDifficult.attachChild(spriteMenuDifficult[i]);
			Shared.scene.registerTouchArea(spriteMenuDifficult[i]);
			
		}
	}

	
	// Unregister all touch on sprite
	public void UnregisterTouchOnALLSprite()
	{
		// Called before the info dialog opens, so these six controls ignore touches while it is
		// up.
		Shared.scene.unregisterTouchArea(moreGames);
		Shared.scene.unregisterTouchArea(vote);
		Shared.scene.unregisterTouchArea(spriteStartMenu);
		Shared.scene.unregisterTouchArea(tiledSpriteSoundMenu);
		Shared.scene.unregisterTouchArea(tiledSpriteMusicMenu);
		Shared.scene.unregisterTouchArea(tiledSpriteInfoMenu);
	}
	
	// Register all touch on sprite
	public void RegisterTouchOnALLSprite()
	{
		// Undoes UnregisterTouchOnALLSprite once the dialog has shrunk away.
		Shared.scene.registerTouchArea(moreGames);
		Shared.scene.registerTouchArea(vote);
		Shared.scene.registerTouchArea(spriteStartMenu);
		Shared.scene.registerTouchArea(tiledSpriteSoundMenu);
		Shared.scene.registerTouchArea(tiledSpriteMusicMenu);
		Shared.scene.registerTouchArea(tiledSpriteInfoMenu);
	}	
	
	//Event more game Button
	public void LinkMoreGames()
	{
		// Posted to the Android UI thread, where the view intent is built and the activity
		// started; whatever app handles ACTION_VIEW for that address, such as a browser, opens it.
		Shared.gameActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.gamestudio.example"));
				Shared.gameActivity.startActivity(intent);
			}
		});
	}
	
	//Event Vote game Button
	public void LinkVoteGame()
	{
		// Opens the same address as LinkMoreGames, in the same way.
		Shared.gameActivity.runOnUiThread(new Runnable()
		{
			
			@Override
			public void run()
			{
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.gamestudio.example"));
				Shared.gameActivity.startActivity(intent);
			}
		});

	}
}
