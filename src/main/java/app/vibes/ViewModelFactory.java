package app.vibes;

import app.vibe.VibeRepository2;
import app.velvaren.TagSelection;
import com.bradevik.android.data.AbstractProvider;
import com.bradevik.android.data.tags.TagPair;
import com.bradevik.android.data.vibes.VibeModel;
import com.bradevik.android.vibes.pages.store.VibeViewItem;
import j8.a_2;
import retrofit2.c_2;
import schedulers.SchedulersFacade;

/**
 * Produces a VelvaRenRepository from six providers. settingsProvider supplies the
 * SchedulersFacade, and optionsProvider supplies the VibeRepository2.
 */
public final class ViewModelFactory implements a_2
{
    private final a_2<AbstractProvider<VibeModel>> vibeProvider;
    private final a_2<AbstractProvider<TagPair>> tagProvider;
    private final a_2<SchedulersFacade> settingsProvider;
    private final a_2<c_2<VibeModel, VibeViewItem>> vibeConverter;
    private final a_2<c_2<TagPair, TagSelection>> tagConverter;
    private final a_2<VibeRepository2> optionsProvider;
    
    public ViewModelFactory(final a_2<AbstractProvider<VibeModel>> vibeProvider, final a_2<AbstractProvider<TagPair>> tagProvider, final a_2<SchedulersFacade> settingsProvider, final a_2<c_2<VibeModel, VibeViewItem>> vibeConverter, final a_2<c_2<TagPair, TagSelection>> tagConverter, final a_2<VibeRepository2> optionsProvider) {
        this.vibeProvider = vibeProvider;
        this.tagProvider = tagProvider;
        this.settingsProvider = settingsProvider;
        this.vibeConverter = vibeConverter;
        this.tagConverter = tagConverter;
        this.optionsProvider = optionsProvider;
    }
    
    public static ViewModelFactory create(final a_2<AbstractProvider<VibeModel>> provider, final a_2<AbstractProvider<TagPair>> provider2, final a_2<SchedulersFacade> provider3, final a_2<c_2<VibeModel, VibeViewItem>> provider4, final a_2<c_2<TagPair, TagSelection>> provider5, final a_2<VibeRepository2> provider6) {
        return new ViewModelFactory(provider, provider2, provider3, provider4, provider5, provider6);
    }
    
    /**
     * Argument order must match VelvaRenRepository's constructor. The vibe and tag sources differ
     * only in type arguments, which are checked at compile time only.
     */
    public static VelvaRenRepository provide(final AbstractProvider<VibeModel> abstractProvider, final AbstractProvider<TagPair> abstractProvider2, final SchedulersFacade schedulersFacade, final c_2<VibeModel, VibeViewItem> converter, final c_2<TagPair, TagSelection> converter2, final VibeRepository2 vibeRepository2) {
        return new VelvaRenRepository(abstractProvider, abstractProvider2, schedulersFacade, converter, converter2, vibeRepository2);
    }
    
    @Override
    public VelvaRenRepository get() {
        return provide(this.vibeProvider.get(), this.tagProvider.get(), this.settingsProvider.get(), this.vibeConverter.get(), this.tagConverter.get(), this.optionsProvider.get());
    }
}
