/*
 * Stand-in for the Baidu mobile statistics SDK (not served by any registry we reach): an analytics
 * service, not rebuilt. It records each call it gets with its values, context aside, in `calls`,
 * so that a run shows what the app reported.
 */
package com.baidu.mobstat

import android.content.Context

object StatService {
  @JvmField val calls: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

  internal fun record(method: String, vararg values: Any?) {
    calls.add(values.joinToString(", ", "$method(", ")"))
  }

  @JvmStatic fun setAppKey(appKey: String?) = record("setAppKey", appKey)
  @JvmStatic fun setAppChannel(context: Context, channel: String?, withManifest: Boolean) =
    record("setAppChannel", channel, withManifest)
  @JvmStatic fun start(context: Context) = record("start")
  @JvmStatic fun setPushId(context: Context, platform: MtjConfig.PushPlatform, pushId: String?) =
    record("setPushId", platform, pushId)
  @JvmStatic fun onPageStart(context: Context, name: String?) = record("onPageStart", name)
  @JvmStatic fun onPageEnd(context: Context, name: String?) = record("onPageEnd", name)
  @JvmStatic fun onEvent(context: Context, id: String?, label: String?) = record("onEvent", id, label)
  @JvmStatic fun onEvent(context: Context, id: String?, label: String?, acc: Int, attributes: Map<*, *>?) =
    record("onEvent", id, label, acc, attributes)
  @JvmStatic fun onEventDuration(context: Context, id: String?, label: String?, milliseconds: Long) =
    record("onEventDuration", id, label, milliseconds)
  @JvmStatic fun onEventDuration(context: Context, id: String?, label: String?, milliseconds: Long, attributes: Map<*, *>?) =
    record("onEventDuration", id, label, milliseconds, attributes)
  @JvmStatic fun onEventStart(context: Context, id: String?, label: String?) = record("onEventStart", id, label)
  @JvmStatic fun onEventEnd(context: Context, id: String?, label: String?) = record("onEventEnd", id, label)
  @JvmStatic fun onEventEnd(context: Context, id: String?, label: String?, attributes: Map<*, *>?) =
    record("onEventEnd", id, label, attributes)
}
