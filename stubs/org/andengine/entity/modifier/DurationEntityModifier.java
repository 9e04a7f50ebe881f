/*
 * Stand-in for AndEngine GLES2's duration modifiers, which no registry serves: moves values from
 * their start to their end over a duration along an ease, telling its listener when it starts
 * (on its first update) and when it finishes.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class DurationEntityModifier implements IEntityModifier
{
	private final float mDuration;
	private final float[] mFrom, mTo, mValues;
	private final IEntityModifierListener mListener;
	private final IEaseFunction mEaseFunction;
	private float mSecondsElapsed;
	private boolean mStarted, mFinished;

	protected DurationEntityModifier(float pDuration, float[] pFrom, float[] pTo,
		IEntityModifierListener pListener, IEaseFunction pEaseFunction)
	{
		mDuration = pDuration;
		mFrom = pFrom;
		mTo = pTo;
		mValues = new float[pFrom.length];
		mListener = pListener;
		mEaseFunction = pEaseFunction == null ? IEaseFunction.DEFAULT : pEaseFunction;
	}

	protected abstract void onSetValues(IEntity pItem, float[] pValues);

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem)
	{
		if (mFinished)
			return 0;
		if (!mStarted)
		{
			mStarted = true;
			if (mListener != null)
				mListener.onModifierStarted(this, pItem);
		}
		float used = Math.min(pSecondsElapsed, mDuration - mSecondsElapsed);
		mSecondsElapsed += used;
		float percentage = mEaseFunction.getPercentage(mSecondsElapsed, mDuration);
		for (int i = 0; i < mValues.length; i++)
			mValues[i] = mFrom[i] + percentage * (mTo[i] - mFrom[i]);
		onSetValues(pItem, mValues);
		if (mSecondsElapsed >= mDuration)
		{
			mFinished = true;
			if (mListener != null)
				mListener.onModifierFinished(this, pItem);
		}
		return used;
	}

	@Override
	public boolean isFinished()
	{
		return mFinished;
	}

	@Override
	public void reset()
	{
		mSecondsElapsed = 0;
		mStarted = mFinished = false;
	}
}
