package com.uzmap.pkg.uzmodules.uzWx.utils;

import android.content.Context;

/**
 * Stand-in for the hybrid-app engine's WeChat module utilities, which can't be had here.
 */
public class Util {

	/** The WeChat app id that the app's string resource wx_app_id gives. */
	public static String getAppId(Context context) {
		return context.getString(context.getResources().getIdentifier("wx_app_id", "string", context.getPackageName()));
	}
}
