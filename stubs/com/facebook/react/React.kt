// Stand-in for React Native's Android host, which no registry serves here: the host makes its
// packages' native modules and keeps them by name.
package com.facebook.react

import android.app.*
import android.content.Context
import com.facebook.react.bridge.*

class PackageList(application: Application) {
  val packages = ArrayList<ReactPackage>()
}

interface ReactPackage {
  fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule>
}

interface ReactApplication {
  val reactHost: ReactHost
}

class ReactHost(private val context: Context, private val packages: List<ReactPackage>) {
  var mainComponentName: String? = null
  val nativeModules = LinkedHashMap<String, NativeModule>()

  fun start(mainComponentName: String) {
    this.mainComponentName = mainComponentName
    val reactContext = ReactApplicationContext(context)
    packages.flatMap { it.createNativeModules(reactContext) }.associateByTo(nativeModules) { it.getName() }
  }
}

object ReactNativeApplicationEntryPoint {
  fun loadReactNative(context: Context) {}
}

open class ReactActivityDelegate(private val activity: Activity, private val mainComponentName: String) {
  fun onCreate() = (activity.application as ReactApplication).reactHost.start(mainComponentName)
}
