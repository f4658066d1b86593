/*
 * Gives JavaScript a native module named "SbpPlugin" with two promise-based calls. openBank hands
 * a link to one given app through a view intent. getInstalledBanks walks every installed
 * application, keeps those whose package name is in the requested array, and resolves with maps of
 * package name, optional system label and optional Base64 PNG icon. The two calls share no state,
 * and only openBank rejects its promise explicitly.
 */
package com.lannovik.sm

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.net.Uri

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray

import java.io.ByteArrayOutputStream
import java.util.Base64

class SbpPlugin(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext){

    override fun getName(): String {
        return "SbpPlugin"
    }

    @ReactMethod
    fun openBank(packageName: String, link: String, result: Promise) {
        try {
            // Pinning the intent to packageName lets only that app handle the link; if it is
            // absent or cannot, startActivity throws and the promise is rejected. NEW_TASK is
            // needed because the start comes from the application context rather than an activity.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                setPackage(packageName)
            }
            reactApplicationContext.startActivity(intent)
            result.resolve(true)
        } catch (e: Exception) {
            // The rejection code is the localized message, or a fixed text when that is null.
            result.reject(e.localizedMessage ?: "openBank failed", e.message)
        }
    }
    @ReactMethod
    fun getInstalledBanks(

        applicationPackageNames: ReadableArray, //список того какие ищем
        useAndroidLocalIcons: Boolean, // если true - используем андроидные, false - емитим
        useAndroidLocalNames: Boolean,// если true - используем андроидные, false - емитим

        result: Promise) {

        val pm = reactApplicationContext.applicationContext.packageManager

        // Получаем все установленные приложения на устройстве
        val installedApps = pm.getInstalledApplications(PackageManager.GET_META_DATA)

        // Создаем список для хранения данных о приложениях
        val appList = mutableListOf<Map<String, String?>>()

        for (appInfo in installedApps) {
             // An empty request array returns an empty list, not every app. Each installed app is
             // compared with every requested name, so a name listed twice yields two identical
             // entries; null entries are skipped.
             if (applicationPackageNames.size()>0) {
                for (i in 0..applicationPackageNames.size() - 1) {
                    //можно заменить на MAP
                    val requestedPackageName = applicationPackageNames.getString(i)
                    if (requestedPackageName != null) {
                        if (appInfo.packageName == requestedPackageName) {

                            // When a flag is false, the key still goes into the map with a null
                            // value.
                            val appName = if (useAndroidLocalNames) pm.getApplicationLabel(appInfo).toString() else null

                            var iconBase64: String? = null
                            if (useAndroidLocalIcons) {
                                val iconDrawable = appInfo.loadIcon(pm)
                                // Drawables that are not bitmap-backed are drawn onto a new
                                // ARGB_8888 bitmap at their intrinsic size to get their pixels.
                                val bitmap = if (iconDrawable is BitmapDrawable) {
                                    iconDrawable.bitmap
                                } else {
                                    val bitmap = Bitmap.createBitmap(
                                        iconDrawable.intrinsicWidth,
                                        iconDrawable.intrinsicHeight,
                                        Bitmap.Config.ARGB_8888
                                    )
                                    val canvas = Canvas(bitmap)
                                    iconDrawable.setBounds(0, 0, canvas.width, canvas.height)
                                    iconDrawable.draw(canvas)
                                    bitmap
                                }
                                val outputStream = ByteArrayOutputStream()
                                // PNG is lossless, so the quality argument has no effect; the
                                // encoder produces one unbroken Base64 string.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                                iconBase64 = Base64.getEncoder().encode(outputStream.toByteArray()).toString(Charsets.UTF_8)
                            }

                            val appInfoMap = mapOf(
                                "package_name" to appInfo.packageName,
                                "name" to appName,
                                "bitmap" to iconBase64
                            )
                            appList.add(appInfoMap)

                        }
                    }
                }
                }

        }
        // Resolved even when nothing matched, as an array of maps.
        result.resolve(Arguments.makeNativeArray(appList))
    }
}
