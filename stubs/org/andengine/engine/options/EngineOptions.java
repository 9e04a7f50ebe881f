/* Stand-in for AndEngine GLES2's EngineOptions, which no registry serves: nothing is drawn here, so it holds nothing. */
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions
{
	public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation,
		RatioResolutionPolicy pResolutionPolicy, Camera pCamera)
	{
	}
}
