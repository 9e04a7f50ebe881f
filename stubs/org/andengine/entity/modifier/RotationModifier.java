/* Stand-in for AndEngine GLES2's RotationModifier, which no registry serves. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Unlike AndEngine's RotationModifier, this stub has no constructors that take an ease function.
 */
public class RotationModifier extends DurationEntityModifier
{
	public RotationModifier(float pDuration, float pFromRotation, float pToRotation)
	{
		this(pDuration, pFromRotation, pToRotation, null);
	}

	public RotationModifier(float pDuration, float pFromRotation, float pToRotation,
		IEntityModifierListener pListener)
	{
		super(pDuration, new float[] { pFromRotation }, new float[] { pToRotation }, pListener, null);
	}

	@Override
	protected void onSetValues(IEntity pItem, float[] pValues)
	{
		pItem.setRotation(pValues[0]);
	}
}
