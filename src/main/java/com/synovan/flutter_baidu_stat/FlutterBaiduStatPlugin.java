/*
 * Receives calls on the Flutter method channel "flutter_baidu_stat" and forwards each one by
 * method name to the Baidu mobile statistics SDK. registerWith builds the channel and installs a
 * handler that holds the registrar's context. onMethodCall reads the named arguments, calls the
 * matching StatService or ExceptionAnalysis method with that context, and replies with an empty
 * string. Unknown method names are reported as not implemented.
 */
package com.synovan.flutter_baidu_stat;

import android.content.Context;

import com.baidu.mobstat.ExceptionAnalysis;
import com.baidu.mobstat.MtjConfig;
import com.baidu.mobstat.StatService;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.Map;

/**
 * FlutterBaiduStatPlugin
 */
public class FlutterBaiduStatPlugin implements MethodChannel.MethodCallHandler {

    /**
     * Context passed to every SDK call; assigned once in the constructor and never changed
     * afterwards.
     */
    private Context mContext;

    /**
     * Plugin registration.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "flutter_baidu_stat");
        // Each registration creates a separate handler bound to that registrar's context.
        channel.setMethodCallHandler(new FlutterBaiduStatPlugin(registrar.context()));
    }

    public FlutterBaiduStatPlugin(Context context) {
        this.mContext = context;
    }

    @Override
    public void onMethodCall(MethodCall call, final MethodChannel.Result result) {
        switch (call.method) {
            case "startWithAppKey": {
                String appKey = call.argument("appKey");
                String channelId = call.argument("channelId");
                // The app key is set before start within the same call, so the start below runs
                // with it.
                StatService.setAppKey(appKey);
                // The channel is applied only when it is non-null and non-empty; otherwise start
                // runs without setting one.
                if (channelId != null && !channelId.isEmpty()) {
                    StatService.setAppChannel(mContext, channelId, true);
                }
                StatService.start(mContext);
            }
            break;
            case "setPushId": {
                String pushId = call.argument("pushId");
                // The push platform is fixed to JIGUANG whatever the caller sends.
                StatService.setPushId(mContext, MtjConfig.PushPlatform.JIGUANG, pushId);
            }
            break;
            case "reportException": {
                String crash_message = call.argument("crash_message");
                String crash_details = call.argument("crash_details");
                // Uses the current time as the crash timestamp and passes the details before the
                // message, followed by fixed trailing values.
                ExceptionAnalysis.getInstance().saveCrashInfo(mContext, System.currentTimeMillis(), crash_details, crash_message, 0, 11);
            }
            break;
            case "onPageStart": {
                String name = call.argument("name");
                StatService.onPageStart(mContext, name);
            }
            break;
            case "onPageEnd": {
                String name = call.argument("name");
                StatService.onPageEnd(mContext, name);
            }
            break;
            // Cases without braces share one switch scope, so id, label, duration and attributes
            // declared here are only reassigned, not redeclared, by the later cases.
            case "onEvent":
                String id = call.argument("id");
                String label = call.argument("label");
                StatService.onEvent(mContext, id, label);
                break;
            case "onEventWithAttributes":
                id = call.argument("id");
                label = call.argument("label");
                Map attributes = call.argument("attributes");
                StatService.onEvent(mContext, id, label, 1, attributes);
                break;
            case "onEventDuration":
                id = call.argument("id");
                label = call.argument("label");
                // The duration argument must be present and an integer, because it is unboxed to
                // int here.
                int duration = call.argument("duration");
                StatService.onEventDuration(mContext, id, label, duration);
                break;
            case "onEventDurationWithAttributes":
                id = call.argument("id");
                label = call.argument("label");
                duration = call.argument("duration");
                attributes = call.argument("attributes");
                StatService.onEventDuration(mContext, id, label, duration, attributes);
                break;
            case "onEventStart":
                id = call.argument("id");
                label = call.argument("label");
                StatService.onEventStart(mContext, id, label);
                break;
            case "onEventEnd":
                id = call.argument("id");
                label = call.argument("label");
                StatService.onEventEnd(mContext, id, label);
                break;
            case "onEventEndWithAttributes":
                id = call.argument("id");
                label = call.argument("label");
                attributes = call.argument("attributes");
                StatService.onEventEnd(mContext, id, label, attributes);
                break;
            default:
                // Returns early so an unknown method does not also receive the success reply
                // below.
                result.notImplemented();
                return;
        }
        // Every handled method gets the same empty-string reply; nothing from the SDK is sent
        // back.
        result.success("");
    }
}
