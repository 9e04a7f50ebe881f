/* Stand-in for AndEngine GLES2's MoveYModifier, which no registry serves. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveYModifier extends DurationEntityModifier
{
	public MoveYModifier(float pDuration, float pFromY, float pToY)
	{
		this(pDuration, pFromY, pToY, null);
	}

	public MoveYModifier(float pDuration, float pFromY, float pToY, IEntityModifierListener pListener)
	{
		super(pDuration, new float[] { pFromY }, new float[] { pToY }, pListener, null);
	}

	@Override
	protected void onSetValues(IEntity pItem, float[] pValues)
	{
		pItem.setPosition(pItem.getX(), pValues[0]);
	}
}
