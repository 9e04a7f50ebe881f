/* Stand-in for AndEngine GLES2's ParallelEntityModifier, which no registry serves: runs its modifiers side by side until all have finished. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ParallelEntityModifier implements IEntityModifier
{
	private final IEntityModifier[] mEntityModifiers;

	public ParallelEntityModifier(IEntityModifier... pEntityModifiers)
	{
		mEntityModifiers = pEntityModifiers;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem)
	{
		float used = 0;
		for (IEntityModifier modifier : mEntityModifiers)
			used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pItem));
		return used;
	}

	@Override
	public boolean isFinished()
	{
		for (IEntityModifier modifier : mEntityModifiers)
			if (!modifier.isFinished())
				return false;
		return true;
	}

	@Override
	public void reset()
	{
		for (IEntityModifier modifier : mEntityModifiers)
			modifier.reset();
	}
}
