/*
 * Shows a pager of vibe previews that starts at the chosen vibe, and feeds user actions to the
 * injected MVI presenter. Page changes, dismissals and dialog deletions go out through three
 * subjects. The presenter answers through render, which rebinds the vibe details or closes the
 * screen. A subscription to the interactor's favourite operations flips the shown vibe's status
 * locally, and edit and delete buttons appear only for library lists.
 */
package app.vibes.preview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.bradevik.android.App

import app.dialog.DeleteVibeDialog

import app.state.CommonDelete
import app.state.CommonEdit

import app.ui.util.getDeviceName
import app.ui.util.rootFragmentManager
import app.ui.util.localize

import app.vibe.VibeItemBinder
import app.vibe.VibeListSource

import app.vibes.VibesFragment

import app.previewmodule.VibesPreviewModule

import app.velvaren.ViewType.Details
import app.velvaren.VibeStatus
import app.velvaren.VelvaRenAdapter

import com.bradevik.android.create.CreateActivity
import com.bradevik.android.vibes.pages.store.VibeViewItem
import com.bradevik.bradevik.R

import io.reactivex.Observable

import io.reactivex.subjects.PublishSubject

import io.reactivex.disposables.Disposable

import javax.inject.Inject

import pager.MainPagerAdapter

class VibesPreviewFragment : Fragment(), VibesPreviewView {
    companion object Factory {
        /**
         * Fields are assigned directly on the new instance; a store list uses the page adapter's
         * store adapter as interactor, any other source its library adapter.
         */
        fun newInstance(pageAdapter: MainPagerAdapter, details: Details, fragment: Fragment?, vibesList: List<VibeViewItem>, adapterType: VibeListSource): VibesPreviewFragment {
            val previewFragment = VibesPreviewFragment()
            previewFragment.motorPatterns = details.vibeViewItem.motorPatterns

            if (fragment != null) {
                // Request code 0; dismissFragment later reads this target to notify a
                // VibesFragment.
                previewFragment.setTargetFragment(fragment, 0)
            }

            previewFragment.adapterType = adapterType
            previewFragment.interactor = when (adapterType) {
                VibeListSource.STORE -> pageAdapter.storeAdapter
                else -> pageAdapter.libraryAdapter
            }
            previewFragment.selectedVibe = details.vibeViewItem
            previewFragment.vibes = vibesList
            return previewFragment
        }
    }

    override fun onAttach(context: Context) {
        (context.applicationContext as App).appComponent
                .createVibesPreviewInjector(VibesPreviewModule())
                .inject(this)
        // Injection runs before super.onAttach, so presenter is set before any later lifecycle
        // call uses it.
        super.onAttach(context)
    }

    @Inject
    lateinit var presenter: PreviewPresenterBase
    private lateinit var vibesPreviewsAdapter: PreviewPagerAdapter
    private lateinit var disposable: Disposable
    private val vibeBinder = VibeItemBinder()
    private val vibeSubject: PublishSubject<VibeViewItem> = PublishSubject.create<VibeViewItem>()
    private val dismissSubject: PublishSubject<Any> = PublishSubject.create()
    private val deleteSubject: PublishSubject<Any> = PublishSubject.create()

    var motorPatterns = emptyList<List<Float>>()
    var interactor = VelvaRenAdapter()
    var selectedVibe = VibeViewItem("", "", VibeStatus.Idle)
    var vibes = emptyList<VibeViewItem>()
    var adapterType = VibeListSource.STORE

    override fun vibeSelections(): Observable<VibeViewItem> = vibeSubject
    /**
     * Any delete signal is mapped to whichever vibe the pager shows when it arrives, not to a vibe
     * sent with it.
     */
    override fun deleteRequests(): Observable<VibeViewItem> = deleteSubject.map { currentVibe }
    override fun dismissRequests(): Observable<Any> = dismissSubject

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Attaching here, before onViewCreated sends the first selection, means the presenter is
        // already subscribed when that value enters the PublishSubject, which keeps no earlier
        // items.
        presenter.attachView(this)
        return inflater.inflate(R.layout.vibe_preview_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<View>(R.id.closeButton).setOnClickListener {
            dismissFragment()
        }

        context?.let { setupPager(it) }

        vibeSubject.onNext(selectedVibe)
        // Each favourite operation from the interactor toggles the current vibe's status.
        disposable = interactorEvents.subscribe { toggleVibeStatus() }

        when (adapterType) {
            VibeListSource.LIBRARY -> setupButtons()
            else -> {
            }
        }
    }

    override fun onPause() {
        // Pausing sends a dismiss intent, which the presenter turns into an interactor clear.
        dismissSubject.onNext(true)
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()

        disposable.dispose()
    }

