/*
 * Shows the vibes stored on the device as a tag-filterable list and lets the user preview a vibe
 * or add it to, or remove it from, the Crescendo favourites. onViewsFragment builds the storage
 * helpers, the sync manager and the adapter. onResume, willAppear, refreshList and the sync
 * callbacks all lead to filterList, which reads the metadata on the io scheduler, keeps only vibes
 * carrying every selected tag when tags are selected, turns each into a VelvaRenModelNew with its
 * preview, and replaces the adapter contents on the main thread. Row clicks go to onClickAdd,
 * which updates the favourites database and starts the sync manager, or to onClickPreview, which
 * hides the list and opens a LibraryPreviewFragment in the child container that receives the sync
 * callbacks until closePreview tears it down.
 */
package com.bradevik.android.fragments;

import android.content.Intent;
import android.graphics.Color;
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
import com.bradevik.android.helpers.VibeLibraryModelFacade;
import com.bradevik.android.helpers.device.VelvaRenListHelper;
import com.bradevik.android.helpers.resources.FontHelper;
import com.bradevik.android.helpers.storage.VibeDataStorage;
import com.bradevik.android.helpers.storage.VibeMetadataStorage;
import com.bradevik.android.interfaces.ManageVibesStoreDataInterface;
import com.bradevik.android.interfaces.RootPageFragment;
import com.bradevik.android.managers.SyncVelvaRenManager2;
import com.bradevik.android.models.FavouriteItem;
import com.bradevik.android.models.SingleVibeModel;
import com.bradevik.android.models.SubtitleUpdate;
import com.bradevik.android.models.Tag;
import com.bradevik.android.models.TagPair;
import com.bradevik.android.models.Tags;
import com.bradevik.android.models.VibeData;
import com.bradevik.android.models.VibeMetadata;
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
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Fragment for managing all the saved presets that are listed on the device,
 * it handles side events like:
 * - Getting the tags for filter the vibe list ({@link BaseTagsFragment})
 * - Previewing a preset ( {@link LibraryPreviewFragment} )
 * - Adding/Replacing a preset to the Crescendo ( representing as Favourites
 *  in the application context  ) ( {@link SyncVelvaRenCallback} )
 *
 */

public class LibraryFragment extends BaseTagsFragment implements VibeActionListener<VelvaRenModelNew>, RootPageFragment {

    /**
     * Used as the log message in onResume and onPause.
     */
    public static final String TAG = LibraryFragment.class.getSimpleName();
    @BindView(R.id.vibes)
    RecyclerView vibes;

    /**
     * Holds the rows built by filterVibes or fetchVibeData, which clear and refill it on every
     * reload, followed by the trailing VelvaRenModelNew(true) entry.
     */
    private RecycleViewRendererAdapter<VelvaRenModelNew> vibesAdapter;


    private VibeMetadataStorage metadataStorage;

    /**
     * Replaced on each reload with the metadata that was read, or with only the entries that
     * passed the tag filter when tags are selected.
     */
    private List<VibeMetadata> metadataList = new ArrayList<>();
    /**
     * Reloaded from vibeDataStorage on every onResume.
     */
    private List<VibeData> vibeDataList = new ArrayList<>();
    private VibeDataStorage vibeDataStorage;
    @BindView(R.id.library_container)
    FrameLayout libraryContainer;
    @BindView(R.id.child_fragment_container)
    FrameLayout frameLayout;
    /**
     * Set by showPreview and cleared by closePreview, and reported by isPreviewOpen.
     */
    private boolean previewOpen;
    @BindView(R.id.scroll)
    NestedScrollView scroll;


