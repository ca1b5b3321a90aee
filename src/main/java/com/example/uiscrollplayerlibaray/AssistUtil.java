/*
 * Small helpers shared by the module: a live-stream test on URLs, layout params from a UIConfig
 * rect, and the JSON replies sent back through a UZModuleContext callback.
 */
package com.example.uiscrollplayerlibaray;

import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class AssistUtil {

	/**
	 * rtmp and rtsp streams and HLS playlists are live.
	 */
	public static boolean checkIsLive(String url) {
		// A plain substring match, so ".m3u8" anywhere in the URL, query included, counts as live;
		// url must not be null.
		return url.startsWith("rtmp://") || url.startsWith("rtsp://") || url.contains(".m3u8");
	}

	public static RelativeLayout.LayoutParams getParams(UIConfig uiConfig) {
		// Width and height may be MATCH_PARENT, which UIConfig uses when the rect leaves them out.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(uiConfig.getmW(), uiConfig.getmH());
		params.leftMargin = uiConfig.getmX();
		params.topMargin = uiConfig.getmY();
		return params;
	}

	public static void successPublic(UZModuleContext moduleContext) {
		try {
			moduleContext.success(new JSONObject().put("status", true), true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends {eventType, key: value} to the listener; without a listener nothing is sent.
	 */
	public static void successPublic(UZModuleContext moduleContext, String eventType, String key, int value) {
		if (moduleContext == null) {
			return;
		}
		try {
			moduleContext.success(new JSONObject().put("eventType", eventType).put(key, value), false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void errorPublic(UZModuleContext moduleContext, String msg) {
		try {
			// The reply is two objects, the status first and then the message, as the tests'
			// NOT_OPEN string shows.
			moduleContext.error(new JSONObject().put("status", false), new JSONObject().put("msg", msg), true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
