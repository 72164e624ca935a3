/*
 * Calls the transcoder channel as the Dart side would, after registering with Robolectric's media
 * shadow what each file reports. It then compares the replies with JSON strings built by info.
 * video writes a source of 1000 bytes and registers its metadata, so duration 5000 and filesize
 * 1000 in info fit only files made that way or copied from one. The replies are compared as text,
 * so the key order in info must match the order of the plugin's reply.
 */
package com.synovan.flutter_transcoder

import android.graphics.BitmapFactory
import com.synovan.customer.call
import com.synovan.customer.media
import com.synovan.customer.startApp
import io.flutter.app.FlutterActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FlutterTranscoderPluginTest {
  @get:Rule val folder = TemporaryFolder()
  private lateinit var app: FlutterActivity

  @Before
  fun start() {
    app = startApp()
  }

  private fun transcoder(method: String, vararg arguments: Pair<String, Any?>) =
    app.call(FlutterTranscoderPlugin.channelName, method, mapOf(*arguments))

  @Test
  fun getVideoInfoDescribesTheFile() {
    val path = folder.video("a.mp4", "duration" to 5000, "width" to 1920, "height" to 1080, "rotation" to 90, "title" to "Trip", "author" to "Ann")
    // Rotation 90 swaps the stored size: 1920 by 1080 comes back as width 1080 and height 1920,
    // with orientation 90.
    assertEquals(info(path, "Trip", "Ann", 1080, 1920, 90), transcoder("getVideoInfo", "path" to path))
  }

  @Test
  fun infoKeepsWidthAndHeightUnlessRotatedAQuarterAndNamesOnlyAWholeRotation() {
    val path = folder.video("a.mp4", "duration" to 5000, "width" to 1920, "height" to 1080, "rotation" to 0)
    assertEquals(info(path, "", "", 1920, 1080, 0), transcoder("getVideoInfo", "path" to path))
    val other = folder.video("b.mp4", "duration" to 5000, "width" to 1920, "height" to 1080, "rotation" to "n/a")
    // A rotation that is not a number leaves orientation out of the reply, and width and height
    // stay as stored.
    assertEquals(info(other, "", "", 1920, 1080, null), transcoder("getVideoInfo", "path" to other))
  }

  @Test
  fun transcodeAnswersWithDistInfoOnceTheSourceIsCopied() {
    val path = folder.video("a.mp4", "duration" to 5000, "width" to 1920, "height" to 1080, "rotation" to 90)
    val dist = folder.root.resolve("out.mp4").path
    // The dist metadata is registered before the call because the reply describes dist: 640 by 480
    // rotated 90 gives width 480 and height 640.
    media(dist, mapOf("duration" to 5000, "width" to 640, "height" to 480, "rotation" to 90))
    val reply = transcoder("transcode", "taskId" to 1, "path" to path, "dist" to dist, "quality" to 2)
    assertEquals(info(dist, "", "", 480, 640, 90), reply)
    // Quality is sent as an index into VideoQuality, so 2 stands for HighestQuality.
    assertEquals(VideoQuality.HighestQuality, VideoQuality.from(2))
  }

  @Test
  fun transcodeAnswersAnErrorWhenDistCannotBeDescribed() {
    val path = folder.video("a.mp4", "duration" to 5000, "width" to 1920, "height" to 1080)
    // No metadata is registered for this dist, and the reply is an error whose code is the channel
    // name.
    val reply = transcoder("transcode", "taskId" to 1, "path" to path, "dist" to path + ".out", "quality" to 0)
    assertTrue(reply, reply.startsWith("error synovan.com/flutter_transcoder, file copy failed"))
  }

  @Test
  fun makeThumbnailWritesAJpegNoLongerThan512() {
    val path = folder.video("a.mp4", "width" to 1920, "height" to 1080)
    val dist = folder.root.resolve("a.jpg")
    assertEquals("success ${dist.absolutePath}", transcoder("makeThumbnail", "path" to path, "dist" to dist.path, "quality" to 80))
    val jpeg = BitmapFactory.decodeFile(dist.path)
    // The longer side is scaled to 512 and the other side in proportion: 1080 * 512 / 1920 = 288.
    assertEquals(listOf(512, 288), listOf(jpeg.width, jpeg.height))
  }

  @Test
  fun makeThumbnailKeepsASmallFrameAndFailsWithoutOne() {
    val path = folder.video("a.mp4", "width" to 300, "height" to 200)
    val dist = folder.root.resolve("a.jpg").path
    transcoder("makeThumbnail", "path" to path, "dist" to dist, "quality" to 80)
    // A 300 by 200 frame is already within 512, so it keeps its width.
    assertEquals(300, BitmapFactory.decodeFile(dist).width)
    // none.mp4 is never created and has no frame registered, so this call fails.
    val reply = transcoder("makeThumbnail", "path" to folder.root.resolve("none.mp4").path, "dist" to dist, "quality" to 80)
    assertTrue(reply, reply.startsWith("error makeThumbnail error"))
  }

  @Test
  fun cancelAnswersOkAndOtherMethodsAreNotImplemented() {
    // cancel answers OK even for task 9, which was never started.
    assertEquals("success OK", transcoder("cancel", "taskId" to 9))
    assertEquals("not implemented", transcoder("play"))
  }
}

/** A file of 1000 bytes, and what the media framework reports for it. */
fun TemporaryFolder.video(name: String, vararg info: Pair<String, Any?>): String =
  newFile(name).apply { writeBytes(ByteArray(1000)) }.path.also { media(it, mapOf(*info)) }

/** The reply that describes a file of 5000 ms and 1000 bytes. */
fun info(path: String, title: String, author: String, width: Int, height: Int, orientation: Int?): String {
  // Title and author are passed as empty strings for files whose metadata lacks them.
  val json = JSONObject().put("path", path).put("title", title).put("author", author).put("width", width)
    .put("height", height).put("duration", 5000).put("filesize", 1000)
  // orientation is put last and only when given. put returns the same object, so both branches
  // print json.
  return "success " + (orientation?.let { json.put("orientation", it) } ?: json)
}