    private LinearLayoutManager layoutManager;
    private VibeLibraryModelFacade libraryFacade;
    private VibeSyncBroadcast broadcastUploadReceiver;
    /**
     * Non-null only while a preview opened by showPreview is live; the sync callbacks at the end
     * of the class forward to it.
     */
    private SyncVelvaRenCallback previewSyncCallback = null;
    /**
     * Owns the list-loading and message-timer subscriptions, which are cleared in onDestroyView so
     * that no result reaches the adapter after the views are gone.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription( );

    public static LibraryFragment newInstance() {
        return new LibraryFragment();
    }

    @Override
    protected int prepareFragmentLayoutId () {
        return R.layout.fragment_library;
    }

    @Override
    protected void onCreateFragmentView ( final View v, final ViewGroup container, final Bundle savedInstanceState ) {

    }


    @Override
    public void onCreate ( final Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
    }

    @Override
    protected void onViewsFragment ( final View view, final Bundle savedInstanceState ) {
        super.onViewsFragment( view, savedInstanceState );

        // The receiver must exist before observeSyncUploadResponse subscribes to its syncStatus
        // stream.
        broadcastUploadReceiver = new VibeSyncBroadcast( );
        observeSyncUploadResponse( );
        // The cast requires the parent fragment to implement VibeSubtitleChangeListener, or a
        // ClassCastException is thrown here.
        subtitleChangeListener = (VibeSubtitleChangeListener) getParentFragment( );
        libraryFacade = new VibeLibraryModelFacade( dataBase, getString( R.string.vibe_title ) );
        metadataStorage = new VibeMetadataStorage( getContext( ) );
        vibeDataStorage = new VibeDataStorage( getContext( ) );
        // SyncVelvaRenManager2 gets dataBase and maxFav, so it must be created after they are
        // available from the base class.
        syncVelvaRenManager = new SyncVelvaRenManager2( getContext( ), isCrescendoConnected( ), true, maxFav, dataBase, this );

        // initAdapter runs after the facade, the storage helpers and maxFav are available, because
        // the renderer builder takes maxFav and the first list load needs all of them.
        initAdapter( );
    }

    @Override
    public void onResume () {
        super.onResume( );
        Timber.d( TAG );
        // The stored vibe data is reloaded before filterList, so the list reflects changes made
        // while the fragment was paused.
        vibeDataList = vibeDataStorage.getVibesData( );
        // Registered here and unregistered in onPause, so sync broadcasts arrive only while the
        // fragment is resumed.
        registerReceivers( );
        filterList( );
    }

    @Override
    public void onPause () {
        super.onPause( );
        unregisterReceiver( );
        Timber.d( TAG );
    }

    @Override
    public void onDestroyView () {
        subscriptions.clear( );
        super.onDestroyView( );
    }

    /**
     * An empty tag selection shows every stored vibe; otherwise only vibes that match the
     * selection are shown.
     */
    @Override
    protected void filterList () {
        if ( selectedTags.isEmpty( ) ) {
            fetchVibeData( );
        } else {
            filterVibes( );
        }
    }

    private void filterVibes () {
        // Storage read, filtering, model building and preview lookup all run on the io scheduler;
        // only the final adapter swap runs on the main thread.
        subscriptions.add( getVibesObserver( ).flatMapIterable( list -> list )
                .filter( vibeMetadata -> vibeInsideFilter( vibeMetadata ) ).toList( )
                .map( vibeMetadata -> {
                    metadataList.clear( );
                    metadataList.addAll( vibeMetadata );
                    return vibeMetadata;
                } )
                .flatMapIterable( list -> list )
                .map( vibeData -> {
                    // Each kept metadata entry becomes a row model built from maxFav and the
                    // current connection state.
                    final VelvaRenModelNew velvaRenModelNew = libraryFacade.getVibeModel( vibeData, maxFav, isConnected );
                    return velvaRenModelNew;
                } ).map( velvaRenModelNew -> getVibeWithPreview( velvaRenModelNew ) )
                .toList( ).subscribeOn( Schedulers.io( ) )
                .observeOn( AndroidSchedulers.mainThread( ) )
                .subscribe( vibeData -> {
                    vibesAdapter.clear( );
                    // A VelvaRenModelNew(true) entry always goes after the real items. The
                    // adapter therefore holds one more entry than the stored vibes, and preview
                    // positions and headers count it too.
                    vibeData.add( new VelvaRenModelNew( true ) );
                    vibesAdapter.addAll( vibeData );
                    vibesAdapter.notifyDataSetChanged( );
                }, throwable -> Timber.e( "ERROR %s", throwable ) ) );
    }

