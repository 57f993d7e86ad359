/* Stand-in for AndEngine's TMXTiledMap (TMX extension): a map read by TMXLoader. */
package org.andengine.extension.tmx;

import java.util.ArrayList;

public class TMXTiledMap {
	int mTileColumns;
	int mTileRows;
	int mTileWidth;
	int mTileHeight;
	final ArrayList<TMXTileSet> mTMXTileSets = new ArrayList<TMXTileSet>();
	final ArrayList<TMXLayer> mTMXLayers = new ArrayList<TMXLayer>();
	final ArrayList<TMXObjectGroup> mTMXObjectGroups = new ArrayList<TMXObjectGroup>();
	final TMXProperties<TMXTiledMapProperty> mTMXTiledMapProperties = new TMXProperties<TMXTiledMapProperty>();

	public int getTileColumns() {
		return this.mTileColumns;
	}

	public int getTileRows() {
		return this.mTileRows;
	}

	public int getTileWidth() {
		return this.mTileWidth;
	}

	public int getTileHeight() {
		return this.mTileHeight;
	}

	public ArrayList<TMXTileSet> getTMXTileSets() {
		return this.mTMXTileSets;
	}

	public ArrayList<TMXLayer> getTMXLayers() {
		return this.mTMXLayers;
	}

	public ArrayList<TMXObjectGroup> getTMXObjectGroups() {
		return this.mTMXObjectGroups;
	}

	public TMXProperties<TMXTiledMapProperty> getTMXTiledMapProperties() {
		return this.mTMXTiledMapProperties;
	}
}
