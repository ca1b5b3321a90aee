/*
 * Shows one page per PlayerInfo in a ViewPager, each with a cover image over a looping
 * BDCloudVideoView, and plays only the selected page. instantiateItem builds views through
 * initPageView and stores them back into the PlayerInfo; destroyItem stops the player and clears
 * them. The listener from getOnPageChangeListener updates currentItem and calls publicView, which
 * plays the selected page and pauses its two wrap-around neighbours. Player callbacks, gestures,
 * videoPause and videoPlay all act on currentItem and report it through IPlayerControl. The cover
 * stays visible while a page is paused or loading, and is hidden 100 ms after the first frame
 * renders.
 */
package com.example.uiscrollplayerlibaray.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.uiscrollplayerlibaray.widget.BDCloudVideoView;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放器适配器
 */
public class PlayerPagerAdapter extends PagerAdapter {
    /**
     * Used for inflating pages and for Glide loads.
     */
    private Context mContext;
    /**
     * Every call made to it passes currentItem as the index.
     */
    private IPlayerControl mControl;
    /**
     * The adapter's own copy, so page positions are indices into this list and getCount is its
     * size.
     */
    private List<PlayerInfo> list = new ArrayList<>();

    /**
     * The elements are copied in, so later changes to dataList are not seen; use addList or
     * addlinkList instead.
     */
    public PlayerPagerAdapter(Context context, LinkedList<PlayerInfo> dataList, IPlayerControl iPlayerControl) {
        list.clear();
        this.mContext = context;
        this.mControl = iPlayerControl;
        list.addAll(dataList);
    }

    /**
     * 添加播放数据
     *
     * @param playerInfo
     */
    public void addList(PlayerInfo playerInfo) {
        // notifyDataSetChanged lets the ViewPager see the larger count and instantiate the new
        // page.
        list.add(playerInfo);
        notifyDataSetChanged();
    }

    public void addlinkList(LinkedList linkList) {
        list.addAll(linkList);
        notifyDataSetChanged();
    }

    /**
     * Reassigned by every initPageView. Each page's touch listener reads this field at touch time,
     * so all pages feed the most recently created detector.
     */
    private GestureDetector gestureDetector;

    /**
     * 视频开始播放(第一个)
     */
    public void videoStart() {
        // Needs page 0 to be instantiated already; otherwise nothing plays and Play is not
        // reported.
        currentItem = 0;
        PlayerInfo playerInfo = list.get(currentItem);
        if (playerInfo.getVideoView() != null) {
            playerInfo.getVideoView().setVideoPath(playerInfo.getUrl());
            playerInfo.getVideoView().start();
            mControl.Play(currentItem);
        }
    }

    /**
     * Index of the selected page, shared by every callback below. Only onPageSelected and
     * videoStart change it.
     */
    int currentItem = 0;

