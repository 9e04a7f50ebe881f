/*
 * Builds a picture-selection screen: a transparent, draggable panel that holds a two-column grid
 * of framed thumbnails, with two fixed sprites drawn above it. Dragging the panel or a thumbnail
 * moves the panel vertically by the finger's travel. On release, MoveRectangle animates the panel
 * back if it ended outside its range. When a thumbnail release travels under 20 units and
 * touchDown is clear, it plays the touch sound and starts a game with the thumbnail's tag, which
 * is its index. The touch handlers share the drag fields below, so a press must set downY and
 * scrollRange before any move or release uses them.
 */
package com.talvovex.ui;

import com.talvovex.common.Shared;
import com.talvovex.extendedcomponents.ExtendedSprite;
import com.talvovex.resources.MediaManager;
import com.talvovex.resources.ResourceManager;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

public class UiCatolog implements IUi
{
	private ExtendedSprite[] spriteCatolog = new ExtendedSprite[ResourceManager.PICTURE_COUNT];
	private ExtendedSprite[] spriteSquare = new ExtendedSprite[ResourceManager.PICTURE_COUNT];
	private ExtendedSprite spriteTrick;
	private ITextureRegion[] textureCatolog;
	private ExtendedSprite spriteSelectPicture;
	/**
	 * Y of the previous touch event; each move adds the gap since it to the panel's y and then
	 * advances it.
	 */
	private float downY = 0;
	private float upYTouch;
	/**
	 * Press Y of a thumbnail touch; on release it is compared with upYTouch to tell a tap from a
	 * drag.
	 */
	private float downYTouch;
	private float moveY = 0;
	private float currentRectangleY;
	private float scrollRange;
	private Entity entityContentCatolog;
	private boolean touchDown = false;
	/**
	 * Set on each thumbnail release whose travel reached 20 units, and cleared on the next press.
	 */
	private boolean touchMove = false;
	private Rectangle rectangle;
	public void onInitialize(Entity masterEntity)
	{
		entityContentCatolog = new Entity();
		masterEntity.attachChild(entityContentCatolog);

		createCatolog();
		// Create sprite Tricks
		spriteTrick = new ExtendedSprite(0, 0, Shared.resourceManager
				.getTextureTrick(), Shared.buffer)
		{
			public boolean onAreaTouched(TouchEvent sceneTouchEvent,
					float touchAreaLocalX, float touchAreaLocalY)
			{
				return true;
			}
		};
		entityContentCatolog.attachChild(spriteTrick);
		Shared.scene.registerTouchArea(spriteTrick);

		// Create sprite select picture
		spriteSelectPicture = new ExtendedSprite(45, 10, Shared.resourceManager
				.getTextureSelectPicture(), Shared.buffer);
		entityContentCatolog.attachChild(spriteSelectPicture);
	}

