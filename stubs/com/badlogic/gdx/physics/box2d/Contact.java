/* Stand-in for Box2D's Contact (AndEngine's bundled flavour): wraps the JBox2D contact of the current callback (one object, reused). */
package com.badlogic.gdx.physics.box2d;

public class Contact {
	private org.jbox2d.dynamics.contacts.Contact mContact;

	Contact wrap(final org.jbox2d.dynamics.contacts.Contact pContact) {
		this.mContact = pContact;
		return this;
	}

	public Fixture getFixtureA() {
		return (Fixture) this.mContact.getFixtureA().getUserData();
	}

	public Fixture getFixtureB() {
		return (Fixture) this.mContact.getFixtureB().getUserData();
	}

	public boolean isTouching() {
		return this.mContact.isTouching();
	}

	public boolean isEnabled() {
		return this.mContact.isEnabled();
	}

	public void setEnabled(final boolean pEnabled) {
		this.mContact.setEnabled(pEnabled);
	}
}
