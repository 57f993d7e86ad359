/* Stand-in for Box2D's Manifold (AndEngine's bundled flavour): the JBox2D manifold of the current preSolve. */
package com.badlogic.gdx.physics.box2d;

public class Manifold {
	org.jbox2d.collision.Manifold mManifold;

	public int getPointCount() {
		return this.mManifold.pointCount;
	}
}
