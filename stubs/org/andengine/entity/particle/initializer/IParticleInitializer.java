/* Stand-in for AndEngine GLES2's IParticleInitializer, which no registry serves. */
package org.andengine.entity.particle.initializer;

public interface IParticleInitializer<T>
{
}
