/*
 * Supplies an IxdaViaInteractor by taking an AppStateIxdaViaInteractor from the injected provider
 * on each get() and passing it to the module's provideIxdaViaInteractor. A null result from the
 * module is rejected by checkNotNullFromProvides before it reaches the caller.
 */
package app.ixdavia;

import ixdavia.AppStateIxdaViaInteractor;
import ixdavia.IxdaViaInteractor;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ConverterFactory implements Provider<IxdaViaInteractor>
{
    private final IxdaViaModule module;
    private final Provider<AppStateIxdaViaInteractor> provider;
    
    public ConverterFactory(final IxdaViaModule module, final Provider<AppStateIxdaViaInteractor> provider) {
        this.module = module;
        this.provider = provider;
    }
    
    public static ConverterFactory create(final IxdaViaModule ixdaViaModule, final Provider<AppStateIxdaViaInteractor> provider) {
        return new ConverterFactory(ixdaViaModule, provider);
    }
    
    public static IxdaViaInteractor provide(final IxdaViaModule ixdaViaModule, final AppStateIxdaViaInteractor appStateIxdaViaInteractor) {
        return Preconditions.checkNotNullFromProvides(ixdaViaModule.provideIxdaViaInteractor(appStateIxdaViaInteractor));
    }
    
    @Override
    public IxdaViaInteractor get() {
        // The upstream provider is asked on every call, and no result is kept between calls.
        return provide(this.module, this.provider.get());
    }
}
