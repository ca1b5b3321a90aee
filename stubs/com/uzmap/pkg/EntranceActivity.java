package com.uzmap.pkg;

import android.app.Activity;
import android.os.Bundle;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;

/**
 * Stand-in for the hybrid-app engine's launcher activity, which can't be had here: it starts the
 * engine's resource lookup and shows one window that modules are created on.
 */
public class EntranceActivity extends Activity {
	public UZWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UZResourcesIDFinder.init(this);
		webView = new UZWebView(this);
		setContentView(webView);
	}
}
