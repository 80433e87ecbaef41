/*
 * Assembles a VelvaRenRepository from two data sources, a schedulers facade, two retrofit2
 * Converters and a VibeRepository2. The static provide does the construction, while get() resolves
 * every stored provider and forwards the values. No instance is retained, so each get() yields a
 * new repository.
 */
package app.vibes;

import app.vibe.VibeRepository2;
import app.velvaren.TagPairViewItem;
import com.bradevik.android.data.AbstractProvider;
import com.bradevik.android.data.tags.TagPair;
import com.bradevik.android.data.vibes.VibeModel;
import com.bradevik.android.vibes.pages.store.VibeViewItem;
import javax.inject.Provider;
import retrofit2.Converter;
import schedulers.SchedulersFacade;

/**
 * Produces a VelvaRenRepository from six providers. settingsProvider supplies the
 * SchedulersFacade, and optionsProvider supplies the VibeRepository2.
 */
public final class ViewModelFactory implements Provider<VelvaRenRepository>
{
    private final Provider<AbstractProvider<VibeModel>> vibeProvider;
    private final Provider<AbstractProvider<TagPair>> tagProvider;
    private final Provider<SchedulersFacade> settingsProvider;
    /**
     * This converter turns each VibeModel into the VibeViewItem form the repository hands out, and
     * tagConverter does the same for TagPair.
     */
    private final Provider<Converter<VibeModel, VibeViewItem>> vibeConverter;
    private final Provider<Converter<TagPair, TagPairViewItem>> tagConverter;
    private final Provider<VibeRepository2> optionsProvider;
    
    /**
     * The constructor only stores the providers, so no upstream object is created until get() is
     * called.
     */
    public ViewModelFactory(final Provider<AbstractProvider<VibeModel>> vibeProvider, final Provider<AbstractProvider<TagPair>> tagProvider, final Provider<SchedulersFacade> settingsProvider, final Provider<Converter<VibeModel, VibeViewItem>> vibeConverter, final Provider<Converter<TagPair, TagPairViewItem>> tagConverter, final Provider<VibeRepository2> optionsProvider) {
        this.vibeProvider = vibeProvider;
        this.tagProvider = tagProvider;
        this.settingsProvider = settingsProvider;
        this.vibeConverter = vibeConverter;
        this.tagConverter = tagConverter;
        this.optionsProvider = optionsProvider;
    }
    
    /**
     * The positional arguments map to the fields in the same order. Swapping the first two
     * type-checks only because of the generic arguments, so keep the order exact.
     */
    public static ViewModelFactory create(final Provider<AbstractProvider<VibeModel>> provider, final Provider<AbstractProvider<TagPair>> provider2, final Provider<SchedulersFacade> provider3, final Provider<Converter<VibeModel, VibeViewItem>> provider4, final Provider<Converter<TagPair, TagPairViewItem>> provider5, final Provider<VibeRepository2> provider6) {
        return new ViewModelFactory(provider, provider2, provider3, provider4, provider5, provider6);
    }
    
    /**
     * Argument order must match VelvaRenRepository's constructor. The vibe and tag sources differ
     * only in type arguments, which are checked at compile time only.
     */
    public static VelvaRenRepository provide(final AbstractProvider<VibeModel> abstractProvider, final AbstractProvider<TagPair> abstractProvider2, final SchedulersFacade schedulersFacade, final Converter<VibeModel, VibeViewItem> converter, final Converter<TagPair, TagPairViewItem> converter2, final VibeRepository2 vibeRepository2) {
        return new VelvaRenRepository(abstractProvider, abstractProvider2, schedulersFacade, converter, converter2, vibeRepository2);
    }
    
    @Override
    public VelvaRenRepository get() {
        // All six providers are resolved in field order on every call, so each dependency is
        // requested again and this factory holds no state.
        return provide(this.vibeProvider.get(), this.tagProvider.get(), this.settingsProvider.get(), this.vibeConverter.get(), this.tagConverter.get(), this.optionsProvider.get());
    }
}
