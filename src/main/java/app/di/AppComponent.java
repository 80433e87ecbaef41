/*
 * Builds the app's object graph from four modules and hands out injectors for each screen and
 * service, all of which draw on that one graph. Builder collects the modules. AppComponentImpl
 * turns them into a chain of Provider fields inside initialize. Each create method returns a
 * nested component that keeps a reference to that parent and reads its providers directly.
 * Bindings wrapped in DoubleCheck are built on the first get() and that instance is returned on
 * every later get(). The parent's cached bindings are therefore shared by all subcomponents, while
 * a subcomponent's cached bindings are shared only by objects injected through that one component
 * instance. Inside each initialize, a provider field must be assigned before the line that passes
 * it to a later factory, because the factory receives whatever the field holds at that moment.
 */
package app.di;

import android.content.Context;
import android.content.res.AssetManager;

import app.appopen.AppOpenTracker;
import app.bridge.ArrangeInteractorProvider;
import app.bridge.ArrangeRepositoryFactory;
import app.bridge.InputHandler;
import app.bridge.InteractorAdapters;
import app.btle.BtLeCommandChannel;
import app.btle.CommandChannel;
import app.btle.CommandChannelFactory;
import app.cache.ApplicationProvider;
import app.cache.ExecutorFactory;
import app.connectionmodule.ConnectionFirmwareCheckerFactory;
import app.connectionmodule.ConnectionInjector;
import app.connectionmodule.ConnectionInteractorFactory;
import app.connectionmodule.ConnectionModule;
import app.connectionmodule.ConnectionPresenterFactory;
import app.connectionmodule.SyncStateFactory;
import app.connectionservice.ConnectionServiceInjector;
import app.core.AppInjector;
import app.core.MyServiceMembersInjector;
import app.core.Preferences;
import schedulers.SchedulersFacade;
import app.core.SchedulersFactory;
import app.create.CreateActivityMembersInjector;
import app.create.CreateVibeRepositoryFactory;
import app.create.CreateViewModel;
import app.create.CreateViewModelFactory;
import app.create.VibeEditorInteractor;
import app.create.VibeEditorPresenterBase;
import injection.CreateActivityInjector;
import injection.CreateActivityModule;
import app.createmodule.CreateActivityPresenterFactory;
import app.createmodule.CreateCommandChannelFactory;
import app.createmodule.StringProviderFactory;
import app.createmodule.VibeEditorInteractorFactory;
import app.createmodule.VibeRepository2Factory;
import app.device.ConnectionActivityInjector;
import app.device.ConnectionInteractor;
import app.device.ConnectionPresenter;
import app.device.ConnectionPresenterBase;
import app.device.DeviceConnectionManager;
import app.ixdavia.ConverterFactory;
import app.ixdavia.IxdaViaInjector;
import app.ixdavia.IxdaViaModule;
import app.ixdavia.ClientFactory;
import app.main.DeviceEventListener;
import app.main.MainActivityMembersInjector;
import app.main.MainInteractor;
import app.main.MainInteractorFactory;
import app.main.MainViewModel;
import app.main.MainViewState;
import app.mainmodule.AppOpenRecorderProvider;
import app.mainmodule.DeviceEventListenerProvider;
import app.mainmodule.MainInjector;
import app.mainmodule.MainInteractorProvider;
import app.mainmodule.MainModule;
import app.mainmodule.MainViewStateProvider;
import app.mapper.VibeModelConverter;
import app.mapper.VibeModelConverterFactory;
import app.playmodule.VibeApiFactory;
import app.playmodule.VibeDataSourceFactory;
import app.playmodule.VibeListInjector;
import app.playmodule.VibeListModule;
import app.playmodule.VibeRetrofitFactory;
import app.playview.PlayFragment;
import app.playview.PlayFragmentInjector;
import app.playview.PlayPresenter;
import app.playview.VibeDataSource;
import app.playview.VelvaRenPresenter;
import app.playview.VelvaRenPresenterFactory;
import app.vibes.preview.PreviewInteractor;
import app.vibes.preview.PreviewPresenter;
import app.vibes.preview.PreviewPresenterBase;
import app.preview.PreviewPresenterFactory;
import app.vibes.preview.VibesPreviewFragment;
import app.preview.VibesPreviewFragmentInjector;
import app.vibes.preview.VibesPreviewPresenter;
import app.preview.VibesPreviewPresenterFactory;
import app.previewmodule.CommandChannelProvider;
import app.previewmodule.PreviewInteractorFactory;
import app.previewmodule.PreviewPresenterBaseFactory;
import app.previewmodule.VibeManipulatorProvider;
import app.previewmodule.VibesPreviewInjector;
import app.previewmodule.VibesPreviewModule;
import app.settings.factoryreset.FactoryResetActivityInjector;
import app.settings.factoryreset.FactoryResetInteractorFactory;
import app.settings.factoryreset.FactoryResetManipulatorFactory;
import app.settings.factoryreset.FactoryResetModule;
import app.settings.factoryreset.FactoryResetPresenterFactory;
import app.state.ApiFactory;
import app.state.PatternConverter;
import app.state.Base64Encoder;
import app.state.Base64EncoderFactory;
import app.vibedata.VibeDataManipulator;
import app.strings.StringProviderImplFactory;
import app.sync2.SyncManagerImpl;
import app.sync2.SyncStateSource;
import app.usage.AppOpenRecorder;
import app.usage.AppOpenRecorderFactory;
import app.usage.ReviewEligibilityCheck;
import app.usage.ReviewPromptReset;
import app.usage.ReviewPromptScheduler;
import app.vibe.TagSelectionConverterFactory;
import app.vibe.VibeRepository2;
import app.vibe.VibeRepositoryFactory;
import app.vibe.VibeRepositoryImpl;
import app.vibe.VibeViewItemConverter;
import app.vibe.VibeViewItemConverterFactory;
import app.vibes.VelvaRenRepository;
import app.vibes.ViewModelFactory;
import app.vibes.ResultFactory;
import app.vibes.FieldInjector;
import app.vibes.VibesFragment;
import app.vibes.VibesInteractor;
import app.vibes.VibesPresenter;
import app.vibes.VibesPresenter2;
import app.vibes.VibesViewState;
import app.vibesmodule.TagRetrofitFactory;
import app.vibesmodule.VibeRepository2Provider;
import app.vibesmodule.VibeViewStateFactory;
import app.vibesmodule.VibesApiFactory;
import app.vibesmodule.VibesInjector;
import app.vibesmodule.VibesInteractorFactory;
import app.vibesmodule.VibesModule;
import app.vibesmodule.VibesPresenterFactory;
import app.vibesmodule.VibesRetrofitFactory;
import app.velvaren.TagPairViewItem;
import arrange.ArrangeFragment;
import arrange.ArrangeFragmentInjector;
import arrange.ArrangeInteractor;
import arrange.ArrangeInteractor2;
import arrange.ArrangeInteractor2Factory;
import arrange.ArrangePresenter;
import factoryreset.FactoryResetInteractor;
import factoryreset.FactoryResetInteractorImpl;
import factoryreset.FactoryResetMembersInjector;
import factoryreset.FactoryResetPresenter;
import factoryreset.FactoryResetPresenterImpl;
import settings.FirmwareCheckerFactory;
import settings.SettingsBinder;
import settings.SettingsInteractorFactory;
import settings.SettingsModule;
import settings.SettingsPresenterFactory;
import devicestate.DeviceStateRepository;
import devicestate.SettingsActivityInjector;
import devicestate.SettingsBasePresenter;
import devicestate.SettingsInteractor;
import devicestate.SettingsPresenter;
import firmware.update.FirmwareManager;
import firmware.update.FirmwareManagerImpl;
import device.ble.DeviceConnection;
import ixdavia.AppStateIxdaViaInteractor;
import ixdavia.AppStateInteractorFactory;
import ixdavia.IxdaViaFactory;
import ixdavia.IxdaViaInteractor;
import ixdavia.IxdaViaMembersInjector;
import ixdavia.IxdaViaViewModel;
import ixdavia.IxdaViaViewModelBase;

