/*
 * Builds and runs the gallery-mode jigsaw screen. A background task lays out the board, the mode
 * buttons, a slide-down preview of the chosen picture and the level badge. It then slices the
 * scaled source bitmap along a per-level mask and turns each cut into a draggable sprite that
 * starts in its slot. After 1.5 seconds the pieces fly to random spots and get random z-indexes,
 * and each becomes touchable when its flight ends. Dragging a piece to its slot locks it and
 * counts it; when every piece is placed, a particle burst plays and then the finished picture with
 * replay and next buttons appears.
 */
package com.talvovex.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.AsyncTask;

import com.talvovex.common.Const;
import com.talvovex.common.Shared;
import com.talvovex.extendedcomponents.ExtendedSprite;
import com.talvovex.kidsjigsaw.KidsJigsawActivity;
import com.talvovex.orangeslicer.BitmapMaskRectangularCuttingZone;
import com.talvovex.orangeslicer.OrangeSlicer;
import com.talvovex.resources.MediaManager;
import com.talvovex.resources.ResourceFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.initializer.AlphaParticleInitializer;
import org.andengine.entity.particle.initializer.ColorParticleInitializer;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.ButtonSprite.OnClickListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

/**
 * The grid size is fixed in the constructor from UiMenu.level. All other state is filled in by the
 * background task started in onInitialize and by touch and timer callbacks.
 */
public class UiGamePlayGalleryMode implements IUi {
	private Entity entityContent;

	/**
	 * One sprite per piece, indexed like result and texture, so index j ties a sprite to its slot
	 * location in result[j].
	 */
	private ExtendedSprite[] pictureCells;

	private ITextureRegion textureRegionOriginalPicture;

	ITextureRegion[] texture;
	/**
	 * Grid size: 3x3 at level 1, 4x4 at level 2, 5x5 at any other level. row * column is the piece
	 * count and also the number of placed pieces that ends the game.
	 */
	private int column, row;
	private Sprite spriteDown;
	private ButtonSprite spriteCamera;
	private ButtonSprite spriteGallery;
	private Sprite spriteUp;
	/**
	 * All three level badges are built, but only the one for the current level is attached.
	 */
	private ExtendedSprite[] spriteMaskLevel;
	private ExtendedSprite spriteOriginalPicture;
	private AnimatedSprite animatedSpriteLoading;

	/**
	 * Latest top-left position of the dragged piece: the touch point minus the grab offset.
	 */
	private float moveX, moveY;
	/**
	 * Offset from the piece's top-left corner to the finger at touch-down, so the piece does not
	 * jump under the finger while dragged. For example, a touch at (100, 400) on a piece at (80,
	 * 380) gives (20, 20).
	 */
	private float downX, downY;

	private Sprite spriteEffectFinish;
	private ButtonSprite spriteGridView;
	private Sprite spriteFinish;
	private Sprite spriteSquare;

	private ButtonSprite spriteReplyLevelPuzzle;

	private ButtonSprite spriteNextLevelPuzzle;
	/**
	 * Pieces cut from the picture. Each holds its bitmap and its location inside the PLAY_SIZE
	 * square; adding the board offset to that location gives the piece's slot.
	 */
	OrangeSlicer.Piece[] result;

	private Entity entityEffect;
	private Entity entityLoading;
	private Bitmap multiMask;
	private Bitmap origin;
	private BitmapFactory.Options options;

	ITextureRegion[] textureMaskLevel;

	/**
	 * Random scatter target of the piece currently being sent off by the timer in Texture.
	 */
	private float scatterX, scatterY;

	/**
	 * Set to column * row in Texture and used as the loop bound over result, texture and
	 * pictureCells.
	 */
	int bitmapNumber = 0;

	/**
	 * Cleared when the dragged piece snaps, so the remaining move events of that gesture leave it
	 * in place. Set again on each touch-down.
	 */
	boolean move = true;

