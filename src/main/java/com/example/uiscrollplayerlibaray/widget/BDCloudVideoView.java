/*
 * Plays one video at a time: setVideoPath releases any old player, wires up a new
 * AndroidMediaPlayer and prepares it asynchronously, and mPreparedListener then records the video
 * size, requests layout and starts playback if start came early. onMeasure and onLayout size the
 * only child, a SurfaceView, through pictureSize and centre it, while the surface callbacks attach
 * and detach the display. Looping, the cache settings and the listeners are read only inside
 * setVideoPath, so they must be set before it to affect the next player.
 */
package com.example.uiscrollplayerlibaray.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.UUID;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A video view over an IMediaPlayer. setVideoPath opens the player at once, without waiting for
 * a surface; the picture is attached when the surface exists and sized by the aspect ratio and
 * the video's size. With local cache on, an http(s) video is copied into the cache folder and
 * the copy is played the next time the same URL is opened.
 */
public class BDCloudVideoView extends ViewGroup implements SurfaceHolder.Callback {
    private static final String TAG = "BDCloudVideoView";

    private final SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Null before the first setVideoPath and after stopPlayback.
     */
    private IMediaPlayer mMediaPlayer;
    /**
     * True from onPrepared until stopPlayback; start and pause touch the player only while it
     * holds.
     */
    private boolean mPrepared;
    /**
     * Set by start before preparation ends; mPreparedListener acts on it, and pause and
     * stopPlayback clear it.
     */
    private boolean mStartWhenPrepared;
    private boolean mLooping;
    /**
     * 0 fill with crop, 1 fit inside, 2 stretch, 3 original size, 4 16:9, 5 4:3.
     */
    private int mAspectRatio;
    /**
     * Zero until prepared, which makes pictureSize fill the whole view.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private boolean mLocalCache;
    private String mLocalCachePath;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;

    public BDCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView);
    }

    public void setVideoPath(String path) {
        // This also clears a pending start, so start must be called after setVideoPath, not
        // before.
        stopPlayback();
        mMediaPlayer = new AndroidMediaPlayer();
        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        // Listeners set after this call never reach the current player.
        if (mOnErrorListener != null) {
            mMediaPlayer.setOnErrorListener(mOnErrorListener);
        }
        if (mOnInfoListener != null) {
            mMediaPlayer.setOnInfoListener(mOnInfoListener);
        }
        if (mOnCompletionListener != null) {
            mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
        }
        mMediaPlayer.setLooping(mLooping);
        if (mSurfaceHolder != null) {
            mMediaPlayer.setDisplay(mSurfaceHolder);
        }
        try {
            // cachedPath may start a background download and still return the URL.
            mMediaPlayer.setDataSource(cachedPath(path));
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "can't open " + path, e);
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mMediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private final IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            mPrepared = true;
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            // The new video size only takes effect through the next onMeasure.
            requestLayout();
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
            // The caller's listener runs first; the isPlaying check keeps a start that the
            // listener made from being repeated.
            if (mStartWhenPrepared && !mp.isPlaying()) {
                mp.start();
            }
        }
    };

    /**
     * The path to play: for an http(s) video with local cache on, its copy when one exists, else
     * the URL while a copy is made.
     */
    private String cachedPath(final String path) {
        // Only http and https URLs are cached; files and other schemes play as given.
        if (!mLocalCache || mLocalCachePath == null || !(path.startsWith("http://") || path.startsWith("https://"))) {
            return path;
        }
        // A name-based UUID of the URL bytes, so the same URL always maps to the same 36-character
        // file name.
        final File copy = new File(mLocalCachePath, UUID.nameUUIDFromBytes(path.getBytes()).toString());
        if (copy.exists()) {
            return copy.getPath();
        }
        // The copy is made off the main thread and is only used on a later open; this playback
        // streams the URL.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(path, copy);
            }
        }).start();
        return path;
    }

    private static void download(String url, File copy) {
        File part = null;
        try {
            copy.getParentFile().mkdirs();
            // The copy is written under a temporary .part name in the same folder and renamed only
            // when complete, so cachedPath never picks up a half-written file.
            part = File.createTempFile(copy.getName(), ".part", copy.getParentFile());
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            part.renameTo(copy);
        } catch (IOException e) {
            Log.w(TAG, "can't cache " + url, e);
            if (part != null) {
                part.delete();
            }
        }
    }

    public void start() {
        if (mPrepared) {
            mMediaPlayer.start();
        } else {
            // Not yet prepared: the request is kept for mPreparedListener.
            mStartWhenPrepared = true;
        }
    }

    public void pause() {
        // Clearing the pending start keeps a video that was paused before preparation from
        // starting on its own.
        mStartWhenPrepared = false;
        if (mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /**
     * A video has been opened and not stopped.
     */
    public boolean isInPlaybackState() {
        return mMediaPlayer != null;
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Reset even when there is no player, so no earlier start carries over to the next
        // setVideoPath.
        mPrepared = false;
        mStartWhenPrepared = false;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setAspectRatio(int aspectRatio) {
        mAspectRatio = aspectRatio;
        requestLayout();
    }

    public void setLocalCache(boolean localCache) {
        mLocalCache = localCache;
    }

    public void setLocalCachePath(String localCachePath) {
        mLocalCachePath = localCachePath;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    /**
     * The picture's size in a view of width x height.
     */
    private int[] pictureSize(int width, int height) {
        // Mode 2, or a video size not yet known, fills the view exactly.
        if (mVideoWidth == 0 || mVideoHeight == 0 || mAspectRatio == 2) {
            return new int[]{width, height};
        }
        if (mAspectRatio == 3) {
            return new int[]{mVideoWidth, mVideoHeight};
        }
        // Modes 4 and 5 use fixed ratios; modes 0 and 1 use the video's own.
        float aspect = mAspectRatio == 4 ? 16f / 9 : mAspectRatio == 5 ? 4f / 3 : (float) mVideoWidth / mVideoHeight;
        // A view wider than the picture: fill crops top and bottom, the others fit the height.
        if ((width > height * aspect) == (mAspectRatio == 0)) {
            return new int[]{width, Math.round(width / aspect)};
        }
        return new int[]{Math.round(height * aspect), height};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view takes whatever size its parent offers; the picture is measured separately and
        // may be larger.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int[] picture = pictureSize(width, height);
        mSurfaceView.measure(MeasureSpec.makeMeasureSpec(picture[0], MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(picture[1], MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centres the picture and splits any overflow: a picture 600 wide in a 300-wide view
        // starts at -150, cropping 150 on each side.
        int left = (r - l - mSurfaceView.getMeasuredWidth()) / 2;
        int top = (b - t - mSurfaceView.getMeasuredHeight()) / 2;
        mSurfaceView.layout(left, top, left + mSurfaceView.getMeasuredWidth(), top + mSurfaceView.getMeasuredHeight());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        // A player opened before the surface existed gets its display here.
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        // Detaches the display so the player no longer holds the destroyed surface; surfaceCreated
        // attaches the new one.
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }
}
