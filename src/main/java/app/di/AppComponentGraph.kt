/*
 * Lists the factories for the app graph's screen subgraphs. Each create method takes a screen
 * module and returns that screen's injector, and injectApp fills App's own fields. A screen builds
 * its module, calls the matching create method, and must call inject on the result before reading
 * any injected field. Each call builds a separate injector around the module it is given.
 */
package app.di

import app.bridge.InputHandler
import app.bridge.InteractorAdapters
import app.connectionmodule.ConnectionInjector
import app.connectionmodule.ConnectionModule
import app.ixdavia.IxdaViaInjector
import app.ixdavia.IxdaViaModule
import app.mainmodule.MainInjector
import app.mainmodule.MainModule
import app.playmodule.VibeListInjector
import app.playmodule.VibeListModule
import app.previewmodule.VibesPreviewInjector
import app.previewmodule.VibesPreviewModule
import app.settings.factoryreset.FactoryResetActivityInjector
import app.settings.factoryreset.FactoryResetModule
import app.vibesmodule.VibesInjector
import app.vibesmodule.VibesModule
import com.bradevik.android.App
import injection.CreateActivityInjector
import injection.CreateActivityModule
import settings.SettingsBinder
import settings.SettingsModule

/**
 * The app's object graph, as [AppComponent.Builder.build] returns it. Screens reach it as
 * `(context.applicationContext as App).appComponent`; each create call gives a new injector.
 */
interface AppComponentGraph {
    /**
     * This is the only factory here that takes no module argument.
     */
    fun createMyServiceInjector(): ServiceInjector
    fun createSettingsInjector(settingsModule: SettingsModule): SettingsBinder
    /**
     * The returned injector serves both ConnectionActivity and ConnectionService, so one call ties
     * both to the same ConnectionModule instance.
     */
    fun createConnectionInjector(connectionModule: ConnectionModule): ConnectionInjector
    fun createFactoryResetInjector(factoryResetModule: FactoryResetModule): FactoryResetActivityInjector
    fun createVibesPreviewInjector(vibesPreviewModule: VibesPreviewModule): VibesPreviewInjector
    fun createCreateInjector(createActivityModule: CreateActivityModule): CreateActivityInjector
    /**
     * InteractorAdapters is the module whose providers ArrangeInteractorProvider and
     * ArrangeRepositoryFactory call.
     */
    fun createArrangeInjector(interactorAdapters: InteractorAdapters): InputHandler
    fun createIxdaViaInjector(ixdaViaModule: IxdaViaModule): IxdaViaInjector
    fun createVibeListInjector(vibeListModule: VibeListModule): VibeListInjector
    fun createVibesInjector(vibesModule: VibesModule): VibesInjector
    fun createMainInjector(mainModule: MainModule): MainInjector
    /**
     * Fills App's vibesProvider, tagsProvider and androidSchedulerFacade, the fields that
     * AppInjector writes.
     */
    fun injectApp(app: App)
}
