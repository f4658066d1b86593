/*
 * Registers SbpPlugin with React Native: each createNativeModules call returns a new plugin bound
 * to the given context.
 */
package com.lannovik.sm

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class MyReactNativePackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
      listOf(SbpPlugin(reactContext))
}
