/*
 * Builds a new VibesPresenter2 on every get() from an interactor, a schedulers facade and a view
 * state. Each of these comes from its own provider. The providers are stored unresolved, so their
 * objects are created only when get() runs.
 */
package app.vibes;

import javax.inject.Provider;
import schedulers.SchedulersFacade;

public final class ResultFactory implements Provider<VibesPresenter2>
{
    private final Provider<VibesInteractor> firstProvider;
    private final Provider<SchedulersFacade> secondProvider;
    private final Provider<VibesViewState> thirdProvider;
    
    public ResultFactory(final Provider<VibesInteractor> firstProvider, final Provider<SchedulersFacade> secondProvider, final Provider<VibesViewState> thirdProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }
    
    public static ResultFactory create(final Provider<VibesInteractor> provider, final Provider<SchedulersFacade> provider2, final Provider<VibesViewState> provider3) {
        return new ResultFactory(provider, provider2, provider3);
    }
    
    /**
     * The argument order must stay interactor, schedulers, view state, because that is the order
     * in which VibesPresenter2 receives them.
     */
    public static VibesPresenter2 provide(final VibesInteractor vibesInteractor, final SchedulersFacade schedulersFacade, final VibesViewState vibesViewState) {
        return new VibesPresenter2(vibesInteractor, schedulersFacade, vibesViewState);
    }
    
    @Override
    public VibesPresenter2 get() {
        // The three providers are resolved left to right, once per call, and the result is not
        // reused.
        return provide(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get());
    }
}
