/* Stand-in for AndEngine's IModifier (org.andengine.util.modifier): a timed change of an item, with listeners. */
package org.andengine.util.modifier;

public interface IModifier<T> {
	/* Advances by up to pSecondsElapsed; returns the seconds used. */
	public float onUpdate(float pSecondsElapsed, T pItem);
	public boolean isFinished();
	public void reset();

	public interface IModifierListener<T> {
		public void onModifierStarted(IModifier<T> pModifier, T pItem);
		public void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