import com.google.gson.Gson;
import io.reactivex.Single;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.realm.RealmConfiguration;
import javax.inject.Provider;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Converter;
import retrofit2.Retrofit;

import com.bradevik.android.App;
import com.bradevik.android.MyService;
import com.bradevik.android.connection.ConnectionActivity;
import com.bradevik.android.connection.service.ConnectionService;
import com.bradevik.android.create.CreateActivity;
import com.bradevik.android.data.AbstractProvider;
import com.bradevik.android.data.DefaultFirmwareReader;
import com.bradevik.android.data.DefaultFirmwareReaderImpl;
import com.bradevik.android.data.DefaultFirmwareReaderImpl_Factory;
import com.bradevik.android.data.appstate.AppStateDataProvider;
import com.bradevik.android.data.appstate.AppStateDataProvider_Factory;
import com.bradevik.android.data.appstate.AppStateModel;
import com.bradevik.android.data.appstate.AppStateRepository;
import com.bradevik.android.data.appstate.AppStateRepository_Factory;
import com.bradevik.android.data.database.DatabaseModule;
import com.bradevik.android.data.database.DatabaseModule_ProvideAppStateRepositoryFactory;
import com.bradevik.android.data.database.DatabaseModule_ProvideDefaultTagsSingleFactory;
import com.bradevik.android.data.database.DatabaseModule_ProvideDefaultVibesSingleFactory;
import com.bradevik.android.data.database.DatabaseModule_ProvideRealmConfigurationFactory;
import com.bradevik.android.data.database.DatabaseModule_ProvideSingleVibeRepositoryFactory;
import com.bradevik.android.data.database.DatabaseModule_ProvideTagPairRepositoryFactory;
import com.bradevik.android.data.database.Repository;
import com.bradevik.android.data.network.NetworkModule;
import com.bradevik.android.data.network.NetworkModule_ProvideAuthInterceptorFactory;
import com.bradevik.android.data.network.NetworkModule_ProvideAuthServiceFactory;
import com.bradevik.android.data.network.NetworkModule_ProvideGsonFactory;
import com.bradevik.android.data.network.NetworkModule_ProvideLoggingInterceptorFactory;
import com.bradevik.android.data.network.NetworkModule_ProvideOkHttpClientFactory;
import com.bradevik.android.data.network.NetworkModule_ProvideRetrofitClientFactory;
import com.bradevik.android.data.network.NetworkService;
import com.bradevik.android.data.tags.TagPair;
import com.bradevik.android.data.tags.TagsPairProvider;
import com.bradevik.android.data.tags.TagsPairProvider_Factory;
import com.bradevik.android.data.tags.TagsRepository;
import com.bradevik.android.data.tags.TagsRepository_Factory;
import com.bradevik.android.data.vibes.VibeDataProvider;
import com.bradevik.android.data.vibes.VibeDataProvider_Factory;
import com.bradevik.android.data.vibes.VibeModel;
import com.bradevik.android.data.vibes.VibeRepository;
import com.bradevik.android.data.vibes.VibeRepository_Factory;
import com.bradevik.android.ixdavia.IxdaViaActivity;
import com.bradevik.android.main.MainActivity;
import com.bradevik.android.settings.SettingsActivity;
import com.bradevik.android.settings.factoryreset.FactoryResetActivity;
import com.bradevik.android.vibes.pages.store.VibeViewItem;

import java.util.List;

/**
 * Holds no state of its own. It exposes builder() and nests the Builder plus the component classes
 * that implement the injector interfaces; those nested classes can read each other's private
 * fields because they share this outer class.
 */
public final class AppComponent {
    /**
     * Returns a new Builder on each call. Two separate builders, or two build() calls, give two
     * unrelated graphs, each with its own cached singletons such as its own OkHttpClient and its
     * own DeviceConnection.
     */
    public static AppComponent.Builder builder() {
        return new AppComponent.Builder();
    }

    /**
     * Setters may be called in any order and more than once, and the last value set wins. Each
     * setter rejects null through Preconditions.checkNotNull at the moment it is called, so a null
     * module fails at the setter rather than at build().
     */
    public static final class Builder {
        private AppModule appModule;
        private NetworkModule networkModule;
        private DatabaseModule databaseModule;
        /**
         * Set through setDeviceModule. The root graph passes it to ExecutorFactory.create, and the
         * DeviceConnection that every subcomponent uses is built from it.
         */
        private ApplicationProvider deviceModule;

        /**
         * Private, so builder() is the only way to get an instance from outside this class.
         */
        private Builder() {
        }

        public AppComponent.Builder setAppModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public AppComponent.Builder setDeviceModule(ApplicationProvider deviceModule) {
            this.deviceModule = Preconditions.checkNotNull(deviceModule);
            return this;
        }

        /**
         * AppModule, DatabaseModule and ApplicationProvider are required, and
         * checkBuilderRequirement throws if any of them is still unset. NetworkModule is optional
         * and is defaulted here. For example,
         * builder().setAppModule(a).setDatabaseModule(d).setDeviceModule(p).build() succeeds with
         * a new NetworkModule, but leaving out setDatabaseModule makes the second check throw. The
         * result is typed as AppComponentGraph, so callers see only the interface.
         */
        public AppComponentGraph build() {
            Preconditions.checkBuilderRequirement(this.appModule, AppModule.class);
            // The default is stored back on the builder. A second build() from the same builder
            // therefore reuses this NetworkModule object, even though it still creates a separate
            // graph around it.
            if (this.networkModule == null) {
                this.networkModule = new NetworkModule();
            }

            Preconditions.checkBuilderRequirement(this.databaseModule, DatabaseModule.class);
            Preconditions.checkBuilderRequirement(this.deviceModule, ApplicationProvider.class);
            return new AppComponent.AppComponentImpl(this.appModule, this.networkModule, this.databaseModule, this.deviceModule);
        }

        public AppComponent.Builder setDatabaseModule(DatabaseModule databaseModule) {
            this.databaseModule = Preconditions.checkNotNull(databaseModule);
            return this;
        }

        public AppComponent.Builder setNetworkModule(NetworkModule networkModule) {
            this.networkModule = Preconditions.checkNotNull(networkModule);
            return this;
        }
    }

    /**
     * The root graph. initialize fills every Provider field once, during construction. These
     * fields are not final, and no code here reassigns them afterwards. Subcomponents receive this
     * instance and read its fields directly, so renaming or removing a field here breaks the
     * nested classes below.
     */
    private static final class AppComponentImpl implements AppComponentGraph {
        /**
         * Always this same object. It is stored so that the create methods can pass the parent
         * into each subcomponent under one name.
         */
        private final AppComponent.AppComponentImpl appComponent;
        private Provider<Context> context;
        /**
         * Holds the cached Base64Encoder despite its name. CreateComponent passes it to the vibe
         * editor repository, and StoreComponent passes it to the vibe view-item converter.
         */
        private Provider<Base64Encoder> sessionTracker;
        private Provider<Preferences> preferences;
        private Provider<RealmConfiguration> realmConfiguration;
        private Provider<Interceptor> authInterceptor;
        private Provider<HttpLoggingInterceptor> loggingInterceptor;
        private Provider<OkHttpClient> okHttpClient;
        private Provider<Gson> gson;
        private Provider<Retrofit> retrofit;
        private Provider<NetworkService> networkService;
        /**
         * The uncached factory for AppStateRepository. It is used only as an input to
         * appStateRepository, which caches the Repository<AppStateModel> built from it.
         */
        private Provider<AppStateRepository> appStateRepositoryImpl;
        private Provider<Repository<AppStateModel>> appStateRepository;
        /**
         * Also uncached, and likewise reached only through the cached appStateProvider. One
         * AppStateDataProvider therefore backs the app-state provider for the whole graph.
         */
        private Provider<AppStateDataProvider> appStateDataProvider;
        private Provider<VibeRepository> vibeRepository;
        private Provider<SchedulersFacade> schedulersFacadeProvider;
        private Provider<VibeDataProvider> vibeDataProvider;
        private Provider<TagsRepository> tagsRepository;
        private Provider<Repository<TagPair>> tagPairRepository;
        private Provider<TagsPairProvider> tagsPairProvider;
        private Provider<AssetManager> assetManager;
        /**
         * The uncached factory for DefaultFirmwareReaderImpl. It is read only through
         * firmwareReader, which caches the DefaultFirmwareReader that both firmware manager chains
         * take.
         */
        private Provider<DefaultFirmwareReaderImpl> firmwareReaderImpl;
        private Provider<Single<List<VibeModel>>> defaultVibesSingle;
        private Provider<Single<List<TagPair>>> defaultTagsSingle;
        private Provider<AbstractProvider<VibeModel>> vibeProvider;
        private Provider<Repository<VibeModel>> vibeDataRepository;
        /**
         * The graph's one DeviceConnection. Almost every subcomponent and ConnectionService reads
         * it, so they all drive the same connection object.
         */
        private Provider<DeviceConnection> deviceConnectionProvider;
        private Provider<AbstractProvider<TagPair>> tagPairProvider;
        private Provider<AbstractProvider<AppStateModel>> appStateProvider;
        private Provider<DefaultFirmwareReader> firmwareReader;

