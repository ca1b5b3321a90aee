/*
 * Holds the state of one pager page for PlayerPagerAdapter, with plain accessors and no checks.
 * The caller fills the media fields: the video and cover URLs, the scaling code and the cache
 * settings. The adapter's initPageView fills the view references and isPause, and destroyItem and
 * videoAllStop clear them again.
 */
package com.example.uiscrollplayerlibaray.Adapter;

import android.view.View;
import android.view.ViewGroup;

import com.example.uiscrollplayerlibaray.widget.BDCloudVideoView;

public class PlayerInfo {
    private String uid;
    private String imageUrl;
    private String url;
    /**
     * initPageView maps codes 2 to 6 to aspect ratios 1 to 5; any other value, including the
     * default 0, gives 0.
     */
    private int scalingMode; //缩放模式
    private boolean isLocalCache; //是否本地缓存
    private String localCachePath; //本地缓存路径
    /**
     * These three views stay null until the adapter instantiates this page. The adapter treats a
     * non-null videoView as meaning the page is live.
     */
    private ViewGroup pageView;
    private BDCloudVideoView videoView;
    private View imageView;
    /**
     * Set by publicView when the page is left, and reset to false by initPageView and destroyItem.
     */
    private boolean isPause;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getScalingMode() {
        return scalingMode;
    }

    public void setScalingMode(int scalingMode) {
        this.scalingMode = scalingMode;
    }

    public boolean isLocalCache() {
        return isLocalCache;
    }

    public void setLocalCache(boolean localCache) {
        isLocalCache = localCache;
    }

    public String getLocalCachePath() {
        return localCachePath;
    }

    public void setLocalCachePath(String localCachePath) {
        this.localCachePath = localCachePath;
    }

    public ViewGroup getPageView() {
        return pageView;
    }

    public void setPageView(ViewGroup pageView) {
        this.pageView = pageView;
    }

    public BDCloudVideoView getVideoView() {
        return videoView;
    }

    public void setVideoView(BDCloudVideoView videoView) {
        this.videoView = videoView;
    }

    public View getImageView() {
        return imageView;
    }

    public void setImageView(View imageView) {
        this.imageView = imageView;
    }

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }
}
