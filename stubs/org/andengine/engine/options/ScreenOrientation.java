/* Stand-in for AndEngine GLES2's ScreenOrientation, which no registry serves. */
package org.andengine.engine.options;

public enum ScreenOrientation
{
	PORTRAIT_FIXED
}
