/*
 * Exposes VibesPreviewModule.provideCommandChannel as a Provider. get() obtains a
 * BtLeCommandChannel and passes it, with the module, to provide, which calls the module method and
 * checks the result. Because that module method returns its argument, the CommandChannel<String>
 * handed out is the same BtLeCommandChannel object.
 */
package app.previewmodule;

import app.btle.BtLeCommandChannel;
import app.btle.CommandChannel;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the preview command channel that VibesPreviewModule hands out.
 */
public final class CommandChannelProvider implements Provider<CommandChannel<String>> {
  private final VibesPreviewModule module;

  private final Provider<BtLeCommandChannel> commandChannelProvider;

  public CommandChannelProvider(VibesPreviewModule module, Provider<BtLeCommandChannel> commandChannelProvider) {
    this.module = module;
    this.commandChannelProvider = commandChannelProvider;
  }

  @Override
  public CommandChannel<String> get() {
    return provide(module, commandChannelProvider.get());
  }

  public static CommandChannelProvider create(VibesPreviewModule module, Provider<BtLeCommandChannel> commandChannelProvider) {
    return new CommandChannelProvider(module, commandChannelProvider);
  }

  public static CommandChannel<String> provide(VibesPreviewModule instance, BtLeCommandChannel commandChannel) {
    // checkNotNullFromProvides throws if the module method yields null, so get() never returns
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideCommandChannel(commandChannel));
  }
}
