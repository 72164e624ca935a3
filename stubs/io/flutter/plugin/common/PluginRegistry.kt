/* Stand-in for the Flutter engine's plugin registry: a plugin gets its messenger and context. */
package io.flutter.plugin.common

import android.content.Context

interface PluginRegistry {
  fun registrarFor(pluginKey: String): Registrar

  interface Registrar {
    fun messenger(): BinaryMessenger
    fun context(): Context
  }
}
