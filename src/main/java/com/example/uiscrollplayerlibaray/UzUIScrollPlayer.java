/*
 * Exposes a vertically paging video player to JavaScript. `open` turns a "videos" array into
 * `PlayerInfo` entries, builds a `VerticalViewPager` backed by a `PlayerPagerAdapter` and inserts
 * it into the current window. `add`, `pause`, `play`, `show`, `hide` and `close` then act on that
 * pager, and each reports an error while no pager exists, so `open` must come first. Playback
 * events come back through the `IPlayerControl` callbacks and go to the context saved by
 * `addEventListener`. `close` and `onClean` stop all videos, remove the pager and drop that
 * context.
 */
package com.example.uiscrollplayerlibaray;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.example.uiscrollplayerlibaray.Adapter.IPlayerControl;
import com.example.uiscrollplayerlibaray.Adapter.PlayerInfo;
import com.example.uiscrollplayerlibaray.Adapter.PlayerPagerAdapter;
import com.example.uiscrollplayerlibaray.Adapter.VerticalViewPager;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UzUIScrollPlayer extends UZModule implements IPlayerControl {
	/**
	 * Taken from `getContext()` in the constructor and used to build each new pager.
	 */
	private Context mmContext;
	private UIConfig uiConfig;
	private int mpageIndex;
	private VerticalViewPager mViewPager;
	private PlayerPagerAdapter mAdapter;
	/**
	 * Context stored by `addEventListener`. Every forwarded event goes to it, and `close` and
	 * `onClean` reset it to null.
	 */
	private UZModuleContext addEventContext;
	public UzUIScrollPlayer(UZWebView webView) {
		super(webView);
		this.mmContext = getContext();
	}

	/**
	 * Entries with an empty `videoUrl` are skipped, so three entries with one empty URL give a
	 * two-page pager. Both URLs go through `makeRealPath`, and `isLocalCache` falls back to the
	 * opposite of `checkIsLive` when absent.
	 */
	public void jsmethod_open(final UZModuleContext moduleContext){
		uiConfig = new UIConfig(moduleContext,context());
		JSONArray userData = moduleContext.optJSONArray("videos");
		LinkedList<PlayerInfo> list = new LinkedList<PlayerInfo>();
		for(int i=0;userData!=null&&i<userData.length();i++){
			JSONObject userInfo = userData.optJSONObject(i);
			String imageUrl = userInfo.optString("imageUrl");
			String videoUrl = userInfo.optString("videoUrl");
			if(TextUtils.isEmpty(videoUrl)){
				continue;
			}
			PlayerInfo videoInfo = new PlayerInfo();
			videoInfo.setImageUrl(makeRealPath(imageUrl));
			videoInfo.setUrl(makeRealPath(videoUrl));
			// live streams are not cached locally unless requested
			boolean isLive = AssistUtil.checkIsLive(videoInfo.getUrl());
			boolean isLocalCache = userInfo.optBoolean("isLocalCache", !isLive);
			videoInfo.setLocalCache(false);
			videoInfo.setLocalCache(isLocalCache);
			videoInfo.setLocalCachePath(makeRealPath("cache://"));
			list.add(videoInfo);
		}
		// videoStart needs a first video, so an open without one fails before anything changes.
		if(list.isEmpty()){
			AssistUtil.errorPublic(moduleContext,"videos is empty");
			return;
		}
		// Calling `open` again replaces the current player. The old adapter's videos are stopped
		// and its pager removed before the new pager is built, so only one pager sits in the
		// window.
		if(mViewPager!=null){
			mAdapter.videoAllStop();
			removeViewFromCurWindow(mViewPager);
			mViewPager = null;
		}

		mViewPager = new VerticalViewPager(mmContext);


		String backgroundColor = moduleContext.optString("backgroundColor");
		// Only values starting with '#' are parsed. Empty, other or unparsable values fall back to black.
		if(!TextUtils.isEmpty(backgroundColor)&&backgroundColor.startsWith("#")){
			try {
				mViewPager.setBackgroundColor(Color.parseColor(backgroundColor));
			} catch (IllegalArgumentException e) {
				mViewPager.setBackgroundColor(Color.BLACK);
			}
		}else{
			mViewPager.setBackgroundColor(Color.BLACK);
		}
		mAdapter = new PlayerPagerAdapter(getContext(), list,this);
		mViewPager.setAdapter(mAdapter);
		// One page on each side of the current page is kept alive, and the pager starts at the
		// first video.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setCurrentItem(0);
		mViewPager.addOnPageChangeListener(mAdapter.getOnPageChangeListener());

		// Position and size come from `uiConfig` through `AssistUtil.getParams`, with its fixedOn
		// and fixed values choosing where the view is attached.
		insertViewToCurWindow(mViewPager, AssistUtil.getParams(uiConfig), uiConfig.getmFixedOn(), uiConfig.ismFixed());

		// Playback starts 200 ms after the pager is inserted, and success is reported only after
		// videoStart has been called. A pager closed or replaced in the meantime is left alone.
		final VerticalViewPager viewPager = mViewPager;
		runOnUiThreadDelay(new Runnable() {
			@Override
			public void run() {
				if(viewPager != mViewPager){
					return;
				}
				mAdapter.videoStart();
				AssistUtil.successPublic(moduleContext);
			}
		},200);

	}
	/**
	 * Parses entries exactly as `open` does and appends them with `addlinkList`. Unlike `open`, an
	 * empty or missing array still reports success.
	 */
	public void jsmethod_add(UZModuleContext moduleContext){
		if(mViewPager == null){
			AssistUtil.errorPublic(moduleContext,"videos is no runing");
			return;
		}
		JSONArray userData = moduleContext.optJSONArray("videos");
		LinkedList<PlayerInfo> list = new LinkedList<PlayerInfo>();
		for(int i=0;userData!=null&&i<userData.length();i++){
			JSONObject userInfo = userData.optJSONObject(i);
			String imageUrl = userInfo.optString("imageUrl");
			String videoUrl = userInfo.optString("videoUrl");
			if(TextUtils.isEmpty(videoUrl)){
				continue;
			}
			PlayerInfo videoInfo = new PlayerInfo();
			videoInfo.setImageUrl(makeRealPath(imageUrl));
			videoInfo.setUrl(makeRealPath(videoUrl));
			// live streams are not cached locally unless requested
			boolean isLive = AssistUtil.checkIsLive(videoInfo.getUrl());
			boolean isLocalCache = userInfo.optBoolean("isLocalCache", !isLive);
			videoInfo.setLocalCache(false);
			videoInfo.setLocalCache(isLocalCache);
			videoInfo.setLocalCachePath(makeRealPath("cache://"));
			list.add(videoInfo);
		}


		mAdapter.addlinkList(list);

		AssistUtil.successPublic(moduleContext);
	}
	/**
	 * Only the latest context is kept, so a second registration replaces the first listener.
	 */
	public void jsmethod_addEventListener(final UZModuleContext moduleContext) {
		this.addEventContext = moduleContext;
	}
	/**
	 * On success this reports nothing back to the caller; only the no-pager case produces a
	 * callback.
	 */
	public void jsmethod_pause(final UZModuleContext moduleContext){
		if(mViewPager == null){
			AssistUtil.errorPublic(moduleContext,"videos is no runing");
			return;
		}
		mAdapter.videoPause();
	}
	public void jsmethod_play(final UZModuleContext moduleContext){
		if(mViewPager == null){
			AssistUtil.errorPublic(moduleContext,"videos is no runing");
			return;
		}
		mAdapter.videoPlay();
	}
	/**
	 * `INVISIBLE` keeps the pager's layout space, and this call does not pause playback.
	 */
	public void jsmethod_hide(final UZModuleContext moduleContext){
		if(mViewPager == null){
			AssistUtil.errorPublic(moduleContext,"videos is no runing");
			return;
		}
		mViewPager.setVisibility(View.INVISIBLE);
		AssistUtil.successPublic(moduleContext);

	}
	public void jsmethod_show(final UZModuleContext moduleContext){
		if(mViewPager == null){
			AssistUtil.errorPublic(moduleContext,"videos is no runing");
			return;
		}
		mViewPager.setVisibility(View.VISIBLE);
		AssistUtil.successPublic(moduleContext);
	}
	/**
	 * Videos are stopped before the pager is removed. After `mViewPager` is nulled, every call
	 * other than `open` and `addEventListener` fails until `open` runs again.
	 */
	public void jsmethod_close(final UZModuleContext moduleContext){
		if(mViewPager == null){
			AssistUtil.errorPublic(moduleContext,"videos is no runing");
			return;
		}
		mAdapter.videoAllStop();
		removeViewFromCurWindow(mViewPager);
		mViewPager = null;
		AssistUtil.successPublic(moduleContext);
		if(addEventContext!=null){
			addEventContext = null;
		}
	}






	/**
	 * Page selection and buffering callbacks are received but not forwarded to the listener.
	 */
	@Override
	public void onPageSelected(int pageIndex) {
	}

	@Override
	public void onErrorVideo(final int pageIndex) {
		// The page index is sent under the key "index", the same way as for the tap and playback
		// events below.
		AssistUtil.successPublic(addEventContext, "onError", "index", pageIndex);
	}

	@Override
	public void onBufferingStart(int pageIndex) {
	}

	@Override
	public void onBufferingEnd(final int pageIndex) {
	}

	@Override
	public void onSingleTapUp(final int pageIndex) {
		AssistUtil.successPublic(addEventContext, "onSingleTapUp", "index", pageIndex);
	}

	@Override
	public void onDoubleTap(final int pageIndex) {
		AssistUtil.successPublic(addEventContext, "onDoubleTap", "index", pageIndex);
	}

	@Override
	public void Play(final int pageIndex){
		AssistUtil.successPublic(addEventContext, "onPlaying", "index", pageIndex);
	}

	@Override
	public void Pause(final int pageIndex) {
		AssistUtil.successPublic(addEventContext, "onPaused", "index", pageIndex);
	}

	@Override
	public void onStopped(final int index){
		AssistUtil.successPublic(addEventContext, "onStopped", "index", index);
	}
	/**
	 * Does the same teardown as `close` when the module is cleaned, without reporting to any
	 * caller.
	 */
	@Override
	protected void onClean() {
		super.onClean();
		if(mViewPager!=null){
			mAdapter.videoAllStop();
			removeViewFromCurWindow(mViewPager);
			mViewPager = null;
		}
		if(addEventContext!=null){
			addEventContext = null;
		}
	}

}