    @Override
    protected void initTagConfig () {

        // Parses the tags JSON cached in preferences and appends each TagPair to tagsList without
        // clearing it, so entries added earlier stay in the list.
        String responseJSON = new PrefsHelper( getActivity( ) ).getVelvaRenTagsOfflineData( );
        Tags response = new Gson( ).fromJson( responseJSON, Tags.class );
        for ( TagPair pair : response.getResults( ) ) {
            tagsList.add( pair );
        }
    }

    /**
     * Returns true only when the vibe carries every selected tag. For example, with selected tags
     * A and B and vibe tags [A], tag A sets exist to true, tag B leaves it false and the loop
     * breaks, so the result is false. With no selected tags the result is false, which is why
     * filterList calls filterVibes only for a non-empty selection.
     */
    @NonNull
    private Boolean vibeInsideFilter ( final VibeMetadata metadata ) {
        boolean exist = false;
        for ( Tag tag : selectedTags ) {
            // Reset for each selected tag, so a match on an earlier tag cannot carry over to a
            // later one.
            exist = false;
            for ( String vibeTag : metadata.tags( ) ) {
                if ( vibeTag.equals( tag.getName( ) ) ) {
                    exist = true;
                }
            }
            // The first missing tag decides the result, so the remaining tags are not checked.
            if ( !exist ) {
                break;
            }
        }
        return exist;
    }

    private Observable<List<VibeMetadata>> getVibesObserver () {
        return Observable.fromCallable( () -> metadataStorage.getVibes( ) );
    }

    /**
     * Same pipeline as filterVibes but without the tag filter, so metadataList receives every
     * stored vibe.
     */
    @Override
    protected void fetchVibeData () {

        subscriptions.add( Observable.fromCallable( () -> metadataStorage.getVibes( ) ).map( vibeMetadata -> {
            metadataList.clear( );
            metadataList.addAll( vibeMetadata );
            return vibeMetadata;
        } ).flatMapIterable( list -> list )
                .map( vibeData -> {
                    final VelvaRenModelNew velvaRenModelNew = libraryFacade.getVibeModel( vibeData, maxFav, isConnected );
                    return velvaRenModelNew;
                } ).map( velvaRenModelNew -> getVibeWithPreview( velvaRenModelNew ) )
                .toList( ).subscribeOn( Schedulers.io( ) ).observeOn( AndroidSchedulers.mainThread( ) )
                .subscribe( vibeData -> {
                    vibesAdapter.clear( );
                    // The same trailing VelvaRenModelNew(true) entry is added here, so both load
                    // paths give the adapter the same shape.
                    vibeData.add( new VelvaRenModelNew( true ) );
                    vibesAdapter.addAll( vibeData );
                    vibesAdapter.notifyDataSetChanged( );
                } ) );
    }

    @Override
    protected void refresh ( final String vibeName, final float position ) {
    }

    @Override
    protected void refreshListItemByFileName ( final String vibeName ) {

    }

    /**
     * percentageProgress is a fraction scaled by 100 for the circle view; for example 0.42 shows
     * 42. Only the first row whose file name matches, ignoring case, is updated, and only if that
     * row is laid out on screen, because findViewByPosition returns null for rows that are not
     * shown.
     */
    @Override
    protected void updateProgress ( final String vibeName, final float percentageProgress ) {
        Timber.d( "sync vibe %s progress %s", vibeName, percentageProgress );
        final List<VelvaRenModelNew> collection = vibesAdapter.getCollection( );
        for ( int i = 0; i < collection.size( ); i++ ) {
            final VelvaRenModelNew model = collection.get( i );
            if ( model != null && model.getFileName( ) != null && model.getFileName( ).equalsIgnoreCase( vibeName ) ) {
                final View viewItem = vibes.getLayoutManager( ).findViewByPosition( i );
                if ( viewItem != null ) {
                    final CircleProgress progress = (CircleProgress) viewItem.findViewById( R.id.store_item_progress );
                    if ( progress != null ) {
                        progress.setProgressPercent( 100 * percentageProgress );
                    }
                }
                // The loop stops at the first match even when its view is off screen, so later
                // rows with the same name are never updated.
                break;
            }
        }
    }

