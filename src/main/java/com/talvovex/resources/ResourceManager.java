/*
 * Loads every texture the screens use from assets/gfx, once, in loadResources, which needs
 * Shared.engine and Shared.gameActivity set first. Each file becomes its own BitmapTexture in the
 * engine's texture manager. Its region either covers the whole texture or is cut into equal tiles
 * in one row. The getters hand out the stored regions, and for arrays the field itself, indexed by
 * picture or level number.
 */
package com.talvovex.resources;

import com.talvovex.common.Shared;

import java.io.IOException;

import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.util.adt.io.in.AssetInputStreamOpener;

/**
 * Every picture the screens show, loaded from assets/gfx. A tiled picture holds its tiles side by
 * side: a button's normal and pressed look, a switch's on and off look, the loading frames.
 */
public class ResourceManager
{
	/**
	 * Sizes the catalogue and item arrays, the load loop and the picture grid, so catolog_0 to
	 * catolog_17 and picture_0 to picture_17 must all exist.
	 */
	public static final int PICTURE_COUNT = 18;
	private ITextureRegion textureLogoMenu, textureInfoDialog, textureBlackBg, textureChooseLevelMenu,
		textureTrick, textureSelectPicture, textureSquare, textureDown, textureUp, textureEffect,
		textureEffectFinish;
	/**
	 * Index i holds catolog/catolog_i.png, the grid thumbnail; textureItems index i holds
	 * items/picture_i.png, the full picture.
	 */
	private ITextureRegion[] textureCatolog = new ITextureRegion[PICTURE_COUNT];
	private ITextureRegion[] textureItems = new ITextureRegion[PICTURE_COUNT];
	/**
	 * Index i holds the art for level i + 1, from level_1 to level_3; the difficulty buttons below
	 * follow the same numbering.
	 */
	private ITextureRegion[] textureJigsawLevel = new ITextureRegion[3];
	private ITextureRegion[] textureboard = new ITextureRegion[2];
	private ITiledTextureRegion tiledTextureStartMenu, tiledTextureMoreGames, tiledTextureVote,
		tiledTextureSoundMenu, tiledTextureMusicMenu, tiledTextureInfoMenu, tiledTextureGameCamera,
		tiledTextureGameGallery, tiledTextureGameGridView, tiledTextureLevelReply, tiledTextureLevelNext,
		tiledTextureLoading;
	/**
	 * Each difficulty button has two tiles, its normal and pressed look.
	 */
	private ITiledTextureRegion[] tiledTextureMenuDifficult = new ITiledTextureRegion[3];

	/**
	 * Any missing or unreadable asset throws IOException out of here and so out of
	 * onCreateResources.
	 */
	public void loadResources() throws IOException
	{
		textureLogoMenu = createTexture("menu/logo.png");
		textureInfoDialog = createTexture("menu/info_dialog.png");
		textureBlackBg = createTexture("menu/black_bg.png");
		textureChooseLevelMenu = createTexture("menu/choose_level.png");
		textureTrick = createTexture("catolog/trick.png");
		textureSelectPicture = createTexture("catolog/select_picture.png");
		textureSquare = createTexture("catolog/square.png");
		textureDown = createTexture("game/down.png");
		textureUp = createTexture("game/up.png");
		textureEffect = createTexture("game/effect.png");
		textureEffectFinish = createTexture("game/effect_finish.png");
		// A tile count of 2 splits the image's width in half: a 200-pixel-wide file gives two
		// 100-pixel-wide tiles of full height.
		tiledTextureStartMenu = createTiledTexture("menu/start.png", 2);
		tiledTextureMoreGames = createTiledTexture("menu/more_games.png", 2);
		tiledTextureVote = createTiledTexture("menu/vote.png", 2);
		tiledTextureSoundMenu = createTiledTexture("menu/sound.png", 2);
		tiledTextureMusicMenu = createTiledTexture("menu/music.png", 2);
		tiledTextureInfoMenu = createTiledTexture("menu/info.png", 2);
		tiledTextureGameCamera = createTiledTexture("game/camera.png", 2);
		tiledTextureGameGallery = createTiledTexture("game/gallery.png", 2);
		tiledTextureGameGridView = createTiledTexture("game/grid_view.png", 2);
		tiledTextureLevelReply = createTiledTexture("game/reply.png", 2);
		tiledTextureLevelNext = createTiledTexture("game/next.png", 2);
		// The loading animation is the only tiled image with four frames.
		tiledTextureLoading = createTiledTexture("game/loading.png", 4);
		// Two textures per picture, so 36 from this loop.
		for (int i = 0; i < PICTURE_COUNT; i++)
		{
			textureCatolog[i] = createTexture("catolog/catolog_" + i + ".png");
			textureItems[i] = createTexture("items/picture_" + i + ".png");
		}
		// File names count from 1 and the arrays from 0, hence i + 1.
		for (int i = 0; i < 3; i++)
		{
			textureJigsawLevel[i] = createTexture("game/level_" + (i + 1) + ".png");
			tiledTextureMenuDifficult[i] = createTiledTexture("menu/difficult_" + (i + 1) + ".png", 2);
		}
		for (int i = 0; i < 2; i++)
			textureboard[i] = createTexture("game/board_" + i + ".png");
	}

