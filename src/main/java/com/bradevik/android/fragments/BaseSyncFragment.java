/*
 * Abstract fragment that receives sync callbacks for vibes sent to a device and keeps the local
 * database's favourite and installed records in step with them. It then refreshes the subtitle and
 * list rows through abstract hooks that subclasses supply. On view setup it reads the favourite
 * limit from the host activity's device settings and then gets the sync manager from the subclass.
 * BLE responses reach that manager through sendResponseToSyncManger. Subtitle text is worked out
 * on an io thread and handed to the listener on the main thread, if a listener is still set.
 */
package com.bradevik.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradevik.android.activities.BaseActivity;
import com.bradevik.android.activities.MysteryMainActivity;
import com.bradevik.android.callbacks.SyncVelvaRenCallback;
import com.bradevik.android.helpers.MessageHelper;
import com.bradevik.android.helpers.PrefsHelper;
import com.bradevik.android.helpers.device.VelvaRenListHelper;
import com.bradevik.android.interfaces.ManageVibesStoreDataInterface;
import com.bradevik.android.models.FavouriteItem;
import com.bradevik.android.models.SubtitleUpdate;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public abstract class BaseSyncFragment extends BaseFragment implements SyncVelvaRenCallback {

	protected boolean isConnected;

	/**
	 * Receives the subtitle text and shake flag from refreshVelvaRenTitle; it is cleared in
	 * onDestroyView.
	 */
	protected VibeSubtitleChangeListener subtitleChangeListener;

	protected ManageVibesStoreDataInterface syncVelvaRenManager;

	/**
	 * Starts at 8 and is replaced by the device setting in initSettingsData; it is passed to the
	 * list title computation.
	 */
	protected int maxFav = 8;

	@Override
	protected void onViewsFragment(View view, Bundle savedInstanceState) {
		// The limit is read before the manager is obtained, so it is in place before any sync
		// callback can reach refreshVelvaRenTitle.
		initSettingsData();
		syncVelvaRenManager = getVibeManager();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// With the listener gone, a subtitle result still being computed on the io thread is
		// dropped by the null check in refreshVelvaRenTitle's subscriber.
		if (subtitleChangeListener != null)
			subtitleChangeListener = null;
		super.onDestroyView();
	}

	//******************** SyncCallbacks ********************
	// Sync vibe store

	@Override
	public void success() {
		Timber.d("SYNC_VIBE success");
		// An update with null or empty text is rebuilt from the database in refreshVelvaRenTitle,
		// so the title reflects the finished sync.
		refreshVelvaRenTitle(SubtitleUpdate.create());
		fetchVibeData();
	}

	@Override
	public void fail(int errorCode, String vibeName) {
		Timber.d("SYNC_VIBE fail %s  error %s", vibeName, errorCode);
		// The data is fetched again even on failure, so the list shows whatever did transfer.
		fetchVibeData();
	}

	@Override
	public void progress(float progress, float size) {
		Timber.d("SYNC_VIBE progress %s/%s", progress, size);
	}

	@Override
	public void onVibeRemoved(String vibeName) {
		Timber.d("SYNC_VIBE removed %s  ", vibeName);
		// Both the on-device record and the favourite record are removed before the title is
		// recounted.
		dataBase.removeFavouriteOnDevice(vibeName);
		dataBase.removeFavourite(vibeName);
		refreshVelvaRenTitle(SubtitleUpdate.create());
		refreshListItemByFileName(vibeName);
		((MysteryMainActivity) getActivity()).updateFavList();

		getAnalytics().sendBothEvents("Clicked", "Vibe Disabled");
	}

	@Override
	public void onVibeAdded(String vibeName, boolean isOnCrescendo) {
		Timber.d("SYNC_VIBE added %s  on crescendo %s", vibeName, isOnCrescendo);
		dataBase.updateFavouriteOnDevice(new FavouriteItem(-1, vibeName));
		refreshVelvaRenTitle(SubtitleUpdate.create());
		refreshListItemByFileName(vibeName);
		// The hint only shows when the callback reports the vibe is on the crescendo, and
		// showHintMessage caps how often it appears.
		if (isOnCrescendo) showHintMessage();
		((MysteryMainActivity) getActivity()).updateFavList();

		getAnalytics().sendBothEvents("Clicked", "Vibe Transferred");
		getAnalytics().sendBothEvents("Clicked", "Vibe Enabled");
	}

	@Override
	public void onProgress(String vibeName, float progress, int writeSuccess, int writeSize) {
		Timber.d("SYNC_VIBE progress vibe name %s progress %s / %s", vibeName, progress, writeSize);
		// Only a partial write updates progress. writeSuccess equal to writeSize marks the file
		// installed, for example 10 of 10. A writeSuccess of 1 marks it installed only when
		// writeSize is also 1.
		if (writeSuccess != writeSize) {
			updateProgress(vibeName, progress);
		} else {
			// A completed write is recorded as installed before the row refreshes, so the row
			// reads the new state.
			dataBase.addInstalledFile(vibeName);
			refreshListItemByFileName(vibeName);
		}
	}

	protected abstract boolean isBottomMenuSelected();

	protected abstract void refreshList();
	protected abstract void updateProgress(String vibeName, float progress);
	protected abstract void refresh(String vibeName, float progress);
	protected abstract void refreshListItemByFileName(String fileName);
	protected abstract void fetchVibeData();
	protected abstract ManageVibesStoreDataInterface getVibeManager();

	protected void refreshVelvaRenTitle(SubtitleUpdate subtitle) {
		// fromCallable wraps the given update, so the database reads in map run on the io
		// scheduler rather than the caller's thread.
		Observable.fromCallable(() -> subtitle)
				  .map(subtitleUpdate -> {
						// A non-empty text is passed through as is; otherwise the title is built
						// from connection state, maxFav and both favourite lists, and the original
						// shake flag is kept.
						if (subtitleUpdate.text() == null || subtitleUpdate.text().isEmpty()) {
							List<FavouriteItem> favouriteList = dataBase.getFavouriteList();
							subtitleUpdate = SubtitleUpdate.create(VelvaRenListHelper.getListTitle(getContext(),
								isCrescendoConnected(),
								maxFav, favouriteList,
								dataBase.getFavouriteOnDeviceList()), subtitleUpdate.shake());
						}
						return subtitleUpdate;
					})
				  .subscribeOn(Schedulers.io())
				  .observeOn(AndroidSchedulers.mainThread())
				  .subscribe(subtitleUpdate -> {
						if (subtitleChangeListener != null) {
							subtitleChangeListener.onVibesNumberChanged(subtitleUpdate.text(),
								subtitleUpdate.shake());
						}
					});
	}

	// show the downloaded hint at most three times
	protected void showHintMessage() {
		PrefsHelper helper = new PrefsHelper(getContext());
		// The counter is incremented before the popup, so stored values 0, 1 and 2 each show it
		// once.
		if (helper.getVelvaRenHintCounter() < 3) {
			helper.vibeHintCounter();
			MessageHelper.showVibeDownloadedPopup(getActivity());
		}
	}

	private void initSettingsData() {
		// Requires the host activity to be a BaseActivity.
		maxFav = ((BaseActivity)getActivity()).getBleDeviceSettings().getMaxFav();
	}

	public void sendResponseToSyncManger(Intent intent) {
		Timber.d("sync manager is null %s", syncVelvaRenManager == null);
		if (syncVelvaRenManager != null) {
			// The intent must carry extras; the address and the parcelable BLE object are both
			// forwarded to the manager.
			String addr = intent.getExtras().getString(".service.device.address");
			syncVelvaRenManager.response(addr, intent.getParcelableExtra("BLE_OBJECT"));
		}
	}
}
