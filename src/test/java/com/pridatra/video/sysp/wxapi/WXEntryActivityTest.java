/*
 * Checks the entry activity as the target of WeChat SDK messages: fromWeChat sends a bundle
 * through the SDK channel, takes the intent Robolectric recorded and creates the activity on it.
 * Responses must end in a finished activity and a package-scoped broadcast that carries the
 * result. A mini-program request must reach UzWx.miniToApp when that is set and start
 * EntranceActivity either way. miniToApp is static, so tearDown clears it after each test.
 */
package com.pridatra.video.sysp.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** WeChat's side is played with the SDK's own channel, as WeChat starts the entry activity. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private static final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        UzWx.miniToApp = null;
    }

    /** Sends the bundle as WeChat does and runs the entry activity on the intent it starts. */
    static WXEntryActivity fromWeChat(Bundle bundle) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        // The SDK channel starts the target activity; Robolectric records the intent instead of
        // launching anything.
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // Only create runs, so the tests see what onCreate does with the intent.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
    }

    private Intent respond(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // Each response must finish the activity right away.
        assertTrue(fromWeChat(bundle).isFinishing());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The newest broadcast is the one this response caused.
        Intent broadcast = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.pridatra.video.sysp.weixinshare", broadcast.getAction());
        assertEquals("com.pridatra.video.sysp", broadcast.getPackage());
        return broadcast;
    }

    static WXEntryActivity request(String extInfo) {
        WXAppExtendObject app = new WXAppExtendObject();
        app.extInfo = extInfo;
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(app);
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        return fromWeChat(bundle);
    }

    @Test
    public void responsesAreBroadcastToTheApp() {
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "auth-code";
        auth.errStr = "ok";
        Intent signIn = respond(auth);
        // The auth reply carries errCode 0, type 1, errStr as msg, and the code.
        assertEquals(0, signIn.getIntExtra("errCode", -9));
        assertEquals(1, signIn.getIntExtra("type", 0));
        assertEquals("ok", signIn.getStringExtra("msg"));
        assertEquals("auth-code", signIn.getStringExtra("code"));

        WXLaunchMiniProgram.Resp launch = new WXLaunchMiniProgram.Resp();
        launch.extMsg = "from-mini";
        launch.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Intent mini = respond(launch);
        // Mini-program responses are type 19 and forward errCode and extMsg.
        assertEquals(19, mini.getIntExtra("type", 0));
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, mini.getIntExtra("errCode", 0));
        assertEquals("from-mini", mini.getStringExtra("extMsg"));

        Intent share = respond(new SendMessageToWX.Resp());
        assertEquals(2, share.getIntExtra("type", 0));
        // A share response has type 2 and none of the other kinds' extras.
        assertFalse(share.hasExtra("code") || share.hasExtra("extMsg"));
    }

    @Test
    public void miniProgramRequestReachesTheModuleAndStartsTheApp() throws Exception {
        List<String> results = new ArrayList<>();
        // The callback collects each result; the extInfo string arrives unchanged as app_params,
        // quoted inside the JSON.
        UzWx.miniToApp = new UZModuleContext("{}", (ret, err, delete) -> results.add(ret.toString()));
        assertTrue(request("{\"page\":1}").isFinishing());
        assertEquals("[{\"app_params\":\"{\\\"page\\\":1}\"}]", results.toString());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(EntranceActivity.class.getName(), started.getComponent().getClassName());
        // The same JSON is passed to EntranceActivity as wx_arguments.
        assertEquals("{\"app_params\":\"{\\\"page\\\":1}\"}", started.getStringExtra("wx_arguments"));
    }

    @Test
    public void requestWithoutListenerStillStartsTheAppAndOtherRequestsAreIgnored() {
        // Without a listener the request still starts the app, here with a non-JSON extInfo kept
        // as a plain string.
        assertTrue(request("x").isFinishing());
        assertEquals("{\"app_params\":\"x\"}", shadowOf(app).getNextStartedActivity().getStringExtra("wx_arguments"));

        Bundle bundle = new Bundle();
        new GetMessageFromWX.Req().toBundle(bundle);
        // A request of another kind finishes the activity and starts nothing.
        assertTrue(fromWeChat(bundle).isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
