/* Stand-in for AndEngine GLES2's IUpdateHandler, which no registry serves. */
package org.andengine.engine.handler;

public interface IUpdateHandler
{
	public void onUpdate(float pSecondsElapsed);
}
