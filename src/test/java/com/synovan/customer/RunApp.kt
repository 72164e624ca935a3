/*
 * Starts the app and plays its Dart side from a file of calls, `-Dcalls=FILE`, one a line:
 * `CHANNEL METHOD {json arguments}` sends that call and prints its reply, and
 * `media PATH {json}` gives what the device's media framework reports for the file at PATH.
 * After each line it prints what the app sent to Dart and what the statistics stand-in recorded.
 * Surefire's default includes leave it out of the tests; the README's start command runs it.
 */
package com.synovan.customer

import com.baidu.mobstat.StatService
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RunApp {
  @Test
  fun run() {
    val app = startApp()
    File(System.getProperty("calls")).forEachLine { line ->
      if (line.isBlank() || line.startsWith("#")) return@forEachLine
      val (channel, method, json) = line.split(" ", limit = 3)
      val arguments = toMap(JSONObject(json))
      if (channel == "media") media(method, arguments)
      else println("$channel $method -> ${app.call(channel, method, arguments)}")
      app.messenger.toDart.forEach { println("  to Dart: $it") }
      app.messenger.toDart.clear()
      StatService.calls.forEach { println("  statistics: $it") }
      StatService.calls.clear()
    }
  }

  private fun toMap(json: JSONObject): Map<String, Any?> = json.keys().asSequence().associateWith {
    when (val value = json.get(it)) {
      is JSONObject -> toMap(value)
      JSONObject.NULL -> null
      else -> value
    }
  }
}
