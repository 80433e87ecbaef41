/*
 * Exposes a BtLeCommandChannel, through CreateActivityModule.provideCommandChannel, as the
 * CommandChannel<String> that the editor repository uses for previews. With CommandChannelFactory
 * behind implProvider, each get() starts from a newly built channel.
 */
package app.createmodule;

import app.btle.BtLeCommandChannel;
import app.btle.CommandChannel;
import dagger.internal.Preconditions;
import injection.CreateActivityModule;
import javax.inject.Provider;

/**
 * Supplies the preview command channel that CreateActivityModule hands out.
 */
public final class CreateCommandChannelFactory implements Provider<CommandChannel<String>> {
  private final CreateActivityModule module;

  private final Provider<BtLeCommandChannel> implProvider;

  public CreateCommandChannelFactory(CreateActivityModule module, Provider<BtLeCommandChannel> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public CommandChannel<String> get() {
    return provide(module, implProvider.get());
  }

  public static CreateCommandChannelFactory create(CreateActivityModule module, Provider<BtLeCommandChannel> implProvider) {
    return new CreateCommandChannelFactory(module, implProvider);
  }

  public static CommandChannel<String> provide(CreateActivityModule instance, BtLeCommandChannel impl) {
    // checkNotNullFromProvides turns a null from the module method into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideCommandChannel(impl));
  }
}
