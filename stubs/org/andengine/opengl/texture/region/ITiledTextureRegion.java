/* Stand-in for AndEngine GLES2's ITiledTextureRegion, which no registry serves: its size is one tile's. */
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion
{
	public int getTileCount();
}
