package com.uzmap.pkg.uzmodules.uzWx;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

/**
 * Stand-in for the hybrid-app engine's WeChat module, which can't be had here: the context of
 * the JavaScript call that waits for a mini-program's data, when one waits.
 */
public class UzWx {
	public static UZModuleContext miniToApp;
}
