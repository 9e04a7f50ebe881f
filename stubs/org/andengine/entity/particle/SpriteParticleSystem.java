/*
 * Stand-in for AndEngine GLES2's SpriteParticleSystem, which no registry serves: an entity that
 * runs its modifiers and update handlers, but spawns no particles (nothing is drawn here).
 */
package org.andengine.entity.particle;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteParticleSystem extends Entity
{
	public SpriteParticleSystem(RectangleParticleEmitter pParticleEmitter, float pRateMinimum,
		float pRateMaximum, int pParticlesMaximum, ITextureRegion pTextureRegion,
		VertexBufferObjectManager pVertexBufferObjectManager)
	{
	}

	public void addParticleInitializer(IParticleInitializer<Sprite> pParticleInitializer)
	{
	}

	public void setParticlesSpawnEnabled(boolean pParticlesSpawnEnabled)
	{
	}
}
