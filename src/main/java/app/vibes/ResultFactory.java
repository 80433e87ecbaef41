package app.vibes;

import j8.a_2;
import schedulers.SchedulersFacade;

/**
 * Produces VibesPresenter2 from the interactor, schedulers and view state providers.
 */
public final class ResultFactory implements a_2
{
    private final a_2<VibesInteractor> firstProvider;
    private final a_2<SchedulersFacade> secondProvider;
    private final a_2<VibesViewState> thirdProvider;
    
    public ResultFactory(final a_2<VibesInteractor> firstProvider, final a_2<SchedulersFacade> secondProvider, final a_2<VibesViewState> thirdProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }
    
    public static ResultFactory create(final a_2<VibesInteractor> provider, final a_2<SchedulersFacade> provider2, final a_2<VibesViewState> provider3) {
        return new ResultFactory(provider, provider2, provider3);
    }
    
    public static VibesPresenter2 provide(final VibesInteractor vibesInteractor, final SchedulersFacade schedulersFacade, final VibesViewState vibesViewState) {
        return new VibesPresenter2(vibesInteractor, schedulersFacade, vibesViewState);
    }
    
    @Override
    public VibesPresenter2 get() {
        return provide(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get());
    }
}
