/* Stand-in for AndEngine GLES2's VertexBufferObjectManager, which no registry serves: there is no GL here, so it holds nothing. */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager
{
}
