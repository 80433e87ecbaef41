/*
 * Shows the settings screen as a RecyclerView list and passes the user's choices to the presenter.
 * Each row's position comes from its index in getVisibleItems. render builds the adapter the first
 * time it runs, and again whenever stealth-mode availability changes. Otherwise it replaces rows
 * in place through updateItem. Visibility, the chosen device and stealth-mode toggles reach the
 * presenter through three PublishSubjects. Child screens report back through onActivityResult, and
 * both a language result and a swap result save the choice and relaunch the app.
 */
package com.bradevik.android.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.settings.BasicSettingsItem
import app.settings.DeviceInfoSettingsItem
import app.settings.SettingsListItem
import app.settings.SwitchSettingsItem
import app.settings.adapter.SettingsAdapter
import com.bradevik.android.App
import settings.SettingsModule
import app.localization.DEFAULT_LANGUAGE_CODE
import app.localization.LANGUAGE_CODES
import app.state.CommonDone
import app.state.CrescendoDetailsDiscoverMoreGate
import app.state.FailedState
import app.state.PausedState
import app.state.RestoreFactorySettings
import app.state.Settings
import app.state.SettingsBackgroundTimeout
import app.state.SettingsChangeDeviceGate
import app.state.SettingsStealthMode
import app.state.TermsOfUse
import app.ui.base.BaseMvpActivity
import app.ui.util.applyLocale
import app.ui.util.getAppLanguage
import app.ui.util.getBackgroundTimeout
import app.ui.util.getDeviceDisplayName
import app.ui.util.localize
import app.ui.util.saveAppLanguage
import app.ui.util.saveBackgroundTimeout
import app.ui.util.saveDeviceName
import com.bradevik.android.settings.backgroundtimeout.BackgroundTimeoutActivity
import com.bradevik.android.settings.factoryreset.FactoryResetActivity
import com.bradevik.android.settings.language.LanguageActivity
import com.bradevik.android.settings.swap.SwapActivity
import com.bradevik.mvrxble.models.MvDevice
import com.bradevik.mvrxble.models.MvDevice.CRESCENDO
import com.bradevik.mvrxble.models.MvDevice.CRESCENDO_2
import com.bradevik.mvrxble.models.MvDevice.LEGATO
import com.bradevik.mvrxble.models.MvDevice.MOLTO
import com.bradevik.mvrxble.models.MvDevice.POCO
import com.bradevik.mvrxble.models.MvDevice.REMOTE
import com.bradevik.mvrxble.models.MvDevice.TENUTO
import com.bradevik.mvrxble.models.MvDevice.TENUTO_2
import com.bradevik.mvrxble.models.MvDevice.TENUTO_MINI
import com.bradevik.bradevik.R
import devicestate.SettingsBasePresenter
import devicestate.SettingsView
import devicestate.SettingsViewState
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class SettingsActivity : BaseMvpActivity<SettingsView, SettingsBasePresenter>(), SettingsView {

    /**
     * A PublishSubject does not replay, so the presenter sees only the values emitted after it
     * subscribes through observeVisible.
     */
    private val visibleSubject = PublishSubject.create<Boolean>()
    /**
     * Emits the device parsed from swapItem in onStart and again after each swap result.
     */
    private val deviceSubject = PublishSubject.create<MvDevice>()
    /**
     * Fed by the stealth-mode switch row, which pushes each new switch value here.
     */
    private val stealthModeSubject = PublishSubject.create<Boolean>()

    /**
     * An empty deviceName means no swap result has arrived yet, so onStart emits no device.
     * createSettingsItem also falls back to this name for the swap row when it is given no info.
     */
    private var swapItem: SwapItemInfo = SwapItemInfo("")
    /**
     * Fallback device for the Discover More row when createSettingsItem gets no DiscoverItemInfo;
     * it starts as CRESCENDO.
     */
    private var discoverItem: DiscoverItemInfo = DiscoverItemInfo(CRESCENDO)
    /**
     * Set to false in onStop and never set back to true in this class, so every onStart after a
     * stop emits false.
     */
    private var visible = true
    /**
     * True when the latest view state carried a stealth mode value. It decides whether the
     * STEALTH_MODE row is in the list, which shifts the index of every row after it.
     */
    private var stealthModeAvailable: Boolean = false

    private lateinit var settingsItemsAdapter: SettingsAdapter

    private val privacyPolicyUrl = "https://www.vendor.example/privacy-policy"
    private val termsOfUseUrl = "https://www.vendor.example/terms-of-use"

    @Inject
    lateinit var presenter: SettingsBasePresenter

    override fun createPresenter(): SettingsBasePresenter {
        return presenter
    }

    override fun observeVisible(): Observable<Boolean> = visibleSubject

    override fun observeDevice(): Observable<MvDevice> = deviceSubject

    override fun observeStealthMode(): Observable<Boolean> = stealthModeSubject

    /**
     * Keys for the list rows; their on-screen order comes from getVisibleItems, not from this
     * declaration order.
     */
    private enum class SettingsItem {
        DEVICE_INFO,
        FACTORY_RESET,
        DISCOVER_MORE,
        LANGUAGE,
        SWAP_DEVICE,
        PRIVACY_POLICY,
        TERMS,
        BradeVik,
        STEALTH_MODE,
        BACKGROUND_TIMEOUT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        // Injects presenter; it is lateinit, so createPresenter throws if called before this.
        initTracking()

        // The extra is cast to String, so an extra of any other type throws ClassCastException.
        intent.getSerializableExtra("swapDevice")?.let {
            openSwapScreen(it as String)
        }

        setupViews()

        findViewById<TextView>(R.id.doneText).text = localize(CommonDone).toUpperCase()
        findViewById<TextView>(R.id.doneText).setOnClickListener(::onBackClicked)

    }

    override fun onStart() {
        super.onStart()
        // Emitted on every start, so the presenter is told again each time the screen returns to
        // the foreground.
        visibleSubject.onNext(visible)

        // Only a device name set by a swap result is re-emitted; render does not touch swapItem.
        if (swapItem.deviceName.isNotEmpty()) {
            deviceSubject.onNext(parseDevice(swapItem.deviceName))
        }
    }

    override fun onStop() {
        visible = false
        super.onStop()
    }

    private fun setupViews() {
        findViewById<Button>(R.id.hiddenButton).isInvisible = true
        findViewById<TextView>(R.id.footerText).isGone = true
        findViewById<TextView>(R.id.titleText).text = localize(Settings).toUpperCase()
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * The language name is required (the !! throws if it is missing), and an unknown name maps to
     * DEFAULT_LANGUAGE_CODE. The row is updated and the choice saved and applied before the
     * relaunch.
     */
    private fun handleLanguageResult(data: Intent) {
        val languageName = data.getStringExtra("language")!!
        val languageCode = LANGUAGE_CODES[languageName] ?: DEFAULT_LANGUAGE_CODE
        updateItem(SettingsItem.LANGUAGE, LanguageItemInfo(languageName))
        saveAppLanguage(languageName)
        applyLocale(languageCode)
        restartApp()
    }

    /**
     * The name is saved and kept as the fallback for the swap and Discover More rows. The parsed
     * device is emitted so the presenter sees it before the app relaunches.
     */
    private fun handleSwapResult(data: Intent) {
        val device = data.getStringExtra("device")!!
        saveDeviceName(device)
        swapItem = SwapItemInfo(device)
        deviceSubject.onNext(parseDevice(swapItem.deviceName))
        discoverItem = DiscoverItemInfo(parseDevice(device))
        updateItem(SettingsItem.SWAP_DEVICE, swapItem)
        restartApp()
    }

    private fun handleBackgroundTimeoutResult(data: Intent) {
        // Falls back to 300 (5 * 60) when the extra is missing. createSettingsItem builds this row
        // from getBackgroundTimeout, not from the info passed here.
        val timeout = data.getLongExtra("BACKGROUND_TIMEOUT_KEY", 5L * 60L)
        saveBackgroundTimeout(timeout)
        updateItem(SettingsItem.BACKGROUND_TIMEOUT, BackgroundTimeoutItemInfo(timeout))

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results and results without data are ignored. Codes 10, 20 and 40 pick the
        // handler, and any other code does nothing.
        if (resultCode == RESULT_OK && data != null) {
            when (requestCode) {
                10 -> handleLanguageResult(data)
                20 -> handleSwapResult(data)
                40 -> handleBackgroundTimeoutResult(data)
                else -> {
                }
            }
        }
    }

    /**
     * Compares the name with each localized device string in turn, and the first match wins. For
     * example, a name equal to getString(R.string.poco) gives POCO. An unmatched name, including
     * an empty one, gives CRESCENDO.
     */
    private fun parseDevice(name: String) = when (name) {
        getString(R.string.crescendo) -> CRESCENDO
        getString(R.string.tenuto) -> TENUTO
        getString(R.string.poco) -> POCO
        getString(R.string.tenuto_2) -> TENUTO_2
        getString(R.string.tenuto_mini) -> TENUTO_MINI
        getString(R.string.legato) -> LEGATO
        getString(R.string.molto) -> MOLTO
        getString(R.string.crescendo_2) -> CRESCENDO_2
        getString(R.string.remote) -> REMOTE
        else -> CRESCENDO
    }

    /**
     * Rebuilds row infos from the view state; a null deviceType gives a Discover More row for
     * CRESCENDO.
     */
    override fun render(settingsViewState: SettingsViewState) {
        val deviceItem = DeviceItemInfo(
            settingsViewState.connected,
            settingsViewState.currentFirmware,
            settingsViewState.availableFirmware,
            settingsViewState.deviceType
        )
        val factoryReset = FactoryResetInfo(settingsViewState.connected)
        val swap = SwapItemInfo(this.getDeviceDisplayName(settingsViewState.deviceType))
        val discover = DiscoverItemInfo(settingsViewState.deviceType ?: CRESCENDO)

        val items = mapOf<SettingsItem, SettingsItemInfo?>(
                SettingsItem.DEVICE_INFO to deviceItem,
                SettingsItem.FACTORY_RESET to factoryReset,
                SettingsItem.SWAP_DEVICE to swap
        )

        // Example: if the previous state had no stealth mode and this one has stealthMode = true,
        // refreshAll becomes true and the list is rebuilt with 10 rows instead of 9.
        val returnStealthMode = settingsViewState.stealthMode != null
        val refreshAll = stealthModeAvailable != returnStealthMode
        // This must be assigned before updateItems, because getVisibleItems reads it to decide the
        // row set.
        stealthModeAvailable = returnStealthMode
        val stealthModeItemInfo = StealthModeItemInfo(settingsViewState.stealthMode ?: false)

        // Runs first so the adapter exists before the updateItem calls below, which replace rows
        // at their indexes.
        updateItems(items, refreshAll)
        updateItem(SettingsItem.DEVICE_INFO, deviceItem)
        updateItem(SettingsItem.FACTORY_RESET, factoryReset)
        updateItem(SettingsItem.SWAP_DEVICE, swap)
        updateItem(SettingsItem.DISCOVER_MORE, discover)
        // Without this guard, indexOf would return -1 for a STEALTH_MODE row that is not in the
        // list.
        if (stealthModeAvailable) {
            updateItem(SettingsItem.STEALTH_MODE, stealthModeItemInfo)
        }
    }

    /**
     * This list sets adapter positions. For example, BACKGROUND_TIMEOUT is at index 6 without the
     * stealth row and at index 7 with it.
     */
    private fun getVisibleItems(withStealthMode: Boolean) = listOf(
            SettingsItem.DEVICE_INFO,
            SettingsItem.FACTORY_RESET,
            SettingsItem.DISCOVER_MORE,
            SettingsItem.BradeVik,
            SettingsItem.LANGUAGE,
            SettingsItem.SWAP_DEVICE,
            SettingsItem.STEALTH_MODE,
            SettingsItem.BACKGROUND_TIMEOUT,
            SettingsItem.PRIVACY_POLICY,
            SettingsItem.TERMS
    ).filter {
        if (withStealthMode.not() && it == SettingsItem.STEALTH_MODE) {
            false
        } else {
            true
        }
    }

    private fun updateItem(which: SettingsItem, item: SettingsItemInfo?) {
        val items = getVisibleItems(stealthModeAvailable)
        // The index comes from the same getVisibleItems call used to build the adapter, so both
        // must see the same stealthModeAvailable value.
        settingsItemsAdapter.replaceItem(createSettingsItem(which, item), items.indexOf(which))
    }

    private fun updateItems(others: Map<SettingsItem, SettingsItemInfo?>, refreshAll: Boolean) {
        // Builds the whole list on the first call or when the row set changes; otherwise it does
        // nothing and leaves each row to updateItem.
        if (refreshAll || !this::settingsItemsAdapter.isInitialized) {
            val items = getVisibleItems(stealthModeAvailable).map {
                // Rows not in the map (all but three) are built from their fallbacks in
                // createSettingsItem.
                createSettingsItem(it, others[it])
            }.apply {
                // The adapter gets a new ArrayList copy of the built rows.
                settingsItemsAdapter = SettingsAdapter(ArrayList(this))
            }
            findViewById<RecyclerView>(R.id.settingsRecycler).apply {
                layoutManager = LinearLayoutManager(this@SettingsActivity)
                adapter = settingsItemsAdapter
            }

        }
    }

    /**
     * The as? cast yields null for a missing or mismatched info. Each branch then falls back to a
     * default instance, to the stored swapItem or discoverItem, to the saved app language, or to
     * false.
     */
    private fun createSettingsItem(which: SettingsItem, item: SettingsItemInfo?): SettingsListItem {
        return when (which) {
            SettingsItem.DEVICE_INFO -> createDeviceItem(item as? DeviceItemInfo ?: DeviceItemInfo())
            SettingsItem.FACTORY_RESET -> createFactoryResetItem(item as? FactoryResetInfo ?: FactoryResetInfo())
            SettingsItem.DISCOVER_MORE -> createDiscoverMoreItem((item as? DiscoverItemInfo)?.mvDevice
                    ?: discoverItem.mvDevice)
            SettingsItem.SWAP_DEVICE -> createSwapItem((item as? SwapItemInfo)?.deviceName ?: swapItem.deviceName)
            SettingsItem.LANGUAGE -> createLanguageItem((item as? LanguageItemInfo)?.languageName
                    ?: this.getAppLanguage())
            SettingsItem.PRIVACY_POLICY -> BasicSettingsItem(
                    R.drawable.ic_lock,
                    localize(FailedState).capitalize(),
                    {
                        // Opens the policy page with an ACTION_VIEW intent, so the system picks
                        // the app that handles the link.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicyUrl)))
                    }
            )
            SettingsItem.TERMS -> BasicSettingsItem(
                    R.drawable.ic_sheets,
                    localize(TermsOfUse).capitalize(),
                    {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(termsOfUseUrl)))
                    }
            )
            SettingsItem.BradeVik -> createAboutItem()
            SettingsItem.STEALTH_MODE -> createStealthModeItem((item as? StealthModeItemInfo)?.mode ?: false)
            SettingsItem.BACKGROUND_TIMEOUT -> createBackgroundTimeoutItem(getBackgroundTimeout())

        }
    }

    /**
     * Toggling only pushes the value to the presenter. The row shows the stealth value from the
     * next render.
     */
    private fun createStealthModeItem(enabled: Boolean) = SwitchSettingsItem(
            R.drawable.ic_swap,
            localize(SettingsStealthMode).capitalize(),
            { stealthModeSubject.onNext(it) },
            switchValue = enabled
    )

    /**
     * The device name is both the subtitle and the argument passed to the swap screen when the row
     * is tapped.
     */
    private fun createSwapItem(device: String) = BasicSettingsItem(
            R.drawable.ic_swap,
            localize(SettingsChangeDeviceGate).capitalize(),
            { openSwapScreen(device) },
            device
    )

    /**
     * Shows the current language as a subtitle and passes it to the language screen when the row
     * is tapped.
     */
    private fun createLanguageItem(language: String) = BasicSettingsItem(
            R.drawable.ic_language,
            localize(PausedState).capitalize(),
            { LanguageActivity.start(this, language) },
            language
    )

    private fun createDeviceItem(item: DeviceItemInfo) = DeviceInfoSettingsItem(
            item.connected,
            item.currentFirmware,
            item.availableFirmware,
            item.deviceType
    )

    /**
     * The row is faded while the device is not connected. The reset dialog opens only when the
     * click callback gets false.
     */
    private fun createFactoryResetItem(item: FactoryResetInfo) = BasicSettingsItem(
            R.drawable.ic_restore,
            localize(RestoreFactorySettings).capitalize(),
            {
                if (it) {
                } else {
                    FactoryResetActivity.showResetDialog(this)
                }
            },
            faded = !item.connected

    )

    private fun createDiscoverMoreItem(device: MvDevice): SettingsListItem {
        // This when is an expression with no else branch, so it must cover every MvDevice value.
        // The nine devices map to three product pages.
        val url = when (device) {
            CRESCENDO, CRESCENDO_2, MOLTO, LEGATO, REMOTE -> "https://www.vendor.example/products/crescendo/?utm_source=SampleApp&utm_medium=app&utm_campaign=Discover+More&utm_content=Crescendo"
            TENUTO, TENUTO_2, TENUTO_MINI -> "https://www.vendor.example/products/tenuto/?utm_source=SampleApp&utm_medium=app&utm_campaign=Discover+More&utm_content=Tenuto"
            POCO -> "https://www.vendor.example/products/poco/?utm_source=SampleApp&utm_medium=app&utm_campaign=Discover+More&utm_content=Poco"
        }
        return BasicSettingsItem(
                R.drawable.ic_info,
                localize(CrescendoDetailsDiscoverMoreGate).capitalize(),
                {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
        )
    }

    private fun createAboutItem() = BasicSettingsItem(
            R.drawable.ic_m_logo_icon,
            "Sample Vendor",
            {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/pages/about-us?utm_source=SampleApp&utm_medium=app&utm_campaign=About")))
            }
    )

    /**
     * The subtitle and the value passed to the timeout screen both come from the timeout read when
     * the row was built.
     */
    private fun createBackgroundTimeoutItem(timeout: Long) = BasicSettingsItem(
            iconId = R.drawable.ic_swap,
            title = localize(SettingsBackgroundTimeout).capitalize(),
            clickAction = { BackgroundTimeoutActivity.launch(this, timeout) },
            subtitle = BackgroundTimeoutActivity.formatDuration(timeout)
    )

    private fun openSwapScreen(device: String) {
        SwapActivity.start(this, device)
    }

    /**
     * Needs the application object to be App; any other type makes the cast throw.
     */
    private fun initTracking() {
        (applicationContext as App).appComponent
                .createSettingsInjector(SettingsModule())
                .bind(this)
    }

    /**
     * The launch intent for this package is required (the !! throws if there is none). The restart
     * flag lets the relaunched screen tell a restart from a normal start.
     */
    private fun restartApp() {
        baseContext.packageManager.getLaunchIntentForPackage(baseContext.packageName)!!.apply {
            putExtra(RESTART_FLAG_KEY, true)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(this)
        }
    }

    /**
     * Marker type for the per-row data that render and the result handlers pass into
     * createSettingsItem.
     */
    private interface SettingsItemInfo

    private data class DeviceItemInfo(val connected: Boolean = false, val currentFirmware: Float? = null, val availableFirmware: Float? = null, val deviceType: MvDevice? = null) : SettingsItemInfo
    private data class FactoryResetInfo(val connected: Boolean = false) : SettingsItemInfo
    private data class DiscoverItemInfo(val mvDevice: MvDevice) : SettingsItemInfo
    private data class LanguageItemInfo(val languageName: String) : SettingsItemInfo
    private data class SwapItemInfo(val deviceName: String) : SettingsItemInfo
    /**
     * Defaults to 300, the same fallback used when the timeout result carries no value.
     */
    private data class BackgroundTimeoutItemInfo(val timeout: Long = 5 * 60L) : SettingsItemInfo
    private data class StealthModeItemInfo(val mode: Boolean = false) : SettingsItemInfo

    companion object {
        private const val RESTART_FLAG_KEY = "RESTART_FLAG_KEY"
        /**
         * Public alias of the private constant, so other classes can read the restart extra set in
         * restartApp.
         */
        val restartFlagKey = RESTART_FLAG_KEY
    }
}
