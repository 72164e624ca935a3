/*
 * The output quality of a transcode job; the Dart side sends its position in this list.
 */
package com.synovan.flutter_transcoder

enum class VideoQuality {
  LowQuality, MediumQuality, HighestQuality;

  companion object {
    fun from(value: Int): VideoQuality = values()[value]
  }
}
