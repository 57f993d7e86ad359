/* Stand-in for Box2D's Body (AndEngine's bundled flavour): wraps a JBox2D body, whose user data is this wrapper. */
package com.badlogic.gdx.physics.box2d;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.math.Vector2;

public class Body {
	final org.jbox2d.dynamics.Body mBody;
	private final ArrayList<Fixture> mFixtures = new ArrayList<Fixture>();
	private Object mUserData;

	Body(final org.jbox2d.dynamics.Body pBody) {
		this.mBody = pBody;
		pBody.setUserData(this);
	}

	public Fixture createFixture(final FixtureDef pDef) {
		final org.jbox2d.dynamics.FixtureDef d = new org.jbox2d.dynamics.FixtureDef();
		d.shape = pDef.shape.mShape;
		d.density = pDef.density;
		d.friction = pDef.friction;
		d.restitution = pDef.restitution;
		d.isSensor = pDef.isSensor;
		d.filter = pDef.filter.jbox();
		final Fixture fixture = new Fixture(this, this.mBody.createFixture(d));
		this.mFixtures.add(fixture);
		return fixture;
	}

	public void destroyFixture(final Fixture pFixture) {
		this.mBody.destroyFixture(pFixture.mFixture);
		this.mFixtures.remove(pFixture);
	}

	public List<Fixture> getFixtureList() {
		return this.mFixtures;
	}

	/**
	 * Each call makes a new Vector2 in this stub, as getWorldCenter and getLinearVelocity do,
	 * unlike libgdx, whose Body refills and returns one vector it keeps.
	 */
	public Vector2 getPosition() {
		return World.vector2(this.mBody.getPosition());
	}

	public float getAngle() {
		return this.mBody.getAngle();
	}

	public Vector2 getWorldCenter() {
		return World.vector2(this.mBody.getWorldCenter());
	}

	public Vector2 getLinearVelocity() {
		return World.vector2(this.mBody.getLinearVelocity());
	}

	public void setLinearVelocity(final Vector2 pVelocity) {
		this.mBody.setLinearVelocity(World.vec2(pVelocity));
	}

	public void setLinearVelocity(final float pX, final float pY) {
		this.mBody.setLinearVelocity(new org.jbox2d.common.Vec2(pX, pY));
	}

	public void setLinearDamping(final float pDamping) {
		this.mBody.setLinearDamping(pDamping);
	}

	public void applyLinearImpulse(final Vector2 pImpulse, final Vector2 pPoint) {
		this.mBody.applyLinearImpulse(World.vec2(pImpulse), World.vec2(pPoint));
	}

	public void setTransform(final Vector2 pPosition, final float pAngle) {
		this.mBody.setTransform(World.vec2(pPosition), pAngle);
	}

	public void setTransform(final float pX, final float pY, final float pAngle) {
		this.mBody.setTransform(new org.jbox2d.common.Vec2(pX, pY), pAngle);
	}

	public BodyDef.BodyType getType() {
		return BodyDef.BodyType.values()[this.mBody.getType().ordinal()];
	}

	public void setType(final BodyDef.BodyType pType) {
		this.mBody.setType(BodyDef.jbox(pType));
	}

	public boolean isActive() {
		return this.mBody.isActive();
	}

	public void setActive(final boolean pActive) {
		this.mBody.setActive(pActive);
	}

	public void setFixedRotation(final boolean pFixedRotation) {
		this.mBody.setFixedRotation(pFixedRotation);
	}

	public void setBullet(final boolean pBullet) {
		this.mBody.setBullet(pBullet);
	}

	public Object getUserData() {
		return this.mUserData;
	}

	public void setUserData(final Object pUserData) {
		this.mUserData = pUserData;
	}
}
