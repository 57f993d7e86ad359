/* Stand-in for Box2D's Shape (AndEngine's bundled flavour): wraps a JBox2D shape, which fixtures copy. */
package com.badlogic.gdx.physics.box2d;

public abstract class Shape {
	final org.jbox2d.collision.shapes.Shape mShape;

	Shape(final org.jbox2d.collision.shapes.Shape pShape) {
		this.mShape = pShape;
	}

	public float getRadius() {
		return this.mShape.getRadius();
	}

	public void setRadius(final float pRadius) {
		this.mShape.setRadius(pRadius);
	}

	/**
	 * Does nothing here. libGDX's frees the native shape.
	 */
	public void dispose() {
	}
}
