/* Stand-in for AndEngine GLES2's Camera, which no registry serves: nothing is drawn here and touches come in scene coordinates, so it holds nothing. */
package org.andengine.engine.camera;

public class Camera
{
	public Camera(float pX, float pY, float pWidth, float pHeight)
	{
	}
}
