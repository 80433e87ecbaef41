/*
 * Subscription that sets its flag and then runs the subclass hook; each call to unsubscribe runs
 * the hook again.
 */
package com.bradevik.android.animations.rx;

import rx.Subscription;

abstract class OnUnsubscribedCallback implements Subscription {

	private boolean unsubscribed;



	@Override
	public final void unsubscribe() {
		unsubscribed = true;
		onUnsubscribe();
	}

	@Override
	public final boolean isUnsubscribed() {
		return unsubscribed;
	}


	protected abstract void onUnsubscribe();

}
