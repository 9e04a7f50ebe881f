/* Stand-in for AndEngine GLES2's AlphaParticleInitializer, which no registry serves: the stand-in spawns no particles, so it holds nothing. */
package org.andengine.entity.particle.initializer;

public class AlphaParticleInitializer<T> implements IParticleInitializer<T>
{
	public AlphaParticleInitializer(float pMinAlpha, float pMaxAlpha)
	{
	}
}
