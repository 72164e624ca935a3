/*
 * Drives a VideoTranscodeListener directly, with no transcode running. Each test checks what a
 * callback sends to Dart, what it writes into the shared reply, and what it leaves in the
 * TaskManager. start registers tasks under id 3, so each test can check afterwards whether
 * manager[3] was dropped.
 */
package com.synovan.flutter_transcoder

import com.synovan.customer.media
import com.synovan.customer.startApp
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoTranscodeListenerTest {
  @get:Rule val folder = TemporaryFolder()
  private val manager = TaskManager()
  private val reply = BinaryMessenger.Reply()
  private lateinit var messenger: BinaryMessenger
  private lateinit var listener: VideoTranscodeListener
  private lateinit var path: String
  private lateinit var dist: String

  @Before
  fun start() {
    val app = startApp()
    messenger = app.messenger
    path = folder.video("a.mp4", "duration" to 5000, "width" to 1920, "height" to 1080, "rotation" to 90)
    dist = folder.root.resolve("out.mp4").path
    val channel = MethodChannel(messenger, VideoTranscodeListener.channelName)
    listener = VideoTranscodeListener(3, path, dist, reply, channel, app, manager)
    val older = TranscodeTask.from(3, path, dist, VideoQuality.LowQuality, reply, channel, app, manager)
    val task = TranscodeTask.from(3, path, dist, VideoQuality.LowQuality, reply, channel, app, manager)
    manager.add(older)
    manager.add(task)
    // Adding a second task under the same id replaces the first, so manager[3] is the later one.
    assertSame(task, manager[3])
  }

  @Test
  fun progressGoesToDartTaggedWithTheTaskId() {
    listener.onTranscodeProgress(0.5)
    // Progress goes out through invokeMethod, so it lands in the messenger's toDart list, not in
    // the reply.
    assertEquals(listOf("""synovan.com/flutter_transcoder progress {"taskId":3,"progress":0.5}"""), messenger.toDart)
  }

  @Test
  fun completedCopiesTheSourceOnlyForCodeOneAndDescribesDist() {
    media(dist, mapOf("duration" to 5000, "width" to 640, "height" to 480, "rotation" to 90))
    // Code 0 describes dist without copying, giving filesize 0. Code 1 copies the 1000-byte source
    // first, and its answer overwrites the reply's text.
    listener.onTranscodeCompleted(0)
    assertTrue(reply.text, reply.text!!.contains(""""filesize":0,"""))
    listener.onTranscodeCompleted(1)
    assertEquals(info(dist, "", "", 480, 640, 90), reply.text)
    assertNull(manager[3])
  }

  @Test
  fun failedAnswersAnErrorAndDropsTheTask() {
    listener.onTranscodeFailed(IllegalStateException("no codec"))
    // The error code is the channel name, and the exception's message appears as the last part.
    assertEquals("error synovan.com/flutter_transcoder, transcode task failed, no codec", reply.text)
    assertNull(manager[3])
  }

  @Test
  fun canceledAnswersTheSourceInfoAndDropsTheTask() {
    listener.onTranscodeCanceled()
    // The source info gains canceled true as its last key. The replace works because info's flat
    // JSON has only one closing brace.
    assertEquals(info(path, "", "", 1080, 1920, 90).replace("}", ",\"canceled\":true}"), reply.text)
    assertNull(manager[3])
  }
}