	int pieceCount = 0;
	/**
	 * Pieces placed so far. Effect runs when this reaches row * column.
	 */
	int finish = 0;
	/**
	 * Slot of the piece touched last, captured at touch-down and tested on every move event.
	 */
	float slotX, slotY;

	private Bitmap origin_32;

	PointF[] listOfPoint;
	/**
	 * Two board layers placed at the same spot, both under the pieces.
	 */
	private ExtendedSprite board[] = new ExtendedSprite[2];

	/**
	 * Set on every touch-down. The snap branch only runs while it is true.
	 */
	boolean effect = false;

	private Random r = new Random();

	/**
	 * Random z-values drawn by RandomIndex, one per piece.
	 */
	private int[] zIndex;

	/**
	 * Every z-value drawn so far, across all RandomIndex calls. RandomIndex uses it to reject
	 * duplicates.
	 */
	private ArrayList<Integer> usedZIndexes = new ArrayList<Integer>();

	/**
	 * Exclusive upper bound for random z-indexes. Touching a piece raises it by one and gives that
	 * piece the new value.
	 */
	private int maxRandom = 1000;
	/**
	 * Maps the menu level to the grid size. For example, level 2 gives 4x4 = 16 pieces, and any
	 * level other than 1 or 2 gives 25.
	 */
	public UiGamePlayGalleryMode() {
		super();
		if (UiMenu.level == 1) {
			column = 3;
			row = 3;
		} else if (UiMenu.level == 2) {
			column = 4;
			row = 4;
		} else {
			column = 5;
			row = 5;
		}

	}

