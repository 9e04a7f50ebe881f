/* Stand-in for AndEngine GLES2's LoopEntityModifier, which no registry serves: runs its modifier again and again, for ever. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class LoopEntityModifier implements IEntityModifier
{
	private final IEntityModifier mEntityModifier;

	public LoopEntityModifier(IEntityModifier pEntityModifier)
	{
		mEntityModifier = pEntityModifier;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem)
	{
		float left = pSecondsElapsed;
		while (left > 0)
		{
			left -= mEntityModifier.onUpdate(left, pItem);
			if (mEntityModifier.isFinished())
				mEntityModifier.reset();
		}
		return pSecondsElapsed;
	}

	@Override
	public boolean isFinished()
	{
		return false;
	}

	@Override
	public void reset()
	{
		mEntityModifier.reset();
	}
}
