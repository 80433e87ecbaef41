/*
 * Turns MessageKey values into text using JSON string tables from assets, chosen by the app
 * language saved in default SharedPreferences. The selected language's table is cached in a
 * file-level variable that is shared by every Context and cleared only by applyLocale. A language
 * saved with saveAppLanguage therefore takes effect only after applyLocale runs. The file also
 * reads and writes the device name, boolean flags and the background timeout, and builds bitmaps
 * and display names for devices.
 */
package app.ui.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.preference.PreferenceManager
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.bradevik.mvrxble.models.MvDevice
import com.bradevik.bradevik.R
import app.state.MessageKey
import app.localization.DEFAULT_LANGUAGE_NAME
import app.localization.LANGUAGE_CODES
import logging.logd
import java.util.Locale
import org.json.JSONObject

/**
 * Sets the JVM default Locale and this context's configuration locale. It then drops the string
 * cache so the next lookup rereads the saved language.
 */
fun Context.applyLocale(languageCode: String) {
    val locale = Locale(languageCode)
    Locale.setDefault(locale)

    val configuration = resources.configuration
    configuration.setLocale(locale)
    createConfigurationContext(configuration)

    // Without this reset, text keeps coming from the previously loaded language.
    cachedStrings = null
}

fun Context.getThemeColor(colorResId: Int): Int = ContextCompat.getColor(this, colorResId)

/**
 * Null means the table is not loaded yet; applyReplacements fills it lazily on first use.
 */
private var cachedStrings: Map<String, String>? = null

/**
 * With a null context, returns the raw resource key with no table lookup and no placeholder
 * formatting.
 */
fun localize(
    context: Context?,
    localization: MessageKey,
): String = context?.applyReplacements(localization.resourceKey(), localization.formatArgs(context)) ?: localization.resourceKey()

/**
 * This extension compiles to the same JVM signature as the top-level localize above, so it needs a
 * distinct JVM name.
 */
@JvmName("localizeIn")
fun Context?.localize(localization: MessageKey): String = localize(this, localization)

fun Context.getAppLanguage(): String =
    PreferenceManager.getDefaultSharedPreferences(this).getString("appLanguage", DEFAULT_LANGUAGE_NAME)!!

fun Context.getBooleanSetting(
    settingKey: String,
    default: Boolean,
): Boolean = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(settingKey, default)

/**
 * When nothing is saved, returns 5L * 60 = 300.
 */
fun Context.getBackgroundTimeout(): Long =
    PreferenceManager.getDefaultSharedPreferences(this).getLong("BACKGROUND_TIMEOUT_KEY", 5L * 60)

/**
 * Tries the English table, then DEFAULT_LANGUAGE_NAME, and gives an empty map if both attempts
 * throw. The result is not cached, so it is loaded again on every key that misses the selected
 * table.
 */
private fun Context.loadDefaultLocalizations(): Map<String, String> {
    // Entries from every attempt are collected into this one map.
    val map = mutableMapOf<String, String>()
    fun tryLoad(language: String): Map<String, String>? =
        try {
            // Maps the language name to a code and lowercases it to build the asset file name.
            val code = LANGUAGE_CODES[language].orEmpty().lowercase(Locale.getDefault())
            assets.open("localizations/$code.json").bufferedReader().use {
                val json = JSONObject(it.readText())
                json.keys().forEach { key ->
                    map[key] = json.getString(key)
                }
                map
            }
        } catch (e: Exception) {
            // A missing asset or malformed JSON is logged and yields null, so the caller moves on
            // to the next language.
            e.logd()
            null
        }

    return tryLoad("English") ?: tryLoad(DEFAULT_LANGUAGE_NAME) ?: emptyMap()
}

private fun Context.loadSelectedLocalizations(): Map<String, String> {
    // Works like loadDefaultLocalizations, except that the first attempt uses the saved app
    // language.
    val selected = getAppLanguage()
    // Entries from every attempt are collected into this one map.
    val map = mutableMapOf<String, String>()
    fun tryLoad(language: String): Map<String, String>? =
        try {
            val code = LANGUAGE_CODES[language].orEmpty().lowercase(Locale.getDefault())
            assets.open("localizations/$code.json").bufferedReader().use {
                val json = JSONObject(it.readText())
                json.keys().forEach { key ->
                    map[key] = json.getString(key)
                }
                map
            }
        } catch (e: Exception) {
            e.logd()
            null
        }

    return tryLoad(selected) ?: tryLoad(DEFAULT_LANGUAGE_NAME) ?: emptyMap()
}

