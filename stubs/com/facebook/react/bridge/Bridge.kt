// Stand-ins for React Native's bridge (see ../React.kt), concrete so a caller can play the JavaScript.
package com.facebook.react.bridge

import android.content.Context
import android.content.ContextWrapper

annotation class ReactMethod

class ReactApplicationContext(context: Context) : ContextWrapper(context)

interface NativeModule {
  fun getName(): String
}

abstract class ReactContextBaseJavaModule(val reactApplicationContext: ReactApplicationContext) : NativeModule

class ReadableArray(private val values: List<Any?>) {
  fun size() = values.size
  fun getString(index: Int) = values[index] as String?
}

object Arguments {
  /**
   * In this stub, the list is returned as is, unlike React Native, which builds a
   * WritableNativeArray.
   */
  fun makeNativeArray(objects: List<*>) = objects
}

class Promise {
  var value: Any? = null
  var rejection: Pair<String, String?>? = null
  fun resolve(value: Any?) { this.value = value }
  fun reject(code: String, message: String?) { rejection = code to message }
}
