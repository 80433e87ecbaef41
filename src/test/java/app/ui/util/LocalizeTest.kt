/*
 * Sets the saved language, device name and locale on the application context, then checks the text
 * localize returns for several keys. The first case shows the device name put into a text and an
 * unknown version dropping its placeholder; the second shows two counts filling their placeholders
 * in order.
 */
package app.ui.util

import android.app.Application
import org.robolectric.RuntimeEnvironment
import app.state.BluetoothToyFound
import app.state.FirmwareUpToDateCheck
import app.state.StepProgressLabel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Texts come from assets/localizations/<code>.json of the chosen language, with the device's name put in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalizeTest {
    /**
     * One application context is shared by the saves, applyLocale and localize.
     */
    private val context: Application = RuntimeEnvironment.getApplication()

    @Test
    fun aTextComesFromTheChosenLanguageWithTheDeviceName() {
        // Language and locale are both set before reading a text.
        context.saveAppLanguage("Deutsch")
        context.saveDeviceName("Tenuto")
        context.applyLocale("de")

        // The saved device name fills the placeholder of this text.
        assertEquals("Tenuto gefunden", localize(context, BluetoothToyFound))
        // the version placeholder goes when no version is known
        assertEquals("Firmware aktuell", localize(context, FirmwareUpToDateCheck))
    }

    @Test
    fun twoCountsFillTheirPlaceholdersInTurn() {
        context.saveAppLanguage("English")
        context.applyLocale("en")

        // 2 fills the first placeholder and 5 the second.
        assertEquals("Vibe 2 of 5", localize(context, StepProgressLabel(2, 5)))
    }
}
