/* Stand-in for AndEngine GLES2's MoveModifier, which no registry serves. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveModifier extends DurationEntityModifier
{
	public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY,
		IEntityModifierListener pListener)
	{
		super(pDuration, new float[] { pFromX, pFromY }, new float[] { pToX, pToY }, pListener, null);
	}

	@Override
	protected void onSetValues(IEntity pItem, float[] pValues)
	{
		pItem.setPosition(pValues[0], pValues[1]);
	}
}
