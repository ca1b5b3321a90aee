package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;

import java.io.File;

/**
 * Stand-in for the hybrid-app engine's module base class, which can't be had here. The engine
 * constructs a module on a window and calls onClean when the window goes.
 */
public class UZModule {
	private final UZWebView mWebView;

	public UZModule(UZWebView webView) {
		this.mWebView = webView;
	}

	public Context getContext() {
		return mWebView.getContext();
	}

	public Context context() {
		return mWebView.getContext();
	}

	/** fs:// is the app's files folder, cache:// its cache folder, widget:// the working folder. */
	public String makeRealPath(String path) {
		if (path.startsWith("fs://")) {
			return new File(getContext().getFilesDir(), path.substring(5)).getPath();
		} else if (path.startsWith("cache://")) {
			return new File(getContext().getCacheDir(), path.substring(8)).getPath();
		} else if (path.startsWith("widget://")) {
			return new File(path.substring(9)).getAbsolutePath();
		}
		return path;
	}

	/** This window has no frames and does not scroll, so fixedOn and fixed change nothing. */
	public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed) {
		mWebView.addView(view, params);
	}

	public void removeViewFromCurWindow(View view) {
		mWebView.removeView(view);
	}

	public void runOnUiThreadDelay(Runnable action, int delay) {
		new Handler(Looper.getMainLooper()).postDelayed(action, delay);
	}

	protected void onClean() {
	}
}
