/*
 * Hosts the game in AndEngine, which calls onCreateEngineOptions, then onCreateResources, then
 * onCreateScene. The last two fill the Shared fields that every screen reads, so textures and
 * media load before the scene builds the UI managers and opens the menu. The back key defers to
 * Shared.onBackKeyPress whenever it is set. Camera and gallery requests come back through
 * onActivityResult, which decodes the image and starts a camera-mode or gallery-mode game. The
 * picture grid dialog starts a camera-mode game from a built-in asset instead.
 */
package com.talvovex.kidsjigsaw;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.talvovex.common.Config;
import com.talvovex.common.Const;
import com.talvovex.common.Shared;
import com.talvovex.resources.MediaManager;
import com.talvovex.resources.ResourceFactory;
import com.talvovex.resources.ResourceManager;
import com.talvovex.ui.GamePlayManager;
import com.talvovex.ui.UiGamePlayCameraMode;
import com.talvovex.ui.UiGamePlayGalleryMode;
import com.talvovex.ui.UiManager;
import com.talvovex.ui.UiMenu;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class KidsJigsawActivity extends SimpleBaseGameActivity
{
	/**
	 * The world is 480 x 720 units, and RatioResolutionPolicy keeps that 2:3 ratio on any screen.
	 */
	private static final int CAMERA_WIDTH = 480;
	private static final int CAMERA_HEIGHT = 720;
	/**
	 * onActivityResult uses these codes to tell the camera's result from the picker's.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;

	/**
	 * The grid of built-in pictures that a game's grid button shows.
	 */
	public static Dialog pictureGrid;
	/**
	 * The picture chosen in the gallery, and its texture at the play size.
	 */
	public Bitmap bitmapSource;
	public ITextureRegion textureGallery;
	/**
	 * The parent of the current screen: every ChangeUi call in this activity and in
	 * GamePlayManager attaches screens to it.
	 */
	private Entity entityMiddleLayer;

	@Override
	public EngineOptions onCreateEngineOptions()
	{
		return new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
			new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT));
	}

	@Override
	protected void onCreateResources() throws IOException
	{
		// Shared must be filled before the loaders run, since ResourceManager and MediaManager
		// read Shared.engine and Shared.gameActivity.
		Shared.gameActivity = this;
		Shared.engine = mEngine;
		Shared.buffer = getVertexBufferObjectManager();
		Shared.resourceManager = new ResourceManager();
		Shared.resourceManager.loadResources();
		MediaManager.loadMedia();
	}

	@Override
	protected Scene onCreateScene()
	{
		Shared.scene = new Scene();
		entityMiddleLayer = new Entity();
		Shared.scene.attachChild(entityMiddleLayer);
		Shared.uiManager = new UiManager();
		Shared.gamePlayManager = new GamePlayManager();
		pictureGrid = createPictureGrid();
		// Music starts only while its switch is on; sound effects check their own switch in
		// MediaManager.playSound.
		if (Config.isMusicOn())
			MediaManager.PlayBgMusic(MediaManager.bgMusic);
		Shared.uiManager.ChangeUi(new UiMenu(), entityMiddleLayer, null);
		return Shared.scene;
	}

	public Entity getEntityMiddleLayer()
	{
		return entityMiddleLayer;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning true consumes the key, so Android's own back action is skipped while a handler
		// is set.
		if (keyCode == KeyEvent.KEYCODE_BACK && Shared.onBackKeyPress != null)
		{
			Shared.onBackKeyPress.run();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Where the camera app saves the photo it takes for the game.
	 */
	public File getCameraFile()
	{
		return new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera.jpg");
	}

	public void CameraImage()
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera app write its photo to getCameraFile. The REQUEST_CAMERA
		// branch then decodes that file instead of the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCameraFile()));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	public void browseImage()
	{
		startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or picker leaves the current game as it is.
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == REQUEST_CAMERA)
		{
			Shared.gamePlayManager.startGame(
				new UiGamePlayCameraMode(BitmapFactory.decodeFile(getCameraFile().getPath())));
		}
		else if (requestCode == REQUEST_GALLERY)
		{
			try
			{
				// data.getData() is the content URI the picker returned; decodeStream reads the
				// stream before it is closed.
				InputStream stream = getContentResolver().openInputStream(data.getData());
				bitmapSource = BitmapFactory.decodeStream(stream);
				stream.close();
			}
			catch (IOException e)
			{
				// An image that can't be read leaves the current game as it is.
				return;
			}
			// Scales the picture to a 450 x 450 square (PLAY_SIZE), ignoring its aspect ratio,
			// with filtering on. textureGallery is set before the gallery game is started.
			textureGallery = ResourceFactory.createTextureRegionToCutImage(Bitmap.createScaledBitmap(
				bitmapSource, ResourceFactory.PLAY_SIZE, ResourceFactory.PLAY_SIZE, true));
			Shared.gamePlayManager.startGame(new UiGamePlayGalleryMode());
		}
	}

	/**
	 * Reads a bitmap from the APK's assets. A missing file becomes an unchecked
	 * IllegalStateException, so the adapter and listener below need no checked exception handling.
	 */
	private Bitmap decodeAsset(String path)
	{
		try
		{
			InputStream stream = getAssets().open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
			return bitmap;
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A dialog with the built-in pictures. Choosing one plays it in the camera mode.
	 */
	private Dialog createPictureGrid()
	{
		final Dialog dialog = new Dialog(this);
		GridView grid = new GridView(this);
		// 18 thumbnails (PICTURE_COUNT) in three columns make six rows.
		grid.setNumColumns(3);
		grid.setAdapter(new BaseAdapter()
		{
			@Override
			public int getCount()
			{
				return ResourceManager.PICTURE_COUNT;
			}

			@Override
			public Object getItem(int position)
			{
				return position;
			}

			@Override
			public long getItemId(int position)
			{
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				ImageView image = new ImageView(KidsJigsawActivity.this);
				image.setImageBitmap(decodeAsset("gfx/catolog/catolog_" + position + ".png"));
				return image;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The dialog closes first and Const.POSITION records the choice. The camera mode
				// then gets the full-size picture_<position>.png, not the catolog thumbnail shown
				// in the grid.
				dialog.dismiss();
				Const.POSITION = position;
				Shared.gamePlayManager.startGame(
					new UiGamePlayCameraMode(decodeAsset("gfx/items/picture_" + position + ".png")));
			}
		});
		dialog.setContentView(grid);
		return dialog;
	}
}
