/*
 * Stand-in for AndEngine GLES2's Scene, which no registry serves: the root entity and its touch
 * areas. A touch goes to the areas that contain it, back to front (in the order they were
 * registered) or front to back, until one of them returns true.
 */
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity
{
	private final List<RectangularShape> mTouchAreas = new CopyOnWriteArrayList<RectangularShape>();
	private boolean mOnAreaTouchTraversalBackToFront = true;

	public void registerTouchArea(RectangularShape pTouchArea)
	{
		mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(RectangularShape pTouchArea)
	{
		return mTouchAreas.remove(pTouchArea);
	}

	public void clearTouchAreas()
	{
		mTouchAreas.clear();
	}

	public List<RectangularShape> getTouchAreas()
	{
		return mTouchAreas;
	}

	public void setOnAreaTouchTraversalFrontToBack()
	{
		mOnAreaTouchTraversalBackToFront = false;
	}

	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent)
	{
		List<RectangularShape> areas = new ArrayList<RectangularShape>(mTouchAreas);
		for (int i = 0; i < areas.size(); i++)
		{
			RectangularShape area = areas.get(mOnAreaTouchTraversalBackToFront ? i : areas.size() - 1 - i);
			float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
			if (area.contains(x, y))
			{
				float[] origin = area.getSceneCoordinates();
				if (area.onAreaTouched(pSceneTouchEvent, x - origin[0], y - origin[1]))
					return true;
			}
		}
		return false;
	}
}
