/*
 * Drives the module through its jsmethod_ calls, recording replies in results and listener events
 * in events, while ShadowMediaPlayer plays the media and a local HttpServer serves one PNG for
 * every path. setUp installs the media provider and the create listener before building the
 * activity, because they shape every player the module makes. playerOf and cover then find what a
 * call produced, and idle or waitFor let delayed and background work finish before the assertions.
 */
package com.example.uiscrollplayerlibaray;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.uiscrollplayerlibaray.Adapter.PlayerInfo;
import com.example.uiscrollplayerlibaray.Adapter.PlayerPagerAdapter;
import com.example.uiscrollplayerlibaray.Adapter.VerticalViewPager;
import com.sun.net.httpserver.HttpServer;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The module as the engine drives it: JS calls with their JSON, media through ShadowMediaPlayer. */
@RunWith(RobolectricTestRunner.class)
public class UzUIScrollPlayerTest {
    private static final String OK = "{\"status\":true}";
    /**
     * The error form that context() builds: the error's return object, a space, then the message
     * object.
     */
    private static final String NOT_OPEN = "{\"status\":false} {\"msg\":\"videos is no runing\"}";

    private EntranceActivity activity;
    private UzUIScrollPlayer module;
    /**
     * Every player ever created, released ones included; playerOf skips those in State END.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private final List<String> results = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    /**
     * Filled from the server's thread while the tests read it, hence a concurrent list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private byte[] png;
    /**
     * Read by the media provider each time a source is opened, so changing it affects only later
     * players.
     */
    private boolean firstFrame = true;

