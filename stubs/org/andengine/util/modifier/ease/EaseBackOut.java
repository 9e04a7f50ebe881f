/* Stand-in for AndEngine GLES2's EaseBackOut, which no registry serves: overshoots the end, then settles on it. */
package org.andengine.util.modifier.ease;

public class EaseBackOut implements IEaseFunction
{
	private static final EaseBackOut INSTANCE = new EaseBackOut();

	public static EaseBackOut getInstance()
	{
		return INSTANCE;
	}

	@Override
	public float getPercentage(float pSecondsElapsed, float pDuration)
	{
		float t = pSecondsElapsed / pDuration - 1;
		return t * t * ((EaseBackIn.OVERSHOOT + 1) * t + EaseBackIn.OVERSHOOT) + 1;
	}
}
