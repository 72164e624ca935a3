/*
 * Makes a JPEG thumbnail from a video. getFrame pulls one frame and shrinks it so that its longer
 * side is at most 512 pixels. makeThumbnail then compresses that frame to the target path and
 * returns the file's absolute path.
 */
package com.synovan.flutter_transcoder

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.roundToInt

class VideoThumbnails {
  companion object {
    @Throws(IOException::class)
    fun makeThumbnail(path: String, dist: String, quality: Int): String {
      val bitmap = getFrame(path)
      val file = File(dist)
      BufferedOutputStream(FileOutputStream(file)).use {
        // quality goes straight to JPEG compression, and any existing file at dist is overwritten.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it)
      }
      bitmap.recycle()
      return file.absolutePath
    }

    private fun getFrame(path: String, max: Float = 512f): Bitmap {
      val retriever = MediaMetadataRetriever()
      val origin = try {
        retriever.setDataSource(path)
        // A negative time lets the retriever pick a representative frame instead of one at a set
        // position.
        retriever.getFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
      } finally {
        try {
          retriever.release()
        } catch (ignored: Exception) {}
      } ?: throw RuntimeException("cannot get video frame from file : $path")

      val width = origin.width
      val height = origin.height
      val dim = width.coerceAtLeast(height).toFloat()
      if (dim > max) {
        // For example, a 1920 by 1080 frame gives a scale of 512/1920, about 0.267, and a 512 by
        // 288 result; frames already within 512 are returned unchanged.
        val scale = max / dim
        return Bitmap.createScaledBitmap(origin, (width * scale).roundToInt(), (height * scale).roundToInt(), true)
      }
      return origin
    }
  }
}
