/*
 * Holds running transcode tasks by id; adding a task with an id already present replaces the older
 * task.
 */
package com.synovan.flutter_transcoder

import android.util.SparseArray

class TaskManager {
  private val tasks = SparseArray<TranscodeTask>()

  fun add(task: TranscodeTask) {
    tasks.put(task.taskId, task)
  }

  fun remove(taskId: Int) {
    tasks.remove(taskId)
  }

  operator fun get(taskId: Int): TranscodeTask? {
    return tasks[taskId]
  }
}
