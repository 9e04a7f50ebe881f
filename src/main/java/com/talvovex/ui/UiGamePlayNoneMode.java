/*
 * Runs one jigsaw round: a picture is cut into a square grid of pieces by a mask chosen from the
 * level, the pieces are shown in their solved places, then scattered, and the player drags each
 * back until it snaps into its slot. onInitialize starts an AsyncTask that shows a spinner, builds
 * the board, buttons, reference picture and level badge under the engine lock, decodes the picture
 * and mask from assets and slices them in Texture. Snapped pieces are counted in finish; when all
 * are placed, Effect plays a particle burst and then EffectImage shows the finished picture with
 * replay and next buttons. UiMenu.level picks both the grid size and the mask file, so the two
 * must agree on the piece count.
 */
package com.talvovex.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

/**
 * Holds the scene entities and the drag state shared by every piece's touch handler; these fields
 * are written from touch and timer callbacks and from the AsyncTask's worker thread.
 */
public class UiGamePlayNoneMode implements IUi {

	private Entity entityContent;
	private Entity entityLoading;
	private Entity entityEffect;
	private Sprite spriteOriginalPicture, spriteSquare, spriteEffectFinish,
			spriteFinish;
	private Sprite spriteUp, spriteDown;
	private ButtonSprite spriteCamera, spriteGallery, spriteGridView;
	private ExtendedSprite spriteMaskLevel[];

	private ITextureRegion textureMaskLevel[];

	private ITextureRegion texture[];
	private ExtendedSprite pictureCells[];
	/**
	 * Grid size set by the constructor; column * row is the number of pieces Texture creates and
	 * the count finish must reach.
	 */
	private int column, row;
	/**
	 * downX/downY are the finger's offset from the piece's position at touch-down, kept so the
	 * piece does not jump to put its corner under the finger; moveX/moveY are the resulting piece
	 * position.
	 */
	private float downX, downY, moveX, moveY;
	private AnimatedSprite animatedSpriteLoading;
	/**
	 * Two board layers placed at the same spot, one drawn over the other.
	 */
	private ExtendedSprite board[] = new ExtendedSprite[2];

	private int imageId;
	int bitmapNumber = 0;
	/**
	 * Target position of the piece being dragged, using the same offset the pieces were first
	 * placed at.
	 */
	float slotX, slotY;
	private float scatterX, scatterY;

	/**
	 * Shared by all pieces, not kept per piece: move is cleared when a piece snaps so the rest of
	 * that drag is ignored, and set again by the next touch-down.
	 */
	boolean move = true, effect = false;
	private int zIndex[];
	int pieceCount =0;
	/**
	 * Number of pieces snapped so far; reaching row * column starts Effect.
	 */
	int finish = 0;
	private Random r = new Random();
	private ArrayList<Integer> usedZIndexes = new ArrayList<Integer>();
	/**
	 * Slices from OrangeSlicer, one per piece, each with a bitmap and the location it was cut
	 * from; the touch handlers read slots from it.
	 */
	OrangeSlicer.Piece[] result;
	private String path;
	private Bitmap origin;
	private Bitmap multiMask;

	private ButtonSprite spriteNextLevelPuzzle, spriteReplyLevelPuzzle;
	
	/**
	 * Upper bound for random z-indexes in RandomIndex; each touch-down raises it by one and gives
	 * the touched piece that value, so it sorts above every piece RandomIndex placed and above
	 * pieces touched earlier.
	 */
	private int maxRandom = 1000;

	/**
	 * Level 1 gives 3x3, level 2 gives 4x4 and any other level 5x5; level 2 thus yields 16 pieces.
	 */
	public UiGamePlayNoneMode(int pImageId) {
		this.imageId = pImageId;
		if (UiMenu.level == 1) {
			this.column = 3;
			this.row = 3;

		} else if (UiMenu.level == 2) {
			this.column = 4;
			this.row = 4;

		} else {
			this.column = 5;
			this.row = 5;
		}

	}

