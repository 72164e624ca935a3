/* Stand-in for the Baidu mobile statistics SDK's settings: the push platforms a push id names. */
package com.baidu.mobstat

class MtjConfig {
  enum class PushPlatform { JIGUANG }
}
