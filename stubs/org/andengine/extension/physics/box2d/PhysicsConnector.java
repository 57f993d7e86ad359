/* Stand-in for AndEngine's PhysicsConnector (Box2D extension): copies a body's position (x ratio) and rotation to its entity.
 * Members are m-prefixed or few, so they do not capture names in the project's anonymous subclass. */
package org.andengine.extension.physics.box2d;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public class PhysicsConnector implements IUpdateHandler {
	protected final IEntity mEntity;
	protected final Body mBody;
	protected boolean mUpdatePosition;
	protected boolean mUpdateRotation;
	protected final float mPixelToMeterRatio;

	public PhysicsConnector(final IEntity pEntity, final Body pBody) {
		this(pEntity, pBody, true, true);
	}

	public PhysicsConnector(final IEntity pEntity, final Body pBody, final boolean pUdatePosition, final boolean pUpdateRotation) {
		this(pEntity, pBody, pUdatePosition, pUpdateRotation, PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT);
	}

	public PhysicsConnector(final IEntity pEntity, final Body pBody, final boolean pUdatePosition, final boolean pUpdateRotation, final float pPixelToMeterRatio) {
		this.mEntity = pEntity;
		this.mBody = pBody;
		this.mUpdatePosition = pUdatePosition;
		this.mUpdateRotation = pUpdateRotation;
		this.mPixelToMeterRatio = pPixelToMeterRatio;
	}

	public IEntity getEntity() {
		return this.mEntity;
	}

	public Body getBody() {
		return this.mBody;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (this.mUpdatePosition) {
			final Vector2 position = this.mBody.getPosition();
			this.mEntity.setPosition(position.x * this.mPixelToMeterRatio, position.y * this.mPixelToMeterRatio);
		}
		if (this.mUpdateRotation) {
			this.mEntity.setRotation(-(float) Math.toDegrees(this.mBody.getAngle()));
		}
	}

	@Override
	public void reset() {
	}
}
