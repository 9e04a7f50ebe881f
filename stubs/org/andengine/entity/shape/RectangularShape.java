/*
 * Stand-in for AndEngine GLES2's RectangularShape, which no registry serves: an entity with a size
 * that can be a touch area. Its hit test is its rectangle in scene coordinates, scaled about its
 * centre (so an entity scaled to 0 takes no touch); rotation is left out.
 */
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

public class RectangularShape extends Entity
{
	protected float mWidth, mHeight;

	public RectangularShape(float pX, float pY, float pWidth, float pHeight)
	{
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth()
	{
		return mWidth;
	}

	public float getHeight()
	{
		return mHeight;
	}

	/** The top-left corner in scene coordinates: this position plus every parent's. */
	public float[] getSceneCoordinates()
	{
		float[] xy = { getX(), getY() };
		for (Entity parent = getParent(); parent != null; parent = parent.getParent())
		{
			xy[0] += parent.getX();
			xy[1] += parent.getY();
		}
		return xy;
	}

	public boolean contains(float pX, float pY)
	{
		float[] xy = getSceneCoordinates();
		return Math.abs(pX - xy[0] - mWidth / 2) * 2 < mWidth * getScale()
			&& Math.abs(pY - xy[1] - mHeight / 2) * 2 < mHeight * getScale();
	}

	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		return false;
	}
}