    @Override
    protected void refreshList () {
        filterList( );
    }

    @Override
    protected boolean isBottomMenuSelected () {
        return false;
    }

    /**
     * Returns the manager created in onViewsFragment, so it is null before the views are set up.
     */
    @Override
    protected ManageVibesStoreDataInterface getVibeManager () {
        return this.syncVelvaRenManager;
    }

    private List<VibeMetadata> getUserVibes () {
        return metadataStorage.getVibes( );
    }


    /**
     * The RecyclerView's own nested scrolling is turned off so that the enclosing NestedScrollView
     * scrolls the list. The bounce effect is attached to that scroll view.
     */
    private void initAdapter () {
        layoutManager = new LinearLayoutManager( getContext( ) );
        vibesAdapter = new RecycleViewRendererAdapter<VelvaRenModelNew>( getContext( ), new VelvaRenRendererBuilder( FontHelper.getLightFont( getContext( ) ), maxFav, this ) );
        vibes.setLayoutManager( layoutManager );
        vibes.addItemDecoration( new StoreItemDividerNew( getContext( ), Color.RED, 1f ) );
        vibes.setAdapter( vibesAdapter );
        vibes.setNestedScrollingEnabled( false );
        new VerticalOverScrollBounceEffectDecorator( new IOverScrollDecoratorAdapter( ) {
            @Override
            public View getView () {
                return scroll;
            }

            @Override
            public boolean isInAbsoluteStart () {
                // canScrollVertically(-1) is false only when the scroll view is already at the
                // top, which is where the bounce is allowed to start.
                return !scroll.canScrollVertically( -1 );
            }

            @Override
            public boolean isInAbsoluteEnd () {
                // canScrollVertically(1) is false only when the scroll view is already at the
                // bottom.
                return !scroll.canScrollVertically( 1 );
            }
        } );
    }

    @Override
    public void onClickPlay ( final VelvaRenModelNew model ) {
        Timber.d( "Action play" );
    }

    @Override
    public void onClickPreview ( final VelvaRenModelNew model ) {
        Timber.d( "Action preview" );
        // The adapter position is passed to the preview, so the preview's pages line up with the
        // rows, including the trailing entry.
        final int position = vibesAdapter.getElementPosition( model );

        hideControls( );
        showPreview( position );
    }

