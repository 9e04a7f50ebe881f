/* Stand-in for AndEngine GLES2's AccelerationParticleInitializer, which no registry serves: the stand-in spawns no particles, so it holds nothing. */
package org.andengine.entity.particle.initializer;

public class AccelerationParticleInitializer<T> implements IParticleInitializer<T>
{
	public AccelerationParticleInitializer(float pAccelerationX, float pAccelerationY)
	{
	}
}
