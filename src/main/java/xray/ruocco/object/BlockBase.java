package xray.ruocco.object;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A block of the level: a tiled sprite that can animate. The scene gives it its body.
 */
public class BlockBase extends AnimatedSprite {

	/**
	 * This sprite has no body of its own. GameScene.block makes a static box for it and keeps it
	 * in blockBodies.
	 */
	public BlockBase(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}
}