    @Override
    public void onClickAdd ( final VelvaRenModelNew model ) {
        Timber.d( "Action add" );
        syncVelvaRenManager.setCrescendoConnected( isCrescendoConnected( ) );
        FavouriteItem syncVibe = SyncingHelper.getVibe( model.getStatus( ), model.getFileName( ) );
        ( (BaseActivity) getActivity( ) ).updateSettings( false, 1, 1 );
        // The settings update above runs even when SyncingHelper returns no item for this status
        // and file name; only the database and sync steps are skipped.
        if ( syncVibe == null ) return;
        //it will be last item inside crescendo for adding or it will do be last item for deleting
        if ( dataBase.getFavouriteListSize( ) < 2 && ( syncVibe.getOperation( ) == 1 || syncVibe.getOperation( ) == -1 ) ) {
            // Operations 1 and -1 remove a favourite, so with fewer than 2 favourites stored the
            // removal is refused and the user is told the Crescendo cannot be empty.
            showLastItemCrescendoMessage( );
        } else //crescendo is already full
            if ( VelvaRenListHelper.isCrescendoIsFull( maxFav, dataBase.getFavouriteListSize( ) ) && syncVibe.getOperation( ) == 0 ) {
                // Operation 0 adds a favourite, so it is refused while the Crescendo already holds
                // as many favourites as maxFav allows.
                showFullCrescendoMessage( );
            } else {
                // The operation is recorded before the database changes, so the fullness checks
                // below can tell a removal from an add.
                int stateBeforeChanges = syncVibe.getOperation( );
                boolean isCrescendoFull = false;
                // For a removal, fullness is checked before the database update: a Crescendo that
                // was full stops being full, so every row must be rebuilt.
                if ( stateBeforeChanges != 0 && VelvaRenListHelper.isCrescendoIsFull( maxFav, dataBase.getFavouriteListSize( ) ) ) {
                    isCrescendoFull = true;
                }
                if ( syncVibe != null ) {
                    updateVibeOnDatabase( syncVibe );
                    syncVelvaRenManager.updateVibe( syncVibe );
                    syncVelvaRenManager.start( );
                }
                refreshVelvaRenTitle( SubtitleUpdate.create( ) );
                // For an add, fullness is checked after the database update: an add that fills the
                // Crescendo changes how every row is built from maxFav.
                if ( stateBeforeChanges == 0 && VelvaRenListHelper.isCrescendoIsFull( maxFav, dataBase.getFavouriteListSize( ) ) ) {
                    isCrescendoFull = true;
                }
                // updateVibeOnDatabase has already reloaded the list once; this second reload runs
                // only when the Crescendo crossed the full limit.
                if ( isCrescendoFull ) {
                    filterList( );
                }
            }
    }

    /**
     * Shows the warning in the subtitle, vibrates the phone for 400 ms, and after 2 seconds
     * restores the normal subtitle.
     */
    private void showLastItemCrescendoMessage () {
        refreshVelvaRenTitle( SubtitleUpdate.create( getString( R.string.vibe_store_crescendo_cant_be_empty ), true ) );
        ( (BaseActivity) getActivity( ) ).runPhoneVibe( 400 );
        refreshTextAfterDelay( );
    }

    /**
     * Reloads the list so that the rows show the full state, then shows the warning and vibrates
     * for 400 ms. Unlike the empty warning, this one has no timer to restore the subtitle.
     */
    private void showFullCrescendoMessage () {
        filterList( );
        refreshVelvaRenTitle( SubtitleUpdate.create( getString( R.string.vibe_store_crescendo_is_full ), true ) );
        ( (BaseActivity) getActivity( ) ).runPhoneVibe( 400 );
    }

    private void refreshTextAfterDelay () {
        // The timer is held in subscriptions, so a view destroyed before the 2 seconds pass never
        // receives the subtitle reset.
        subscriptions.add( Observable.timer( 2000, TimeUnit.MILLISECONDS )
                .subscribeOn( Schedulers.io( ) )
                .observeOn( AndroidSchedulers.mainThread( ) )
                .subscribe( time -> {
                    refreshVelvaRenTitle( SubtitleUpdate.create( ) );
                } ) );
    }

    private VelvaRenModelNew getVibeWithPreview ( final VelvaRenModelNew vibeData ) {
        // Every row reads the stored vibe data again and looks up the preview by the row's id; the
        // result is wrapped in a new SingleVibeModel set as the row's data.
        final String preview = libraryFacade.getPreview( vibeDataStorage.getVibesData( ), vibeData.getId( ) );
        final SingleVibeModel vibeModel = new SingleVibeModel( );
        vibeModel.setPreview( preview );
        vibeData.setData( vibeModel );
        return vibeData;
    }

    /**
     * Hides the bottom menu and the list and shows the child container, which showPreview fills.
     * This requires the host activity to be a MysteryMainActivity.
     */
    private void hideControls () {
        ( (MysteryMainActivity) getActivity( ) ).hideBottomMenu( );
        libraryContainer.setVisibility( View.GONE );
        frameLayout.setVisibility( View.VISIBLE );
    }

