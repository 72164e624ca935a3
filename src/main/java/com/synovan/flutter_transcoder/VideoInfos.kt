/*
 * Reads a video's metadata with MediaMetadataRetriever and returns it as a JSON object. The object
 * holds path, title, author, width, height, duration and file size, plus orientation when a
 * rotation was found. Both the plugin's getVideoInfo call and the transcode listener use it to
 * describe a file, either the source or the finished output.
 */
package com.synovan.flutter_transcoder

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import java.io.File
import org.json.JSONObject

class VideoInfos {
  companion object {
    fun getVideoInfoJson(context: Context, path: String): JSONObject {
      val file = File(path)
      val retriever = MediaMetadataRetriever()
      try {
        retriever.setDataSource(context, Uri.fromFile(file))
        val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        // Title and author fall back to empty strings when absent, so those JSON keys are always
        // present.
        val title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) ?: ""
        val author = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_AUTHOR) ?: ""
        val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
        val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)

        // The retriever returns values as text, so they are parsed to numbers here; duration is in
        // milliseconds and file size in bytes.
        val fileDuration = duration.toLong()
        var videoWidth = width.toLong()
        var videoHeight = height.toLong()
        val fileLength = file.length()
        val fileOrientationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
        // A rotation that is absent or not a whole number leaves fileOrientation null, so neither
        // the swap below nor the orientation key applies.
        val fileOrientation = fileOrientationStr?.toIntOrNull()

        if (fileOrientation != null && !isLandscapeImage(fileOrientation)) {
          val temp = videoWidth
          videoWidth = videoHeight
          videoHeight = temp
        }

        val obj = JSONObject()
        obj.put("path", path)
        obj.put("title", title)
        obj.put("author", author)
        obj.put("width", videoWidth)
        obj.put("height", videoHeight)
        obj.put("duration", fileDuration)
        obj.put("filesize", fileLength)
        fileOrientation?.let { obj.put("orientation", fileOrientation) }

        return obj
      } finally {
        retriever.release()
      }
    }

    private fun isLandscapeImage(orientationDegrees: Int): Boolean {
      return !(orientationDegrees == 90 || orientationDegrees == 270)
    }
  }
}
