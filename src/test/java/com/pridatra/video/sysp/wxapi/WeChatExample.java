/*
 * Drives WXEntryActivity with one of three WeChat messages chosen by system properties, then
 * prints what the app did in response: every broadcast it sent, the first activity it started, and
 * whether the entry activity finished. The property is read first. That choice decides whether a
 * request or a response is built. A response is flattened into a Bundle before it is handed to the
 * activity.
 */
package com.pridatra.video.sysp.wxapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays WeChat: -Dwx=signin (a sign-in response with code -Dvalue), launch (a mini-program launch
 * response with extMsg -Dvalue) or request (a mini-program request with extInfo -Dvalue) is sent
 * through the SDK's channel to WXEntryActivity, and what the app did is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatExample {

    @Test
    public void run() throws Exception {
        // With no properties set, a sign-in response with code "example" is played; any wx value
        // other than "request" or "launch" also falls back to sign-in.
        String choice = System.getProperty("wx", "signin");
        String value = System.getProperty("value", "example");
        Application app = RuntimeEnvironment.getApplication();
        // Set before the activity is driven, so a result delivered through this context while the
        // message is handled reaches the printing callback; only ret is printed, so an error()
        // call shows its ret and not err.
        UzWx.miniToApp = new UZModuleContext("{}", (ret, err, delete) -> System.out.println("UzWx.miniToApp got " + ret));
        WXEntryActivity activity;
        if (choice.equals("request")) {
            activity = WXEntryActivityTest.request(value);
        } else {
            BaseResp resp;
            if (choice.equals("launch")) {
                WXLaunchMiniProgram.Resp launch = new WXLaunchMiniProgram.Resp();
                launch.extMsg = value;
                resp = launch;
            } else {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = value;
                resp = auth;
            }
            Bundle bundle = new Bundle();
            // The response's fields are written into the Bundle as SDK extras, the form WeChat
            // delivers them in.
            resp.toBundle(bundle);
            activity = WXEntryActivityTest.fromWeChat(bundle);
        }
        // Robolectric keeps every broadcast sent from the application since the test began, in
        // sending order.
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            System.out.println("broadcast " + broadcast.getAction() + " to package " + broadcast.getPackage());
            for (String key : broadcast.getExtras().keySet()) {
                System.out.println("  " + key + " = " + broadcast.getExtras().get(key));
            }
        }
        // getNextStartedActivity removes the intent it returns and gives null when none was
        // started, so only the first started activity is printed.
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started != null) {
            System.out.println("started " + started.getComponent().getClassName() + " with wx_arguments " + started.getStringExtra("wx_arguments"));
        }
        System.out.println("WXEntryActivity finished: " + activity.isFinishing());
    }
}
