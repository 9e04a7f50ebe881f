/* Stand-in for AndEngine GLES2's TextureManager, which no registry serves: there is no GL here, so it holds nothing. */
package org.andengine.opengl.texture;

public class TextureManager
{
}