        /**
         * Sets the self-reference first, then builds every provider. The create methods can be
         * called only on the finished object, so no subcomponent ever sees an unassigned field.
         */
        private AppComponentImpl(AppModule appModule, NetworkModule networkModule, DatabaseModule databaseModule, ApplicationProvider deviceModule) {
            this.appComponent = this;
            this.initialize(appModule, networkModule, databaseModule, deviceModule);
        }

        /**
         * The only create method without a module argument. The returned component holds nothing
         * but the parent, and injects only a NetworkService.
         */
        @Override
        public ServiceInjector createMyServiceInjector() {
            return new MyServiceComponent(this.appComponent);
        }

        @Override
        public SettingsBinder createSettingsInjector(SettingsModule settingsModule) {
            // Rejects a null module before building anything. Each of the module-taking create
            // methods does the same.
            Preconditions.checkNotNull(settingsModule);
            // Returns a new SettingsComponent on each call. That component caches nothing, so even
            // a single instance builds a fresh presenter chain on every bind.
            return new SettingsComponent(this.appComponent, settingsModule);
        }

        @Override
        public ConnectionInjector createConnectionInjector(ConnectionModule connectionModule) {
            Preconditions.checkNotNull(connectionModule);
            // A new ConnectionComponent per call. Like SettingsComponent, it builds its presenter
            // chain anew on every inject and shares only the parent's cached bindings.
            return new ConnectionComponent(this.appComponent, connectionModule);
        }

        @Override
        public FactoryResetActivityInjector createFactoryResetInjector(FactoryResetModule factoryResetModule) {
            Preconditions.checkNotNull(factoryResetModule);
            // A new FactoryResetComponent per call. It holds the module so its provide methods can
            // call the module factories on each injection.
            return new FactoryResetComponent(this.appComponent, factoryResetModule);
        }

        @Override
        public VibesPreviewInjector createVibesPreviewInjector(VibesPreviewModule vibesPreviewModule) {
            Preconditions.checkNotNull(vibesPreviewModule);
            // Returns a VibeListComponent for the VibesPreviewModule. Its cached command channel,
            // repository and presenter live exactly as long as the returned injector.
            return new VibeListComponent(this.appComponent, vibesPreviewModule);
        }

        @Override
        public CreateActivityInjector createCreateInjector(CreateActivityModule createActivityModule) {
            Preconditions.checkNotNull(createActivityModule);
            // Each CreateComponent builds its own cached VibeRepository2, command channel and
            // editor presenter. Callers that want a fresh editor state must ask for a new
            // injector.
            return new CreateComponent(this.appComponent, createActivityModule);
        }

        @Override
        public InputHandler createArrangeInjector(InteractorAdapters interactorAdapters) {
            Preconditions.checkNotNull(interactorAdapters);
            // The InteractorAdapters argument plays the module role for SessionComponent. It
            // supplies the factories for that component's repository and ArrangeInteractor.
            return new SessionComponent(this.appComponent, interactorAdapters);
        }

        @Override
        public IxdaViaInjector createIxdaViaInjector(IxdaViaModule ixdaViaModule) {
            Preconditions.checkNotNull(ixdaViaModule);
            // The returned IxdaViaComponent draws only on the parent's app-state provider.
            return new IxdaViaComponent(this.appComponent, ixdaViaModule);
        }

        @Override
        public VibeListInjector createVibeListInjector(VibeListModule vibeListModule) {
            Preconditions.checkNotNull(vibeListModule);
            // The returned ChooserComponent injects PlayFragment. Its converter chain and
            // VibeDataSource are built once per returned instance.
            return new ChooserComponent(this.appComponent, vibeListModule);
        }

        @Override
        public VibesInjector createVibesInjector(VibesModule vibesModule) {
            Preconditions.checkNotNull(vibesModule);
            // The returned StoreComponent injects VibesFragment. Every fragment injected through
            // the same instance shares one presenter and one view state.
            return new StoreComponent(this.appComponent, vibesModule);
        }

        @Override
        public MainInjector createMainInjector(MainModule mainModule) {
            Preconditions.checkNotNull(mainModule);
            // The returned MainComponent caches its interactor, device listener, view state and
            // app-open tracker for its own lifetime.
            return new MainComponent(this.appComponent, mainModule);
        }

        @Override
        public void injectApp(App app) {
            // Delegates to injectApp2 and drops its return value, since the caller already holds
            // the App.
            this.injectApp2(app);
        }

        /**
         * Builds a new VibeDataProvider from the current values of the same five bindings that the
         * vibeDataProvider factory takes, in the same order. It bypasses vibeProvider, so the
         * result is cached nowhere. FactoryResetComponent calls it once for every injection.
         */
        private VibeDataProvider createVibeDataProvider() {
            return new VibeDataProvider(this.networkService.get(), this.vibeDataRepository.get(), this.appStateProvider.get(), this.defaultVibesSingle.get(), this.schedulersFacadeProvider.get());
        }

        private App injectApp2(App instance) {
            // vibeProvider, tagPairProvider and schedulersFacadeProvider are scoped, so App
            // receives the same instances the subcomponents later get.
            AppInjector.injectVibeProvider(instance, this.vibeProvider.get());
            // The three field injections have no dependency on one another; each only reads an
            // already-built provider, so their order does not matter.
            AppInjector.injectTagPairProvider(instance, this.tagPairProvider.get());
            AppInjector.injectAndroidSchedulerFacade(instance, this.schedulersFacadeProvider.get());
            return instance;
        }