	@Override
	public void onInitialize(Entity pMasterEntity) {

		// Separate layers let Loading and EffectImage hide the whole game with one setVisible call
		// on entityContent while the spinner or win screen stays shown in its own layer.
		entityContent = new Entity();
		pMasterEntity.attachChild(entityContent);

		entityEffect = new Entity();
		pMasterEntity.attachChild(entityEffect);

		entityLoading = new Entity();
		pMasterEntity.attachChild(entityLoading);
		// pieceCount sizes RandomIndex's arrays, so it must be set before Texture's scatter timer
		// fires.
		pieceCount = row*column;
		// AsyncTask must be created and started on the Android UI thread, so the start is posted
		// there instead of being run on the calling thread.
		Shared.gameActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				new AsyncTaskTest().execute(0);

			}
		});

	}

	/**
	 * onPreExecute runs on the UI thread, doInBackground on a worker thread and onPostExecute back
	 * on the UI thread; each step that changes the scene takes the engine lock.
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
			// result holds pieces from an earlier run of this task on the same object; their
			// bitmaps are freed before new ones are cut. On a first run it is null and nothing is
			// freed.
			if (result != null) {
				for (int i = 0; i < result.length; i++) {
					result[i].bitmap.recycle();

				}
			}

			// Order matters: the board and buttons are attached before the pieces so pieces sort
			// above them, and the mask and source bitmaps must exist before Texture slices them.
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

			// Decoding and slicing run outside the lock so the engine keeps drawing the spinner
			// meanwhile; Texture takes the lock itself when it attaches the pieces.
			CreateBitMapOrigin();
			CreateBitmapMultiMask();

			Texture();
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			Shared.engine.getEngineLock().lock();
			// Sorting after all pieces are attached applies their z-indexes; front-to-back
			// traversal checks the front touch areas first, and since every handler here returns
			// true, the touch stops at the first one hit.
			entityContent.sortChildren();
			Shared.scene.setOnAreaTouchTraversalFrontToBack();

			// Removing the spinner and showing the content undoes Loading; the three buttons get
			// touch areas only now, so they can't be pressed while loading.
			entityLoading.detachChild(animatedSpriteLoading);
			entityContent.setVisible(true);
			Shared.scene.registerTouchArea(spriteCamera);
			Shared.scene.registerTouchArea(spriteGallery);
			Shared.scene.registerTouchArea(spriteGridView);
			Shared.engine.getEngineLock().unlock();

		}
	}

	/**
	 * Makes the camera, gallery and grid-view buttons; their touch areas are registered later, in
	 * onPostExecute and when the reference picture slides back up.
	 */
	public void CreateModeButton() {

		spriteCamera = new ButtonSprite(0, 0, Shared.resourceManager
				.getTiledTextureGameCamera(), Shared.buffer);
		spriteCamera.setOnClickListener(new ButtonSprite.OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				MediaManager.playSound(MediaManager.touchSound);
				// Const.isCamera is set true here and false by the grid-view button before the
				// activity is asked for a picture.
				Const.isCamera = true;
				// Activity methods that show Android UI are posted to the UI thread.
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
			public void onClick(ButtonSprite pButtonSprite,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				MediaManager.playSound(MediaManager.touchSound);
				Shared.gameActivity.browseImage();
			}
		});
		spriteGallery.setPosition(400, 45);
		entityContent.attachChild(spriteGallery);

		spriteGridView = new ButtonSprite(0, 0, Shared.resourceManager
				.getTiledTextureGameGridView(), Shared.buffer);
		spriteGridView.setOnClickListener(new ButtonSprite.OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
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
	 * Reference picture for the chosen image, starting at y -188.5; spriteSquare is its child, so
	 * it moves with the picture.
	 */
	public void createOriginalPicture() {
		spriteOriginalPicture = new ExtendedSprite(291, -188.5f,
				Shared.resourceManager.getTextureCatolog()[imageId],
				Shared.buffer);
		entityContent.attachChild(spriteOriginalPicture);

		spriteSquare = new Sprite(-5f, -5.5f,
				Shared.resourceManager.getTextureSquare(), Shared.buffer);
		spriteOriginalPicture.attachChild(spriteSquare);

	}

	/**
	 * The down arrow slides the reference picture from y -194 to 5.5 in 0.5 s. From the start of
	 * the slide the down arrow and the three buttons lose their touch areas, and only the up arrow
	 * becomes active once it lands.
	 */
	public void CreateDown() {
		spriteDown = new Sprite(318, 0.0f,
				Shared.resourceManager.getTextureDown(), Shared.buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					MediaManager.playSound(MediaManager.touchSound);
					spriteOriginalPicture
							.registerEntityModifier(new MoveYModifier(.5f,
									-194, 5.5f,
									new IEntityModifier.IEntityModifierListener() {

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
				// Returning true for every event stops the touch from reaching areas behind the
				// arrow.
				return true;
			}
		};
		entityContent.attachChild(spriteDown);
		Shared.scene.registerTouchArea(spriteDown);
	}

	/**
	 * The up arrow reverses the slide, from 5.5 back to -194, and restores the down arrow and the
	 * three buttons when it ends. It starts hidden with no touch area; only the down arrow's slide
	 * registers it.
	 */
	public void CreateUp() {
		spriteUp = new Sprite(318, 0,
				Shared.resourceManager.getTextureUp(), Shared.buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					MediaManager.playSound(MediaManager.touchSound);
					spriteOriginalPicture
							.registerEntityModifier(new MoveYModifier(.5f, 5.5f,
									-194, new IEntityModifier.IEntityModifierListener() {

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
		spriteUp.setVisible(false);

	}

	/**
	 * Reads the chosen picture from assets by a path built from imageId; imageId 7 reads
	 * gfx/items/picture_7.png.
	 */
	public void CreateBitMapOrigin() {
		InputStream stream = null;
		path = "gfx/items/picture_" + imageId + ".png";
		try {
			stream = Shared.gameActivity.getAssets().open(path);
		} catch (IOException e) {

		}

		origin = BitmapFactory.decodeStream(stream);
		try {
			stream.close();
		} catch (IOException e) {

		}
	}

	/**
	 * Reads the mask that decides how the picture is cut; the file follows the same level rule as
	 * the constructor, so it must match that grid, since Texture reads column * row slices.
	 */
	public void CreateBitmapMultiMask() {
		InputStream stream = null;
		try {
			if (UiMenu.level == 1) {
				stream = Shared.gameActivity.getAssets().open(
						"gfx/masks/multiplemask1.png");
			} else if (UiMenu.level == 2) {
				stream = Shared.gameActivity.getAssets().open(
						"gfx/masks/multiplemask2.png");
			} else {
				stream = Shared.gameActivity.getAssets().open(
						"gfx/masks/multiplemask3.png");

			}
		} catch (IOException e) {

		}
		multiMask = BitmapFactory.decodeStream(stream);
		try {
			stream.close();
		} catch (IOException e) {

		}

	}

	/**
	 * Creates all three level badges but attaches only the current level's. Each sits 15 px from
	 * the left and from the bottom of a 720-high area: a 60-high badge gets y = 720 - 60 - 15 =
	 * 645.
	 */
	public void CreateMasksLevel() {

		int marginMaskLevel = 15;
		textureMaskLevel = Shared.resourceManager.getTextureJigsawLevel();
		spriteMaskLevel = new ExtendedSprite[3];
		for (int i = 0; i < 3; i++) {
			spriteMaskLevel[i] = new ExtendedSprite(0, 0, textureMaskLevel[i],
					Shared.buffer);
			spriteMaskLevel[i].setPosition(marginMaskLevel,
					720 - spriteMaskLevel[i].getHeight() - marginMaskLevel);
		}
		if (UiMenu.level == 1) {
			entityContent.attachChild(spriteMaskLevel[0]);
		} else if (UiMenu.level == 2) {
			entityContent.attachChild(spriteMaskLevel[1]);

		} else
			entityContent.attachChild(spriteMaskLevel[2]);

	}

	/**
	 * Cuts the picture by the mask's zones, turns each slice into a texture and a draggable sprite
	 * placed at its solved spot, then schedules the scatter.
	 */
	public void Texture() {
		bitmapNumber = column * row;

		texture = new ITextureRegion[bitmapNumber];
		pictureCells = new ExtendedSprite[bitmapNumber];

		BitmapMaskRectangularCuttingZone[] cuttingZones = BitmapMaskRectangularCuttingZone
				.generateCuttingZoneFromMask(multiMask);

		result = OrangeSlicer.generateImages(origin, cuttingZones);
		// Both source bitmaps are freed once sliced; only the per-piece bitmaps in result stay
		// alive, so this method needs a fresh decode before it can run again.
		multiMask.recycle();
		origin.recycle();
		// The pieces join the scene under the engine's lock, as the rest of the board does.
		Shared.engine.getEngineLock().lock();
		for (int i = 0; i < bitmapNumber; i++) {
			final int j = i;
			texture[i] = ResourceFactory
					.createTextureRegionToCutImage(result[i].bitmap);

			// Each piece starts in its solved spot: the cut location shifted by (15, 255), the
			// same offset used for slotX/slotY; a slice cut at (100, 50) starts at (115, 305).
			pictureCells[i] = new ExtendedSprite(result[i].location.x + 15,
					result[i].location.y + 240 + 15, texture[i], Shared.buffer) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionDown()) {
						// Touch-down remembers where on the piece the finger is and which slot
						// this piece belongs to, and lifts the piece above all others by giving it
						// the raised maxRandom.
						effect = true;
						++maxRandom;
						move = true;
						downX = pSceneTouchEvent.getX()
								- pictureCells[j].getX();
						downY = pSceneTouchEvent.getY()
								- pictureCells[j].getY();
						slotX = (result[j].location.x + 15);
						slotY = (result[j].location.y + 255);

						pictureCells[j].setZIndex(maxRandom);
						entityContent.sortChildren();
					} else if (pSceneTouchEvent.isActionMove()) {

						// The piece follows the finger with the grab offset kept; snapping needs
						// both axes within 10 of the slot. With slot (115, 305), a drag to (122,
						// 298) snaps, while (126, 305) does not.
						if (move) {
							moveX = pSceneTouchEvent.getX() - downX;

							moveY = pSceneTouchEvent.getY() - downY;

							pictureCells[j].setPosition(moveX, moveY);

							if (moveX >= slotX - 10 && moveX <= slotX + 10) {
								if (moveY >= slotY - 10 && moveY <= slotY + 10) {
									if (effect) {

										// On snap the piece is counted, pinned exactly at its
										// slot, grows from 0.8 to full size and loses its touch
										// area; with move cleared and no touch area left, a placed
										// piece is counted only once.
										finish++;
										move = false;

										pictureCells[j]
												.registerEntityModifier(new ScaleModifier(
														.5f, .8f, 1.0f));
										MediaManager
												.playSound(MediaManager.rightSound);
										Shared.scene
												.unregisterTouchArea(pictureCells[j]);
										pictureCells[j].setPosition(slotX, slotY);
										if (finish == row * column) {
											Effect();

										}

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
		// 1.5 s after the pieces appear solved, each one glides for 1.5 s to a random spot with x
		// in [0, 130) and y in [0, 90). A piece's touch area is registered only when its glide
		// ends, so pieces can't be grabbed mid-move.
		Shared.scene.registerUpdateHandler(new TimerHandler(1.5f,
				new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						for (int k = 0; k < bitmapNumber; k++) {

							scatterX = r.nextFloat() + r.nextInt(130);
							scatterY = r.nextFloat() + r.nextInt(90);
							final int l = k;
							pictureCells[k]
									.registerEntityModifier(new MoveModifier(
											1.5f, pictureCells[k].getX(), scatterX,
											pictureCells[k].getY(), scatterY,
											new IEntityModifier.IEntityModifierListener() {

												@Override
												public void onModifierStarted(
														IModifier<IEntity> pModifier,
														IEntity pItem) {
													// RandomIndex runs once per piece as each glide
													// starts, re-dealing every piece's z-index each
													// time.
													RandomIndex();

												}

												@Override
												public void onModifierFinished(
														IModifier<IEntity> pModifier,
														IEntity pItem) {
													Shared.scene
															.registerTouchArea(pictureCells[l]);

												}
											}));

						}
					}
				}));
		Shared.engine.getEngineLock().unlock();
	}

	/**
	 * Win screen: hides the board, spins a background endlessly at one turn per 4 s, and grows the
	 * finished picture from 0 to full size over 1 s while it turns four times.
	 */
	public void EffectImage() {

		entityContent.setVisible(false);
		spriteEffectFinish = new Sprite(-346.5f, -248.5f,
				Shared.resourceManager.getTextureEffectFinish(), Shared.buffer);
		entityEffect.attachChild(spriteEffectFinish);
		spriteEffectFinish
				.registerEntityModifier(new LoopEntityModifier(
						new RotationModifier(4.0f, 0.0f, 360.0f)));

		spriteFinish = new ExtendedSprite(15f, 135, Shared.resourceManager
				.getTextureItems()[imageId], Shared.buffer);

		spriteFinish.registerEntityModifier(new ParallelEntityModifier(
				new ScaleModifier(1f, 0.0f, 1.0f), new RotationModifier(1.0f,
						0.0f, 1440.0f, new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {
							}

							// The listener uses the two buttons assigned further down; this works
							// because the modifier finishes on a later engine update, after this
							// method has returned.
							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								entityEffect
										.attachChild(spriteReplyLevelPuzzle);
								Shared.scene
										.registerTouchArea(spriteReplyLevelPuzzle);
								entityEffect
										.attachChild(spriteNextLevelPuzzle);
								Shared.scene
										.registerTouchArea(spriteNextLevelPuzzle);
							}
						})));
		entityEffect.attachChild(spriteFinish);
		spriteReplyLevelPuzzle = new ButtonSprite(0, 0, Shared.resourceManager
				.getTiledTextureLevelReply(), Shared.buffer);
		spriteReplyLevelPuzzle.setPosition(20, 630);
		spriteReplyLevelPuzzle.setOnClickListener(new ButtonSprite.OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				MediaManager.playSound(MediaManager.touchSound);
				// Replay returns to UiMenu.
				Shared.uiManager.ChangeUi(new UiMenu(), Shared.gameActivity
						.getEntityMiddleLayer(), null);
			}
		});

		spriteNextLevelPuzzle = new ButtonSprite(0, 0, Shared.resourceManager
				.getTiledTextureLevelNext(), Shared.buffer);
		spriteNextLevelPuzzle.setPosition(390, 630);	
		spriteNextLevelPuzzle.setOnClickListener(new ButtonSprite.OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				MediaManager.playSound(MediaManager.touchSound);
				NextLevel();

			}
		});
		
	}

	/**
	 * Switches to UiCatolog and hands ChangeUi a Runnable that switches to UiMenu.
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
	 * Starts the win sequence with touch cut off first, so no button or piece reacts during it.
	 * Particles spawn from a 480x720 rectangle centred at (240, 360), 100 to 200 per second with
	 * at most 50 alive, each pulled down by 9.8 acceleration and expiring after 1.5 s.
	 */
	public void Effect() {
		
		UnregisterTouchArea();
		MediaManager.playSound(MediaManager.congratulationSound);
		RectangleParticleEmitter emitter = new RectangleParticleEmitter(
				240, 360, 480, 720);
		final SpriteParticleSystem particleSystem = new SpriteParticleSystem(
				emitter, 100, 200, 50, Shared.resourceManager
						.getTextureEffect(), Shared.buffer);

		particleSystem
				.addParticleInitializer(new ExpireParticleInitializer<Sprite>(
						1.5f));
		particleSystem
				.addParticleInitializer(new AccelerationParticleInitializer<Sprite>(
						0, 9.8f));
		particleSystem
				.addParticleInitializer(new VelocityParticleInitializer<Sprite>(
						-30, 30, -30, 30));
		particleSystem
				.addParticleInitializer(new RotationParticleInitializer<Sprite>(
						0.0f, 360.0f));
		particleSystem
				.addParticleInitializer(new ColorParticleInitializer<Sprite>(
						0.5f, 1f, 0.5f, 1f, 0.5f, 1f));
		particleSystem
				.addParticleInitializer(new AlphaParticleInitializer<Sprite>(
						0.5f, 1f));
		particleSystem
				.addParticleInitializer(new ScaleParticleInitializer<Sprite>(
						0.5f, 1f));

		// Spawning stops at 1.5 s; at 2.5 s the system's modifiers and handlers are cleared on the
		// update thread and the win screen is shown.
		particleSystem.registerUpdateHandler(new TimerHandler(1.5f,
				new ITimerCallback() {

					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						particleSystem.setParticlesSpawnEnabled(false);

					}
				}));
		particleSystem
				.registerUpdateHandler(new TimerHandler(2.5f,
						new ITimerCallback() {

							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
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
	 * Removes every touch area this screen registers, including those of pieces that lost theirs
	 * when snapped.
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
	 * Centres the spinner on a 480x720 area at (240, 360), stepping frames every 300 ms, and hides
	 * the content layer until onPostExecute shows it again.
	 */
	public void Loading() {
		animatedSpriteLoading = new AnimatedSprite(0, 0,
				Shared.resourceManager.getTiledTextureLoading(), Shared.buffer);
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

		board[0] = new ExtendedSprite(-1, 239, Shared.resourceManager
				.getTextureboard()[0], Shared.buffer);
		entityContent.attachChild(board[0]);
		board[1] = new ExtendedSprite(-1, 239, Shared.resourceManager
				.getTextureboard()[1], Shared.buffer);
		entityContent.attachChild(board[1]);

	}
	
	/**
	 * Gives every piece a new random z-index below maxRandom and re-sorts. usedZIndexes is never
	 * cleared here, so the loop only ends while fewer than maxRandom distinct values are used;
	 * each call adds pieceCount values and the scatter calls it once per piece, so a 5x5 grid adds
	 * 25 * 25 = 625 values below 1000.
	 */
	public void RandomIndex(){


		zIndex = new int[pieceCount];
		zIndex[0] = r.nextInt(maxRandom);

		pictureCells[0].setZIndex(zIndex[0]);
		// usedZIndexes holds every value handed out so far, across calls too, so it is used to reject
		// duplicates.
		usedZIndexes.add(zIndex[0]);


		// Draw again until a value not yet used comes up
		int i = 0;
		// i only advances when a fresh value is found, so the loop ends after pieceCount - 1 new unique
		// values.
		while (i < pieceCount - 1) {
			zIndex[i + 1] = r.nextInt(maxRandom);
			if (!usedZIndexes.contains(zIndex[i + 1])) {
				usedZIndexes.add(zIndex[i + 1]);
				pictureCells[i + 1].setZIndex(zIndex[i + 1]);
				i++;
			}

		}

		
		// Sorting makes the new z-indexes take effect in drawing order.
		entityContent.sortChildren();
	}

}
