package ixdavia

import q4.c_2

/**
 * Binds the base to this screen's view and state types.
 */
abstract class IxdaViaViewModelBase : c_2<IxdaViaView, IxdaViaViewState>()