    @Before
    public void setUp() throws IOException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            MediaInfo info = new MediaInfo(10000, 0);
            if (firstFrame) {
                // Schedules info 3 at 1 ms into playback; coverHidesAfterTheFirstFrame relies on
                // it to hide the cover.
                info.scheduleInfoAtOffset(1, 3, 0);
            }
            return info;
        });
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // Every player reports a 200x100 video, aspect 2, which the scaling test's expected
            // sizes are built on.
            ReflectionHelpers.setField(shadow, "videoWidth", 200);
            ReflectionHelpers.setField(shadow, "videoHeight", 100);
            players.add(shadow);
        });
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        png = out.toByteArray();
        // Port 0 lets the system pick a free port; url() reads back the chosen one.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Records every fetched path, covers and cache downloads alike; media playback itself
            // never reaches the server.
            requests.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        activity = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        module = new UzUIScrollPlayer(activity.webView);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private UZModuleContext context(String json, List<String> into) throws Exception {
        // A success is recorded as the return object alone, a failure as the return object and the
        // error separated by a space.
        return new UZModuleContext(json, (ret, err, delete) -> into.add(err == null ? ret.toString() : ret + " " + err));
    }

    private UZModuleContext call(String json) throws Exception {
        return context(json, results);
    }

    private void listen() throws Exception {
        module.jsmethod_addEventListener(context("{}", events));
    }

    private String event(String type, int index) {
        return "{\"eventType\":\"" + type + "\",\"index\":" + index + "}";
    }

    private void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits up to 5 s for work on other threads, letting the main looper run. */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // 100 rounds of 50 ms give the 5 s; on timeout it returns quietly and leaves the check to
        // the caller's assertion.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Results that background work posts to the main thread, such as a loaded cover, only
            // appear when the looper runs.
            shadowOf(getMainLooper()).idle();
        }
    }

    private void openVideos(String... videoUrls) throws Exception {
        StringBuilder videos = new StringBuilder();
        for (String videoUrl : videoUrls) {
            // For "/a" and "/b" this builds {"videos":[{"videoUrl":"/a"},{"videoUrl":"/b"}]}.
            videos.append(videos.length() == 0 ? "" : ",").append("{\"videoUrl\":\"").append(videoUrl).append("\"}");
        }
        module.jsmethod_open(call("{\"videos\":[" + videos + "]}"));
        // 300 ms is past the reply delay seen in the first test, where the OK arrives between 150
        // and 250 ms.
        idle(300);
    }

    private VerticalViewPager pager() {
        // The pager is expected as the web view's first child.
        return (VerticalViewPager) activity.webView.getChildAt(0);
    }

    /** The pages in the order they were made: page i while no page was destroyed. */
    private View cover(int page) {
        return pager().getChildAt(page).findViewById(R.id.mView);
    }

    private ShadowMediaPlayer playerOf(String videoUrl) {
        for (ShadowMediaPlayer player : players) {
            // Matching by data source and skipping released players lets a reopened URL find its
            // new player.
            if (player.getState() != State.END && DataSource.toDataSource(videoUrl).equals(player.getDataSource())) {
                return player;
            }
        }
        return null;
    }

    private void touch(View view, long time, int action, float y) {
        // x stays at 100 and only y moves, which the pager turns into horizontal movement.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 100, y, 0));
    }

    /** A stroke longer than a page: the pager stops exactly on the next page. */
    private void swipe(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        touch(pager(), t, MotionEvent.ACTION_DOWN, fromY);
        // Ten moves 20 ms apart spread the stroke evenly; swipe(450, -550) drags up by 1000 px to
        // the next page, and swipe(0, 1000) drags down to the previous one.
        for (int i = 1; i <= 10; i++) {
            touch(pager(), t + i * 20, MotionEvent.ACTION_MOVE, fromY + (toY - fromY) * i / 10);
        }
        touch(pager(), t + 220, MotionEvent.ACTION_UP, toY);
        // One second lets the settling scroll finish and the page change take effect.
        idle(1000);
    }

    @Test
    public void openPutsPagerInWindowShowsCoversAndPlaysFirstVideo() throws Exception {
        File cover = new File(activity.getCacheDir(), "cover.png");
        try (OutputStream out = new FileOutputStream(cover)) {
            out.write(png);
        }
        listen();
        module.jsmethod_open(call("{\"videos\":[{\"videoUrl\":\"\"},{\"imageUrl\":\"" + url("/cover.png")
                + "\",\"videoUrl\":\"fs://v0.mp4\"},{\"imageUrl\":\"cache://cover.png\",\"videoUrl\":\"/v1.mp4\"}],"
                + "\"backgroundColor\":\"#FF0000\",\"rect\":{\"x\":10,\"y\":20,\"w\":300,\"h\":400}}"));
        // No reply by 150 ms but one by 250 ms: open answers after a delay.
        idle(150);
        assertTrue(results.isEmpty());
        idle(100);
        assertEquals(Arrays.asList(OK), results);
        assertEquals(Arrays.asList(event("onPlaying", 0)), events);
        String v0 = new File(activity.getFilesDir(), "v0.mp4").getPath();
        assertEquals(State.STARTED, playerOf(v0).getState());
        assertEquals(2, pager().getAdapter().getCount());
        assertEquals(0xFFFF0000, ((ColorDrawable) pager().getBackground()).getColor());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pager().getLayoutParams();
        assertEquals(Arrays.asList(10, 20, 300, 400), Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
        assertNotNull(((ImageView) cover(1)).getDrawable());
        waitFor(() -> ((ImageView) cover(0)).getDrawable() != null);
        assertNotNull(((ImageView) cover(0)).getDrawable());

        ShadowMediaPlayer first = playerOf(v0);
        // Opening again replaces everything: the old player is released, one pager remains, and
        // without backgroundColor the background falls back to black.
        openVideos("/v2.mp4");
        assertEquals(State.END, first.getState());
        assertEquals(1, activity.webView.getChildCount());
        assertEquals(State.STARTED, playerOf("/v2.mp4").getState());
        assertEquals(0xFF000000, ((ColorDrawable) pager().getBackground()).getColor());
    }

    @Test
    public void callsBeforeOpenFailAndAddAppendsAfterOpen() throws Exception {
        // Every call before open fails with the same NOT_OPEN reply.
        module.jsmethod_add(call("{\"videos\":[{\"videoUrl\":\"/v2.mp4\"}]}"));
        module.jsmethod_pause(call("{}"));
        module.jsmethod_play(call("{}"));
        module.jsmethod_hide(call("{}"));
        module.jsmethod_show(call("{}"));
        module.jsmethod_close(call("{}"));
        assertEquals(Arrays.asList(NOT_OPEN, NOT_OPEN, NOT_OPEN, NOT_OPEN, NOT_OPEN, NOT_OPEN), results);

        results.clear();
        openVideos("/v0.mp4");
        // The empty entry is skipped, so one page plus two added pages makes 3.
        module.jsmethod_add(call("{\"videos\":[{\"videoUrl\":\"\"},{\"videoUrl\":\"/v1.mp4\"},{\"videoUrl\":\"/v2.mp4\"}]}"));
        assertEquals(Arrays.asList(OK, OK), results);
        assertEquals(3, pager().getAdapter().getCount());
    }

    @Test
    public void listenerIsReplacedAndDroppedOnClose() throws Exception {
        List<String> firstListener = new ArrayList<>();
        // Registering a second listener replaces the first, which never hears onPlaying.
        module.jsmethod_addEventListener(context("{}", firstListener));
        listen();
        openVideos("/v0.mp4");
        assertTrue(firstListener.isEmpty());
        assertEquals(Arrays.asList(event("onPlaying", 0)), events);

        module.jsmethod_close(call("{}"));
        // After close the listener is gone: the reopen and the pause produce no new events.
        openVideos("/v0.mp4");
        module.jsmethod_pause(call("{}"));
        assertEquals(Arrays.asList(event("onPlaying", 0)), events);
    }

    @Test
    public void pauseAndPlayTheCurrentVideo() throws Exception {
        listen();
        openVideos("/v0.mp4", "/v1.mp4");
        module.jsmethod_pause(call("{}"));
        assertEquals(State.PAUSED, playerOf("/v0.mp4").getState());
        module.jsmethod_play(call("{}"));
        assertEquals(State.STARTED, playerOf("/v0.mp4").getState());
        assertEquals(Arrays.asList(event("onPlaying", 0), event("onPaused", 0), event("onPlaying", 0)), events);
    }

    @Test
    public void hideAndShowKeepPlaying() throws Exception {
        openVideos("/v0.mp4");
        module.jsmethod_hide(call("{}"));
        // Hidden means INVISIBLE, not GONE, and the player keeps its STARTED state.
        assertEquals(View.INVISIBLE, pager().getVisibility());
        module.jsmethod_show(call("{}"));
        assertEquals(View.VISIBLE, pager().getVisibility());
        assertEquals(Arrays.asList(OK, OK, OK), results);
        assertEquals(State.STARTED, playerOf("/v0.mp4").getState());
    }

    @Test
    public void closeStopsVideosAndRemovesPager() throws Exception {
        openVideos("/v0.mp4", "/v1.mp4");
        module.jsmethod_close(call("{}"));
        assertEquals(Arrays.asList(OK, OK), results);
        assertEquals(0, activity.webView.getChildCount());
        // close releases the players, so none is left in a live state.
        assertNull(playerOf("/v0.mp4"));
    }

    @Test
    public void swipingPlaysTheSelectedPageAndPausesItsNeighbours() throws Exception {
        listen();
        openVideos("/v0.mp4", "/v1.mp4", "/v2.mp4", "/v3.mp4");
        // An upward stroke selects page 1: page 0 pauses and its cover shows again.
        swipe(450, -550);
        assertEquals(State.PAUSED, playerOf("/v0.mp4").getState());
        assertEquals(View.VISIBLE, cover(0).getVisibility());
        swipe(450, -550);
        assertEquals(State.STARTED, playerOf("/v2.mp4").getState());
        assertEquals(State.PAUSED, playerOf("/v1.mp4").getState());
        // A downward stroke from page 2 returns to page 1, which resumes and is reported again.
        swipe(0, 1000);
        assertEquals(State.STARTED, playerOf("/v1.mp4").getState());
        assertEquals(Arrays.asList(event("onPlaying", 0), event("onPlaying", 1), event("onPlaying", 2),
                event("onPlaying", 1)), events);
    }

    @Test
    public void tapsAreReportedWithTheCurrentIndex() throws Exception {
        listen();
        openVideos("/v0.mp4");
        long t = SystemClock.uptimeMillis();
        // Two taps 150 ms apart: the first up reports onSingleTapUp and the second down reports
        // onDoubleTap, both with index 0.
        touch(pager(), t, MotionEvent.ACTION_DOWN, 200);
        touch(pager(), t + 50, MotionEvent.ACTION_UP, 200);
        touch(pager(), t + 150, MotionEvent.ACTION_DOWN, 200);
        touch(pager(), t + 200, MotionEvent.ACTION_UP, 200);
        assertEquals(Arrays.asList(event("onPlaying", 0), event("onSingleTapUp", 0), event("onDoubleTap", 0)), events);
    }

    @Test
    public void aFailingVideoReportsAnErrorAndShowsItsCover() throws Exception {
        // setDataSource throws for this source, so the player never prepares and onError is the
        // first event.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/bad.mp4"), new IOException("unreadable"));
        listen();
        openVideos("/bad.mp4");
        assertEquals(event("onError", 0), events.get(0));
        assertEquals(View.VISIBLE, cover(0).getVisibility());
    }

    @Test
    public void coverHidesAfterTheFirstFrame() throws Exception {
        // Without openVideos' fixed wait, the cover can be checked on either side of the first
        // frame: still shown at 250 ms, hidden by 350 ms.
        module.jsmethod_open(call("{\"videos\":[{\"videoUrl\":\"/v0.mp4\"}]}"));
        idle(250);
        assertEquals(View.VISIBLE, cover(0).getVisibility());
        idle(100);
        assertEquals(View.INVISIBLE, cover(0).getVisibility());

        // From now on there is no first-frame info, so the new cover stays visible.
        firstFrame = false;
        openVideos("/v1.mp4");
        idle(500);
        assertEquals(View.VISIBLE, cover(0).getVisibility());
    }

    @Test
    public void httpVideosAreCachedUnlessLiveAndTheCopyPlaysNextTime() throws Exception {
        String vod = url("/vod.mp4");
        String live = url("/live.m3u8");
        // Only the vod page is cached; the swipe also plays the live page, which must still not be
        // copied.
        openVideos(vod, live);
        swipe(450, -550);
        FilenameFilter copies = (dir, name) -> name.matches("[0-9a-f-]{36}");
        // The copy is named by a 36-character UUID and written by a background thread.
        waitFor(() -> activity.getCacheDir().listFiles(copies).length == 1);
        assertEquals(1, activity.getCacheDir().listFiles(copies).length);
        File copy = activity.getCacheDir().listFiles(copies)[0];
        assertEquals(Arrays.asList("/vod.mp4"), requests);

        openVideos(vod);
        // The second open plays the cached file instead of the URL.
        assertEquals(State.STARTED, playerOf(copy.getPath()).getState());

        // With isLocalCache set, the live URL is fetched too, so the flag outranks the live check.
        module.jsmethod_open(call("{\"videos\":[{\"videoUrl\":\"" + live + "\",\"isLocalCache\":true}]}"));
        idle(300);
        waitFor(() -> requests.size() >= 2);
        assertEquals(Arrays.asList("/vod.mp4", "/live.m3u8"), requests);
    }

    @Test
    public void scalingModeSizesThePicture() throws Exception {
        VerticalViewPager pager = new VerticalViewPager(activity);
        activity.webView.addView(pager, new RelativeLayout.LayoutParams(300, 300));
        // Rows are {scalingMode, width, height} for a 300x300 pager and a 200x100 video; 300x169
        // comes from 300 / (16/9) = 168.75, rounded.
        int[][] expected = {{2, 300, 150}, {3, 300, 300}, {4, 200, 100}, {5, 300, 169}, {6, 300, 225}, {0, 600, 300}};
        for (int[] mode : expected) {
            PlayerInfo info = new PlayerInfo();
            info.setUrl("/v0.mp4");
            info.setScalingMode(mode[0]);
            PlayerPagerAdapter adapter = new PlayerPagerAdapter(activity, new LinkedList<>(Arrays.asList(info)), module);
            pager.setAdapter(adapter);
            // Lets the pager create its page before playback starts.
            idle(10);
            adapter.videoStart();
            // Time for prepare and for the layout that sizes the picture, which is the video
            // view's first child.
            idle(100);
            View picture = ((ViewGroup) pager.getChildAt(0).findViewById(R.id.mVideoView)).getChildAt(0);
            assertEquals("mode " + mode[0], Arrays.asList(mode[1], mode[2]), Arrays.asList(picture.getWidth(), picture.getHeight()));
            // Stops this round's player before the next adapter replaces it.
            adapter.videoAllStop();
        }
    }

    @Test
    public void onCleanStopsPlaybackAndDropsTheListener() throws Exception {
        listen();
        openVideos("/v0.mp4");
        // onClean acts like close and also drops the listener, as the silent reopen shows.
        module.onClean();
        assertEquals(0, activity.webView.getChildCount());
        assertNull(playerOf("/v0.mp4"));
        openVideos("/v0.mp4");
        assertEquals(Arrays.asList(event("onPlaying", 0)), events);
    }
}
