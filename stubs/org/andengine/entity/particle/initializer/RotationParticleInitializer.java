/* Stand-in for AndEngine GLES2's RotationParticleInitializer, which no registry serves: the stand-in spawns no particles, so it holds nothing. */
package org.andengine.entity.particle.initializer;

public class RotationParticleInitializer<T> implements IParticleInitializer<T>
{
	public RotationParticleInitializer(float pMinRotation, float pMaxRotation)
	{
	}
}
