/* Stand-in for AndEngine's TMXLayer (TMX extension): an entity the size of the map, covering it from (0,0); draws nothing. */
package org.andengine.extension.tmx;

import org.andengine.entity.Entity;

public class TMXLayer extends Entity {
	private final String mName;
	private final int mTileColumns;
	private final int mTileRows;
	private final TMXTile[][] mTMXTiles;
	final TMXProperties<TMXLayerProperty> mTMXLayerProperties = new TMXProperties<TMXLayerProperty>();

	/** pGlobalTileIDs row-major, row 0 at the top. */
	TMXLayer(final TMXTiledMap pMap, final String pName, final int pColumns, final int pRows, final int[] pGlobalTileIDs) {
		super(pColumns * pMap.mTileWidth * 0.5f, pRows * pMap.mTileHeight * 0.5f, pColumns * pMap.mTileWidth, pRows * pMap.mTileHeight);
		this.mName = pName;
		this.mTileColumns = pColumns;
		this.mTileRows = pRows;
		this.mTMXTiles = new TMXTile[pRows][pColumns];
		for (int row = 0; row < pRows; row++) {
			for (int column = 0; column < pColumns; column++) {
				this.mTMXTiles[row][column] = new TMXTile(pGlobalTileIDs[row * pColumns + column], column, row, pMap.mTileWidth, pMap.mTileHeight);
			}
		}
	}

	public String getName() {
		return this.mName;
	}

	public int getTileColumns() {
		return this.mTileColumns;
	}

	public int getTileRows() {
		return this.mTileRows;
	}

	public TMXTile getTMXTile(final int pTileColumn, final int pTileRow) {
		return this.mTMXTiles[pTileRow][pTileColumn];
	}

	public TMXTile[][] getTMXTiles() {
		return this.mTMXTiles;
	}

	public TMXProperties<TMXLayerProperty> getTMXLayerProperties() {
		return this.mTMXLayerProperties;
	}
}
