/* Stand-in for AndEngine GLES2's RatioResolutionPolicy, which no registry serves: nothing is drawn here, so it holds nothing. */
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy
{
	public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio)
	{
	}
}
