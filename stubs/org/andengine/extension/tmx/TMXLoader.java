/* Stand-in for AndEngine's TMXLoader (TMX extension): reads an orthogonal TMX map from the assets (CSV layer data,
 * object groups, properties); a tile set's image, relative to the map's folder, is loaded as a BitmapTextureAtlas. */
package org.andengine.extension.tmx;

import java.io.InputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.function.BiFunction;

import javax.xml.parsers.DocumentBuilderFactory;

import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

public class TMXLoader {
	private final AssetManager mAssetManager;
	private final TextureManager mTextureManager;
	private final TextureOptions mTextureOptions;

	public TMXLoader(final AssetManager pAssetManager, final TextureManager pTextureManager, final TextureOptions pTextureOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this.mAssetManager = pAssetManager;
		this.mTextureManager = pTextureManager;
		this.mTextureOptions = pTextureOptions;
	}

	public TMXTiledMap loadFromAsset(final String pAssetPath) throws TMXLoadException {
		try {
			final Element root;
			try (InputStream in = this.mAssetManager.open(pAssetPath)) {
				root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			}
			final String folder = pAssetPath.substring(0, pAssetPath.lastIndexOf('/') + 1);
			final TMXTiledMap map = new TMXTiledMap();
			map.mTileColumns = num(root, "width");
			map.mTileRows = num(root, "height");
			map.mTileWidth = num(root, "tilewidth");
			map.mTileHeight = num(root, "tileheight");
			properties(root, map.mTMXTiledMapProperties, TMXTiledMapProperty::new);
			for (final Element e : children(root, "tileset")) {
				// A tile set kept in its own file has no image child here, so get(0) throws and
				// the whole load fails with TMXLoadException; AndEngine reads such tile sets
				// through its TSX loader instead.
				final String source = children(e, "image").get(0).getAttribute("source");
				final String path = Paths.get(folder, source).normalize().toString();
				// Only the image's bounds are decoded, so the atlas gets the image's size but no
				// source and its pixels are never filled, unlike AndEngine, which loads the tile
				// set image into it.
				final BitmapFactory.Options bounds = new BitmapFactory.Options();
				bounds.inJustDecodeBounds = true;
				try (InputStream in = this.mAssetManager.open(path)) {
					BitmapFactory.decodeStream(in, null, bounds);
				}
				final BitmapTextureAtlas texture = new BitmapTextureAtlas(this.mTextureManager, bounds.outWidth, bounds.outHeight, this.mTextureOptions);
				texture.load();
				map.mTMXTileSets.add(new TMXTileSet(num(e, "firstgid"), e.getAttribute("name"), source, texture));
			}
			for (final Element e : children(root, "layer")) {
				final String[] csv = children(e, "data").get(0).getTextContent().trim().split("\\s*,\\s*");
				final int[] ids = new int[csv.length];
				for (int i = 0; i < ids.length; i++) {
					ids[i] = (int) Long.parseLong(csv[i]);
				}
				final TMXLayer layer = new TMXLayer(map, e.getAttribute("name"), num(e, "width"), num(e, "height"), ids);
				properties(e, layer.mTMXLayerProperties, TMXLayerProperty::new);
				map.mTMXLayers.add(layer);
			}
			for (final Element e : children(root, "objectgroup")) {
				final TMXObjectGroup group = new TMXObjectGroup(e.getAttribute("name"));
				properties(e, group.mTMXObjectGroupProperties, TMXObjectGroupProperty::new);
				for (final Element o : children(e, "object")) {
					final TMXObject object = new TMXObject(o.getAttribute("name"), o.getAttribute("type"), num(o, "x"), num(o, "y"), num(o, "width"), num(o, "height"));
					properties(o, object.mTMXObjectProperties, TMXObjectProperty::new);
					group.mTMXObjects.add(object);
				}
				map.mTMXObjectGroups.add(group);
			}
			return map;
		} catch (final Exception e) {
			throw new TMXLoadException(e);
		}
	}

	private static int num(final Element pElement, final String pAttribute) {
		final String value = pElement.getAttribute(pAttribute);
		return value.isEmpty() ? 0 : Math.round(Float.parseFloat(value));
	}

	private static ArrayList<Element> children(final Element pElement, final String pTag) {
		final ArrayList<Element> elements = new ArrayList<Element>();
		for (Node n = pElement.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals(pTag)) {
				elements.add((Element) n);
			}
		}
		return elements;
	}

	private static <T extends TMXProperty> void properties(final Element pElement, final TMXProperties<T> pProperties, final BiFunction<String, String, T> pFactory) {
		for (final Element properties : children(pElement, "properties")) {
			for (final Element p : children(properties, "property")) {
				pProperties.add(pFactory.apply(p.getAttribute("name"), p.getAttribute("value")));
			}
		}
	}
}
