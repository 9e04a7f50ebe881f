/* Stand-in for AndEngine GLES2's IEntity, which no registry serves: what entity modifiers change. */
package org.andengine.entity;

public interface IEntity
{
	public float getX();

	public float getY();

	public void setPosition(float pX, float pY);

	public void setScale(float pScale);

	public void setRotation(float pRotation);
}
