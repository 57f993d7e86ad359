/* Stand-in for Box2D's World (AndEngine's bundled flavour): hands every call on to a JBox2D world. */
package com.badlogic.gdx.physics.box2d;

import java.util.ArrayList;
import java.util.Iterator;

import org.jbox2d.common.Vec2;

import com.badlogic.gdx.math.Vector2;

public class World {
	final org.jbox2d.dynamics.World mWorld;
	private final Contact mContact = new Contact();
	private final Manifold mManifold = new Manifold();
	private final ContactImpulse mImpulse = new ContactImpulse();

	public World(final Vector2 pGravity, final boolean pAllowSleep) {
		this.mWorld = new org.jbox2d.dynamics.World(vec2(pGravity));
		this.mWorld.setAllowSleep(pAllowSleep);
	}

	static Vec2 vec2(final Vector2 v) {
		return new Vec2(v.x, v.y);
	}

	static Vector2 vector2(final Vec2 v) {
		return new Vector2(v.x, v.y);
	}

	public void step(final float pTimeStep, final int pVelocityIterations, final int pPositionIterations) {
		this.mWorld.step(pTimeStep, pVelocityIterations, pPositionIterations);
	}

	public Body createBody(final BodyDef pDef) {
		final org.jbox2d.dynamics.BodyDef d = new org.jbox2d.dynamics.BodyDef();
		d.type = BodyDef.jbox(pDef.type);
		d.position.set(pDef.position.x, pDef.position.y);
		d.angle = pDef.angle;
		d.linearVelocity.set(pDef.linearVelocity.x, pDef.linearVelocity.y);
		d.angularVelocity = pDef.angularVelocity;
		d.linearDamping = pDef.linearDamping;
		d.angularDamping = pDef.angularDamping;
		d.allowSleep = pDef.allowSleep;
		d.awake = pDef.awake;
		d.fixedRotation = pDef.fixedRotation;
		d.bullet = pDef.bullet;
		d.active = pDef.active;
		d.gravityScale = pDef.gravityScale;
		return new Body(this.mWorld.createBody(d));
	}

	public void destroyBody(final Body pBody) {
		this.mWorld.destroyBody(pBody.mBody);
	}

	/** A copy of the body list, so bodies may be destroyed while iterating. */
	public Iterator<Body> getBodies() {
		final ArrayList<Body> bodies = new ArrayList<Body>();
		for (org.jbox2d.dynamics.Body b = this.mWorld.getBodyList(); b != null; b = b.getNext()) {
			bodies.add((Body) b.getUserData());
		}
		return bodies.iterator();
	}

	public void setContactListener(final ContactListener pListener) {
		this.mWorld.setContactListener(pListener == null ? null : new org.jbox2d.callbacks.ContactListener() {
			@Override
			public void beginContact(final org.jbox2d.dynamics.contacts.Contact c) {
				pListener.beginContact(World.this.mContact.wrap(c));
			}

			@Override
			public void endContact(final org.jbox2d.dynamics.contacts.Contact c) {
				pListener.endContact(World.this.mContact.wrap(c));
			}

			@Override
			public void preSolve(final org.jbox2d.dynamics.contacts.Contact c, final org.jbox2d.collision.Manifold m) {
				World.this.mManifold.mManifold = m;
				pListener.preSolve(World.this.mContact.wrap(c), World.this.mManifold);
			}

			@Override
			public void postSolve(final org.jbox2d.dynamics.contacts.Contact c, final org.jbox2d.callbacks.ContactImpulse i) {
				World.this.mImpulse.mImpulse = i;
				pListener.postSolve(World.this.mContact.wrap(c), World.this.mImpulse);
			}
		});
	}

	public void clearForces() {
		this.mWorld.clearForces();
	}

	public void setGravity(final Vector2 pGravity) {
		this.mWorld.setGravity(vec2(pGravity));
	}

	public Vector2 getGravity() {
		return vector2(this.mWorld.getGravity());
	}

	/**
	 * Frees nothing in this stub, unlike libgdx, where dispose releases the native world and its
	 * bodies.
	 */
	public void dispose() {
	}
}
