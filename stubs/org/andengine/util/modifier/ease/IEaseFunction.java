/* Stand-in for AndEngine GLES2's IEaseFunction, which no registry serves. */
package org.andengine.util.modifier.ease;

public interface IEaseFunction
{
	public static final IEaseFunction DEFAULT = new IEaseFunction()
	{
		@Override
		public float getPercentage(float pSecondsElapsed, float pDuration)
		{
			return pSecondsElapsed / pDuration;
		}
	};

	public float getPercentage(float pSecondsElapsed, float pDuration);
}
