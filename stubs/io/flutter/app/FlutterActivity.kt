/*
 * Stand-in for the Flutter engine's host activity (the engine is not served by any registry we
 * reach). It hands each plugin a registrar whose messenger is this activity's, so that the Dart
 * side's calls can be sent in through `messenger`.
 */
package io.flutter.app

import android.app.Activity
import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.PluginRegistry

open class FlutterActivity : Activity(), PluginRegistry {
  val messenger = BinaryMessenger()

  override fun registrarFor(pluginKey: String): PluginRegistry.Registrar = object : PluginRegistry.Registrar {
    override fun messenger() = messenger
    override fun context(): Context = applicationContext
  }
}
