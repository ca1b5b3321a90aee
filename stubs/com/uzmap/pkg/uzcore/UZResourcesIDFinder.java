package com.uzmap.pkg.uzcore;

import android.content.Context;

/**
 * Stand-in for the hybrid-app engine's resource lookup, which can't be had here: resources by
 * name in the app's package, once the engine has started (EntranceActivity).
 */
public class UZResourcesIDFinder {
	private static Context sContext;

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	public static int getResLayoutID(String name) {
		return sContext.getResources().getIdentifier(name, "layout", sContext.getPackageName());
	}

	public static int getResIdID(String name) {
		return sContext.getResources().getIdentifier(name, "id", sContext.getPackageName());
	}
}
