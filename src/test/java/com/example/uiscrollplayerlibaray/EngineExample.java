/*
 * The script is a JSON array of {"method", "param"} objects, such as
 * [{"method":"open","param":{"videos":[...]}},{"method":"pause"}], read from example/demo.json
 * unless -Dscript names another file.
 */
package com.example.uiscrollplayerlibaray;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * Does the engine's part and no more: opens a window in EntranceActivity, creates the module on
 * it, calls jsmethod_<method> for each call of the script that -Dscript names, prints every
 * callback and event, and lets 500 ms pass after each call. For the media device every source
 * plays: a 10 s clip whose first frame shows at once.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineExample {

    @Test
    public void run() throws Exception {
        // Every data source, whatever its URL, gets a fresh 10000 ms MediaInfo with the
        // rendering-start info at 1 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10000, 0);
            info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return info;
        });
        EntranceActivity activity = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        UzUIScrollPlayer module = new UzUIScrollPlayer(activity.webView);
        JSONArray script = new JSONArray(new String(Files.readAllBytes(Paths.get(System.getProperty("script", "example/demo.json")))));
        for (int i = 0; i < script.length(); i++) {
            String method = script.getJSONObject(i).getString("method");
            JSONObject param = script.getJSONObject(i).optJSONObject("param");
            System.out.println("> " + method + " " + (param == null ? "{}" : param));
            // Each call gets its own context, so its replies and any later events print under its
            // method name, with an error appended after the result.
            UZModuleContext context = new UZModuleContext(param == null ? "{}" : param.toString(),
                    (ret, err, delete) -> System.out.println("< " + method + " " + ret + (err == null ? "" : " " + err)));
            // The name must exactly match a public jsmethod_ method taking a UZModuleContext, or
            // getMethod throws and the run stops.
            UzUIScrollPlayer.class.getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, context);
            // Advances the main looper's clock by 500 ms, running the tasks posted or delayed to
            // fall within that time.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }
}
