/* Stand-in for AndEngine's PhysicsWorld (Box2D extension): an update handler that steps its World, then its connectors. */
package org.andengine.extension.physics.box2d;

import java.util.ArrayList;
import java.util.Iterator;

import org.andengine.engine.handler.IUpdateHandler;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.World;

public class PhysicsWorld implements IUpdateHandler {
	protected final World mWorld;
	protected final ArrayList<PhysicsConnector> mPhysicsConnectors = new ArrayList<PhysicsConnector>();
	protected int mVelocityIterations;
	protected int mPositionIterations;

	public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep) {
		this(pGravity, pAllowSleep, 8, 8);
	}

	public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep, final int pVelocityIterations, final int pPositionIterations) {
		this.mWorld = new World(pGravity, pAllowSleep);
		this.mVelocityIterations = pVelocityIterations;
		this.mPositionIterations = pPositionIterations;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.mWorld.step(pSecondsElapsed, this.mVelocityIterations, this.mPositionIterations);
		// backwards, as AE does, so a connector may unregister itself
		for (int i = this.mPhysicsConnectors.size() - 1; i >= 0; i--) {
			if (i < this.mPhysicsConnectors.size()) {
				this.mPhysicsConnectors.get(i).onUpdate(pSecondsElapsed);
			}
		}
	}

	@Override
	public void reset() {
		for (int i = this.mPhysicsConnectors.size() - 1; i >= 0; i--) {
			this.mPhysicsConnectors.get(i).reset();
		}
	}

	public void registerPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
		this.mPhysicsConnectors.add(pPhysicsConnector);
	}

	public void unregisterPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
		this.mPhysicsConnectors.remove(pPhysicsConnector);
	}

	public void clearPhysicsConnectors() {
		this.mPhysicsConnectors.clear();
	}

	public Body createBody(final BodyDef pDef) {
		return this.mWorld.createBody(pDef);
	}

	public void destroyBody(final Body pBody) {
		this.mWorld.destroyBody(pBody);
	}

	public Iterator<Body> getBodies() {
		return this.mWorld.getBodies();
	}

	public void setContactListener(final ContactListener pListener) {
		this.mWorld.setContactListener(pListener);
	}

	public void setGravity(final Vector2 pGravity) {
		this.mWorld.setGravity(pGravity);
	}

	public void clearForces() {
		this.mWorld.clearForces();
	}

	public void dispose() {
		this.mWorld.dispose();
	}
}
