package com.synovan.flutter_baidu_stat

import com.baidu.mobstat.StatService
import com.synovan.customer.call
import com.synovan.customer.startApp
import io.flutter.app.FlutterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FlutterBaiduStatPluginTest {
  private lateinit var app: FlutterActivity

  @Before
  fun start() {
    app = startApp()
  }

  /** What the statistics SDK got for one call, whose reply must be "". */
  private fun stat(method: String, vararg arguments: Pair<String, Any?>): List<String> {
    // StatService is a single shared object, so earlier calls in the same test would otherwise
    // stay in the list.
    StatService.calls.clear()
    assertEquals("success ", app.call("flutter_baidu_stat", method, mapOf(*arguments)))
    return StatService.calls.toList()
  }

  @Test
  fun startWithAppKeySetsTheChannelOnlyWhenItIsNotEmpty() {
    // An empty or missing channelId skips setAppChannel. When a channel is given, it is passed
    // with true. start comes after the key in each case.
    assertEquals(listOf("setAppKey(k1)", "setAppChannel(store, true)", "start()"),
      stat("startWithAppKey", "appKey" to "k1", "channelId" to "store"))
    assertEquals(listOf("setAppKey(k1)", "start()"), stat("startWithAppKey", "appKey" to "k1", "channelId" to ""))
    assertEquals(listOf("setAppKey(k1)", "start()"), stat("startWithAppKey", "appKey" to "k1"))
  }

  @Test
  fun setPushIdTagsTheIdAsJiguang() {
    assertEquals(listOf("setPushId(JIGUANG, p1)"), stat("setPushId", "pushId" to "p1"))
  }

  @Test
  fun reportExceptionSavesDetailsBeforeMessage() {
    val saved = stat("reportException", "crash_message" to "NPE", "crash_details" to "at main.dart:1").single()
    // The time may be any run of digits. The details come before the message, and the trailing 0
    // and 11 are fixed values the test expects.
    assertTrue(saved, saved.matches(Regex("""saveCrashInfo\(\d+, at main\.dart:1, NPE, 0, 11\)""")))
  }

  @Test
  fun pagesStartAndEndByName() {
    assertEquals(listOf("onPageStart(home)"), stat("onPageStart", "name" to "home"))
    assertEquals(listOf("onPageEnd(home)"), stat("onPageEnd", "name" to "home"))
  }

  @Test
  fun eventsCarryIdLabelAndAttributes() {
    val attributes = mapOf("to" to "friends")
    assertEquals(listOf("onEvent(share, video)"), stat("onEvent", "id" to "share", "label" to "video"))
    assertEquals(listOf("onEvent(share, video, 1, {to=friends})"),
      stat("onEventWithAttributes", "id" to "share", "label" to "video", "attributes" to attributes))
  }

  @Test
  fun durationEventsCarryTheirDurationAndNeedIt() {
    assertEquals(listOf("onEventDuration(watch, video, 1500)"),
      stat("onEventDuration", "id" to "watch", "label" to "video", "duration" to 1500))
    assertEquals(listOf("onEventDuration(watch, video, 900, {speed=2x})"), stat("onEventDurationWithAttributes",
      "id" to "watch", "label" to "video", "duration" to 900, "attributes" to mapOf("speed" to "2x")))
    // Without a duration the call comes back as an error reply, not as a success.
    val reply = app.call("flutter_baidu_stat", "onEventDuration", mapOf("id" to "watch", "label" to "video"))
    assertTrue(reply, reply.startsWith("error "))
  }

  @Test
  fun timedEventsStartAndEnd() {
    assertEquals(listOf("onEventStart(upload, video)"), stat("onEventStart", "id" to "upload", "label" to "video"))
    assertEquals(listOf("onEventEnd(upload, video)"), stat("onEventEnd", "id" to "upload", "label" to "video"))
    assertEquals(listOf("onEventEnd(upload, video, {size=big})"), stat("onEventEndWithAttributes",
      "id" to "upload", "label" to "video", "attributes" to mapOf("size" to "big")))
  }

  @Test
  fun otherMethodsAreNotImplemented() {
    StatService.calls.clear()
    // A method the handler does not know answers notImplemented and records no SDK call.
    assertEquals("not implemented", app.call("flutter_baidu_stat", "logout"))
    assertEquals(listOf<String>(), StatService.calls)
  }
}
