/*
 * A TiledSprite subclass whose one constructor hands position, tiled region and vertex buffer
 * manager to TiledSprite unchanged, so it shows one tile of the region at a time.
 */
package com.talvovex.extendedcomponents;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ExtendedTiledSprite extends TiledSprite
{
	public ExtendedTiledSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
		VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}
}
