/*
 * Shows a list of vibes read from offline JSON saved in preferences, lets the user filter it by
 * tags, open a preview for a row, and add or remove a row from the favourites list. The list
 * pipeline (vibes) parses the JSON on an IO thread, keeps entries that have a file in the
 * database, turns each into a row model through the facade, and hands the result to the adapter on
 * the main thread. Taps on the add control update the database, rebuild the row, and pass the
 * change to the sync manager. A broadcast receiver is registered on resume and removed on pause,
 * and its sync results go to the same manager. While a preview child fragment is open,
 * previewSyncCallback points at it, and the sync callbacks are sent to it as well as to the base
 * class.
 */
package com.bradevik.android.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.gson.Gson;
import com.bradevik.android.R;
import com.bradevik.android.activities.BaseActivity;
import com.bradevik.android.activities.MysteryMainActivity;
import com.bradevik.android.ble.requests.ServiceRequestType;
import com.bradevik.android.ble.senders.ApplicationToServiceSender;
import com.bradevik.android.broadcasts.VibeSyncBroadcast;
import com.bradevik.android.callbacks.SyncVelvaRenCallback;
import com.bradevik.android.decorators.StoreItemDividerNew;
import com.bradevik.android.helpers.IntentFilterUtils;
import com.bradevik.android.helpers.PrefsHelper;
import com.bradevik.android.helpers.SyncingHelper;
import com.bradevik.android.helpers.VelvaRenModelFacade;
import com.bradevik.android.helpers.device.FileNameHelper;
import com.bradevik.android.helpers.device.VelvaRenListHelper;
import com.bradevik.android.helpers.resources.FontHelper;
import com.bradevik.android.interfaces.ManageVibesStoreDataInterface;
import com.bradevik.android.interfaces.RootPageFragment;
import com.bradevik.android.managers.SyncVelvaRenManager2;
import com.bradevik.android.models.FavouriteItem;
import com.bradevik.android.models.SingleVibeModel;
import com.bradevik.android.models.SubtitleUpdate;
import com.bradevik.android.models.Tag;
import com.bradevik.android.models.TagPair;
import com.bradevik.android.models.TagSet;
import com.bradevik.android.models.Tags;
import com.bradevik.android.models.VibesModel;
import com.bradevik.android.renderers.RecycleViewRendererAdapter;
import com.bradevik.android.renderers.listeners.VibeActionListener;
import com.bradevik.android.renderers.rendere.VelvaRenRendererBuilder;
import com.bradevik.android.ui.progress.CircleProgress;
import com.bradevik.android.viewmodels.VelvaRenModelNew;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class VelvaRenFragment extends BaseTagsFragment implements VibeActionListener<VelvaRenModelNew>, RootPageFragment {

  public final static String TAG = VelvaRenFragment.class.getSimpleName();
  @BindView(R.id.vibe_store_list)
  RecyclerView velvaRenList;

  @BindView(R.id.scroll)
  NestedScrollView scroll;

  @BindView(R.id.store_container)
  FrameLayout storeContainer;

  @BindView(R.id.child_fragment_container)
  FrameLayout frameLayout;

  /**
   * Holds the rows on screen, and is also the source for row positions, preview headers and the
   * list handed to the preview.
   */
  private RecycleViewRendererAdapter<VelvaRenModelNew> adapter;

  private LinearLayoutManager manager;

  private VelvaRenModelFacade velvaRenFacade;

  private Subscription subscription;

  private View container;

  /**
   * Set to true by showPreview and to false by closePreview; setUserVisibleHint reads it to close
   * a preview when the page is hidden.
   */
  private boolean previewOpen;

  /**
   * Created in onViewsFragment, registered in onResume and unregistered in onPause; set to null if
   * unregistering throws.
   */
  private VibeSyncBroadcast broadcastReceiver;

  /**
   * Holds whole-list loads. It is cleared in onPause, so a load still pending then never reaches
   * the adapter; clear() leaves the composite usable for the next resume.
   */
  private CompositeSubscription subscriptions = new CompositeSubscription();

  /**
   * Holds single-row refreshes and is cleared in onDestroyView, so no refresh writes to the
   * adapter once the views are gone.
   */
  private CompositeSubscription rowSubscriptions = new CompositeSubscription();

  /**
   * Points at the open preview fragment so the sync callbacks can be sent to it; null when no
   * preview is open.
   */
  private SyncVelvaRenCallback previewSyncCallback = null;

  public VelvaRenFragment() {
  }

  @NonNull
  public static VelvaRenFragment newInstance() {
    return new VelvaRenFragment();
  }

  @Override
  protected int prepareFragmentLayoutId() {
    return R.layout.fragment_vibe_store;
  }

  @Override
  protected void onCreateFragmentView(View v, ViewGroup container, Bundle savedInstanceState) {
    this.container = container;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // A preview left open on a page the user can no longer see is closed here.
    if (!isVisibleToUser && isPreviewOpen()) {
      closePreview();
    }
  }

  @Override
  protected void onViewsFragment(View view, Bundle savedInstanceState) {
    // The order matters: velvaRenFacade and the adapter must exist before fetchVibeData, because
    // its pipeline calls getVibeModel and its result is written into the adapter. The cast on the
    // parent throws if the parent does not implement VibeSubtitleChangeListener.
    super.onViewsFragment(view, savedInstanceState);
    broadcastReceiver = new VibeSyncBroadcast();
    observeSyncResponse();
    subtitleChangeListener = (VibeSubtitleChangeListener) getParentFragment();
    velvaRenFacade = new VelvaRenModelFacade(dataBase, getString(R.string.vibe_title));
    initVibeAdapter();
    fetchVibeData();
    refreshVelvaRenTitle(SubtitleUpdate.create());
  }

  @Override
  protected boolean isBottomMenuSelected() {
    return ((MysteryMainActivity) getActivity()).isMenuItemDock(2);
  }

  @Override
  protected ManageVibesStoreDataInterface getVibeManager() {
    // A new manager is built on each call, using the connection state and maxFav as they stand at
    // that moment.
    return new SyncVelvaRenManager2(
        getContext(), isCrescendoConnected(), true, maxFav, dataBase, this);
  }

  @Override
  public void onDestroyView() {

    if (subscription != null) {
      subscription.unsubscribe();
    }
    rowSubscriptions.clear();
    super.onDestroyView();
  }

  @Override
  public void onResume() {
    // Both manager flags are reset to false before the receiver starts delivering sync broadcasts
    // again.
    syncVelvaRenManager.setCrescendoConnected(false);
    syncVelvaRenManager.setCrescendoRunning(false);
    registerReceivers();
    super.onResume();
  }

  @Override
  public void onPause() {
    ((MysteryMainActivity) getActivity()).showMainMenu();
    super.onPause();
    unregisterReceiver();
    // Stops whole-list loads still in flight; row refreshes in rowSubscriptions are left running.
    subscriptions.clear();
  }

  private void initVibeAdapter() {
    Typeface font = FontHelper.getLightFont(getContext());
    adapter = new RecycleViewRendererAdapter<>(getContext(), new VelvaRenRendererBuilder(font,
        maxFav, this));
    manager = new LinearLayoutManager(getContext());
    velvaRenList.setLayoutManager(manager);
    velvaRenList.addItemDecoration(
        new StoreItemDividerNew(getContext(), Color.RED, 1f));
    velvaRenList.setAdapter(adapter);
    // Nested scrolling is turned off so that the outer NestedScrollView scrolls the whole list,
    // not the RecyclerView on its own.
    velvaRenList.setNestedScrollingEnabled(false);
    // The bounce effect is attached to the outer scroll view. canScrollVertically(-1) being false
    // means the top has been reached, and canScrollVertically(1) being false means the bottom has
    // been reached.
    new VerticalOverScrollBounceEffectDecorator(new IOverScrollDecoratorAdapter() {

      @Override
      public View getView() {
        return scroll;
      }

      @Override
      public boolean isInAbsoluteStart() {
        return !scroll.canScrollVertically(-1);
      }

      @Override
      public boolean isInAbsoluteEnd() {
        return !scroll.canScrollVertically(1);
      }
    });
  }

  private VelvaRenModelNew getVibeModel(SingleVibeModel data) {
    // Each rebuild passes the current maxFav and connection state, so a row made again after a
    // change shows the new state.
    return velvaRenFacade.getVibeModel(data, maxFav, isCrescendoConnected());
  }

  @Override
  protected void fetchVibeData() {
    // toList collects every row before the adapter is touched, so the list is replaced in one
    // step. Only this unfiltered load adds the extra model built with true at the end; filterVibes
    // does not.
    subscriptions.add(vibes().toList()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(list -> {
          adapter.clear();
          adapter.addAll(list);
          adapter.add(new VelvaRenModelNew(true));
          adapter.notifyDataSetChanged();
        }, throwable -> Timber.e("ERROR %s", throwable)));
  }

  private Observable<VelvaRenModelNew> vibes() {
    // Reads and parses the JSON inside the callable on the subscribing thread. If the JSON is
    // missing or malformed, the error ends in the subscriber's error callback, which logs it.
    return Observable.fromCallable(() -> {
      String responseJSON = new PrefsHelper(getActivity()).getVelvaRenOfflineData();
      VibesModel response = new Gson().fromJson(responseJSON, VibesModel.class);
      return response.getResults();
    })
        .flatMapIterable(list -> list)
        .filter(singleVibeModel -> singleVibeModel.getVibe() != null)
        .filter(singleVibeModel -> (dataBase.isVibeItemExist(
            FileNameHelper.getNameOfFileFromURL(singleVibeModel.getVibe()))
            && singleVibeModel.getVibe().contains(".MVF")))
        .map(singleVibeModel -> getVibeModel(singleVibeModel));
  }

  private Observable<VelvaRenModelNew> vibe() {
    return Observable.fromCallable(() -> {
      String responseJSON = new PrefsHelper(getActivity()).getVelvaRenOfflineData();
      VibesModel response = new Gson().fromJson(responseJSON, VibesModel.class);
      return response.getResults();
    })
        .flatMapIterable(list -> list)
        .filter(singleVibeModel -> singleVibeModel.getVibe() != null)
        .filter(singleVibeModel -> (dataBase.isVibeItemExist(
            FileNameHelper.getNameOfFileFromURL(singleVibeModel.getVibe()))
            && singleVibeModel.getVibe().contains(".MVF")))
        .map(singleVibeModel -> getVibeModel(singleVibeModel));
  }

  /**
   * Uses the same source pipeline, keeps only rows that match the selected tags, and replaces the
   * adapter content with them.
   */
  private void filterVibes() {
    subscriptions.add(vibes().filter(velvaRenModelNew -> vibeInsideFilter(velvaRenModelNew))
        .toList()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(vibes -> {
          adapter.clear();
          adapter.addAll(vibes);
          adapter.notifyDataSetChanged();
        }, throwable -> Timber.e("ERROR %s", throwable)));

  }

  /**
   * A row matches when its tag ids include every selected id. For example, with row tags [1,2,3],
   * a selection of [1,3] matches and a selection of [4] does not. An empty selection matches every
   * row.
   */
  @NonNull
  private Boolean vibeInsideFilter(VelvaRenModelNew velvaRenModelNew) {
    List<Integer> vibeTagIds = new ArrayList<>();
    List<Integer> selectedTagIds = new ArrayList<>();
    for (TagSet t : velvaRenModelNew.getData().getTagSet()) {
      vibeTagIds.add(t.getId());
    }
    for (Tag t : selectedTags) {
      selectedTagIds.add(t.getId());
    }
    return vibeTagIds.containsAll(selectedTagIds);
  }

  @Override
  protected void refreshListItemByFileName(String fileName) {
    // Reloads and parses the whole JSON to rebuild a single row. The new model is written over the
    // current position of that file name, and nothing changes if the name is no longer in the
    // adapter (-1).
    rowSubscriptions.add(vibes().filter(vibe -> vibe.getFileName().equals(fileName))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(vibe -> {
          int currentPosition = getVibePosition(vibe.getFileName());
          if (currentPosition != -1) {
            adapter.getCollection().set(currentPosition, vibe);
            adapter.notifyItemChanged(currentPosition);
          }
        }, throwable -> Timber.e("ERROR %s", throwable)));
  }

  public boolean closePreview() {

    // The return value tells whether the preview container was visible; all cleanup below runs
    // either way.
    boolean removedFragments = false;

    if (frameLayout != null) {

      if (frameLayout.getVisibility() != View.GONE) {
        removedFragments = true;
      } else {
        removedFragments = false;
      }
      previewOpen = false;
      // Dropping the callback first stops sync events from reaching a preview that is being torn
      // down.
      previewSyncCallback = null;
      frameLayout.removeAllViews();
      frameLayout.clearAnimation();
      frameLayout.removeAllViewsInLayout();
      frameLayout.refreshDrawableState();
      frameLayout.setVisibility(View.GONE);
      storeContainer.setVisibility(View.VISIBLE);
      ((RootFragment) getParentFragment()).setPreviewOpenState(false);
      ((MysteryMainActivity) getActivity()).bringMenuItemToFront();
      ((MysteryMainActivity) getActivity()).showBottomMenu();
      List<Fragment> fragments = getChildFragmentManager().getFragments();
      // This reloads the list with the selected tags applied.
      filterList();
      // Every child preview fragment is removed. When its live preview is cancelled, the service
      // is asked to clear its queue and the activity settings are reset.
      if ((fragments != null) && (fragments.size() > 0)) {
        for (Fragment fr : fragments) {
          if ((fr != null) && (fr.getTag() != null)) {
            if (fr instanceof VelvaRenPreviewFragment) {
              VelvaRenPreviewFragment fragment = (VelvaRenPreviewFragment) fr;
              if (fragment.cancelLivePreview()) {
                ApplicationToServiceSender.sendBroadcastToService(
                    ServiceRequestType.EVENT_CLEAR_QUEUE, getContext());
                ((BaseActivity) getActivity()).updateSettings(false, 1, 0);
              }
              getChildFragmentManager().beginTransaction().remove(fragment).commit();
            }
          }
        }
      }
    }

    return removedFragments;
  }

  /**
   * Hides the list and the bottom menu, then shows a preview for the given row position in the
   * child container.
   */
  private void showPreview(int position) {

    previewOpen = true;
    ((MysteryMainActivity) getActivity()).removeFavouriteFragment();
    ((MysteryMainActivity) getActivity()).hideBottomMenu();
    getAnalytics().sendBothEventsScreen("Viewed", "Carousel Preview Screen");
    storeContainer.setVisibility(View.GONE);
    frameLayout.setVisibility(View.VISIBLE);
    ((MysteryMainActivity) getActivity()).bringMenuFragmentToFront();
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    // An existing preview is removed and a new one is made for the clicked vibe and the current
    // list; previewSyncCallback points at the new one.
    final Fragment previousPreview =
        getChildFragmentManager().findFragmentByTag(VelvaRenPreviewFragment.TAG);
    if (previousPreview != null) {
      transaction.remove(previousPreview);
    }
    VelvaRenPreviewFragment fragment =
        VelvaRenPreviewFragment.newInstance(position, initViewPagerHeaders(),
            (ArrayList<VelvaRenModelNew>) adapter.getCollection());
    fragment.setActivePosition(position);
    fragment.subtitleChangeListener = subtitleChangeListener;
    fragment.syncVelvaRenManager = syncVelvaRenManager;
    previewSyncCallback = fragment;
    transaction.replace(R.id.child_fragment_container, fragment, VelvaRenPreviewFragment.TAG);
    // commitAllowingStateLoss lets this run after the state has been saved; the preview may then
    // not come back after a restore.
    transaction.commitAllowingStateLoss();
  }

  private ArrayList<String> initViewPagerHeaders() {

    // Header i is the title of adapter row i, so the pager headers line up with the rows passed
    // next to them.
    ArrayList<String> headers = new ArrayList<>();
    for (int i = 0; i < adapter.getCollection().size(); i++) {
      headers.add(adapter.getCollection().get(i).getTitle());
    }
    return headers;
  }

  /**
   * Shows a warning, gives a 400 ms phone vibration, and brings back the default subtitle after a
   * two-second timer. The full-list message below keeps its warning and reloads the list first.
   */
  private void showLastItemCrescendoMessage() {
    refreshVelvaRenTitle(
        SubtitleUpdate.create(getString(R.string.vibe_store_crescendo_cant_be_empty), true));
    ((BaseActivity) getActivity()).runPhoneVibe(400);
    refreshTextAfterDelay();
  }

  private void showFullCrescendoMessage() {
    filterList();
    refreshVelvaRenTitle(
        SubtitleUpdate.create(getString(R.string.vibe_store_crescendo_is_full), true));
    ((BaseActivity) getActivity()).runPhoneVibe(400);
  }

  private void refreshTextAfterDelay() {
    Observable.timer(2000, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(time -> refreshVelvaRenTitle(SubtitleUpdate.create()));
  }

  @Override
  protected void refresh(String vibeName, float progresPercent) {
    for (int i = 0; i < adapter.getCollection().size(); i++) {
      VelvaRenModelNew vibeVM = adapter.getCollection().get(i);
      // Names are compared ignoring case here, while getVibePosition and getVelvaRen use an exact
      // match.
      if (vibeVM.getFileName().equalsIgnoreCase(vibeName)) {
        vibeVM.setProgress(progresPercent);
        if (i > 0 && progresPercent < 0) {
          adapter.notifyItemChanged(i - 1);
        }
        adapter.notifyItemChanged(i);
        break;
      }
    }
  }

  /**
   * Updates only the progress view of a row that is on screen, without rebinding it; rows that are
   * off screen are not changed. The fraction is scaled to a percentage, so 0.42 becomes 42.
   */
  @Override
  protected void updateProgress(String name, float progressPercent) {
    List<VelvaRenModelNew> collection = adapter.getCollection();
    for (int i = 0; i < collection.size(); i++) {
      VelvaRenModelNew model = collection.get(i);
      if (model != null) {
        if ((model.getFileName() != null) && (model.getFileName().equalsIgnoreCase(name))) {
          View viewItem = velvaRenList.getLayoutManager().findViewByPosition(i);
          if (viewItem != null) {
            CircleProgress progress = (CircleProgress) viewItem.findViewById(R.id.store_item_progress);
            if (progress != null) {
              progress.setProgressPercent(progressPercent * 100L);
            }
          }
          break;
        }
      }
    }
  }

  @Override
  protected void refreshList() {
    filterList();
  }

  @Override
  protected void filterList() {
    // With no tags selected, the full list is loaded, including its extra last item; otherwise
    // only the matching rows are loaded.
    if (selectedTags.isEmpty()) {
      fetchVibeData();
    } else {
      filterVibes();
    }
  }

  @Override
  protected void initTagConfig() {
    // Appends the parsed tag pairs to tagsList without clearing it first, so calling this twice
    // gives duplicates.
    String responseJSON = new PrefsHelper(getActivity()).getVelvaRenTagsOfflineData();
    Tags response = new Gson().fromJson(responseJSON, Tags.class);
    for (TagPair pair : response.getResults()) {
      tagsList.add(pair);
    }
  }

  @Override
  public void onClickPlay(VelvaRenModelNew model) {
  }

  @Override
  public void onClickPreview(VelvaRenModelNew model) {
    ((BaseActivity) getActivity()).updateSettings(true, 2, 0);
    onVibeItemClick(model);
  }

  private void onVibeItemClick(VelvaRenModelNew model) {
    // For a row with status 5, the database entry is updated and that row alone is reloaded before
    // the preview opens.
    if (model.getStatus() == 5) {
      dataBase.setVibeItemNew(model.getFileName(), 5);
      refreshListItemByFileName(model.getFileName());
    }
    int position = adapter.getElementPosition(model);
    showPreview(position);
  }

  @Override
  public void onClickAdd(VelvaRenModelNew model) {
    // updateSettings runs even when no sync item is returned; a null item ends the method right
    // after it.
    FavouriteItem syncVibe = SyncingHelper.getVibe(model.getStatus(), model.getFileName());
    ((BaseActivity) getActivity()).updateSettings(false, 1, 1);
    if (syncVibe == null) return;
    // Operations 1 and -1 both remove a favourite (see updateVibeOnDatabase). Removing is refused
    // while the list holds fewer than two items; for example, with size 1 and operation 1, the
    // last-item message is shown.
    if ((dataBase.getFavouriteListSize() < 2)
        && ((syncVibe.getOperation() == 1) || (syncVibe.getOperation() == -1))) {
      showLastItemCrescendoMessage();
    } else if (VelvaRenListHelper.isCrescendoIsFull(maxFav, dataBase.getFavouriteListSize())
        && syncVibe.getOperation() == 0) {
      showFullCrescendoMessage();
    } else {
      boolean shouldRefresh = false;
      int operation = syncVibe.getOperation();
      // For a removal, fullness is checked before the change: if the list was full, the rows are
      // reloaded afterwards so they show the freed place.
      if (operation != 0) {
        if (VelvaRenListHelper.isCrescendoIsFull(maxFav, dataBase.getFavouriteListSize())) {
          shouldRefresh = true;
        }
      }

      if (syncVibe != null) {
        // The database is updated before setVibeNewStatus, because the row is rebuilt from
        // database state; only after that is the manager given the item and started.
        updateVibeOnDatabase(syncVibe);
        setVibeNewStatus(model);
        syncVelvaRenManager.updateVibe(syncVibe);
        syncVelvaRenManager.start();
      }
      refreshVelvaRenTitle(SubtitleUpdate.create());

      // For an addition, fullness is checked after the change: if this item filled the list, the
      // rows are reloaded.
      if (operation == 0) {
        if (VelvaRenListHelper.isCrescendoIsFull(maxFav, dataBase.getFavouriteListSize())) {
          shouldRefresh = true;
        }
      }

      if (shouldRefresh) {
        filterList();
      }
    }
  }

  protected void setVibeNewStatus(VelvaRenModelNew model) {
    if (model != null) {
      int currentPosition = getVibePosition(model.getFileName());
      if (currentPosition != -1) {
        VelvaRenModelNew vibeModel = getVibeModel(model.getData());
        adapter.getCollection().set(currentPosition, vibeModel);
        adapter.notifyItemChanged(currentPosition);
      }
    }
  }

  /**
   * Exact, case-sensitive match; returns the first matching index, or -1 when none matches.
   */
  private int getVibePosition(String vibeName) {
    for (int i = 0; i < adapter.getCollection().size(); i++) {
      if (adapter.getItem(i).getFileName().equals(vibeName)) {
        return i;
      }
    }
    return -1;
  }

  protected VelvaRenModelNew getVelvaRen(String fileName) {
    for (int i = 0; i < adapter.getCollection().size(); i++) {
      if (adapter.getItem(i).getFileName().equals(fileName)) {
        return adapter.getItem(i);
      }
    }
    // Null is returned when no row has this exact file name.
    return null;
  }

  private void updateVibeOnDatabase(FavouriteItem vibe) {
    // Both -1 and 1 remove the favourite, 0 updates it, and any other value leaves the database
    // unchanged.
    switch (vibe.getOperation()) {
      case -1:
        dataBase.removeFavourite(vibe.getFileName());
        break;
      case 0:
        dataBase.updateFavourite(vibe);
        break;
      case 1:
        dataBase.removeFavourite(vibe.getFileName());
        break;
    }
  }

  private void observeSyncResponse() {
    // Subscribed once when the view is created; each sync status intent is handled on the main
    // thread.
    broadcastReceiver.syncStatus()
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(syncResponse -> syncResponseHandler(syncResponse),
            throwable -> Timber.e("ERROR %s", throwable));
  }

  private void syncResponseHandler(Intent intent) {
    // The intent goes to the sync manager first, so the subtitle refresh that follows reflects the
    // result.
    sendResponseToSyncManger(intent);
    refreshVelvaRenTitle(SubtitleUpdate.create());
  }

  private void registerReceivers() {
    // The receiver is registered as not exported, so broadcasts from other apps do not reach it.
    ContextCompat.registerReceiver(getActivity(), broadcastReceiver, IntentFilterUtils.initIntentFilterGlobal(), ContextCompat.RECEIVER_NOT_EXPORTED);
  }

  private void unregisterReceiver() {
    // unregisterReceiver throws IllegalArgumentException for a receiver that is not registered; in
    // that case the field is set to null.
    try {
      if (broadcastReceiver != null) {
        getActivity().unregisterReceiver(broadcastReceiver);
      }
    } catch (IllegalArgumentException e) {
      broadcastReceiver = null;
    }
  }

  public boolean isPreviewOpen() {
    return previewOpen;
  }

  @Override
  public void willAppear() {
    // Each time the page appears, the list is reloaded with the current tag selection.
    filterList();
  }

  @Override
  public Fragment getFragment() {
    return this;
  }

  @Override
  public void onVibeAdded(String vibeName, boolean isOnCrescendo) {
    // The base class handles the event first; it is then sent to the open preview, if there is
    // one. The two methods below follow the same order.
    super.onVibeAdded(vibeName, isOnCrescendo);
    if (previewSyncCallback != null) {
      previewSyncCallback.onVibeAdded(vibeName, isOnCrescendo);
    }
  }

  @Override
  public void onVibeRemoved(String vibeName) {
    super.onVibeRemoved(vibeName);
    if (previewSyncCallback != null) {
      previewSyncCallback.onVibeRemoved(vibeName);
    }
  }

  @Override
  public void onProgress(String vibeName, float progress, int itemIndex, int total) {
    super.onProgress(vibeName, progress, itemIndex, total);
    if (previewSyncCallback != null) {
      previewSyncCallback.onProgress(vibeName, progress, itemIndex, total);
    }
  }
}
