package app.ixdavia;

import ixdavia.IxdaViaViewModel;
import ixdavia.IxdaViaViewModelBase;
import j8.a_2;
import s6.b_2;

/**
 * Supplies the view model base that the module builds from the provided view model.
 */
public final class ClientFactory implements a_2
{
    private final IxdaViaModule module;
    private final a_2<IxdaViaViewModel> provider;
    
    public ClientFactory(final IxdaViaModule module, final a_2<IxdaViaViewModel> provider) {
        this.module = module;
        this.provider = provider;
    }
    
    public static ClientFactory create(final IxdaViaModule ixdaViaModule, final a_2<IxdaViaViewModel> provider) {
        return new ClientFactory(ixdaViaModule, provider);
    }
    
    public static IxdaViaViewModelBase provide(final IxdaViaModule ixdaViaModule, final IxdaViaViewModel ixdaViaViewModel) {
        return b_2.c(ixdaViaModule.provideIxdaViaPresenter(ixdaViaViewModel));
    }
    
    @Override
    public IxdaViaViewModelBase get() {
        return provide(this.module, this.provider.get());
    }
}
