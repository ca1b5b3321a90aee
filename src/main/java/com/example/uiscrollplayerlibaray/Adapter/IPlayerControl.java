package com.example.uiscrollplayerlibaray.Adapter;

/**
 * Callbacks from PlayerPagerAdapter. Index is always the adapter's currentItem, not necessarily
 * the page that raised the event.
 */
public interface IPlayerControl {
    /**
     * 控制视频播放
     *
     * @param Index
     */
    void Play(int Index);

    void onErrorVideo(int Index);

    /**
     * 控制视频暂停
     *
     * @param Index
     */
    void Pause(int Index);

    /**
     * 点击视频
     *
     * @param Index
     */
    void onSingleTapUp(int Index);

    /**
     * 双击视频
     *
     * @param Index
     */
    void onDoubleTap(int Index);

    /**
     * 播放器结束播放
     *
     * @param Index
     */
    void onStopped(int Index);

    /**
     * 滑动的当前页面
     *
     * @param Index
     */
    void onPageSelected(int Index);

    void onBufferingEnd(int Index);

    void onBufferingStart(int Index);
}
