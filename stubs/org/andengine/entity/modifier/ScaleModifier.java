/* Stand-in for AndEngine GLES2's ScaleModifier, which no registry serves. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * Only uniform scaling with one value; AndEngine's ScaleModifier also accepts separate X and Y
 * scales.
 */
public class ScaleModifier extends DurationEntityModifier
{
	public ScaleModifier(float pDuration, float pFromScale, float pToScale)
	{
		this(pDuration, pFromScale, pToScale, null, null);
	}

	public ScaleModifier(float pDuration, float pFromScale, float pToScale, IEaseFunction pEaseFunction)
	{
		this(pDuration, pFromScale, pToScale, null, pEaseFunction);
	}

	public ScaleModifier(float pDuration, float pFromScale, float pToScale,
		IEntityModifierListener pListener, IEaseFunction pEaseFunction)
	{
		super(pDuration, new float[] { pFromScale }, new float[] { pToScale }, pListener, pEaseFunction);
	}

	@Override
	protected void onSetValues(IEntity pItem, float[] pValues)
	{
		pItem.setScale(pValues[0]);
	}
}
