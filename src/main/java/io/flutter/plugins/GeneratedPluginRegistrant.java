package io.flutter.plugins;

import io.flutter.plugin.common.PluginRegistry;
import com.synovan.flutter_baidu_stat.FlutterBaiduStatPlugin;
import com.synovan.flutter_transcoder.FlutterTranscoderPlugin;

/**
 * Registers every plugin of this app with the registry, each under its class name.
 */
public final class GeneratedPluginRegistrant {
  public static void registerWith(PluginRegistry registry) {
    FlutterBaiduStatPlugin.registerWith(registry.registrarFor("com.synovan.flutter_baidu_stat.FlutterBaiduStatPlugin"));
    FlutterTranscoderPlugin.registerWith(registry.registrarFor("com.synovan.flutter_transcoder.FlutterTranscoderPlugin"));
  }
}
