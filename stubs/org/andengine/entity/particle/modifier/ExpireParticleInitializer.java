/* Stand-in for AndEngine GLES2's ExpireParticleInitializer, which no registry serves: the stand-in spawns no particles, so it holds nothing. */
package org.andengine.entity.particle.modifier;

import org.andengine.entity.particle.initializer.IParticleInitializer;

public class ExpireParticleInitializer<T> implements IParticleInitializer<T>
{
	public ExpireParticleInitializer(float pLifeTime)
	{
	}
}
