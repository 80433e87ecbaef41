/*
 * Supplies an IxdaViaViewModelBase by taking a fresh IxdaViaViewModel from the injected provider
 * on each get() and handing it to the module's provideIxdaViaViewModel. The static provide step
 * passes the result through checkNotNullFromProvides, so a module that returns null fails at
 * lookup time.
 */
package app.ixdavia;

import ixdavia.IxdaViaViewModel;
import ixdavia.IxdaViaViewModelBase;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ClientFactory implements Provider<IxdaViaViewModelBase>
{
    private final IxdaViaModule module;
    private final Provider<IxdaViaViewModel> provider;
    
    public ClientFactory(final IxdaViaModule module, final Provider<IxdaViaViewModel> provider) {
        this.module = module;
        this.provider = provider;
    }
    
    public static ClientFactory create(final IxdaViaModule ixdaViaModule, final Provider<IxdaViaViewModel> provider) {
        return new ClientFactory(ixdaViaModule, provider);
    }
    
    public static IxdaViaViewModelBase provide(final IxdaViaModule ixdaViaModule, final IxdaViaViewModel ixdaViaViewModel) {
        return Preconditions.checkNotNullFromProvides(ixdaViaModule.provideIxdaViaViewModel(ixdaViaViewModel));
    }
    
    @Override
    public IxdaViaViewModelBase get() {
        // Nothing is cached here, so each call resolves the upstream provider again.
        return provide(this.module, this.provider.get());
    }
}
