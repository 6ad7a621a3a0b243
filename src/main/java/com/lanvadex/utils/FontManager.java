/*
 * Lazily creates one shared instance that maps short font names to asset file names and caches
 * each Typeface after its first load from the assets "font/" folder.
 */
package com.lanvadex.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.lanvadex.logger.Logger;

import java.util.HashMap;

public class FontManager {
	private final HashMap<String, String> fontMap;
	private final HashMap<String, Typeface> fontCache;

	private volatile static FontManager ourInstance = null;

	private FontManager() {
		// to prevent instantiating by Reflection call
		if (ourInstance != null) {
			throw new RuntimeException(
					"Use getInstance() method to get the single instance of this class.");
		}
		fontMap = new HashMap<String, String>();
		fontCache = new HashMap<String, Typeface>();
		initialize();
	}

	public static FontManager getInstance() {
		// Double-checked locking: the volatile field lets the second null check see an instance
		// built by another thread.
		if (ourInstance == null) {
			synchronized (FontManager.class) {
				if (ourInstance == null) {
					ourInstance = new FontManager();
				}
			}
		}
		return ourInstance;
	}

	protected FontManager readResolve() {
		return getInstance();
	}

	private void initialize() {
		fontMap.put("awesome", "awesome.ttf");
		fontMap.put("hh2Icon", "hh2_icons.ttf");
	}

	public Typeface getFont(Context context, String name) {
		String path = fontMap.get(name);
		if (path == null) {
			Logger.printError("Font not available with name " + name);
			return null;
		}
		Typeface tf = null;
		// Example: "awesome" loads "font/awesome.ttf" once, and later calls return the cached
		// Typeface. Unknown names return null after logging.
		if (fontCache.containsKey(name))
			tf = fontCache.get(name);
		else {
			tf = Typeface.createFromAsset(context.getAssets(), "font/" + path);
			fontCache.put(name, tf);
		}
		return tf;
	}
}
