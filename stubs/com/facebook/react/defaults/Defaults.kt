// Stand-ins for React Native's defaults (see ../React.kt).
package com.facebook.react.defaults

import android.app.Activity
import android.content.Context
import com.facebook.react.*

object DefaultNewArchitectureEntryPoint {
  val fabricEnabled = true
}

object DefaultReactHost {
  fun getDefaultReactHost(context: Context, packages: List<ReactPackage>) = ReactHost(context, packages)
}

/**
 * This stub ignores fabricEnabled, unlike React Native's delegate, which reports it as whether
 * Fabric is on.
 */
class DefaultReactActivityDelegate(activity: Activity, mainComponentName: String, fabricEnabled: Boolean) :
    ReactActivityDelegate(activity, mainComponentName)
