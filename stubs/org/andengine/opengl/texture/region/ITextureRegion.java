/* Stand-in for AndEngine GLES2's ITextureRegion, which no registry serves. */
package org.andengine.opengl.texture.region;

public interface ITextureRegion
{
	public float getWidth();

	public float getHeight();
}
