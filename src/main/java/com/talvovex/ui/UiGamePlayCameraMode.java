/*
 * Runs one jigsaw round on a picture given at construction. The picture is scaled, cut into row ×
 * column pieces by a mask image chosen by level, and laid out in the solved slots; after a pause
 * the pieces are scattered, and the player drags each one back until it snaps into place.
 * onInitialize starts an AsyncTask: the UI thread shows a loading animation, the background thread
 * builds the board, buttons, preview and pieces, and the UI thread then reveals the content and
 * enables the mode buttons. Each change to the scene is made while holding the engine lock. When
 * every piece has snapped, a particle burst plays, followed by the solved picture with replay and
 * next buttons.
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
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

public class UiGamePlayCameraMode implements IUi {
	private ButtonSprite spriteCamera;
	private ButtonSprite spriteGallery;
	private ButtonSprite spriteGridView;
	private ITextureRegion textureRegionOriginalPicture;
	private Sprite spriteUp;
	private Sprite spriteDown;
	private ExtendedSprite spriteOriginalPicture;
	private ExtendedSprite[] spriteMaskLevel;
	ITextureRegion[] textureMaskLevel;
	/**
	 * Shared random source for both the scatter positions and the z-indexes.
	 */
	private Random r = new Random();
	/**
	 * Offset between the touch point and the piece's corner at touch-down. Moves subtract it, so
	 * the piece keeps its grip point instead of jumping its corner under the finger.
	 */
	private float downX;
	private float downY;
	private float moveX;
	private float moveY;
	/**
	 * Set by the constructor from the level; row*column is the piece count and the target for
	 * finish.
	 */
	private int row ;
	private int column ;
	private Bitmap multiMask;
	ITextureRegion[] texture;
	private ButtonSprite spriteReplyLevelPuzzle;
	private ButtonSprite spriteNextLevelPuzzle;
	private Sprite spriteEffectFinish;
	private Sprite spriteFinish;
	/**
	 * Two board images placed at the same position, drawn in the order they are attached.
	 */
	private ExtendedSprite[] board = new ExtendedSprite[2];
	private Sprite spriteSquare;
	private Entity entityContent;
	private Entity entityEffect;
	private Entity entityLoading;
	private ArrayList<Integer> usedZIndexes = new ArrayList<Integer>();
	private AnimatedSprite animatedSpriteLoading;
	private int[] zIndex;
	/**
	 * Exclusive bound for random z-indexes, and also the z given to a touched piece. Each
	 * touch-down increments it first, so the touched piece's z is above every random index drawn
	 * before the increment.
	 */
	private int maxRandom = 1000;
	private ExtendedSprite[] pictureCells;
	int pieceCount = 0;
	/**
	 * Number of pieces snapped into their slots; Effect runs when it reaches row*column.
	 */
	int finish = 0;
	boolean effect=false;
	PointF[] listOfPoint;
	OrangeSlicer.Piece[] result;
	float slotX, slotY;
	int bitmapNumber = 0;
	/**
	 * Set true on each touch-down and false after a snap, so the rest of that gesture cannot drag
	 * a placed piece.
	 */
	boolean move = true;
	Bitmap origin;
	Bitmap origin_32;
	private float scatterX;
	private float scatterY;

	/**
	 * Level 1 gives 3×3, level 2 gives 4×4, and any other value gives 5×5, that is 9, 16 or 25
	 * pieces. CreateBitMapOrigin later replaces this bitmap with a scaled one.
	 */
	public UiGamePlayCameraMode(Bitmap origin) {
		this.origin = origin;
		if (UiMenu.level == 1) {
			row = 3;
			column = 3;
		} else if (UiMenu.level == 2) {
			row = 4;
			column = 4;
		} else {
			row = 5;
			column = 5;
		}

	}

	@Override
	public void onInitialize(final Entity pMasterEntity) {

		// Attach order sets draw order: content, then effect, then loading on top.
		entityContent = new Entity();
		pMasterEntity.attachChild(entityContent);
		entityEffect = new Entity();
		pMasterEntity.attachChild(entityEffect);

		entityLoading = new Entity();
		pMasterEntity.attachChild(entityLoading);
		// Set before the task starts, because RandomIndex sizes its array from it.
		pieceCount = row * column;
		// AsyncTask is executed from the UI thread, as Android requires, so onPreExecute and
		// onPostExecute run there.
		Shared.gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AsyncTaskTest()
						.execute(0);
			}
		});

	}

	/**
	 * Their touch areas are registered in onPostExecute and switched on and off by the Up/Down
	 * arrows.
	 */
	public void CreateModeButton() {
		spriteCamera = new ButtonSprite(0, 0, Shared.resourceManager
				.getTiledTextureGameCamera(), Shared.buffer);
		spriteCamera.setOnClickListener(new ButtonSprite.OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				MediaManager.playSound(MediaManager.touchSound);

				// True makes createOriginalPicture load the preview from storage instead of from
				// the item textures.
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

		spriteGallery = new ButtonSprite(0, 0, Shared.resourceManager
				.getTiledTextureGameGallery(), Shared.buffer);
		spriteGallery.setOnClickListener(new ButtonSprite.OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				MediaManager.playSound(MediaManager.touchSound);
				// Recycles the first pieceCount piece bitmaps before opening the gallery picker.
				for (int i = 0; i < pieceCount; i++) {
					result[i].bitmap.recycle();
				}
				Shared.gameActivity.browseImage();
			}
		});

		spriteGallery.setPosition(400, 45);
		entityContent.attachChild(spriteGallery);

		spriteGridView = new ButtonSprite(0, 0, Shared.resourceManager
				.getTiledTextureGameGridView(), Shared.buffer);
		spriteGridView.setOnClickListener(new ButtonSprite.OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				MediaManager.playSound(MediaManager.touchSound);
				// False makes the preview come from the item texture at Const.POSITION.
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

	public void createOriginalPicture() {
		// The preview is 178×178 and starts at y -188.5, almost entirely above the top edge.
		if (Const.isCamera) {
			textureRegionOriginalPicture = ResourceFactory
					.createTextureRegionFromSdcard(512, 512);
		} else {
			textureRegionOriginalPicture = Shared.resourceManager
					.getTextureItems()[Const.POSITION];
		}

		spriteOriginalPicture = new ExtendedSprite(291, -188.5f, 178, 178,
				textureRegionOriginalPicture, Shared.buffer);

		entityContent.attachChild(spriteOriginalPicture);

		// The frame is a child at (-5, -5.5) relative to the preview, so it moves with it.
		spriteSquare = new Sprite(-5, -5.5f, Shared.resourceManager
				.getTextureSquare(), Shared.buffer);
		spriteOriginalPicture.attachChild(spriteSquare);
	}

	/**
	 * Slides the preview from y -194 down to 5.5 over 0.5 s. At the start it hides itself and
	 * disables its own touch area and the three mode buttons, so nothing can be tapped mid-slide.
	 * At the finish it shows and enables the Up arrow, which sits at the same spot, (318, 0).
	 */
	public void CreateDown() {
		spriteDown = new Sprite(318, 0, Shared.resourceManager
				.getTextureDown(), Shared.buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.isActionDown()) {
					MediaManager.playSound(MediaManager.touchSound);

					spriteOriginalPicture
							.registerEntityModifier(new MoveYModifier(0.5f,
									-194, 5.5f, new IEntityModifier.IEntityModifierListener() {

										@Override
										public void onModifierStarted(
												IModifier<IEntity> pModifier,
												IEntity pItem) {
											spriteDown.setVisible(false);
											Shared.scene
													.unregisterTouchArea(spriteDown);

											Shared.scene
													.unregisterTouchArea(spriteCamera);
											Shared.scene
													.unregisterTouchArea(spriteGallery);
											Shared.scene
													.unregisterTouchArea(spriteGridView);
										}

										@Override
										public void onModifierFinished(
												IModifier<IEntity> pModifier,
												IEntity pItem) {
											spriteUp.setVisible(true);
											Shared.scene
													.registerTouchArea(spriteUp);

										}
									}));
				}
				// Returning true for every event stops the touch from reaching areas underneath.
				return true;
			};
		};
		entityContent.attachChild(spriteDown);
		Shared.scene.registerTouchArea(spriteDown);
	}

	/**
	 * Mirror of CreateDown: slides the preview from 5.5 back up to -194, and re-enables Down and
	 * the mode buttons only when the slide has finished.
	 */
	public void CreateUp() {
		spriteUp = new Sprite(318, 0, Shared.resourceManager.getTextureUp(),
				Shared.buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.isActionDown()) {
					MediaManager.playSound(MediaManager.touchSound);
					spriteOriginalPicture
							.registerEntityModifier(new MoveYModifier(0.5f,
									5.5f, -194, new IEntityModifier.IEntityModifierListener() {

										@Override
										public void onModifierStarted(
												IModifier<IEntity> pModifier,
												IEntity pItem) {
											spriteUp.setVisible(false);
											Shared.scene
													.unregisterTouchArea(spriteUp);
										}

										@Override
										public void onModifierFinished(
												IModifier<IEntity> pModifier,
												IEntity pItem) {
											spriteDown.setVisible(true);
											Shared.scene
													.registerTouchArea(spriteDown);

											Shared.scene
													.registerTouchArea(spriteCamera);
											Shared.scene
													.registerTouchArea(spriteGallery);
											Shared.scene
													.registerTouchArea(spriteGridView);
										}
									}));
				}
				return true;
			}
		};
		entityContent.attachChild(spriteUp);
		// Starts hidden and unregistered; only Down's finish listener enables it.
		spriteUp.setVisible(false);
	}

	/**
	 * All three level badges are built and positioned, but only the one for the current level is
	 * attached. With a 720-high screen and a margin of 15, a badge 100 high sits at (15, 605).
	 */
	public void CreateMasksLevel() {
		int marginMaskLevel = 15;
		textureMaskLevel = Shared.resourceManager.getTextureJigsawLevel();
		spriteMaskLevel = new ExtendedSprite[3];
		for (int i = 0; i < spriteMaskLevel.length; i++) {
			spriteMaskLevel[i] = new ExtendedSprite(0, 0, textureMaskLevel[i],
					Shared.buffer);
			spriteMaskLevel[i].setPosition(marginMaskLevel, 720
					- spriteMaskLevel[i].getHeight() - marginMaskLevel);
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
	 * Picks the mask asset by the same level rule as row and column; the mask decides where the
	 * picture is cut.
	 */
	public void CreateBitmapMultiMask() {
		InputStream bitmapStream = null;
		try {
			if (UiMenu.level == 1) {
				bitmapStream = Shared.gameActivity.getAssets().open(
						"gfx/masks/multiplemask1.png");
			} else if (UiMenu.level == 2) {
				bitmapStream = Shared.gameActivity.getAssets().open(
						"gfx/masks/multiplemask2.png");
			} else {
				bitmapStream = Shared.gameActivity.getAssets().open(
						"gfx/masks/multiplemask3.png");
			}
		} catch (IOException e) {
			
		}
		// Texture consumes this bitmap and recycles it.
		multiMask = BitmapFactory.decodeStream(bitmapStream);
		try {
			bitmapStream.close();
		} catch (IOException e) {
			
		}
	}
	
	/**
	 * Scales to a PLAY_SIZE square, ignoring aspect ratio, then makes a mutable ARGB_8888 copy for
	 * slicing. The scaled bitmap is recycled so only the copy remains.
	 */
	public void CreateBitMapOrigin(){
		origin = Bitmap.createScaledBitmap(origin, ResourceFactory.PLAY_SIZE,
				ResourceFactory.PLAY_SIZE, true);
		origin_32 = origin.copy(Bitmap.Config.ARGB_8888, true);
		origin.recycle();
		System.gc();
	}

	/**
	 * The mask yields the cutting zones, and OrangeSlicer cuts origin_32 into pieces whose
	 * location is the piece's offset inside the picture. Both source bitmaps are recycled once the
	 * pieces exist.
	 */
	public void Texture() {
		bitmapNumber = (column * row);
		texture = new ITextureRegion[bitmapNumber];
		pictureCells = new ExtendedSprite[bitmapNumber];
		BitmapMaskRectangularCuttingZone[] cuttingZones = BitmapMaskRectangularCuttingZone
				.generateCuttingZoneFromMask(multiMask);
		result = OrangeSlicer.generateImages(origin_32, cuttingZones);
		multiMask.recycle();
		origin_32.recycle();
		System.gc();
		// The pieces join the scene under the engine's lock, as the rest of the board does.
		Shared.engine.getEngineLock().lock();
		for (int i = 0; i < bitmapNumber; i++) {
			final int j = i;

			texture[i] = ResourceFactory.createTextureRegionToCutImage( result[i].bitmap);

			// Each piece starts in its solved slot, offset by (15, 255). For example, location
			// (100, 100) puts the piece at (115, 355), which is exactly the slotX/slotY recomputed
			// at touch-down.
			pictureCells[i] = new ExtendedSprite(result[i].location.x + 15,
					result[i].location.y + 240 + 15, texture[i], Shared.buffer) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					
					// Touch-down raises the piece above the rest, records the grip offset and sets
					// the slot target.
					if (pSceneTouchEvent.isActionDown()) {
						effect = true;
						maxRandom++;
						move=true;
						downX = pSceneTouchEvent.getX()- pictureCells[j].getX();
						downY = pSceneTouchEvent.getY()- pictureCells[j].getY();
						slotX = result[j].location.x + 15;
						slotY = result[j].location.y + 255;
						pictureCells[j].setZIndex(maxRandom);
						entityContent.sortChildren();
					} else if (pSceneTouchEvent.isActionMove()) {
						if(move)
						{
							moveX = pSceneTouchEvent.getX() - downX;
							moveY = pSceneTouchEvent.getY() - downY;

							pictureCells[j].setPosition(moveX, moveY);
							// The snap window is ±10 px on each axis. With slot (115, 355), a
							// corner at (108, 362) snaps exactly to (115, 355); a corner at (104,
							// 355) is 11 px off in x and keeps moving.
							if (moveX >= slotX - 10 && moveX <= slotX + 10
									&& moveY >= slotY - 10 && moveY <= slotY + 10) 
								if(effect){
									// The snap is tested during the move, not on release, so the
									// piece locks the moment it enters the window. Unregistering
									// its touch area means each piece is counted once.
									finish++;
									move=false;
									// Grows from 0.8 to full scale in 0.5 s as a snap cue.
									pictureCells[j].registerEntityModifier(new ScaleModifier(0.5f, 0.8f,1));
									MediaManager.playSound(MediaManager.rightSound);
									Shared.scene.unregisterTouchArea(pictureCells[j]);
									pictureCells[j].setPosition(slotX, slotY);
									if (finish == (row * column)) {
										Effect();
									}
								
									
								}

							}
						}
					
					return true;
				}

			};

			entityContent.attachChild(pictureCells[i]);
		}
		// After 1.5 s the solved layout is scattered. The handler unregisters itself so it fires
		// only once.
		Shared.scene.registerUpdateHandler(new TimerHandler(1.5f,
				new ITimerCallback() {

					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						Shared.scene.unregisterUpdateHandler(pTimerHandler);

						for (int i = 0; i < bitmapNumber; i++) {
							// nextInt(130) gives 0..129 and nextFloat adds [0, 1), so scatterX
							// falls in [0, 131) and scatterY in [0, 91). These are absolute
							// positions near the top-left corner.
							scatterX = r.nextFloat() + r.nextInt(350 - 220);
							scatterY = r.nextFloat() + r.nextInt(270 - 180);
							final int j = i;
							pictureCells[i]
									.registerEntityModifier(new MoveModifier(
											1.5f, pictureCells[i].getX(),
											scatterX, pictureCells[i].getY(),
											scatterY,
											new IEntityModifier.IEntityModifierListener() {

												@Override
												public void onModifierStarted(
														IModifier<IEntity> pModifier,
														IEntity pItem) {
													// Runs at the start of every piece's move; see
													// RandomIndex.
													RandomIndex();

												}

												@Override
												public void onModifierFinished(
														IModifier<IEntity> pModifier,
														IEntity pItem) {
													// Each piece becomes draggable only after its own
													// scatter move ends, so pieces cannot be grabbed
													// mid-flight.
													Shared.scene
															.registerTouchArea(pictureCells[j]);
												}
											}));
						}
					}
				}));
		Shared.engine.getEngineLock().unlock();
	}
	/**
	 * Hides the board, then spins the burst image forever at one turn every 4 s behind the
	 * finished picture. The picture grows from scale 0 to 1 while turning four times in 1 s. Only
	 * after that are the replay and next buttons attached and registered.
	 */
	public void EffectImage() {
		entityContent.setVisible(false);

		spriteEffectFinish = new Sprite(-346.5f, -248.5f,
				Shared.resourceManager.getTextureEffectFinish(), Shared.buffer);
		entityEffect.attachChild(spriteEffectFinish);
		final LoopEntityModifier loopRotation = new LoopEntityModifier(
				new RotationModifier(4f, 0, 360));
		spriteEffectFinish.registerEntityModifier(loopRotation);

		spriteFinish = new ExtendedSprite(15, 135, textureRegionOriginalPicture,
				Shared.buffer);

		spriteFinish.registerEntityModifier(new ParallelEntityModifier(
				new ScaleModifier(1f, 0, 1), new RotationModifier(1f, 0, 360
						* 4, new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {

						entityEffect.attachChild(spriteReplyLevelPuzzle);
						Shared.scene.registerTouchArea(spriteReplyLevelPuzzle);

						entityEffect.attachChild(spriteNextLevelPuzzle);
						Shared.scene.registerTouchArea(spriteNextLevelPuzzle);

					}
				})));
		entityEffect.attachChild(spriteFinish);

		// The buttons are created here, after the modifier is registered but within its 1 s run,
		// so the finish listener finds both fields set.
		spriteReplyLevelPuzzle = new ButtonSprite(0, 0, Shared.resourceManager
				.getTiledTextureLevelReply(), Shared.buffer);
		spriteReplyLevelPuzzle.setPosition(20, 630);
		spriteReplyLevelPuzzle
				.setOnClickListener(new ButtonSprite.OnClickListener() {

					@Override
					public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
							float pTouchAreaLocalY) {
						MediaManager.playSound(MediaManager.touchSound);

						// Replay returns to the menu screen.
						Shared.uiManager.ChangeUi(new UiMenu(),
								Shared.gameActivity.getEntityMiddleLayer(),
								null);
					}
				});

		spriteNextLevelPuzzle = new ButtonSprite(0, 0, Shared.resourceManager
				.getTiledTextureLevelNext(), Shared.buffer);
		spriteNextLevelPuzzle.setPosition(390, 630);
		spriteNextLevelPuzzle
				.setOnClickListener(new ButtonSprite.OnClickListener() {

					@Override
					public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
							float pTouchAreaLocalY) {
						MediaManager.playSound(MediaManager.touchSound);
						NextLevel();
					}
				});
	}
	
	/**
	 * Switches to UiCatolog and passes a Runnable that switches to UiMenu; when that Runnable runs
	 * is up to ChangeUi.
	 */
	public void NextLevel() {
		Shared.uiManager.ChangeUi(new UiCatolog(), Shared.gameActivity
				.getEntityMiddleLayer(), new Runnable() {
			@Override
			public void run() {
				Shared.uiManager.ChangeUi(new UiMenu(), Shared.gameActivity
						.getEntityMiddleLayer(), null);
			}
		});
	}

	/**
	 * Disables all input first, so no piece or button reacts during the celebration. The emitter
	 * covers 480×720 centred at (240, 360) and spawns 100 to 200 particles a second, capped at 50
	 * alive. Each particle lives 1.5 s, falls with an acceleration of 9.8, drifts up to ±30 on
	 * each axis, and gets a random tint, alpha and scale.
	 */
	public void Effect() {
		UnregisterTouchArea();
		MediaManager.playSound(MediaManager.congratulationSound);

		final RectangleParticleEmitter emitter = new RectangleParticleEmitter(
				240, 360, 480, 720);
		final SpriteParticleSystem particleSystem = new SpriteParticleSystem(
				emitter, 100, 200, 50, Shared.resourceManager
						.getTextureEffect(), Shared.buffer);

		particleSystem.addParticleInitializer(new ExpireParticleInitializer<Sprite>(1.5f));
		particleSystem
				.addParticleInitializer(new AccelerationParticleInitializer<Sprite>(
						0, 9.8f));
		particleSystem
				.addParticleInitializer(new VelocityParticleInitializer<Sprite>(
						-30, 30, -30, 30));
		particleSystem
				.addParticleInitializer(new RotationParticleInitializer<Sprite>(
						0, 360));
		particleSystem
				.addParticleInitializer(new ColorParticleInitializer<Sprite>(
						0.5f, 1, 0.5f, 1, 0.5f, 1));
		particleSystem
				.addParticleInitializer(new AlphaParticleInitializer<Sprite>(
						0.5f, 1));
		particleSystem
				.addParticleInitializer(new ScaleParticleInitializer<Sprite>(
						0.5f, 1));

		// Spawning stops at 1.5 s, so the last particles expire by about 3 s.
		particleSystem.registerUpdateHandler(new TimerHandler(1.5f,
				new ITimerCallback() { 

					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						particleSystem.setParticlesSpawnEnabled(false);
					}
				}));

		// At 2.5 s the system's modifiers and handlers are cleared on the update thread and the
		// solved picture is shown.
		particleSystem.registerUpdateHandler(new TimerHandler(2.5f,
				new ITimerCallback() {

					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						Shared.gameActivity.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								particleSystem.clearEntityModifiers();
								particleSystem.clearUpdateHandlers();

							}
						});
						EffectImage();

					}
				}));
		Shared.gameActivity.getEntityMiddleLayer().attachChild(particleSystem);
	}

	/**
	 * Disables the three mode buttons, both arrows and every piece.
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
	 * Centres the animation at (240, 360) with 300 ms frames, disables the mode buttons and hides
	 * the content until onPostExecute undoes all three.
	 */
	public void Loading() {
		animatedSpriteLoading = new AnimatedSprite(0, 0, Shared.resourceManager
				.getTiledTextureLoading(), Shared.buffer);
		animatedSpriteLoading.setPosition(
				240 - animatedSpriteLoading.getWidth() / 2,
				360 - animatedSpriteLoading.getHeight() / 2);
		animatedSpriteLoading.animate(300);
		entityLoading.attachChild(animatedSpriteLoading);
		Shared.scene.unregisterTouchArea(spriteCamera);
		Shared.scene.unregisterTouchArea(spriteGallery);
		Shared.scene.unregisterTouchArea(spriteGridView);
		entityContent.setVisible(false);
	}

	public void CreateBoard() {
		board[0] = new ExtendedSprite(-0.2f, 240.2f, Shared.resourceManager
				.getTextureboard()[0], Shared.buffer);
		entityContent.attachChild(board[0]);
		board[1] = new ExtendedSprite(-0.2f, 240.2f, Shared.resourceManager
				.getTextureboard()[1], Shared.buffer);
		entityContent.attachChild(board[1]);
	}

	/**
	 * Runs once for each piece as its scatter move starts, so a 5x5 grid calls it 25 times.
	 * usedZIndexes is never cleared, so every value must be unused across all earlier calls as well:
	 * 25 calls take 625 distinct values, and the redraw loop can only end while usedZIndexes holds
	 * fewer than maxRandom values.
	 */
	public void RandomIndex() {
		zIndex = new int[pieceCount];
		zIndex[0] = r.nextInt(maxRandom);
		pictureCells[0].setZIndex(zIndex[0]);
		usedZIndexes.add(zIndex[0]);
		for (int i = 0; i < pieceCount - 1; i++) {
			zIndex[i + 1] = r.nextInt(maxRandom);
			// draw again until the value has not been used yet
			while (usedZIndexes.contains(zIndex[i + 1])) {
				zIndex[i + 1] = r.nextInt(maxRandom);
			}
			usedZIndexes.add(zIndex[i + 1]);
			pictureCells[i + 1].setZIndex(zIndex[i + 1]);

		}
		// Sorting applies the new z-indexes to the draw order.
		entityContent.sortChildren();
	}
	
	/**
	 * Builds the round off the UI thread; the pre and post steps on the UI thread show and then
	 * remove the loading state.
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
			// Recycles the piece bitmaps of any earlier round before new ones are cut.
			if(result!=null)
			{
				for (int i = 0; i < result.length; i++) {
					result[i].bitmap.recycle();
				}
				System.gc();
			}
			// Order matters. Texture needs origin_32 and multiMask from the two calls before it.
			// The Down and Up listeners use each other's sprite, so both exist before any touch.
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
			// The bitmap work runs outside the lock; Texture takes the lock itself for its scene
			// changes.
			CreateBitMapOrigin();
			CreateBitmapMultiMask();
			Texture();
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			Shared.engine.getEngineLock().lock();
			// Sorting applies the z-indexes. Front-to-back traversal gives a touch to the topmost
			// piece under the finger first, and because its handler returns true, no piece beneath
			// it receives the event.
			entityContent.sortChildren();
			Shared.scene.setOnAreaTouchTraversalFrontToBack();
			// Removes the loading animation, shows the content and re-enables the mode buttons
			// that Loading disabled.
			entityLoading.detachChild(animatedSpriteLoading);
			entityContent.setVisible(true);
			Shared.scene.registerTouchArea(spriteCamera);
			Shared.scene.registerTouchArea(spriteGallery);
			Shared.scene.registerTouchArea(spriteGridView);
			Shared.engine.getEngineLock().unlock();

		}

	}
}
