/*
 * Creates the React host on first access from the autolinked packages plus MyReactNativePackage,
 * and loads React Native as the application starts.
 */
package com.lannovik.sm

import android.app.Application

import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint.loadReactNative
import com.facebook.react.defaults.DefaultReactHost.getDefaultReactHost

class MainApplication : Application(), ReactApplication {
  override val reactHost: ReactHost by lazy {
    getDefaultReactHost(
      context = applicationContext,
      packages = PackageList(this).packages.apply {
        // Appended to the autolinked list, so the host receives it as well.
        add(MyReactNativePackage())
      }
    )
  }
  override fun onCreate() {
    super.onCreate()
    loadReactNative(this)
  }
}
