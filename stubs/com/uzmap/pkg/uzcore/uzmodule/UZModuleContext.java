package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the hybrid-app engine's call context, which can't be had here: the JSON that
 * JavaScript passed, and the callback that hands results to whoever made the context.
 */
public class UZModuleContext extends JSONObject {

	public interface Callback {
		void onResult(JSONObject ret, JSONObject err, boolean delete);
	}

	private final Callback mCallback;

	public UZModuleContext(String json, Callback callback) throws JSONException {
		super(json);
		this.mCallback = callback;
	}

	public void success(JSONObject ret, boolean delete) {
		mCallback.onResult(ret, null, delete);
	}

	public void error(JSONObject ret, JSONObject err, boolean delete) {
		mCallback.onResult(ret, err, delete);
	}
}
