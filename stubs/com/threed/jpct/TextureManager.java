/*
 * Stand-in for jPCT-AE's TextureManager (jPCT-AE is served by no registry): textures by name.
 */
package com.threed.jpct;

import java.util.HashMap;
import java.util.Map;

/**
 * A name added twice replaces its texture here, whereas jPCT-AE reports an error.
 */
public class TextureManager {

	private static final TextureManager INSTANCE = new TextureManager();

	private final Map<String, Texture> mTextures = new HashMap<String, Texture>();

	public static TextureManager getInstance() {
		return INSTANCE;
	}

	public synchronized void addTexture(String name, Texture texture) {
		mTextures.put(name, texture);
	}

	public synchronized boolean containsTexture(String name) {
		return mTextures.containsKey(name);
	}

	public synchronized Texture getTexture(String name) {
		return mTextures.get(name);
	}

	public synchronized long getMemoryUsage() {
		long total = 0;
		for (Texture texture : mTextures.values()) {
			total += texture.mByteCount;
		}
		return total;
	}
}
