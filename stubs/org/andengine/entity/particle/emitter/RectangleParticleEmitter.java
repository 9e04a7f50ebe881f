/* Stand-in for AndEngine GLES2's RectangleParticleEmitter, which no registry serves: the stand-in spawns no particles, so it holds nothing. */
package org.andengine.entity.particle.emitter;

public class RectangleParticleEmitter
{
	public RectangleParticleEmitter(float pCenterX, float pCenterY, float pWidth, float pHeight)
	{
	}
}
