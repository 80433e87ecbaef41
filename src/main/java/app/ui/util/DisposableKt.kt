package app.ui.util

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Adds the subscription to this CompositeDisposable, so that it is disposed with the others.
 */
fun CompositeDisposable.hasSubscription(subscribe: Disposable): Boolean = add(subscribe)