	/**
	 * Every call makes a separate texture, and load() registers it with the engine's texture
	 * manager.
	 */
	private BitmapTexture loadTexture(String path) throws IOException
	{
		BitmapTexture texture = new BitmapTexture(Shared.engine.getTextureManager(),
			new AssetInputStreamOpener(Shared.gameActivity.getAssets(), "gfx/" + path));
		texture.load();
		return texture;
	}

	private ITextureRegion createTexture(String path) throws IOException
	{
		// The region spans the whole texture, so its size equals the image's.
		return TextureRegionFactory.extractFromTexture(loadTexture(path));
	}

	private ITiledTextureRegion createTiledTexture(String path, int tileCount) throws IOException
	{
		// tileCount columns by one row.
		return TextureRegionFactory.extractTiledFromTexture(loadTexture(path), tileCount, 1);
	}

	public ITextureRegion getTextureLogoMenu()
	{
		return textureLogoMenu;
	}

	public ITextureRegion getTextureInfoDialog()
	{
		return textureInfoDialog;
	}

	public ITextureRegion getTextureBlackBg()
	{
		return textureBlackBg;
	}

	public ITextureRegion getTextureChooseLevelMenu()
	{
		return textureChooseLevelMenu;
	}

	public ITextureRegion getTextureTrick()
	{
		return textureTrick;
	}

	public ITextureRegion getTextureSelectPicture()
	{
		return textureSelectPicture;
	}

	public ITextureRegion getTextureSquare()
	{
		return textureSquare;
	}

	public ITextureRegion getTextureDown()
	{
		return textureDown;
	}

	public ITextureRegion getTextureUp()
	{
		return textureUp;
	}

	public ITextureRegion getTextureEffect()
	{
		return textureEffect;
	}

	public ITextureRegion getTextureEffectFinish()
	{
		return textureEffectFinish;
	}

	/**
	 * Returns the array itself, not a copy.
	 */
	public ITextureRegion[] getTextureCatolog()
	{
		return textureCatolog;
	}

	public ITextureRegion[] getTextureItems()
	{
		return textureItems;
	}

	public ITextureRegion[] getTextureJigsawLevel()
	{
		return textureJigsawLevel;
	}

	public ITextureRegion[] getTextureboard()
	{
		return textureboard;
	}

	public ITiledTextureRegion getTiledTextureStartMenu()
	{
		return tiledTextureStartMenu;
	}

	public ITiledTextureRegion getTiledTextureMoreGames()
	{
		return tiledTextureMoreGames;
	}

	public ITiledTextureRegion getTiledTextureVote()
	{
		return tiledTextureVote;
	}

	public ITiledTextureRegion getTiledTextureSoundMenu()
	{
		return tiledTextureSoundMenu;
	}

	public ITiledTextureRegion getTiledTextureMusicMenu()
	{
		return tiledTextureMusicMenu;
	}

	public ITiledTextureRegion getTiledTextureInfoMenu()
	{
		return tiledTextureInfoMenu;
	}

	public ITiledTextureRegion getTiledTextureGameCamera()
	{
		return tiledTextureGameCamera;
	}

	public ITiledTextureRegion getTiledTextureGameGallery()
	{
		return tiledTextureGameGallery;
	}

	public ITiledTextureRegion getTiledTextureGameGridView()
	{
		return tiledTextureGameGridView;
	}

	public ITiledTextureRegion getTiledTextureLevelReply()
	{
		return tiledTextureLevelReply;
	}

	public ITiledTextureRegion getTiledTextureLevelNext()
	{
		return tiledTextureLevelNext;
	}

	public ITiledTextureRegion getTiledTextureLoading()
	{
		return tiledTextureLoading;
	}

	public ITiledTextureRegion[] getTiledTextureMenuDifficult()
	{
		return tiledTextureMenuDifficult;
	}
}
