/* Stand-in for AndEngine's TMXTile (TMX extension): x and y in pixels as in the file (row 0 at the top). */
package org.andengine.extension.tmx;

public class TMXTile {
	private final int mGlobalTileID;
	private final int mTileColumn;
	private final int mTileRow;
	private final int mTileWidth;
	private final int mTileHeight;

	TMXTile(final int pGlobalTileID, final int pTileColumn, final int pTileRow, final int pTileWidth, final int pTileHeight) {
		this.mGlobalTileID = pGlobalTileID;
		this.mTileColumn = pTileColumn;
		this.mTileRow = pTileRow;
		this.mTileWidth = pTileWidth;
		this.mTileHeight = pTileHeight;
	}

	public int getGlobalTileID() {
		return this.mGlobalTileID;
	}

	public int getTileColumn() {
		return this.mTileColumn;
	}

	public int getTileRow() {
		return this.mTileRow;
	}

	public int getTileX() {
		return this.mTileColumn * this.mTileWidth;
	}

	public int getTileY() {
		return this.mTileRow * this.mTileHeight;
	}

	public int getTileWidth() {
		return this.mTileWidth;
	}

	public int getTileHeight() {
		return this.mTileHeight;
	}
}
