/* Stand-in for AndEngine GLES2's AnimatedSprite, which no registry serves: steps through its tiles, one a frame duration, in a loop. */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite
{
	private long mFrameDurationMilliseconds;
	private float mSecondsElapsed;

	public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
		VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public void animate(long pFrameDurationEach)
	{
		mFrameDurationMilliseconds = pFrameDurationEach;
		mSecondsElapsed = 0;
	}

	@Override
	public void onUpdate(float pSecondsElapsed)
	{
		super.onUpdate(pSecondsElapsed);
		if (mFrameDurationMilliseconds > 0)
		{
			mSecondsElapsed += pSecondsElapsed;
			long frame = (long) (mSecondsElapsed * 1000) / mFrameDurationMilliseconds;
			setCurrentTileIndex((int) (frame % getTiledTextureRegion().getTileCount()));
		}
	}
}
