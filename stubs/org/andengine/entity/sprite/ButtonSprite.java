/*
 * Stand-in for AndEngine GLES2's ButtonSprite, which no registry serves: tile 0 is the normal
 * state and tile 1 the pressed one; a release over the pressed button clicks it.
 */
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ButtonSprite extends TiledSprite
{
	public interface OnClickListener
	{
		public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	private static final int NORMAL = 0, PRESSED = 1;
	private OnClickListener mOnClickListener;

	public ButtonSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
		VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public void setOnClickListener(OnClickListener pOnClickListener)
	{
		mOnClickListener = pOnClickListener;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		if (pSceneTouchEvent.isActionDown())
			setCurrentTileIndex(PRESSED);
		else if (pSceneTouchEvent.isActionUp() && getCurrentTileIndex() == PRESSED)
		{
			setCurrentTileIndex(NORMAL);
			if (mOnClickListener != null)
				mOnClickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
		}
		return true;
	}
}
