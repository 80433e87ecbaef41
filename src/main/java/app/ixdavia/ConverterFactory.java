package app.ixdavia;

import ixdavia.AppStateIxdaViaInteractor;
import ixdavia.IxdaViaInteractor;
import j8.a_2;
import s6.b_2;

/**
 * Supplies a device-choice interactor that the module builds from the state interactor given by
 * the provider.
 */
public final class ConverterFactory implements a_2
{
    private final IxdaViaModule module;
    private final a_2<AppStateIxdaViaInteractor> provider;
    
    public ConverterFactory(final IxdaViaModule module, final a_2<AppStateIxdaViaInteractor> provider) {
        this.module = module;
        this.provider = provider;
    }
    
    public static ConverterFactory create(final IxdaViaModule ixdaViaModule, final a_2<AppStateIxdaViaInteractor> provider) {
        return new ConverterFactory(ixdaViaModule, provider);
    }
    
    public static IxdaViaInteractor provide(final IxdaViaModule ixdaViaModule, final AppStateIxdaViaInteractor appStateIxdaViaInteractor) {
        return b_2.c(ixdaViaModule.provideIxdaViaInteractor(appStateIxdaViaInteractor));
    }
    
    @Override
    public IxdaViaInteractor get() {
        return provide(this.module, this.provider.get());
    }
}
