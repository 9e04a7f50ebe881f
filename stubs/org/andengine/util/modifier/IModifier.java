/* Stand-in for AndEngine GLES2's IModifier, which no registry serves: a change applied to an item over time. */
package org.andengine.util.modifier;

public interface IModifier<T>
{
	/** Advances by the given seconds and returns how many of them it used. */
	public float onUpdate(float pSecondsElapsed, T pItem);

	public boolean isFinished();

	public void reset();
}
