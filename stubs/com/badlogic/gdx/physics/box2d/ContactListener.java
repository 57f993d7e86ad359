/* Stand-in for Box2D's ContactListener (AndEngine's bundled flavour); World hands JBox2D's calls on to it. */
package com.badlogic.gdx.physics.box2d;

public interface ContactListener {
	public void beginContact(Contact pContact);

	public void endContact(Contact pContact);

	public void preSolve(Contact pContact, Manifold pOldManifold);

	public void postSolve(Contact pContact, ContactImpulse pImpulse);
}