	@Override
	public void onInitialize(Entity pMasterEntity) {
		entityContent = new Entity();
		pMasterEntity.attachChild(entityContent);

		entityEffect = new Entity();
		pMasterEntity.attachChild(entityEffect);

		entityLoading = new Entity();
		pMasterEntity.attachChild(entityLoading);
		// pieceCount sizes zIndex in RandomIndex.
		pieceCount = row * column;
		// The AsyncTask is created and executed on the Android UI thread, which is also where its
		// onPreExecute and onPostExecute run.
		Shared.gameActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				new AsyncTaskTest().execute(0);
			}

		});

	}

	/**
	 * Builds the three mode buttons. Camera sets Const.isCamera and opens the camera, gallery
	 * opens image browsing, and grid view clears isCamera and shows the picture grid. Their touch
	 * areas are registered later, in onPostExecute and when the preview slides back up, not here.
	 */
	public void CreateModeButton() {
		spriteCamera = new ButtonSprite(0, 0, Shared.resourceManager.getTiledTextureGameCamera(), Shared.buffer);
		spriteCamera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				MediaManager.playSound(MediaManager.touchSound);
				Const.isCamera = true;
				Shared.gameActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Shared.gameActivity.CameraImage();
					}
				});

			}
		});
		spriteCamera.setPosition(320, 45);
		entityContent.attachChild(spriteCamera);

		spriteGallery = new ButtonSprite(0, 0, Shared.resourceManager.getTiledTextureGameGallery(), Shared.buffer);
		spriteGallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				MediaManager.playSound(MediaManager.touchSound);
				Shared.gameActivity.browseImage();

			}
		});
		spriteGallery.setPosition(400, 45);
		entityContent.attachChild(spriteGallery);

		spriteGridView = new ButtonSprite(0, 0, Shared.resourceManager.getTiledTextureGameGridView(), Shared.buffer);
		spriteGridView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				MediaManager.playSound(MediaManager.touchSound);
				Const.isCamera = false;
				Shared.gameActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						KidsJigsawActivity.pictureGrid.show();
					}
				});
			}
		});
		spriteGridView.setPosition(360, 120);
		entityContent.attachChild(spriteGridView);

	}

	/**
	 * The 178x178 preview starts at y -188.5, mostly off the top of the screen, until the down
	 * arrow slides it in. The frame square is its child, so it moves with the preview, offset (-5,
	 * -5.5).
	 */
	public void createOriginalPicture() {
		textureRegionOriginalPicture = Shared.gameActivity.textureGallery;
		spriteOriginalPicture = new ExtendedSprite(291, -188.5f, 178, 178, textureRegionOriginalPicture, Shared.buffer);
		entityContent.attachChild(spriteOriginalPicture);

		spriteSquare = new Sprite(-5, -5.5f, Shared.resourceManager.getTextureSquare(), Shared.buffer);
		spriteOriginalPicture.attachChild(spriteSquare);

	}

	/**
	 * Touch-down slides the preview from y -194 to 5.5 over 0.5 s. While it slides, the down arrow
	 * and the three mode buttons stop taking touches. The up arrow becomes visible and touchable
	 * only when the slide ends, so the two arrows cannot both start a slide at once.
	 */
	public void CreateDown() {
		spriteDown = new Sprite(318, 0, Shared.resourceManager.getTextureDown(), Shared.buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					MediaManager.playSound(MediaManager.touchSound);
					spriteOriginalPicture.registerEntityModifier(new MoveYModifier(0.5f, -194f, 5.5f, new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							spriteDown.setVisible(false);
							Shared.scene.unregisterTouchArea(spriteDown);
							Shared.scene.unregisterTouchArea(spriteCamera);
							Shared.scene.unregisterTouchArea(spriteGallery);
							Shared.scene.unregisterTouchArea(spriteGridView);

						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							spriteUp.setVisible(true);
							Shared.scene.registerTouchArea(spriteUp);

						}
					}));
				}
				// Returning true consumes every touch event on the arrow, including moves and
				// releases.
				return true;
			}
		};
		entityContent.attachChild(spriteDown);
		Shared.scene.registerTouchArea(spriteDown);

	}

	/**
	 * Mirror of CreateDown: slides the preview back to y -194. When the slide finishes, it
	 * restores the down arrow and the touch areas of the three mode buttons.
	 */
	public void CreateUp() {
		spriteUp = new Sprite(318, 0, Shared.resourceManager.getTextureUp(), Shared.buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					MediaManager.playSound(MediaManager.touchSound);
					spriteOriginalPicture.registerEntityModifier(new MoveYModifier(0.5f, 5.5f, -194f, new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							spriteUp.setVisible(false);
							Shared.scene.unregisterTouchArea(spriteUp);
						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							spriteDown.setVisible(true);
							Shared.scene.registerTouchArea(spriteDown);
							Shared.scene.registerTouchArea(spriteCamera);
							Shared.scene.registerTouchArea(spriteGallery);
							Shared.scene.registerTouchArea(spriteGridView);
						}
					}));

				}
				return true;
			}
		};
		entityContent.attachChild(spriteUp);
		// Hidden and not registered until the first slide-down finishes.
		spriteUp.setVisible(false);
	}

	/**
	 * Scales the source picture to a PLAY_SIZE square and keeps a mutable ARGB_8888 copy in
	 * origin_32 for slicing. The scaled copy is recycled right away; Texture recycles origin_32
	 * once the pieces are cut.
	 */
	public void CreateBitMapOrigin() {
		options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inDither = true;
		origin = Shared.gameActivity.bitmapSource;
		origin = Bitmap.createScaledBitmap(origin, ResourceFactory.PLAY_SIZE, ResourceFactory.PLAY_SIZE, true);
		origin_32 = origin.copy(Bitmap.Config.ARGB_8888, true);
		origin.recycle();
		System.gc();
	}

	/**
	 * Places every badge 15 units in from the left edge and 15 up from the bottom of a 720-high
	 * layout. For example, a badge 100 high lands at y = 720 - 100 - 15 = 605.
	 */
	public void CreateMasksLevel() {
		int marginMaskLevel = 15;
		textureMaskLevel = Shared.resourceManager.getTextureJigsawLevel();
		spriteMaskLevel = new ExtendedSprite[3];
		for (int i = 0; i < 3; i++) {
			spriteMaskLevel[i] = new ExtendedSprite(0, 0, textureMaskLevel[i], Shared.buffer);

			spriteMaskLevel[i].setPosition(marginMaskLevel, 720 - spriteMaskLevel[i].getHeight() - marginMaskLevel);
		}

		if (UiMenu.level == 1) {
			entityContent.attachChild(spriteMaskLevel[0]);
		} else if (UiMenu.level == 2) {
			entityContent.attachChild(spriteMaskLevel[1]);
		} else {
			entityContent.attachChild(spriteMaskLevel[2]);
		}
	}

	/**
	 * Picks the mask asset for the level with the same level mapping as the constructor. Texture
	 * reads result up to column * row entries, so each level's mask has to yield that many cutting
	 * zones.
	 */
	public void CreateBitmapMultiMask() {
		InputStream maskStream = null;
		try {

			if (UiMenu.level == 1) {
				maskStream = Shared.gameActivity.getAssets().open("gfx/masks/multiplemask1.png");
			} else if (UiMenu.level == 2) {
				maskStream = Shared.gameActivity.getAssets().open("gfx/masks/multiplemask2.png");
			} else {
				maskStream = Shared.gameActivity.getAssets().open("gfx/masks/multiplemask3.png");
			}
		} catch (IOException e) {
		}
		multiMask = BitmapFactory.decodeStream(maskStream);
		try {
			maskStream.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Reads the cutting zones from the mask, then slices origin_32 into pieces, recycling each
	 * source bitmap as soon as it is no longer needed. Each piece sprite starts exactly in its
	 * slot, so the picture first shows assembled; the timer below then scatters it.
	 */
	public void Texture() {
		bitmapNumber = column * row;
		texture = new ITextureRegion[bitmapNumber];
		pictureCells = new ExtendedSprite[bitmapNumber];
		BitmapMaskRectangularCuttingZone[] cuttingZones = BitmapMaskRectangularCuttingZone.generateCuttingZoneFromMask(multiMask);
		multiMask.recycle();
		result = OrangeSlicer.generateImages(origin_32, cuttingZones);
		origin_32.recycle();
		System.gc();

		// The pieces join the scene under the engine's lock, as the rest of the board does.
		Shared.engine.getEngineLock().lock();
		for (int i = 0; i < bitmapNumber; i++) {
			final int j = i;
			texture[i] = ResourceFactory.createTextureRegionToCutImage(result[i].bitmap);
			// The start position is the piece location plus (15, 255): a 15-unit margin and the
			// board's 240 top offset. For example, a piece at location (100, 0) starts at (115,
			// 255).
			pictureCells[i] = new ExtendedSprite(result[i].location.x + 15, result[i].location.y + 240 + 15, texture[i], Shared.buffer) {

				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionDown()) {
						effect = true;
						// Each touch raises maxRandom above every z-index drawn so far, so the
						// touched piece sorts on top.
						maxRandom = maxRandom + 1;
						move = true;
						// The grab offset is taken against the piece's current position, which may
						// be its scattered spot.
						downX = pSceneTouchEvent.getX() - pictureCells[j].getX();
						downY = pSceneTouchEvent.getY() - pictureCells[j].getY();
						// The slot is the same location plus (15, 255) that the sprite started at.
						slotX = result[j].location.x + 15;
						slotY = result[j].location.y + 255;
						pictureCells[j].setZIndex(maxRandom);
						// Sorting applies the new z-index at once, so the piece draws above the
						// rest while dragged.
						entityContent.sortChildren();
					} else if (pSceneTouchEvent.isActionMove()) {
						if (move) {
							moveX = pSceneTouchEvent.getX() - downX;
							moveY = pSceneTouchEvent.getY() - downY;
							pictureCells[j].setPosition(moveX, moveY);
							// snap the piece into place once it is within 10 units of its slot
							if (moveX >= slotX - 10 && moveX <= slotX + 10 && moveY >= slotY - 10 && moveY <= slotY + 10) {
								if (effect) {
									// When the snap happens, the piece is counted, pops from 0.8
									// to full scale, loses its touch area so it cannot be moved
									// again, and is set exactly on its slot. For example, slot
									// (115, 255) with a drop at (108, 262) lies within ±10 on both
									// axes, so the piece snaps to (115, 255).
									finish++;
									move = false;
									pictureCells[j].registerEntityModifier(new ScaleModifier(0.5f, 0.8f, 1));
									MediaManager.playSound(MediaManager.rightSound);
									Shared.scene.unregisterTouchArea(pictureCells[j]);
									pictureCells[j].setPosition(slotX, slotY);

									if (finish == row * column) {
										Effect();
									}
								}
							}

						}
					}
					return true;
				}
			};
			entityContent.attachChild(pictureCells[i]);

		}
		// 1.5 s after the pieces appear assembled, each one moves over 1.5 s to a random spot with
		// x in [0, 130) and y in [0, 90).
		Shared.engine.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				for (int i = 0; i < bitmapNumber; i++) {
					scatterX = r.nextFloat() + r.nextInt(130);
					scatterY = r.nextFloat() + r.nextInt(90);
					final int l = i;
					pictureCells[i].registerEntityModifier(new MoveModifier(1.5F, pictureCells[i].getX(), scatterX, pictureCells[i].getY(), scatterY, new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							// Called as each piece's flight starts, re-drawing z-indexes for all
							// pieces.
							RandomIndex();
						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							// A piece becomes draggable only after its flight ends, so it cannot
							// be grabbed mid-move.
							Shared.scene.registerTouchArea(pictureCells[l]);
						}
					}));
				}
			}
		}));
		Shared.engine.getEngineLock().unlock();
	}

	/**
	 * Hides the play layer and shows a rotating burst with the full picture at (15, 135), which
	 * grows from scale 0 and spins 1440 degrees (four turns) over 1 second. The replay and next
	 * buttons are attached and made touchable only when the spin ends. They are created below
	 * before that listener can run, since it fires on a later engine update.
	 */
	public void EffectImage() {
		entityContent.setVisible(false);
		spriteEffectFinish = new Sprite(-346.5f, -248.5f, Shared.resourceManager.getTextureEffectFinish(), Shared.buffer);
		entityEffect.attachChild(spriteEffectFinish);
		spriteEffectFinish.registerEntityModifier(new LoopEntityModifier(new RotationModifier(4, 0, 360)));

		spriteFinish = new ExtendedSprite(15, 135, textureRegionOriginalPicture, Shared.buffer);
		spriteFinish.registerEntityModifier(new ParallelEntityModifier(new ScaleModifier(1, 0, 1), new RotationModifier(1, 0, 1440, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				entityEffect.attachChild(spriteReplyLevelPuzzle);
				Shared.scene.registerTouchArea(spriteReplyLevelPuzzle);
				entityEffect.attachChild(spriteNextLevelPuzzle);
				Shared.scene.registerTouchArea(spriteNextLevelPuzzle);
			}
		})));
		entityEffect.attachChild(spriteFinish);

		spriteReplyLevelPuzzle = new ButtonSprite(0, 0, Shared.resourceManager.getTiledTextureLevelReply(), Shared.buffer);
		spriteReplyLevelPuzzle.setPosition(20, 630);
		spriteReplyLevelPuzzle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				MediaManager.playSound(MediaManager.touchSound);
				// Replay returns to the level menu.
				Shared.uiManager.ChangeUi(new UiMenu(), Shared.gameActivity.getEntityMiddleLayer(), null);
			}
		});

		spriteNextLevelPuzzle = new ButtonSprite(0, 0, Shared.resourceManager.getTiledTextureLevelNext(), Shared.buffer);
		spriteNextLevelPuzzle.setPosition(390, 630);
		spriteNextLevelPuzzle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				MediaManager.playSound(MediaManager.touchSound);
				NextLevel();

			}
		});

	}

	/**
	 * Switches to UiCatolog and hands ChangeUi a follow-up that switches to UiMenu.
	 */
	public void NextLevel() {
		Shared.uiManager.ChangeUi(new UiCatolog(), Shared.gameActivity.getEntityMiddleLayer(), new Runnable() {

			@Override
			public void run() {
				Shared.uiManager.ChangeUi(new UiMenu(), Shared.gameActivity.getEntityMiddleLayer(), null);
			}
		});
	}

	/**
	 * Runs once the last piece is placed. It first drops every touch area so nothing can be
	 * dragged during the celebration. The emitter is a 480x720 rectangle centred at (240, 360). It
	 * spawns 100 to 200 particles a second, up to 50 at a time; each lives 1.5 s and falls with
	 * acceleration 9.8.
	 */
	public void Effect() {
		UnregisterTouchArea();
		MediaManager.playSound(MediaManager.congratulationSound);
		RectangleParticleEmitter emitter = new RectangleParticleEmitter(240, 360, 480, 720);
		final SpriteParticleSystem particleSystem = new SpriteParticleSystem(emitter, 100, 200, 50, Shared.resourceManager.getTextureEffect(), Shared.buffer);
		particleSystem.addParticleInitializer(new ExpireParticleInitializer<Sprite>(1.5f));
		particleSystem.addParticleInitializer(new AccelerationParticleInitializer<Sprite>(0, 9.8f));
		particleSystem.addParticleInitializer(new VelocityParticleInitializer<Sprite>(-30, 30, -30, 30));
		particleSystem.addParticleInitializer(new RotationParticleInitializer<Sprite>(0, 360));
		particleSystem.addParticleInitializer(new ColorParticleInitializer<Sprite>(0.5f, 1, 0.5f, 1, 0.5f, 1));
		particleSystem.addParticleInitializer(new AlphaParticleInitializer<Sprite>(0.5f, 1));
		particleSystem.addParticleInitializer(new ScaleParticleInitializer<Sprite>(0.5f, 1));

		// Spawning stops at 1.5 s, so the last particles expire by about 3 s.
		particleSystem.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				particleSystem.setParticlesSpawnEnabled(false);
			}
		}));

		particleSystem.registerUpdateHandler(new TimerHandler(2.5f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// Clearing is deferred to a later update, so the handler list is not changed while
				// this callback is running from it.
				Shared.gameActivity.runOnUpdateThread(new Runnable() {
					public void run() {
						particleSystem.clearEntityModifiers();
						particleSystem.clearUpdateHandlers();
					}
				});
				// The finish screen is built at 2.5 s, while the last particles are still falling.
				EffectImage();
			}
		}));
		Shared.gameActivity.getEntityMiddleLayer().attachChild(particleSystem);
	}

	/**
	 * Removes the touch area of every button and every piece. Pieces already snapped were
	 * unregistered before, so this only affects the rest.
	 */
	public void UnregisterTouchArea() {
		Shared.scene.unregisterTouchArea(spriteCamera);
		Shared.scene.unregisterTouchArea(spriteGallery);
		Shared.scene.unregisterTouchArea(spriteGridView);
		Shared.scene.unregisterTouchArea(spriteUp);
		Shared.scene.unregisterTouchArea(spriteDown);
		for (int i = 0; i < pictureCells.length; i++) {
			Shared.scene.unregisterTouchArea(pictureCells[i]);
		}

	}

	/**
	 * Shows a spinner centred on the 480x720 layout, stepping a frame every 300 ms. It also hides
	 * the play layer and blocks the mode buttons until onPostExecute undoes both.
	 */
	public void Loading() {
		animatedSpriteLoading = new AnimatedSprite(0, 0, Shared.resourceManager.getTiledTextureLoading(), Shared.buffer);
		animatedSpriteLoading.setPosition(240 - animatedSpriteLoading.getWidth() / 2, 360 - animatedSpriteLoading.getHeight() / 2);
		animatedSpriteLoading.animate(300);
		entityLoading.attachChild(animatedSpriteLoading);
		Shared.scene.unregisterTouchArea(spriteCamera);
		Shared.scene.unregisterTouchArea(spriteGallery);
		Shared.scene.unregisterTouchArea(spriteGridView);
		entityContent.setVisible(false);

	}

	/**
	 * Both board layers sit at y 240.2, matching the 240 offset added to every piece slot.
	 */
	public void CreateBoard() {
		board[0] = new ExtendedSprite(-0.2f, 240.2f,Shared.resourceManager.getTextureboard()[0],Shared.buffer);
		entityContent.attachChild(board[0]);
		board[1] = new ExtendedSprite(-0.2f, 240.2f,Shared.resourceManager.getTextureboard()[1],Shared.buffer);
		entityContent.attachChild(board[1]);

	}

	/**
	 * The first piece takes any value below maxRandom; each later piece needs a value not yet in
	 * usedZIndexes. Since the list is kept between calls, values drawn by earlier calls are
	 * excluded too. The final sort applies the new order to the drawn stack.
	 */
	public void RandomIndex() {
		zIndex = new int[pieceCount];
		zIndex[0] = r.nextInt(maxRandom);
		pictureCells[0].setZIndex(zIndex[0]);
		usedZIndexes.add(zIndex[0]);
		// The counter only advances when the drawn value is not already in usedZIndexes, so duplicates
		// are redrawn. This needs enough unused values below maxRandom, or the loop keeps drawing.
		for (int i = 0; i < pieceCount - 1;) {
			zIndex[i + 1] = r.nextInt(maxRandom);
			if (usedZIndexes.contains(zIndex[i + 1])) {
                // Do nothing
			} else {

				usedZIndexes.add(zIndex[i + 1]);
				pictureCells[i + 1].setZIndex(zIndex[i + 1]);
				i++;
			}

		}
		entityContent.sortChildren();
	}

	/**
	 * The pre-step shows the loading spinner on the UI thread. The background step builds the
	 * static scene under the engine lock, then prepares the bitmaps without it; Texture takes the
	 * lock itself for the pieces. The post-step removes the spinner, shows the content and enables
	 * the mode buttons.
	 */
	public class AsyncTaskTest extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Shared.engine.getEngineLock().lock();
			Loading();
			Shared.engine.getEngineLock().unlock();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// Pieces from an earlier run of this screen object are recycled before new ones are
			// cut.
			if (result != null) {
				for (int i = 0; i < result.length; i++)
					result[i].bitmap.recycle();
				System.gc();
			}
			// The scene is changed only while the engine's lock is held, so the engine never
			// updates or draws it half built.
			Shared.engine.getEngineLock().lock();
			CreateBoard();
			CreateModeButton();
			createOriginalPicture();
			CreateDown();
			CreateUp();
			CreateMasksLevel();
			Shared.engine.getEngineLock().unlock();
			// Bitmap decoding and slicing run outside the lock, so the engine keeps drawing the
			// spinner meanwhile.
			CreateBitMapOrigin();
			CreateBitmapMultiMask();
			Texture();
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			Shared.engine.getEngineLock().lock();
			entityContent.sortChildren();
			// Front-to-back traversal offers a touch first to the area drawn on top. Because every
			// piece handler returns true, only the topmost piece under the finger reacts.
			Shared.scene.setOnAreaTouchTraversalFrontToBack();
			entityLoading.detachChild(animatedSpriteLoading);
			entityContent.setVisible(true);
			Shared.scene.registerTouchArea(spriteCamera);
			Shared.scene.registerTouchArea(spriteGallery);
			Shared.scene.registerTouchArea(spriteGridView);
			Shared.engine.getEngineLock().unlock();
		}
	}

}
