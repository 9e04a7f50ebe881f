/* Stand-in for AndEngine GLES2's ITimerCallback, which no registry serves. */
package org.andengine.engine.handler.timer;

public interface ITimerCallback
{
	public void onTimePassed(TimerHandler pTimerHandler);
}
