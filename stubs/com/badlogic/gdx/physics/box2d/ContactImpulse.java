/* Stand-in for Box2D's ContactImpulse (AndEngine's bundled flavour): the JBox2D impulse of the current postSolve. */
package com.badlogic.gdx.physics.box2d;

public class ContactImpulse {
	org.jbox2d.callbacks.ContactImpulse mImpulse;

	public float[] getNormalImpulses() {
		return this.mImpulse.normalImpulses;
	}

	public int getCount() {
		return this.mImpulse.count;
	}
}