    private void showPreview ( final int pos ) {
        previewOpen = true;
        FragmentTransaction transaction = getChildFragmentManager( ).beginTransaction( );
        // An existing preview fragment is removed and a new one is made for the clicked vibe.
        // previewSyncCallback points at the new one.
        final Fragment previousPreview = getChildFragmentManager( ).findFragmentByTag( LibraryPreviewFragment.TAG );
        if ( previousPreview != null ) {
            transaction.remove( previousPreview );
        }
        // The cast requires getCollection to return an ArrayList. The preview gets the whole
        // adapter list, the trailing entry included, along with headers built from the same list,
        // so pos indexes both alike.
        LibraryPreviewFragment fragment = LibraryPreviewFragment.newInstance( pos, initViewPagerHeaders( ), (ArrayList<VelvaRenModelNew>) vibesAdapter.getCollection( ) );
        fragment.setActivePosition( pos );
        fragment.subtitleChangeListener = this.subtitleChangeListener;
        fragment.syncVelvaRenManager = this.syncVelvaRenManager;
        previewSyncCallback = fragment;
        // replace also removes any other fragment in the container, and the tag lets the next
        // showPreview find this fragment.
        transaction.replace( R.id.child_fragment_container, fragment, LibraryPreviewFragment.TAG );
        // commitAllowingStateLoss also commits after the state has been saved, in which case the
        // preview is not restored with the fragment state.
        transaction.commitAllowingStateLoss( );
    }

    /**
     * Builds one title per adapter entry in adapter order, so header i names the row at position
     * i.
     */
    private ArrayList<String> initViewPagerHeaders () {
        ArrayList<String> headers = new ArrayList<>( );
        for ( int i = 0; i < vibesAdapter.getCollection( ).size( ); i++ ) {
            headers.add( vibesAdapter.getCollection( ).get( i ).getTitle( ) );
        }
        return headers;
    }

    private void liveModeOn () {
        ( (BaseActivity) getActivity( ) ).updateSettings( true, 2, 0 );
    }

    private void registerReceivers () {
        Timber.d( "BROADCAST_STATE register broadcast" );
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
        ContextCompat.registerReceiver( getActivity( ), broadcastUploadReceiver, IntentFilterUtils.initIntentFilterGlobal( ), ContextCompat.RECEIVER_NOT_EXPORTED );
    }

    private void unregisterReceiver () {
        Timber.d( "BROADCAST_STATE unregister broadcast" );
        // Android throws IllegalArgumentException when the receiver is not registered; the field
        // is then cleared, so later unregister calls skip it.
        try {
            if ( broadcastUploadReceiver != null ) {
                getActivity( ).unregisterReceiver( broadcastUploadReceiver );
            }
        } catch ( IllegalArgumentException ex ) {
            broadcastUploadReceiver = null;
        }

    }

    /**
     * Reloads the list each time this page becomes the visible root page.
     */
    @Override
    public void willAppear () {
        filterList( );
    }

    @Override
    public Fragment getFragment () {
        return this;
    }

