package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Stand-in for the hybrid-app engine's window, which can't be had here: the view that a
 * module's views are put into.
 */
public class UZWebView extends RelativeLayout {

	public UZWebView(Context context) {
		super(context);
	}
}