        // Scoped bindings are cached through DoubleCheck; the others build a new instance on each get().
        private void initialize(AppModule appModule, NetworkModule networkModule, DatabaseModule databaseModule, ApplicationProvider deviceModule) {
            // Network chain. Gson and the two interceptors come first, then OkHttpClient, Retrofit
            // and NetworkService, each taking the providers assigned above it. All six are cached,
            // so the whole graph shares one HTTP client and one NetworkService.
            this.gson = DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create(networkModule));
            this.authInterceptor = DoubleCheck.provider(NetworkModule_ProvideAuthInterceptorFactory.create(networkModule));
            this.loggingInterceptor = DoubleCheck.provider(NetworkModule_ProvideLoggingInterceptorFactory.create(networkModule));
            // Receives the interceptor providers rather than their values, so neither interceptor
            // is built until the client is first requested. Moving this line above the interceptor
            // assignments would hand the factory null fields.
            this.okHttpClient = DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create(networkModule, this.authInterceptor, this.loggingInterceptor));
            this.retrofit = DoubleCheck.provider(NetworkModule_ProvideRetrofitClientFactory.create(networkModule, this.gson, this.okHttpClient));
            this.networkService = DoubleCheck.provider(NetworkModule_ProvideAuthServiceFactory.create(networkModule, this.retrofit));
            // Database chain. This one RealmConfiguration feeds the app-state, vibe and tag
            // repositories built below.
            this.realmConfiguration = DoubleCheck.provider(DatabaseModule_ProvideRealmConfigurationFactory.create(databaseModule));
            this.appStateRepositoryImpl = AppStateRepository_Factory.create(this.realmConfiguration);
            // Cached, so the uncached appStateRepositoryImpl factory above runs at most once per
            // graph.
            this.appStateRepository = DoubleCheck.provider(DatabaseModule_ProvideAppStateRepositoryFactory.create(databaseModule, this.appStateRepositoryImpl));
            this.appStateDataProvider = AppStateDataProvider_Factory.create(this.appStateRepository);
            // Must be assigned before vibeRepository, vibeDataProvider and tagsPairProvider,
            // because all three take it. It is cached, so settings, connection, main and the other
            // subcomponents read the same app-state provider.
            this.appStateProvider = DoubleCheck.provider(AppStateProviderModule.create(appModule, this.appStateDataProvider));
            // Uncached factory for VibeRepository. It takes both the RealmConfiguration and the
            // app-state provider, and is reached only through the cached vibeDataRepository on the
            // next line.
            this.vibeRepository = VibeRepository_Factory.create(this.realmConfiguration, this.appStateProvider);
            this.vibeDataRepository = DoubleCheck.provider(DatabaseModule_ProvideSingleVibeRepositoryFactory.create(databaseModule, this.vibeRepository));
            // Cached, so every reader gets the same Single object. Whether subscribing to it runs
            // its work again depends on how DatabaseModule built it.
            this.defaultVibesSingle = DoubleCheck.provider(DatabaseModule_ProvideDefaultVibesSingleFactory.create(databaseModule));
            // schedulersFacadeProvider holds the shared SchedulersFacade. Nearly every presenter
            // and repository in the subcomponents takes it, so it is created once per graph.
            this.schedulersFacadeProvider = DoubleCheck.provider(SettingsStoreModule.create(appModule, SchedulersFactory.create()));
            // Not wrapped in DoubleCheck. vibeProvider caches one instance built from it. Create,
            // Session, Store and VibeList components pass this provider itself to
            // VibeRepositoryFactory, so what they receive is not that cached instance.
            this.vibeDataProvider = VibeDataProvider_Factory.create(this.networkService, this.vibeDataRepository, this.appStateProvider, this.defaultVibesSingle, this.schedulersFacadeProvider);
            this.vibeProvider = DoubleCheck.provider(VibeProviderModule.create(appModule, this.vibeDataProvider));
            // Tag chain, mirroring the vibe chain above: TagsRepository, then the cached
            // Repository<TagPair>, the default tags Single, TagsPairProvider, and finally the
            // cached tagPairProvider.
            this.tagsRepository = TagsRepository_Factory.create(this.realmConfiguration);
            this.tagPairRepository = DoubleCheck.provider(DatabaseModule_ProvideTagPairRepositoryFactory.create(databaseModule, this.tagsRepository));
            this.defaultTagsSingle = DoubleCheck.provider(DatabaseModule_ProvideDefaultTagsSingleFactory.create(databaseModule));
            // Same five-input shape as the vibe data provider: network service, repository,
            // app-state provider, default list and schedulers. It depends on all of those being
            // assigned above it.
            this.tagsPairProvider = TagsPairProvider_Factory.create(this.networkService, this.tagPairRepository, this.appStateProvider, this.defaultTagsSingle, this.schedulersFacadeProvider);
            this.tagPairProvider = DoubleCheck.provider(TagPairProviderModule.create(appModule, this.tagsPairProvider));
            // deviceConnectionProvider holds the single DeviceConnection of this graph.
            // ConnectionService and every subcomponent read it through this provider, so they all
            // work with the same connection object.
            this.deviceConnectionProvider = DoubleCheck.provider(ExecutorFactory.create(deviceModule));
            // Firmware reader chain: the cached AssetManager feeds DefaultFirmwareReaderImpl,
            // which is cached as firmwareReader. Both FirmwareManagerImpl constructions read it.
            this.assetManager = DoubleCheck.provider(AssetManagerModule.create(appModule));
            this.firmwareReaderImpl = DefaultFirmwareReaderImpl_Factory.create(this.assetManager);
            this.firmwareReader = DoubleCheck.provider(FirmwareReaderModule.create(appModule, this.firmwareReaderImpl));
            // Context, preferences and sessionTracker take no other provider from this graph, so
            // their place at the end of initialize does not matter. Context feeds the review
            // helpers and the app-open recorder; preferences feeds only ConnectionService.
            this.context = DoubleCheck.provider(ContextModule.create(appModule));
            this.preferences = DoubleCheck.provider(PreferencesModule.create(appModule));
            // The Base64Encoder comes from Base64EncoderFactory through the module and is cached
            // for the graph.
            this.sessionTracker = DoubleCheck.provider(SessionTrackerModule.create(appModule, Base64EncoderFactory.create()));
        }
    }

    /**
     * patternConverterProvider, vibeConverterProvider and vibeDataSourceProvider live as long as
     * this component. velvaRenPresenterProvider is unscoped but is reached only through
     * vibeDataSourceProvider, so one is built per component.
     */
    private static final class ChooserComponent implements VibeListInjector {
        /**
         * The parent graph. It supplies the cached vibeProvider, DeviceConnection and
         * SchedulersFacade to this component's presenter chain.
         */
        private final AppComponent.AppComponentImpl appComponent;
        private Provider<PatternConverter> patternConverterProvider;
        private Provider<VibeModelConverter> vibeModelConverterProvider;
        private Provider<Converter<VibeModel, VibeViewItem>> vibeConverterProvider;
        private Provider<VelvaRenPresenter> velvaRenPresenterProvider;
        private Provider<VibeDataSource> vibeDataSourceProvider;

        private ChooserComponent(AppComponent.AppComponentImpl appComponent, VibeListModule vibeListModule) {
            this.appComponent = appComponent;
            this.initialize(vibeListModule);
        }

        /**
         * Builds the chain PatternConverter, VibeModelConverter, Converter<VibeModel,
         * VibeViewItem>, VelvaRenPresenter and VibeDataSource, in that order. Each line takes the
         * provider assigned just before it.
         */
        private void initialize(VibeListModule vibeListModule) {
            this.patternConverterProvider = DoubleCheck.provider(VibeApiFactory.create(vibeListModule, ApiFactory.create()));
            // Uncached, but read only through the cached vibeConverterProvider, so one
            // VibeModelConverter is built per component.
            this.vibeModelConverterProvider = VibeModelConverterFactory.create(this.patternConverterProvider);
            this.vibeConverterProvider = DoubleCheck.provider(VibeRetrofitFactory.create(vibeListModule, this.vibeModelConverterProvider));
            // Combines this component's cached converter with the parent's shared vibeProvider and
            // DeviceConnection. VelvaRenPresenter therefore works on the same vibe data and
            // connection as the other screens.
            this.velvaRenPresenterProvider = VelvaRenPresenterFactory.create(this.vibeConverterProvider, this.appComponent.vibeProvider, this.appComponent.deviceConnectionProvider);
            this.vibeDataSourceProvider = DoubleCheck.provider(VibeDataSourceFactory.create(vibeListModule, this.velvaRenPresenterProvider));
        }

        /**
         * A new PlayPresenter on every inject call, though all of them wrap the same VibeDataSource
         * held by this component.
         */
        private PlayPresenter createChooserHelper() {
            return new PlayPresenter(this.vibeDataSourceProvider.get(), this.appComponent.schedulersFacadeProvider.get());
        }

        @Override
        public void inject(PlayFragment fragment) {
            this.injectChooserFragment(fragment);
        }

        /**
         * Sets the presenter field and returns the same fragment; inject discards that return
         * value. Each call replaces the fragment's presenter with a newly built PlayPresenter.
         */
        private PlayFragment injectChooserFragment(PlayFragment instance) {
            PlayFragmentInjector.injectPresenter(instance, this.createChooserHelper());
            return instance;
        }
    }

    /**
     * Caches nothing. Each inject call builds a full new presenter chain and reuses only parent
     * bindings: DeviceConnection, NetworkService, SchedulersFacade, the app-state provider,
     * vibeProvider, the firmware reader and context. injectService builds nothing new and hands
     * the service two of those parent bindings.
     */
    private static final class ConnectionComponent implements ConnectionInjector {
        private final ConnectionModule connectionModule;
        private final AppComponent.AppComponentImpl appComponent;

        private ConnectionComponent(AppComponent.AppComponentImpl appComponent, ConnectionModule connectionModule) {
            this.appComponent = appComponent;
            this.connectionModule = connectionModule;
        }

        /**
         * Passes a new FirmwareManagerImpl through the module's
         * ConnectionFirmwareCheckerFactory.provide and returns the FirmwareManager that comes
         * back.
         */
        private FirmwareManager createConnectionRepository() {
            return ConnectionFirmwareCheckerFactory.provide(this.connectionModule, this.createDeviceService());
        }

        /**
         * Same four parent inputs, in the same order, as SettingsComponent.createFirmwareService.
         * The two screens get separate FirmwareManagerImpl objects over one shared
         * DeviceConnection and firmware reader.
         */
        private FirmwareManagerImpl createDeviceService() {
            return new FirmwareManagerImpl(this.appComponent.deviceConnectionProvider.get(), this.appComponent.networkService.get(), this.appComponent.schedulersFacadeProvider.get(), this.appComponent.firmwareReader.get());
        }

        /**
         * Top of the activity's chain: ConnectionPresenterBase wraps ConnectionPresenter, which
         * wraps ConnectionInteractor, which wraps DeviceConnectionManager. One call here builds
         * one object at every level.
         */
        private ConnectionPresenterBase createConnectionHelper() {
            return ConnectionPresenterFactory.provide(this.connectionModule, this.createConnectionStore());
        }

        /**
         * Hands a new DeviceConnectionManager to the module's ConnectionInteractorFactory.provide.
         */
        private ConnectionInteractor createConnectionManager() {
            return ConnectionInteractorFactory.provide(this.connectionModule, this.createConnectionPresenter());
        }

        /**
         * Built with the application context on every activity injection. Nothing here caches it.
         */
        private ReviewPromptScheduler createAudioHelper() {
            return new ReviewPromptScheduler(this.appComponent.context.get());
        }

        private SyncManagerImpl createConnectionSettings() {
            // Takes the shared vibeProvider and DeviceConnection, so any syncing it does works on
            // the same vibe data as the other screens.
            return new SyncManagerImpl(this.appComponent.vibeProvider.get(), this.appComponent.deviceConnectionProvider.get());
        }

        private DeviceConnectionManager createConnectionPresenter() {
            // Java evaluates arguments left to right. The DeviceConnection is read first, then the
            // sync-state chain is built, then the firmware chain, and the app-state provider is
            // read last.
            return new DeviceConnectionManager(this.appComponent.deviceConnectionProvider.get(), this.createPermissionsHelper(), this.createConnectionRepository(), this.appComponent.appStateProvider.get());
        }

        private ConnectionPresenter createConnectionStore() {
            // Pairs the new interactor with the shared SchedulersFacade.
            return new ConnectionPresenter(this.createConnectionManager(), this.appComponent.schedulersFacadeProvider.get());
        }

        private SyncStateSource createPermissionsHelper() {
            // Wraps the new SyncManagerImpl through the module's SyncStateFactory.provide. The
            // caller receives it only as a SyncStateSource.
            return SyncStateFactory.provide(this.connectionModule, this.createConnectionSettings());
        }

        @Override
        public void inject(ConnectionActivity activity) {
            this.injectConnectionActivity(activity);
        }

        private ConnectionActivity injectConnectionActivity(ConnectionActivity instance) {
            // The presenter is injected before the review scheduler. Neither depends on the other,
            // and both are new for each call.
            ConnectionActivityInjector.injectPresenter(instance, this.createConnectionHelper());
            ConnectionActivityInjector.injectReviewPromptScheduler(instance, this.createAudioHelper());
            return instance;
        }

        @Override
        public void injectService(ConnectionService service) {
            this.injectConnectionService(service);
        }

        private ConnectionService injectConnectionService(ConnectionService instance) {
            // The service receives the same DeviceConnection object that every presenter chain
            // uses, read through the cached parent provider. It gets no presenter.
            ConnectionServiceInjector.injectDeviceConnection(instance, this.appComponent.deviceConnectionProvider.get());
            ConnectionServiceInjector.injectPreferences(instance, this.appComponent.preferences.get());
            return instance;
        }
    }

    /**
     * vibeEditorPresenterProvider is cached per component. Injecting more than one CreateActivity
     * through the same injector hands them the same presenter; a new injector gives a new one.
     */
    private static final class CreateComponent implements CreateActivityInjector {
        /**
         * Only the parent graph is kept. The CreateActivityModule is used during initialize and
         * not stored.
         */
        private final AppComponent.AppComponentImpl appComponent;
        private Provider<VibeRepositoryImpl> vibeRepositoryImplProvider;
        private Provider<VibeRepository2> repository;
        private Provider<VibeDataManipulator> vibeDataManipulatorProvider;
        private Provider<BtLeCommandChannel> btLeCommandChannelProvider;
        private Provider<CommandChannel<String>> commandChannelProvider;
        private Provider<app.create.VibeRepositoryImpl> createVibeRepositoryProvider;
        private Provider<VibeEditorInteractor> vibeEditorInteractorProvider;
        private Provider<CreateViewModel> createViewModelProvider;
        private Provider<VibeEditorPresenterBase> vibeEditorPresenterProvider;

        private CreateComponent(AppComponent.AppComponentImpl appComponent, CreateActivityModule createActivityModule) {
            this.appComponent = appComponent;
            this.initialize(createActivityModule);
        }

        /**
         * As in the parent, each provider is assigned before it is passed on. The
         * vibeRepositoryImplProvider line matches those in SessionComponent, StoreComponent and
         * VibeListComponent, but each component keeps its own VibeRepository2.
         */
        private void initialize(CreateActivityModule createActivityModule) {
            this.vibeRepositoryImplProvider = VibeRepositoryFactory.create(this.appComponent.deviceConnectionProvider, this.appComponent.vibeDataProvider, this.appComponent.networkService, this.appComponent.defaultVibesSingle, this.appComponent.appStateProvider);
            this.repository = DoubleCheck.provider(VibeRepository2Factory.create(createActivityModule, this.vibeRepositoryImplProvider));
            // VibeDataManipulator comes from StringProviderImplFactory through the module's
            // StringProviderFactory. It is cached for this component.
            this.vibeDataManipulatorProvider = DoubleCheck.provider(StringProviderFactory.create(createActivityModule, StringProviderImplFactory.create()));
            // Uncached, but read only through commandChannelProvider's DoubleCheck on the next
            // line, so one BtLeCommandChannel is built per component. VibeListComponent builds its
            // own separate channel over the same DeviceConnection.
            this.btLeCommandChannelProvider = CommandChannelFactory.create(this.appComponent.deviceConnectionProvider, this.appComponent.schedulersFacadeProvider);
            this.commandChannelProvider = DoubleCheck.provider(CreateCommandChannelFactory.create(createActivityModule, this.btLeCommandChannelProvider));
            // Nine inputs, in the factory's order. Providers, not instances, are passed, so
            // nothing is fetched until vibeEditorPresenterProvider is first read.
            this.createVibeRepositoryProvider = CreateVibeRepositoryFactory.create(this.repository, this.appComponent.vibeProvider, this.appComponent.tagPairProvider, this.vibeDataManipulatorProvider, this.appComponent.appStateProvider, this.appComponent.schedulersFacadeProvider, this.appComponent.sessionTracker, this.commandChannelProvider, this.appComponent.deviceConnectionProvider);
            // Cached. The nine-input repository above is built once for this component, when the
            // editor presenter is first requested.
            this.vibeEditorInteractorProvider = DoubleCheck.provider(VibeEditorInteractorFactory.create(createActivityModule, this.createVibeRepositoryProvider));
            // Uncached, but read only through vibeEditorPresenterProvider on the next line, so one
            // CreateViewModel is built per component.
            this.createViewModelProvider = CreateViewModelFactory.create(this.vibeEditorInteractorProvider, this.appComponent.schedulersFacadeProvider);
            this.vibeEditorPresenterProvider = DoubleCheck.provider(CreateActivityPresenterFactory.create(createActivityModule, this.createViewModelProvider));
        }

        @Override
        public void inject(CreateActivity activity) {
            this.injectCreateActivity(activity);
        }

        private CreateActivity injectCreateActivity(CreateActivity instance) {
            // The first call builds the whole editor chain; later calls on the same component
            // return the cached presenter.
            CreateActivityMembersInjector.injectPresenter(instance, this.vibeEditorPresenterProvider.get());
            return instance;
        }
    }

    /**
     * Draws only the app-state provider from the parent. ixdaViaInteractorProvider and
     * ixdaViaViewModelBaseProvider are cached per component, so injecting twice through one
     * injector gives the same view model.
     */
    private static final class IxdaViaComponent implements IxdaViaInjector {
        private final AppComponent.AppComponentImpl appComponent;
        private Provider<AppStateIxdaViaInteractor> appStateIxdaViaInteractorProvider;
        private Provider<IxdaViaInteractor> ixdaViaInteractorProvider;
        private Provider<IxdaViaViewModel> ixdaViaViewModelProvider;
        private Provider<IxdaViaViewModelBase> ixdaViaViewModelBaseProvider;

        private IxdaViaComponent(AppComponent.AppComponentImpl appComponent, IxdaViaModule ixdaViaModule) {
            this.appComponent = appComponent;
            this.initialize(ixdaViaModule);
        }

        private void initialize(IxdaViaModule ixdaViaModule) {
            // Uncached, but wrapped by the cached ixdaViaInteractorProvider, so one
            // AppStateIxdaViaInteractor is built per component.
            this.appStateIxdaViaInteractorProvider = AppStateInteractorFactory.create(this.appComponent.appStateProvider);
            this.ixdaViaInteractorProvider = DoubleCheck.provider(ConverterFactory.create(ixdaViaModule, this.appStateIxdaViaInteractorProvider));
            // Uncached, and likewise read only through ixdaViaViewModelBaseProvider, so the view
            // model is built once per component.
            this.ixdaViaViewModelProvider = IxdaViaFactory.create(this.ixdaViaInteractorProvider);
            this.ixdaViaViewModelBaseProvider = DoubleCheck.provider(ClientFactory.create(ixdaViaModule, this.ixdaViaViewModelProvider));
        }

        @Override
        public void inject(IxdaViaActivity activity) {
            this.injectIxdaViaActivity(activity);
        }

        private IxdaViaActivity injectIxdaViaActivity(IxdaViaActivity instance) {
            // The first call builds the interactor and view model; later calls hand back the same
            // view model.
            IxdaViaMembersInjector.injectViewModel(instance, this.ixdaViaViewModelBaseProvider.get());
            return instance;
        }
    }

    /**
     * Caches nothing, so each injection builds a new chain. A VibeRepositoryImpl feeds
     * VibeRepository2, which feeds FactoryResetInteractorImpl and then FactoryResetInteractor.
     * That in turn feeds FactoryResetPresenterImpl and finally FactoryResetPresenter. The only
     * shared objects are the parent's scoped bindings.
     */
    private static final class FactoryResetComponent implements FactoryResetActivityInjector {
        private final FactoryResetModule factoryResetModule;
        private final AppComponent.AppComponentImpl appComponent;

        private FactoryResetComponent(AppComponent.AppComponentImpl appComponent, FactoryResetModule factoryResetModule) {
            this.appComponent = appComponent;
            this.factoryResetModule = factoryResetModule;
        }

        private FactoryResetInteractorImpl providePresenter() {
            // Combines the new repository wrapper with the shared DeviceConnection. The reset
            // logic therefore acts on the same connection object as the rest of the app.
            return new FactoryResetInteractorImpl(this.provideRepositoryWrapper(), this.appComponent.deviceConnectionProvider.get());
        }

        private VibeRepositoryImpl provideDataSource() {
            // Builds the repository by hand, where other components use VibeRepositoryFactory. The
            // VibeDataProvider comes from the parent's createVibeDataProvider, so each injection
            // gets a new one. Arguments follow the factory's order: DeviceConnection,
            // VibeDataProvider, NetworkService, default vibes Single, app-state provider.
            return new VibeRepositoryImpl(this.appComponent.deviceConnectionProvider.get(), this.appComponent.createVibeDataProvider(), this.appComponent.networkService.get(), this.appComponent.defaultVibesSingle.get(), this.appComponent.appStateProvider.get());
        }

        private FactoryResetPresenter provideSettingsStore() {
            // Outermost step of the reset chain. The module's FactoryResetPresenterFactory.provide
            // wraps the implementation, and the activity sees only the FactoryResetPresenter type.
            return FactoryResetPresenterFactory.provide(this.factoryResetModule, this.provideSyncPresenter());
        }

        private FactoryResetPresenterImpl provideSyncPresenter() {
            // Pairs the reset interactor with the shared SchedulersFacade.
            return new FactoryResetPresenterImpl(this.provideRepository(), this.appComponent.schedulersFacadeProvider.get());
        }

        private VibeRepository2 provideRepositoryWrapper() {
            // The module decides how the hand-built VibeRepositoryImpl is exposed as a
            // VibeRepository2.
            return FactoryResetManipulatorFactory.provide(this.factoryResetModule, this.provideDataSource());
        }

        private FactoryResetInteractor provideRepository() {
            return FactoryResetInteractorFactory.provide(this.factoryResetModule, this.providePresenter());
        }

        @Override
        public void inject(FactoryResetActivity activity) {
            this.injectFactoryResetActivity(activity);
        }

        private FactoryResetActivity injectFactoryResetActivity(FactoryResetActivity instance) {
            // A new presenter for each activity injected, even through the same component.
            FactoryResetMembersInjector.injectPresenter(instance, this.provideSettingsStore());
            return instance;
        }
    }

    private static final class MainComponent implements MainInjector {
        private final AppComponent.AppComponentImpl appComponent;
        /**
         * The MainRepository factory. It takes the parent's DeviceConnection and app-state
         * provider, and is used only by the cached interactor provider.
         */
        private Provider<app.main.MainRepository> mainRepository;
        private Provider<MainInteractor> mainInteractorProvider;
        private Provider<DeviceEventListener> deviceEventListenerProvider;
        private Provider<MainViewState> mainViewStateProvider;
        private Provider<AppOpenRecorder> appOpenRecorderProvider;
        private Provider<AppOpenTracker> appOpenTrackerProvider;

        private MainComponent(AppComponent.AppComponentImpl appComponent, MainModule mainModule) {
            this.appComponent = appComponent;
            this.initialize(mainModule);
        }

        /**
         * mainRepository and appOpenRecorderProvider are unscoped but reached only through the
         * DoubleCheck providers beside them, so one of each is built per component.
         */
        private void initialize(MainModule mainModule) {
            // Uncached factory, passed in as a provider. Nothing is built until
            // mainInteractorProvider is first read.
            this.mainRepository = MainInteractorFactory.create(this.appComponent.deviceConnectionProvider, this.appComponent.appStateProvider);
            this.mainInteractorProvider = DoubleCheck.provider(MainInteractorProvider.create(mainModule, this.mainRepository));
            // The listener and the view state come from the module alone and take no graph inputs.
            // Both are cached, so every view model this component builds shares them.
            this.deviceEventListenerProvider = DoubleCheck.provider(DeviceEventListenerProvider.create(mainModule));
            this.mainViewStateProvider = DoubleCheck.provider(MainViewStateProvider.create(mainModule));
            // Takes the parent's context provider, not a Context, so the context is read only when
            // the tracker is first requested.
            this.appOpenRecorderProvider = AppOpenRecorderFactory.create(this.appComponent.context);
            this.appOpenTrackerProvider = DoubleCheck.provider(AppOpenRecorderProvider.create(mainModule, this.appOpenRecorderProvider));
        }

        private MainViewModel createMainViewModel() {
            // A new view model on each injection. It wraps the per-component interactor, listener
            // and view state, so two MainActivity instances injected through one MainComponent
            // share that state. Separate MainComponent instances do not.
            return new MainViewModel(this.mainInteractorProvider.get(), this.deviceEventListenerProvider.get(), this.mainViewStateProvider.get());
        }

        private ReviewPromptReset createNotificationHelper() {
            // A new helper on each injection, built from the application context.
            return new ReviewPromptReset(this.appComponent.context.get());
        }

        private ReviewEligibilityCheck createShareHelper() {
            // Built the same way as the review reset helper, with its own new instance on each
            // call.
            return new ReviewEligibilityCheck(this.appComponent.context.get());
        }

        @Override
        public void inject(MainActivity activity) {
            this.injectMainActivity(activity);
        }

        private MainActivity injectMainActivity(MainActivity instance) {
            MainActivityMembersInjector.injectViewModel(instance, this.createMainViewModel());
            MainActivityMembersInjector.injectReviewPromptReset(instance, this.createNotificationHelper());
            MainActivityMembersInjector.injectReviewEligibilityCheck(instance, this.createShareHelper());
            // The tracker is cached per component. Unlike the three objects above, it is the same
            // instance across injections through one MainComponent.
            MainActivityMembersInjector.injectAppOpenTracker(instance, this.appOpenTrackerProvider.get());
            return instance;
        }
    }

    /**
     * Holds only the parent, and injects the graph's single NetworkService into MyService.
     */
    private static final class MyServiceComponent implements ServiceInjector {
        private final AppComponent.AppComponentImpl appComponent;

        private MyServiceComponent(AppComponent.AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public void inject(MyService service) {
            this.injectMyService(service);
        }

        private MyService injectMyService(MyService instance) {
            // The same cached NetworkService that the firmware managers and vibe repositories use.
            MyServiceMembersInjector.injectNetworkService(instance, this.appComponent.networkService.get());
            return instance;
        }
    }

    /**
     * handle() is this component's only injection entry. repository and arrangeInteractorProvider
     * are cached per component.
     */
    private static final class SessionComponent implements InputHandler {
        /**
         * Only the parent graph is kept. The InteractorAdapters is used during initialize and not
         * stored.
         */
        private final AppComponent.AppComponentImpl appComponent;
        private Provider<VibeRepositoryImpl> vibeRepositoryImplProvider;
        private Provider<VibeRepository2> repository;
        private Provider<ArrangeInteractor2> arrangeInteractor2Provider;
        private Provider<ArrangeInteractor> arrangeInteractorProvider;

        private SessionComponent(AppComponent.AppComponentImpl appComponent, InteractorAdapters interactorAdapters) {
            this.appComponent = appComponent;
            this.initialize(interactorAdapters);
        }

        /**
         * Repository chain first, then the interactor. ArrangeInteractor2Factory takes repository,
         * so that field must be assigned before it.
         */
        private void initialize(InteractorAdapters interactorAdapters) {
            this.vibeRepositoryImplProvider = VibeRepositoryFactory.create(this.appComponent.deviceConnectionProvider, this.appComponent.vibeDataProvider, this.appComponent.networkService, this.appComponent.defaultVibesSingle, this.appComponent.appStateProvider);
            // The InteractorAdapters decides how the VibeRepositoryImpl is exposed as a
            // VibeRepository2. The result is cached for this component.
            this.repository = DoubleCheck.provider(ArrangeRepositoryFactory.create(interactorAdapters, this.vibeRepositoryImplProvider));
            // Uncached, but read only through arrangeInteractorProvider's DoubleCheck. It takes
            // the parent's vibeProvider, this component's repository and the shared
            // DeviceConnection.
            this.arrangeInteractor2Provider = ArrangeInteractor2Factory.create(this.appComponent.vibeProvider, this.repository, this.appComponent.deviceConnectionProvider);
            this.arrangeInteractorProvider = DoubleCheck.provider(ArrangeInteractorProvider.create(interactorAdapters, this.arrangeInteractor2Provider));
        }

        @Override
        public void handle(ArrangeFragment fragment) {
            this.injectSessionActivity(fragment);
        }

        private ArrangeFragment injectSessionActivity(ArrangeFragment instance) {
            // Each handle call replaces the fragment's presenter with a new ArrangePresenter.
            ArrangeFragmentInjector.injectPresenter(instance, this.createSessionHelper());
            return instance;
        }

        /**
         * A new presenter per handle call, wrapping the ArrangeInteractor held by this component.
         */
        private ArrangePresenter createSessionHelper() {
            return new ArrangePresenter(this.arrangeInteractorProvider.get());
        }
    }

    /**
     * Caches nothing. Each bind builds SettingsBasePresenter from SettingsPresenter,
     * SettingsInteractor, DeviceStateRepository, FirmwareManager and FirmwareManagerImpl,
     * innermost last. Only the parent's bindings are shared.
     */
    private static final class SettingsComponent implements SettingsBinder {
        private final SettingsModule settingsModule;
        private final AppComponent.AppComponentImpl appComponent;

        private SettingsComponent(AppComponent.AppComponentImpl appComponent, SettingsModule settingsModule) {
            this.settingsModule = settingsModule;
            this.appComponent = appComponent;
        }

        private FirmwareManagerImpl createFirmwareService() {
            // Same constructor call as ConnectionComponent.createDeviceService, but a separate
            // object. Two screens open at once hold different firmware managers over one
            // DeviceConnection.
            return new FirmwareManagerImpl(this.appComponent.deviceConnectionProvider.get(), this.appComponent.networkService.get(), this.appComponent.schedulersFacadeProvider.get(), this.appComponent.firmwareReader.get());
        }

        private SettingsBasePresenter provideSettingsViewModel() {
            // Outermost step: the module's SettingsPresenterFactory.provide wraps the new
            // SettingsPresenter.
            return SettingsPresenterFactory.provide(this.settingsModule, this.createSettingsDeps());
        }

        private SettingsInteractor provideSettingsPresenter() {
            // The module's SettingsInteractorFactory.provide wraps a new DeviceStateRepository.
            return SettingsInteractorFactory.provide(this.settingsModule, this.createPresenterDeps());
        }

        private SettingsPresenter createSettingsDeps() {
            // Pairs the interactor with the shared SchedulersFacade.
            return new SettingsPresenter(this.provideSettingsPresenter(), this.appComponent.schedulersFacadeProvider.get());
        }

        private FirmwareManager provideFirmwareRepository() {
            // The module's FirmwareCheckerFactory.provide wraps the new FirmwareManagerImpl.
            return FirmwareCheckerFactory.provide(this.settingsModule, this.createFirmwareService());
        }

        private DeviceStateRepository createPresenterDeps() {
            // Arguments are evaluated left to right, so DeviceConnection and the app-state
            // provider are read before the firmware chain is built.
            return new DeviceStateRepository(this.appComponent.deviceConnectionProvider.get(), this.appComponent.appStateProvider.get(), this.provideFirmwareRepository());
        }

        @Override
        public void bind(SettingsActivity activity) {
            this.injectSettingsActivity(activity);
        }

        private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
            // A new settings presenter for each bind, even on the same component.
            SettingsActivityInjector.injectPresenter(instance, this.provideSettingsViewModel());
            return instance;
        }
    }

    /**
     * patternConverterProvider is unscoped here, unlike the one in ChooserComponent. It reaches the
     * fragment only through the DoubleCheck on vibesInteractorProvider, so the converter chain is
     * still built once per component.
     */
    private static final class StoreComponent implements VibesInjector {
        private final AppComponent.AppComponentImpl appComponent;
        private Provider<PatternConverter> patternConverterProvider;
        private Provider<VibeViewItemConverter> vibeViewItemConverterProvider;
        private Provider<Converter<VibeModel, VibeViewItem>> vibeConverterProvider;
        private Provider<Converter<TagPair, TagPairViewItem>> tagPairConverterProvider;
        private Provider<VibeRepositoryImpl> vibeRepositoryImplProvider;
        private Provider<VibeRepository2> repository;
        private Provider<VelvaRenRepository> velvaRenRepositoryProvider;
        private Provider<VibesInteractor> vibesInteractorProvider;
        private Provider<VibesViewState> vibesViewStateProvider;
        private Provider<VibesPresenter2> vibesPresenter2Provider;
        private Provider<VibesPresenter> vibesPresenterProvider;

        private StoreComponent(AppComponent.AppComponentImpl appComponent, VibesModule vibesModule) {
            this.appComponent = appComponent;
            this.initialize(vibesModule);
        }

        /**
         * Builds the vibe converter chain, the tag converter, the cached repository, the VelvaRen
         * repository, the interactor, the view state and the presenters, in that order.
         */
        private void initialize(VibesModule vibesModule) {
            this.patternConverterProvider = VibesApiFactory.create(vibesModule, ApiFactory.create());
            // Combines the pattern converter with the parent's cached Base64Encoder. These view
            // items are the only ones in this graph built with that encoder.
            this.vibeViewItemConverterProvider = VibeViewItemConverterFactory.create(this.patternConverterProvider, this.appComponent.sessionTracker);
            // Uncached. Like the converter inputs above, it is read only through the VelvaRen
            // repository inside the cached interactor.
            this.vibeConverterProvider = VibesRetrofitFactory.create(vibesModule, this.vibeViewItemConverterProvider);
            // The tag converter comes from TagSelectionConverterFactory through the module. It has
            // no graph inputs.
            this.tagPairConverterProvider = TagRetrofitFactory.create(vibesModule, TagSelectionConverterFactory.create());
            this.vibeRepositoryImplProvider = VibeRepositoryFactory.create(this.appComponent.deviceConnectionProvider, this.appComponent.vibeDataProvider, this.appComponent.networkService, this.appComponent.defaultVibesSingle, this.appComponent.appStateProvider);
            // Cached per component. It wraps this component's own VibeRepositoryImpl provider,
            // which is built from the same parent bindings as in the other components.
            this.repository = DoubleCheck.provider(VibeRepository2Provider.create(vibesModule, this.vibeRepositoryImplProvider));
            // Six inputs in the factory's order. repository must be assigned before this line, and
            // vibesInteractorProvider after it.
            this.velvaRenRepositoryProvider = ViewModelFactory.create(this.appComponent.vibeProvider, this.appComponent.tagPairProvider, this.appComponent.schedulersFacadeProvider, this.vibeConverterProvider, this.tagPairConverterProvider, this.repository);
            this.vibesInteractorProvider = DoubleCheck.provider(VibesInteractorFactory.create(vibesModule, this.velvaRenRepositoryProvider));
            this.vibesViewStateProvider = DoubleCheck.provider(VibeViewStateFactory.create(vibesModule));
            // vibesViewStateProvider is scoped, so the presenter and anything else reading it
            // within this component see the same view state.
            this.vibesPresenter2Provider = ResultFactory.create(this.vibesInteractorProvider, this.appComponent.schedulersFacadeProvider, this.vibesViewStateProvider);
            // Cached. The uncached VibesPresenter2 provider above is read only here, so one
            // presenter is built per component.
            this.vibesPresenterProvider = DoubleCheck.provider(VibesPresenterFactory.create(vibesModule, this.vibesPresenter2Provider));
        }

        @Override
        public void inject(VibesFragment fragment) {
            this.injectVibesFragment(fragment);
        }

        private VibesFragment injectVibesFragment(VibesFragment instance) {
            // Every fragment injected through this component gets the same presenter, and so the
            // same interactor and view state.
            FieldInjector.injectPresenter(instance, this.vibesPresenterProvider.get());
            return instance;
        }
    }

    /**
     * commandChannelProvider and repository must both be assigned before
     * vibesPreviewPresenterProvider, which takes them. previewPresenterBaseProvider is the only
     * binding the fragment reads, and it is cached per component.
     */
    private static final class VibeListComponent implements VibesPreviewInjector {
        /**
         * The parent graph. It supplies the DeviceConnection and schedulers that the command
         * channel uses and the vibe data that the preview presenter uses.
         */
        private final AppComponent.AppComponentImpl appComponent;
        private Provider<BtLeCommandChannel> btLeCommandChannelProvider;
        private Provider<CommandChannel<String>> commandChannelProvider;
        private Provider<VibeRepositoryImpl> vibeRepositoryImplProvider;
        private Provider<VibeRepository2> repository;
        private Provider<VibesPreviewPresenter> vibesPreviewPresenterProvider;
        private Provider<PreviewInteractor> previewInteractorProvider;
        private Provider<PreviewPresenter> previewPresenterProvider;
        private Provider<PreviewPresenterBase> previewPresenterBaseProvider;

        private VibeListComponent(AppComponent.AppComponentImpl appComponent, VibesPreviewModule vibesPreviewModule) {
            this.appComponent = appComponent;
            this.initialize(vibesPreviewModule);
        }

        private void initialize(VibesPreviewModule vibesPreviewModule) {
            // Uncached, but read only through commandChannelProvider's DoubleCheck, so one
            // BtLeCommandChannel is built per component.
            this.btLeCommandChannelProvider = CommandChannelFactory.create(this.appComponent.deviceConnectionProvider, this.appComponent.schedulersFacadeProvider);
            this.commandChannelProvider = DoubleCheck.provider(CommandChannelProvider.create(vibesPreviewModule, this.btLeCommandChannelProvider));
            // Built from the same parent bindings and in the same order as the matching lines in
            // the Create, Session and Store components.
            this.vibeRepositoryImplProvider = VibeRepositoryFactory.create(this.appComponent.deviceConnectionProvider, this.appComponent.vibeDataProvider, this.appComponent.networkService, this.appComponent.defaultVibesSingle, this.appComponent.appStateProvider);
            this.repository = DoubleCheck.provider(VibeManipulatorProvider.create(vibesPreviewModule, this.vibeRepositoryImplProvider));
            // Takes the shared vibeProvider and SchedulersFacade, this component's cached command
            // channel and repository, and the shared DeviceConnection, in that order. It is
            // uncached but is reached only through previewInteractorProvider.
            this.vibesPreviewPresenterProvider = VibesPreviewPresenterFactory.create(this.appComponent.vibeProvider, this.appComponent.schedulersFacadeProvider, this.commandChannelProvider, this.repository, this.appComponent.deviceConnectionProvider);
            this.previewInteractorProvider = DoubleCheck.provider(PreviewInteractorFactory.create(vibesPreviewModule, this.vibesPreviewPresenterProvider));
            // Uncached, and read only through previewPresenterBaseProvider, so one
            // PreviewPresenter is built per component.
            this.previewPresenterProvider = PreviewPresenterFactory.create(this.previewInteractorProvider);
            this.previewPresenterBaseProvider = DoubleCheck.provider(PreviewPresenterBaseFactory.create(vibesPreviewModule, this.previewPresenterProvider));
        }

        @Override
        public void inject(VibesPreviewFragment fragment) {
            this.injectVibeListFragment(fragment);
        }

        private VibesPreviewFragment injectVibeListFragment(VibesPreviewFragment instance) {
            // The first call builds the whole preview chain, including the command channel; later
            // calls reuse the cached presenter.
            VibesPreviewFragmentInjector.injectPresenter(instance, this.previewPresenterBaseProvider.get());
            return instance;
        }
    }
}