    /**
     * Resets the preview state, swaps the containers back, tells the parent RootFragment that no
     * preview is open, restores the bottom menu and reloads the list. It then removes every
     * LibraryPreviewFragment child. When cancelLivePreview returns true, the service is told to
     * clear its queue and the settings are updated. Nothing happens if the container view is not
     * bound.
     */
    public void closePreview () {
        Timber.d( "BACK_STACK frame not null %s", frameLayout != null );
        if ( frameLayout != null ) {
            previewOpen = false;
            // Cleared first, so sync callbacks stop reaching the preview before it is removed.
            previewSyncCallback = null;
            frameLayout.removeAllViews( );
            frameLayout.clearAnimation( );
            frameLayout.removeAllViewsInLayout( );
            frameLayout.refreshDrawableState( );
            frameLayout.setVisibility( View.GONE );
            libraryContainer.setVisibility( View.VISIBLE );
            ( (RootFragment) getParentFragment( ) ).setPreviewOpenState( false );
            ( (MysteryMainActivity) getActivity( ) ).bringMenuItemToFront( );
            ( (MysteryMainActivity) getActivity( ) ).showBottomMenu( );
            refreshList( );
            List<Fragment> fragments = getChildFragmentManager( ).getFragments( );
            if ( fragments != null && fragments.size( ) > 0 ) {
                for ( Fragment fragment : fragments ) {
                    if ( fragment != null && fragment.getTag( ) != null ) {
                        Timber.d( "FRAGMENT_STACK fragment name %s", fragment.getTag( ) );
                        if ( fragment instanceof LibraryPreviewFragment ) {
                            Timber.d( "FRAGMENT_STACK found vibe store preview" );
                            LibraryPreviewFragment previewFragment = (LibraryPreviewFragment) fragment;
                            // Only a preview whose cancelLivePreview returns true leads to the
                            // clear-queue broadcast and the settings update.
                            if ( previewFragment.cancelLivePreview( ) ) {
                                ApplicationToServiceSender.sendBroadcastToService( ServiceRequestType.EVENT_CLEAR_QUEUE, getContext( ) );
                                ( (BaseActivity) getActivity( ) ).updateSettings( false, 1, 0 );
                            }
                            getChildFragmentManager( ).beginTransaction( ).remove( previewFragment ).commit( );
                        }
                    }
                }
                Timber.d( "FRAGMENT_STACK count %s", getChildFragmentManager( ).getFragments( ).size( ) );
            }
        }
    }

    public boolean isPreviewOpen () {
        return previewOpen;
    }

    /**
     * Manage data actions
     */

    private void updateVibeOnDatabase ( FavouriteItem vibe ) {
        // Operations -1 and 1 both remove the favourite by file name, 0 inserts or updates it, and
        // any other value changes nothing in the database. In every case the list and the subtitle
        // are reloaded afterwards.
        switch ( vibe.getOperation( ) ) {
            case -1:
                dataBase.removeFavourite( vibe.getFileName( ) );
                break;
            case 0:
                //add to crescendo
                dataBase.updateFavourite( vibe );
                break;
            case 1:
                dataBase.removeFavourite( vibe.getFileName( ) );
                break;
            default:
                break;
        }
        filterList( );
        refreshVelvaRenTitle( SubtitleUpdate.create( ) );
    }

    /**
     * Sending sync info back to database and service
     */

    private void observeSyncUploadResponse () {
        // Each sync status from the receiver goes to sendResponseToSyncManger on the main thread.
        // This subscription is not held in subscriptions, so clearing them does not end it.
        broadcastUploadReceiver.syncStatus( )
                .subscribeOn( AndroidSchedulers.mainThread( ) )
                .observeOn( AndroidSchedulers.mainThread( ) )
                .subscribe( syncResponse -> sendResponseToSyncManger( syncResponse ) );
    }

    /**
     * Sync callbacks, also forwarded to the open preview
     */

    @Override
    public void onVibeAdded ( final String vibeFileName, final boolean added ) {
        // After the base class handles the event, the list and subtitle are reloaded so the row
        // reflects the new favourite state, and the open preview, if any, gets the same event.
        super.onVibeAdded( vibeFileName, added );
        filterList( );
        refreshVelvaRenTitle( SubtitleUpdate.create( ) );
        if ( previewSyncCallback != null ) {
            previewSyncCallback.onVibeAdded( vibeFileName, added );
        }
    }

    @Override
    public void onVibeRemoved ( final String fileName ) {
        // Same order as onVibeAdded: base handling, list and subtitle reload, then forwarding to
        // the open preview.
        super.onVibeRemoved( fileName );
        filterList( );
        refreshVelvaRenTitle( SubtitleUpdate.create( ) );
        if ( previewSyncCallback != null ) {
            previewSyncCallback.onVibeRemoved( fileName );
        }
    }

    @Override
    public void onProgress ( final String fileName, final float progress, final int id, final int type ) {
        // Progress is forwarded without reloading the list; row progress in this list is drawn by
        // updateProgress.
        super.onProgress( fileName, progress, id, type );
        if ( previewSyncCallback != null ) {
            previewSyncCallback.onProgress( fileName, progress, id, type );
        }
    }


}