fun Context.applyReplacements(
    key: String,
    replacements: List<MessageKey.Placeholder>?,
): String {
    // Lookup order is the cached selected table, then the freshly loaded default tables, then the
    // key itself. For example, a key absent everywhere comes back unchanged as text.
    val selectedLocalizations = cachedStrings ?: loadSelectedLocalizations().also { cachedStrings = it }
    val value = selectedLocalizations[key] ?: loadDefaultLocalizations()[key] ?: key
    // The device name is swapped in before the placeholders, so placeholder values are never
    // rewritten. Placeholders are applied in list order, each to the first occurrence left. Example: with "Tenuto" saved, "Pair your
    // crescendo" becomes "Pair your Tenuto".
    return replacements
        .orEmpty()
        .fold(value.replace("Crescendo", getDeviceName(), ignoreCase = true)) { string, pair ->
            string.replaceFirst(pair.key, pair.value)
        }
}

/**
 * Writing null removes the preference, so getAppLanguage falls back to DEFAULT_LANGUAGE_NAME. The
 * string cache is left untouched here.
 */
fun Context.saveAppLanguage(languageName: String?) {
    val prefs = PreferenceManager.getDefaultSharedPreferences(this)
    val editor = prefs.edit()
    editor.putString("appLanguage", languageName)
    editor.apply()
}

/**
 * apply updates the in-memory preferences at once and writes them to disk in the background.
 */
fun Context.saveBooleanSetting(
    value: Boolean,
    settingKey: String,
) {
    val prefs = PreferenceManager.getDefaultSharedPreferences(this)
    with(prefs.edit()) {
        putBoolean(settingKey, value)
        apply()
    }
}

fun Context.saveBackgroundTimeout(timeout: Long) {
    val prefs = PreferenceManager.getDefaultSharedPreferences(this)
    with(prefs.edit()) {
        putLong("BACKGROUND_TIMEOUT_KEY", timeout)
        apply()
    }
}

fun Context.saveDeviceName(deviceName: String) {
    val prefs = PreferenceManager.getDefaultSharedPreferences(this)
    val editor = prefs.edit()
    editor.putString("device", deviceName)
    editor.apply()
}

/**
 * Falls back to the same literal that applyReplacements searches for. With no name saved, that
 * text is only re-cased to the default spelling.
 */
fun Context.getDeviceName(): String =
    PreferenceManager.getDefaultSharedPreferences(this).getString("device", "Crescendo")!!

/**
 * Draws the drawable scaled to exactly width by height. If the resource lookup returns null, the
 * result is a blank transparent ARGB_8888 bitmap.
 */
fun Context.drawableToBitmap(
    @DrawableRes drawableResId: Int,
    width: Int,
    height: Int,
): Bitmap {
    val drawable = ContextCompat.getDrawable(this, drawableResId)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)

    drawable?.setBounds(0, 0, canvas.width, canvas.height)
    drawable?.draw(canvas)

    return bitmap
}

/**
 * Decodes the resource at full size first, then scales it with filtering to the requested size,
 * ignoring the aspect ratio.
 */
fun Context.decodeScaledBitmap(
    @DrawableRes drawableResId: Int,
    width: Int,
    height: Int,
): Bitmap {
    val bitmap = BitmapFactory.decodeResource(resources, drawableResId)
    return Bitmap.createScaledBitmap(bitmap, width, height, true)
}

/**
 * A null device gives an empty string. This when has no else branch, so every MvDevice constant
 * must be listed for it to compile.
 */
fun Context.getDeviceDisplayName(mvDevice: MvDevice?): String =
    when (mvDevice) {
        null -> ""
        MvDevice.CRESCENDO -> getString(R.string.crescendo)
        MvDevice.TENUTO -> getString(R.string.tenuto)
        MvDevice.POCO -> getString(R.string.poco)
        MvDevice.CRESCENDO_2 -> getString(R.string.crescendo_2)
        MvDevice.TENUTO_2 -> getString(R.string.tenuto_2)
        MvDevice.TENUTO_MINI -> getString(R.string.tenuto_mini)
        MvDevice.LEGATO -> getString(R.string.legato)
        MvDevice.MOLTO -> getString(R.string.molto)
        MvDevice.REMOTE -> getString(R.string.remote)
    }
