/*
 * A Sprite subclass that adds nothing: both constructors pass position, texture region and vertex
 * buffer manager straight to Sprite. The tests pick out puzzle pieces as anonymous subclasses of
 * this type.
 */
package com.talvovex.extendedcomponents;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ExtendedSprite extends Sprite
{
	public ExtendedSprite(float pX, float pY, ITextureRegion pTextureRegion,
		VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}

	/**
	 * Given a width and height, the sprite is drawn at that size instead of the region's own size.
	 */
	public ExtendedSprite(float pX, float pY, float pWidth, float pHeight,
		ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
	}
}
