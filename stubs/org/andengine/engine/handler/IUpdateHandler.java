/* Stand-in for AndEngine's IUpdateHandler (org.andengine.engine.handler): called once per engine update. */
package org.andengine.engine.handler;

public interface IUpdateHandler {
	public void onUpdate(float pSecondsElapsed);
	public void reset();
}
