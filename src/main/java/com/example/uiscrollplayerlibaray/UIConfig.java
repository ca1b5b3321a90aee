/*
 * Reads the open call's placement settings once, in the constructor, from the module context's
 * JSON; the getters only hand back the stored values.
 */
package com.example.uiscrollplayerlibaray;

import android.content.Context;
import android.view.ViewGroup;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

/**
 * Where open puts the pager: rect {x, y, w, h} (the whole window by default), and the frame and
 * scrolling that fixedOn and fixed name.
 */
public class UIConfig {
	private int mX;
	private int mY;
	private int mW;
	private int mH;
	private String mFixedOn;
	private boolean mFixed;

	public UIConfig(UZModuleContext moduleContext, Context context) {
		JSONObject rect = moduleContext.optJSONObject("rect");
		// A missing rect becomes an empty object, so every optInt below falls back to its default.
		if (rect == null) {
			rect = new JSONObject();
		}
		// Example: rect {x:10, y:20, w:300, h:400} gives margins of 10 and 20 and a 300x400 pager
		// through AssistUtil.getParams.
		mX = rect.optInt("x", 0);
		mY = rect.optInt("y", 0);
		mW = rect.optInt("w", ViewGroup.LayoutParams.MATCH_PARENT);
		mH = rect.optInt("h", ViewGroup.LayoutParams.MATCH_PARENT);
		mFixedOn = moduleContext.optString("fixedOn");
		mFixed = moduleContext.optBoolean("fixed", true);
	}

	public int getmX() {
		return mX;
	}

	public int getmY() {
		return mY;
	}

	public int getmW() {
		return mW;
	}

	public int getmH() {
		return mH;
	}

	public String getmFixedOn() {
		return mFixedOn;
	}

	public boolean ismFixed() {
		return mFixed;
	}
}
