/*
 * Checks that the launch intent opens MainActivity, that both plugin channels are registered and
 * answer calls, and that the app's manifest declares the push permission.
 */
package com.synovan.customer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  @Test
  fun launchIntentStartsMainActivityAndBothChannelsAnswer() {
    val app = startApp()
    assertTrue(app is MainActivity)
    assertEquals("success ", app.call("flutter_baidu_stat", "onPageStart", mapOf("name" to "home")))
    assertEquals("success OK", app.call("synovan.com/flutter_transcoder", "cancel", mapOf("taskId" to 7)))
  }

  @Test
  fun appDeclaresItsPushPermission() {
    val packageManager = RuntimeEnvironment.getApplication().packageManager
    // The owning package being the app's own shows that its manifest declares this permission.
    assertEquals("com.synovan.customer", packageManager.getPermissionInfo(Manifest.permission.JPUSH_MESSAGE, 0).packageName)
  }
}