    /**
     * 页面滑动监听
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // currentItem must be updated before publicView, because the isMiddle branch reports
            // currentItem to mControl.
            currentItem = position;
            mControl.onPageSelected(currentItem);
            // The neighbours can be -1 or list.size(); publicView wraps them around.
            int prePosition = position - 1;
            int nextPosition = position + 1;
            publicView(currentItem, true);
            publicView(prePosition, false);
            publicView(nextPosition, false);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Out-of-range positions wrap around. With 5 pages, allCount is 4, so -1 becomes 4 and 5
     * becomes 0. The list must not be empty, or list.get throws.
     */
    public void publicView(int position, boolean isMiddle) {
        int allCount = list.size() - 1;
        if (position > allCount) {
            position = 0;
        } else if (position < 0) {
            position = allCount;
        }

        PlayerInfo playerInfo = list.get(position);
        if (isMiddle) {
            // A page that is not instantiated has no videoView, so it is skipped without a Play
            // report.
            if (playerInfo.getVideoView() != null) {
                mControl.Play(currentItem);
                // A resumed page hides its cover at once. A reloaded page gets no start() here:
                // onPreparedListener starts it, and onInfoListener hides the cover after the first
                // frame.
                if (playerInfo.isPause()) {
                    playerInfo.getVideoView().start();
                    playerInfo.getImageView().setVisibility(View.INVISIBLE);
                } else {
                    playerInfo.getVideoView().setVideoPath(playerInfo.getUrl());
                }
            }
        } else {
            if (playerInfo.getVideoView() != null) {
                // A page that has opened its video is marked paused, so that reselecting it
                // resumes instead of reloading; a page that never loaded reloads.
                playerInfo.setPause(playerInfo.getVideoView().isInPlaybackState());
                playerInfo.getVideoView().pause();
                // The cover goes back over the paused frame.
                playerInfo.getImageView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only videoView is dropped; pageView, imageView and isPause stay. Until instantiateItem runs
     * again, publicView, videoPause and videoPlay skip these entries, and destroyItem only removes
     * the page view.
     */
    public void videoAllStop() {
        for (PlayerInfo playerInfo : list) {
            if (playerInfo.getVideoView() != null) {
                playerInfo.getVideoView().stopPlayback();
                playerInfo.setVideoView(null);
            }
        }
    }

    /**
     * The host must register this on the ViewPager; otherwise currentItem stays 0 and no page
     * switch plays or pauses anything.
     */
    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return onPageChangeListener;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {

        // The key is the pageView returned by instantiateItem, so identity is enough.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page view always leaves the container; the player teardown runs only while a
        // videoView is attached. Resetting isPause makes the next instantiation load the URL fresh.
        PlayerInfo playerInfo = list.get(position);
        container.removeView(playerInfo.getPageView());
        if (playerInfo.getVideoView() != null) {
            playerInfo.getVideoView().stopPlayback();
            playerInfo.setPageView(null);
            playerInfo.setVideoView(null);
            playerInfo.setPause(false);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Fresh views are built on every instantiation, replacing any that the entry already held.
        PlayerInfo playerInfo = list.get(position);
        playerInfo = initPageView(playerInfo);
        container.addView(playerInfo.getPageView());
        return playerInfo.getPageView();
    }

    /**
     * 返回VideoView布局
     *
     * @return
     */
    public PlayerInfo initPageView(PlayerInfo playerInfo) {
        // The layout and view ids are looked up by name through UZResourcesIDFinder.
        ViewGroup pageView = (ViewGroup) View.inflate(mContext, UZResourcesIDFinder.getResLayoutID("play_item_view_pager"), null);
        BDCloudVideoView videoView = pageView.findViewById(UZResourcesIDFinder.getResIdID("mVideoView"));
        //设置视频缩放模式
        if (playerInfo.getScalingMode() == 2) {//自适应
            videoView.setAspectRatio(1);
        } else if (playerInfo.getScalingMode() == 3) {//填充
            videoView.setAspectRatio(2);
        } else if (playerInfo.getScalingMode() == 4) {//原始
            videoView.setAspectRatio(3);
        } else if (playerInfo.getScalingMode() == 5) {//16:9
            videoView.setAspectRatio(4);
        } else if (playerInfo.getScalingMode() == 6) {//4:3
            videoView.setAspectRatio(5);
        } else {//等比充满
            videoView.setAspectRatio(0);
        }
        videoView.setLooping(true);
        // 设置回调
        videoView.setOnPreparedListener(onPreparedListener);
        videoView.setOnErrorListener(onErrorListener);
        videoView.setOnInfoListener(onInfoListener);
        videoView.setOnCompletionListener(onCompletionListener);
        // The cache settings are applied here, before publicView or videoStart sets a path.
        videoView.setLocalCache(playerInfo.isLocalCache());
        videoView.setLocalCachePath(playerInfo.getLocalCachePath());
        ImageView imageView = pageView.findViewById(UZResourcesIDFinder.getResIdID("mView"));
        // A null or empty URL leaves the inflated image. http and https URLs go through Glide, and
        // anything else is read as a local image.
        if (!TextUtils.isEmpty(playerInfo.getImageUrl())) {
            if (playerInfo.getImageUrl().startsWith("http://") || playerInfo.getImageUrl().startsWith("https://")) {
                Glide.with(mContext).load(playerInfo.getImageUrl()).into(imageView);
            } else {
                Bitmap bitMap = UZUtility.getLocalImage(playerInfo.getImageUrl());
                // If the local image cannot be loaded, the ImageView keeps its inflated content.
                if (bitMap != null) {
                    imageView.setImageBitmap(bitMap);
                }
            }
        }
        gestureDetector = new GestureDetector(mContext, new PlayerGestureListener());
        // Returning true consumes every event, so the rest of each gesture keeps arriving here and
        // the detector can see taps and double taps.
        pageView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
        // The same list entry is updated in place and returned. isPause false makes the first
        // selection load the URL rather than resume.
        playerInfo.setPageView(pageView);
        playerInfo.setVideoView(videoView);
        playerInfo.setImageView(imageView);
        playerInfo.setPause(false);
        return playerInfo;
    }

    /**
     * 视频播放器准备完成回调
     */
    private IMediaPlayer.OnPreparedListener onPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Whichever player has prepared starts at once; this is what starts a page after
            // publicView sets a new path.
            mp.start();
        }
    };
    /**
     * 监听视频播放失败的回调
     */
    private IMediaPlayer.OnErrorListener onErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // The page reported and uncovered is currentItem, not looked up from mp.
            mControl.onErrorVideo(currentItem);
            PlayerInfo playerInfo = list.get(currentItem);
            playerInfo.getImageView().setVisibility(View.VISIBLE);
            return false;
        }
    };
    /**
     * 监听视频播放完成的回调
     */
    private IMediaPlayer.OnCompletionListener onCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            // Completion is only logged; pages are set to loop in initPageView.
            Log.e("onCompletion: ", "hahaha");
        }
    };
    /**
     * 监听视频信息的回调
     */
    private IMediaPlayer.OnInfoListener onInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    // 首帧渲染后隐藏封面图
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PlayerInfo playerInfo = list.get(currentItem);
                            playerInfo.getImageView().setVisibility(View.INVISIBLE);
                        }
                    }, 100);
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * GestureDetector
     */
    public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The index sent is currentItem, the selected page. The super call returns
            // SimpleOnGestureListener's default result.
            mControl.onSingleTapUp(currentItem);
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            mControl.onDoubleTap(currentItem);
            return super.onDoubleTap(e);
        }
    }

    /**
     * 暂停视频
     */
    public void videoPause() {
        // Acts only on an attached current page. isPause is left unchanged, so publicView still
        // decides resume versus reload by its own earlier mark.
        PlayerInfo playerInfo = list.get(currentItem);
        if (playerInfo.getVideoView() != null) {
            playerInfo.getVideoView().pause();
            mControl.Pause(currentItem);
        }
    }

    public void videoPlay() {
        PlayerInfo playerInfo = list.get(currentItem);
        if (playerInfo.getVideoView() != null) {
            // start() resumes the existing player without setting a path again.
            playerInfo.getVideoView().start();
            mControl.Play(currentItem);
        }
    }
}
