/*
 * Receives WeChat Open SDK callbacks. onCreate and onNewIntent pass the intent to
 * IWXAPI.handleIntent, which calls onReq or onResp. onReq reads the extInfo of a message from a
 * mini program, hands it to the UzWx.miniToApp callback if one is set, and relaunches
 * EntranceActivity with it. onResp puts the result fields into a broadcast limited to this package
 * and then finishes.
 */
package com.pridatra.video.sysp.wxapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;
import com.uzmap.pkg.uzmodules.uzWx.utils.Util;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The app id comes from Util.getAppId, and the third argument turns signature checking
        // off.
        String WeixinID = Util.getAppId(getApplicationContext());
        api = WXAPIFactory.createWXAPI(this, WeixinID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent before it is dispatched.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

        if (req != null) {
            try {
                // Other request types fail this cast, or the WXAppExtendObject cast below. Such
                // requests are ignored, and the activity finishes.
                ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
                if (showReq != null) {
                    WXMediaMessage wxMsg = showReq.message;
                    WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

                    String extInfo = obj.extInfo;//小程序传递过来的数据

                    // The JSON carries a single key, app_params, holding extInfo as a string.
                    JSONObject result = new JSONObject();
                    result.put("app_params", extInfo);

                    if (UzWx.miniToApp != null) {
                        //callBack 第二个参数 true 代表删除callback 只返回一次
                        UzWx.miniToApp.success(result, false);
                    }
                    // The app is reopened only after the callback has run, and this activity then
                    // closes.
                    startMyActivity(result);
                    finish();
                }

            } catch (Exception e) {
                finish();
            }

        }
    }

    /**
     * 重新打开当前应用，并携带数据
     */
    private void startMyActivity(JSONObject result) {

        // 获取自己的启动activity
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(this, EntranceActivity.class));
        // SINGLE_TOP hands the intent to onNewIntent if EntranceActivity is already at the top of
        // its task, instead of creating another instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extra is the serialized JSON, for example {"app_params":"..."}.
        intent.putExtra("wx_arguments", result.toString());
        startActivity(intent);
    }

    @Override
    public void onResp(BaseResp resp) {

        Intent intent = new Intent();
        // These three extras are set for every response type.
        intent.putExtra("errCode", resp.errCode);
        intent.putExtra("type", resp.getType());
        intent.putExtra("msg", resp.errStr);

        // Only auth and mini-program launch responses add a field, and the type check decides
        // which cast runs.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {// 授权登录
            intent.putExtra("code", ((SendAuth.Resp) resp).code);
        } else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {// 打开小程序
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData = launchMiniProResp.extMsg; //对应小程序组件 <button open-type="launchApp"> 中的 app-parameter 属性
            intent.putExtra("extMsg", extraData);
        }

        // For an application id a.b, the action is a.b.weixinshare, and setPackage limits delivery
        // to receivers in this app.
        intent.setAction(getPackageName() + ".weixinshare");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);

        // Only logs; the broadcast has already gone out.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.v(TAG, "发送被拒绝");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.v(TAG, "发送取消");
                break;
            case BaseResp.ErrCode.ERR_OK:
                Log.v(TAG, "发送成功");
                break;
            default:
                Log.v(TAG, "发送返回");
                break;
        }
        // Finishes after every response, whatever the error code.
        finish();
    }
}
