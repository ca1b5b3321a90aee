package com.dorrobex.glide;

import android.content.Context;

import com.bumptech.glide.RequestManager;

/**
 * Stand-in for the app's Glide wrapper, which can't be had here: hands on to Glide 3.7.0.
 */
public class Glide {

	public static RequestManager with(Context context) {
		return com.bumptech.glide.Glide.with(context);
	}
}