    override fun onDestroyView() {
        disposable.dispose()
        // The view still exists before super.onDestroyView, so the pager's listeners can be
        // removed here.
        requireView().findViewById<ViewPager>(R.id.vibePager)?.clearOnPageChangeListeners()
        super.onDestroyView()
    }

    override fun render(viewState: VibesPreviewViewState) {
        // render can arrive when the layout isn't there; binding is then skipped, while a close
        // request still goes through.
        if (view?.findViewById<ConstraintLayout>(R.id.rootView) != null) {
            bindVibe(viewState.vibe)
        }
        if (viewState.closeFragment) {
            dismissFragment()
        }
    }

    private val interactorEvents
        get() = interactor.favoriteOperations

    private val currentVibe: VibeViewItem
        get() {
            // Uses the pager's index into vibes, so vibes must keep the same order and size as the
            // adapter's items.
            val currentIndex = requireView().findViewById<ViewPager>(R.id.vibePager).currentItem
            return vibes[currentIndex]
        }

    private fun dismissFragment() {
        (targetFragment as? VibesFragment)?.dismissPreview()
        rootFragmentManager().popBackStack()
    }

    private fun showDeleteDialog() {
        val vibeName = currentVibe.name
        context?.let {
            // The dialog is given deleteSubject; whatever it emits becomes a delete request for
            // the vibe shown at that moment.
            DeleteVibeDialog(it, deleteSubject, vibeName).show()
        }
    }

    private fun editVibe() {
        // The vibe is read before dismissFragment pops this screen and the pager goes away.
        val currentVibe = currentVibe
        openCreateScreen(currentVibe.name)
        dismissFragment()
    }

    private fun openCreateScreen(vibeName: String) {
        val intent = Intent(activity, CreateActivity::class.java)
        // The create screen receives only the vibe's name, under the vibeName extra.
        intent.putExtra("vibeName", vibeName)
        startActivity(intent)
        activity?.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation)
    }

    private fun setupPager(context: Context) {
        val deviceType = context.getDeviceName()
        vibesPreviewsAdapter = PreviewPagerAdapter(context = context, deviceType = deviceType)
        val viewPager = requireView().findViewById<ViewPager>(R.id.vibePager)
        viewPager.adapter = vibesPreviewsAdapter

        viewPager.clipToPadding = false

        vibesPreviewsAdapter.setItems(vibes)
        // Items are set first so the index exists; indexOf matches by equality and gives -1 when
        // selectedVibe isn't in vibes.
        viewPager.setCurrentItem(vibes.indexOf(selectedVibe), false)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Each newly selected page becomes a selection intent for the presenter.
                vibeSubject.onNext(vibes[position])
            }
        })
    }

    private fun setupButtons() {
        val edit = requireView().findViewById<Button>(R.id.edit)
        edit.text = edit.context.localize(CommonEdit)
        edit.visibility = View.VISIBLE
        edit.setOnClickListener {
            editVibe()
        }

        val delete = requireView().findViewById<Button>(R.id.delete)
        delete.text = delete.context.localize(CommonDelete)
        delete.visibility = View.VISIBLE
        delete.setOnClickListener {
            showDeleteDialog()
        }
    }

    private fun bindVibe(item: VibeViewItem) {
        val vibeLayout = requireView().findViewById<ConstraintLayout>(R.id.rootView)

        vibeBinder.bindView(
                item = item,
                rootView = vibeLayout,
                fillLevel = interactor.fillLevel,
                downloadActionSubject = interactor.downloadClicks,
                favouriteActionSubject = interactor.favoriteOperations)
    }

    // Flips the shown vibe between stopped and available and rebinds it
    private fun toggleVibeStatus() {
        // Sends a dismiss intent, so the presenter calls the interactor's clear, ahead of the
        // local flip below.
        dismissSubject.onNext(true)

        val currentIndex = requireView().findViewById<ViewPager>(R.id.vibePager).currentItem
        val currentVibe = currentVibe

        val vibes = vibes.toMutableList()
        // Stopped becomes Available; any other status, e.g. Idle, becomes Stopped.
        if (currentVibe.status is VibeStatus.Stopped) {
            vibes[currentIndex] = currentVibe.copy(status = VibeStatus.Available)
        } else {
            vibes[currentIndex] = currentVibe.copy(status = VibeStatus.Stopped)
        }

        // The local copy shadows the property, hence this.vibes; only the fragment's list changes,
        // not the pager adapter's items.
        this.vibes = vibes.toList()
        bindVibe(this.vibes[currentIndex])
    }
}