	public void createCatolog()
	{
		float rectangle_width = 480f;
		float rectangle_height = 2012f;
		
		// Create background contain sprite catolog
		rectangle = new Rectangle(0, 0, rectangle_width, rectangle_height,
				Shared.buffer)
		{
			// ===========================================================
			// Methods for/from SuperClass/Interfaces
			// ===========================================================
			public boolean onAreaTouched(TouchEvent sceneTouchEvent,
					float touchAreaLocalX, float touchAreaLocalY)
			{
				switch (sceneTouchEvent.getAction())
				{
					case TouchEvent.ACTION_DOWN:
						downY = sceneTouchEvent.getY();
						// The lowest allowed Y is -scrollRange, so the bottom of the panel lines up
						// with a 720-high view: 2012 - 720 = 1292 gives -1292.
						scrollRange = rectangle.getHeight() - 720;
						break;
					case TouchEvent.ACTION_MOVE:
						moveY = sceneTouchEvent.getY();
						// Incremental drag: with downY at 300 and a move to 320, the panel shifts
						// down by 20 and 320 becomes the new reference.
						float offsetY = moveY - downY;
						rectangle.setPosition(0, rectangle.getY() + offsetY);
						downY = moveY;
						break;
					case TouchEvent.ACTION_UP:
						currentRectangleY = rectangle.getY();
						MoveRectangle();
						break;
				}
				return true;					
			}
		};
		// Only the panel's own colour is made transparent; it is still registered as a touch area
		// below.
		rectangle.setAlpha(0);
		// Slides the panel in from y 720 to 100 over 1.5 seconds; the finish listener pins it at
		// exactly 100.
		rectangle.registerEntityModifier(new MoveYModifier(1.5f, 720, 100, 
			new IEntityModifier.IEntityModifierListener()
		{
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
			{					
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
			{
				rectangle.setPosition(0, 100);
			}
		}));
		entityContentCatolog.attachChild(rectangle);
		Shared.scene.registerTouchArea(rectangle);
		
		// Create sprite catolog
		textureCatolog = Shared.resourceManager.getTextureCatolog();
		for (int i = 0; i < ResourceManager.PICTURE_COUNT; i++)
		{
			final int j = i;
			float column = (i % 2);
			float row = i / 2;
			spriteCatolog[i] = new ExtendedSprite(0, 0, textureCatolog[i],
					Shared.buffer)
			{
				public boolean onAreaTouched(TouchEvent sceneTouchEvent,
						float touchAreaLocalX, float touchAreaLocalY)
				{													
					if (sceneTouchEvent.isActionDown())
					{
						downY = sceneTouchEvent.getY();
						downYTouch = sceneTouchEvent.getY();
						scrollRange = rectangle.getHeight() - 720;
						touchMove = false;			
					}
					else if (sceneTouchEvent.isActionMove())
					{
						moveY = sceneTouchEvent.getY();
						float offsetY = moveY - downY;
						rectangle.setPosition(0, rectangle.getY() + offsetY);
						downY = moveY;					
					}
					else if (sceneTouchEvent.isActionUp())
					{			
						upYTouch = sceneTouchEvent.getY();
						// Travel of 20 or more in either direction, such as a press at 400 and a
						// release at 425, counts as a drag and only snaps the panel back; 12 units
						// would count as a tap.
						if (upYTouch - downYTouch >= 20)
						{
							currentRectangleY = rectangle.getY();
							MoveRectangle();
							touchMove = true;
						}
						else if (upYTouch - downYTouch <= -20)
						{
							currentRectangleY = rectangle.getY();
							MoveRectangle();
							touchMove = true;
						}

						
						if (!touchDown && !touchMove)
						{
							MediaManager.playSound(MediaManager.touchSound);
							
							// Initialize Game with the selected picture
							Shared.gamePlayManager.initializeGame(spriteCatolog[j].getTag());
						}
						
					}
					return true;
				}
			};
			spriteSquare[i] = new ExtendedSprite(0, 0, Shared.resourceManager
					.getTextureSquare(), Shared.buffer);
			
			// Cells are 178 wide with 41 of gap: column 0 gives x 41, column 1 gives 178 + 82 =
			// 260, and row 2 gives y 356 + 123 = 479.
			float pX = (178) * column + (41) * (1 + column);
			float pY = (178) * row + (41) * (1 + row);
			spriteCatolog[i].setPosition(pX, pY);
			// The frame sits 5 units left of and 5.5 units above its thumbnail.
			spriteSquare[i].setPosition(pX - 5, pY - 5.5f);
			spriteCatolog[i].setTag(i);
			rectangle.attachChild(spriteCatolog[i]);
			rectangle.attachChild(spriteSquare[i]);

			Shared.scene.registerTouchArea(spriteCatolog[i]);
		}
		// Touch areas are now tested from the last registered back to the first, and a handler
		// returning true ends the search. So thumbnails are tried before the panel, and the trick
		// sprite registered in onInitialize is tried before both.
		Shared.scene.setOnAreaTouchTraversalFrontToBack();
	}
		
	/**
	 * Animates the panel back inside the range -scrollRange to 100 when released outside it, and
	 * leaves it alone otherwise. scrollRange must already be set by a press. currentRectangleY is
	 * read again from the panel before each call.
	 */
	public void MoveRectangle()
	{
		// Example with scrollRange 1292: a release at 150 animates from 150 to 100 in half a
		// second, a release at -1400 animates to -1292, and a release at -500 does nothing.
		if (currentRectangleY > 100)
		{
			// Move ve Mode menu
			rectangle.registerEntityModifier(new MoveYModifier( 0.5f, currentRectangleY, 100));
			currentRectangleY = 0;
		}
		else if (currentRectangleY < -scrollRange)
		{
			// Move ve cuoi menu
			rectangle.registerEntityModifier(new MoveYModifier( 0.5f, currentRectangleY, -scrollRange));
			currentRectangleY = 0;
		}
	}
		
}
