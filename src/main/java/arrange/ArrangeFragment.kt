/*
 * Shows a device's vibes in a horizontal list that the user reorders by dragging, and closes
 * through the hosting activity's toggle. onAttach reads the device from the arguments and injects
 * the presenter. onViewCreated then builds the adapter that render fills and whose swap events
 * become the selection intent. Resume events form the enabled intent. Both lateinit fields must be
 * set in that order, because observeSelections and render read the adapter and setupRecycler reads
 * the device.
 */
package arrange

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bridge.InteractorAdapters
import com.bradevik.android.App
import app.state.ArrangeTouchCallback
import app.state.CommonDone
import app.state.VibesEditVibes
import app.state.VibesEditVibesDescription
import app.ui.base.BaseMvpFragment
import ids.ViewIds
import app.ui.util.localize
import app.vibes.swap.SwappedVibesInfo
import com.bradevik.android.main.MainActivity
import com.bradevik.mvrxble.models.MvDevice
import com.bradevik.bradevik.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import preview.PreviewAdapter

class ArrangeFragment : BaseMvpFragment<ArrangeView, ArrangeBasePresenter>(), ArrangeView {
    @Inject
    lateinit var arrangePresenter: ArrangePresenter

    /**
     * Reads the injected lateinit field, so calling it before injectDependencies has run throws.
     */
    override fun getPresenter() = arrangePresenter

    private lateinit var hostingActivity: MainActivity

    private lateinit var arrangeAdapter: PreviewAdapter

    /**
     * A PublishSubject replays nothing, so the first-resume false reaches the presenter only if
     * the presenter has subscribed by then.
     */
    private val enabledSubject = PublishSubject.create<Boolean>()

    private lateinit var deviceType: MvDevice

    private var initialized = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not a MainActivity.
        hostingActivity = context as MainActivity

        // The cast throws when arguments or the "device" entry is missing, so the fragment must be
        // built through newInstance.
        deviceType = arguments?.getSerializable("device") as MvDevice

        // Fills arrangePresenter before the base class can ask getPresenter for it.
        injectDependencies(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_arrange, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The done button only toggles the fragment view in the hosting activity; it sends no
        // intent to the presenter.
        requireView().findViewById<Button>(ViewIds.doneButton)
                .setOnClickListener(this::onCloseClicked)

        setupRecycler(view.context)

        requireView().findViewById<TextView>(ViewIds.title).text = context?.localize(VibesEditVibes)
        requireView().findViewById<TextView>(ViewIds.description).text = context?.localize(VibesEditVibesDescription)
        requireView().findViewById<Button>(ViewIds.doneButton).text = context?.localize(CommonDone)
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume emits false, which lets the presenter load the vibes;
        // later resumes emit true and are filtered out.
        enabledSubject.onNext(initialized)
        initialized = true
    }

    override fun render(vibesListViewState: ArrangeViewState) {
        // Replaces the whole adapter list with the state's list on every emitted state.
        arrangeAdapter.setVibes(vibesListViewState.vibesNameList)
    }

    override fun observeEnabled(): Observable<Boolean> =
            enabledSubject

    override fun observeSelections(): Observable<SwappedVibesInfo> =
            arrangeAdapter.swapEvents

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupRecycler(context: Context) {
        // Needs deviceType, which onAttach has already set by this point.
        arrangeAdapter = PreviewAdapter(deviceType)

        requireView().findViewById<RecyclerView>(ViewIds.arrangeRecycler).apply {
            setHasFixedSize(true)
            // The list scrolls horizontally and is not reversed.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = arrangeAdapter
            // Drag handling goes through ArrangeTouchCallback, which is given this adapter.
            ItemTouchHelper(ArrangeTouchCallback(arrangeAdapter)).attachToRecyclerView(this)
        }
    }

    private fun onCloseClicked(view: View) {
        hostingActivity.toggleFragmentView()
    }

    private fun injectDependencies(context: Context) {
        (context.applicationContext as App).appComponent
                .createArrangeInjector(InteractorAdapters())
                .handle(this)
    }

    companion object {
        /**
         * Stores the device under "device", the same key onAttach reads, and sets the bundle as
         * arguments before the fragment is attached.
         */
        fun newInstance(device: MvDevice) = ArrangeFragment().apply {
                Bundle().apply {
                    putSerializable("device", device)
                    arguments = this
                }
            }
    }
}
