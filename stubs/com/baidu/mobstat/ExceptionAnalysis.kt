/* Stand-in for the Baidu mobile statistics SDK's crash reports: each is recorded by StatService. */
package com.baidu.mobstat

import android.content.Context

class ExceptionAnalysis private constructor() {
  fun saveCrashInfo(context: Context, time: Long, details: String?, message: String?, type: Int, source: Int) =
    StatService.record("saveCrashInfo", time, details, message, type, source)

  companion object {
    private val instance = ExceptionAnalysis()

    @JvmStatic fun getInstance() = instance
  }
}
