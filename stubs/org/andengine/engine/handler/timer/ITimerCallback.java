/* Stand-in for AndEngine's ITimerCallback (org.andengine.engine.handler.timer). */
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
	public void onTimePassed(TimerHandler pTimerHandler);
}
