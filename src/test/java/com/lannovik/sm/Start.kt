/*
 * Robolectric tests that launch MainActivity over stub React Native classes, with fake bank apps
 * registered in the shadow package manager. Start prints what the app does for apps, banks and a
 * link given as system properties. AppTest asserts the theme, the fragment factory and SbpPlugin's
 * results. Apps are installed before the plugin is reached, and call plays each method against a
 * recording Promise.
 */
package com.lannovik.sm

import android.content.*
import android.graphics.*
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.*
import com.swmansion.rnscreens.fragment.restoration.RNScreensFragmentFactory
import java.util.Base64
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

/** The start (see README): plays the phone and the app's JavaScript. */
@RunWith(RobolectricTestRunner::class)
class Start {
  @Test
  fun start() {
    val link = System.getProperty("link")
    // Each installed entry, such as ru.sberbankmobile=Sber, splits into package and label, and an
    // entry without = fails the destructuring. Each app registers for the link's scheme, and a
    // link without a scheme fails the !!.
    for ((name, label) in list("installed").map { it.split('=') }) install(name, label, Uri.parse(link).scheme!!)
    val activity = launch()
    val host = (activity.application as ReactApplication).reactHost
    println("theme ${activity.resources.getResourceEntryName(activity.themeResId)}, ${activity.supportFragmentManager
        .fragmentFactory}, component ${host.mainComponentName}, modules ${host.nativeModules}")
    // A flag is on unless its property is exactly false, so an unset flag counts as true.
    val flag = { name: String -> System.getProperty(name) != "false" }
    val banks = call { plugin(activity).getInstalledBanks(ReadableArray(list("banks")), flag("icons"), flag("names"), it) }
    // Each Base64 PNG prints as its length only. The cast holds because the stub makeNativeArray
    // returns the list itself.
    println("getInstalledBanks: " + (banks as List<Map<String, String?>>).map {
      it + ("bitmap" to it["bitmap"]?.let { png -> "PNG (${png.length} chars)" }) })
    for (bank in list("banks")) {
      println("openBank($bank): " + call { plugin(activity).openBank(bank, link, it) })
      shadowOf(activity.application).nextStartedActivity?.let { println("  started $it") }
    }
  }

  /**
   * An unset property splits into one empty item, which the filter drops, giving an empty list.
   */
  private fun list(property: String) = System.getProperty(property, "").split(',').filter { it.isNotEmpty() }
}

/** Installs an app with an activity that opens VIEW links of the scheme. */
fun install(packageName: String, label: String, scheme: String) {
  val packageManager = shadowOf(RuntimeEnvironment.getApplication().packageManager)
  val activity = ComponentName(packageName, "$packageName.Main")
  packageManager.addActivityIfNotPresent(activity)
  // Android's loadLabel returns nonLocalizedLabel, when set, before looking up any resource.
  packageManager.getInternalMutablePackageInfo(packageName).applicationInfo!!.nonLocalizedLabel = label
  packageManager.addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_VIEW).also {
    // An implicit VIEW intent given to startActivity only matches filters that carry
    // CATEGORY_DEFAULT.
    it.addCategory(Intent.CATEGORY_DEFAULT)
    it.addDataScheme(scheme)
  })
}

/** Launches MainActivity on a phone, where starting an activity that nothing handles throws. */
fun launch(): MainActivity {
  // With checkActivities on, an intent that resolves to no activity throws, so opening an
  // uninstalled app fails as on a phone.
  shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
  // setup runs create through resume, and create makes the delegate start the React host, which
  // builds its modules.
  return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/** SbpPlugin as the JavaScript reaches it: by name, in the host that MainActivity started. */
fun plugin(activity: MainActivity) = (activity.application as ReactApplication).reactHost.nativeModules["SbpPlugin"] as SbpPlugin

/** What the promise was resolved with, or "rejected (code, message)". */
fun call(method: (Promise) -> Unit) = Promise().also(method).let { p -> p.rejection?.let { "rejected $it" } ?: p.value }

@RunWith(RobolectricTestRunner::class)
class AppTest {
  private val app = RuntimeEnvironment.getApplication()
  private val sber = "ru.sberbankmobile"
  private val tbank = "com.idamob.tinkoff.android"
  /**
   * Lazy, so a test's install calls run before launch starts the app.
   */
  private val plugin by lazy { plugin(launch()) }

  private fun banks(names: List<String>, flags: Boolean) =
      call { plugin.getInstalledBanks(ReadableArray(names), flags, flags, it) } as List<Map<*, *>>

  @Test
  fun startsWithSplashThemeScreensFactoryAndSbpPlugin() {
    val activity = launch()
    assertEquals(R.style.BootTheme, activity.themeResId)
    assertTrue(activity.supportFragmentManager.fragmentFactory is RNScreensFragmentFactory)
    assertEquals("SbpPlugin", plugin(activity).getName())
  }

  @Test
  fun getInstalledBanksGivesTheRequestedInstalledAppsInDeviceOrder() {
    install(sber, "Sber", "https")
    install(tbank, "T-Bank", "https")
    shadowOf(app.packageManager).run {
      // Sber gets a 30 by 20 bitmap icon under resource id 1. T-Bank keeps the default icon, so
      // its PNG is expected at that icon's intrinsic size.
      getInternalMutablePackageInfo(sber).applicationInfo!!.icon = 1
      addDrawableResolution(sber, 1, BitmapDrawable(app.resources, Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)))
    }
    val defaultIcon = app.packageManager.getApplicationInfo(tbank, 0).loadIcon(app.packageManager)
    assertTrue(defaultIcon !is BitmapDrawable)
    // ru.absent is dropped, and Sber comes before T-Bank although it was requested last.
    val banks = banks(listOf(tbank, "ru.absent", sber), true)
    assertEquals(listOf(sber to "Sber", tbank to "T-Bank"), banks.map { it["package_name"] to it["name"] })
    assertEquals(listOf(30 to 20, defaultIcon.intrinsicWidth to defaultIcon.intrinsicHeight), banks.map {
      val png = Base64.getDecoder().decode(it["bitmap"] as String)
      // Bytes 1 to 3 of the PNG signature spell PNG.
      assertEquals("PNG", String(png, 1, 3))
      BitmapFactory.decodeByteArray(png, 0, png.size).let { bitmap -> bitmap.width to bitmap.height }
    })
    val entry = mapOf("package_name" to sber, "name" to null, "bitmap" to null)
    // A repeated name gives a repeated entry, and with both flags off, name and bitmap are null.
    assertEquals(listOf(entry, entry), banks(listOf(sber, sber), false))
    assertEquals(emptyList<Any>(), banks(emptyList(), true))
  }

  @Test
  fun openBankStartsTheLinkInThatAppAndRejectsWhenItIsAbsent() {
    install(sber, "Sber", "https")
    val link = "https://qr.nspk.ru/AS1000"
    assertEquals(true, call { plugin.openBank(sber, link, it) })
    val started = shadowOf(app).nextStartedActivity
    assertEquals(listOf(Intent.ACTION_VIEW, Uri.parse(link), sber, Intent.FLAG_ACTIVITY_NEW_TASK),
        listOf(started.action, started.data, started.`package`, started.flags))
    assertTrue(call { plugin.openBank("ru.absent", link, it) }.toString().startsWith("rejected"))
  }
}
