/* Stand-in for AndEngine GLES2's ColorParticleInitializer, which no registry serves: the stand-in spawns no particles, so it holds nothing. */
package org.andengine.entity.particle.initializer;

public class ColorParticleInitializer<T> implements IParticleInitializer<T>
{
	public ColorParticleInitializer(float pMinRed, float pMaxRed, float pMinGreen, float pMaxGreen, float pMinBlue, float pMaxBlue)
	{
	}
}
