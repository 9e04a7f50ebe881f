/* Stand-in for AndEngine GLES2's ScaleParticleInitializer, which no registry serves: the stand-in spawns no particles, so it holds nothing. */
package org.andengine.entity.particle.initializer;

public class ScaleParticleInitializer<T> implements IParticleInitializer<T>
{
	public ScaleParticleInitializer(float pMinScale, float pMaxScale)
	{
	}
}
