/*
 * Base screen for a settings list with Save and Back controls. In onCreate, it inflates the
 * layout, wires both controls, attaches the subclass-built adapter and then calls initData. Back
 * always sets RESULT_CANCELED. Save runs the registered listener and then finishes.
 */
package ui.settings

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ids.ViewIds
import app.state.CommonBack
import app.state.CommonSave
import app.ui.util.localize
import com.bradevik.bradevik.R

abstract class SavableSettingsActivity : AppCompatActivity() {
    private lateinit var checkableItemsAdapter: CheckableItemsAdapter<*>
    /**
     * Defaults to a no-op, so Save closes the screen without effect when no listener is set.
     */
    private var onSaveListener: (SavableSettingsActivity) -> Unit = {}

    abstract fun initData()

    abstract fun createAdapter(): CheckableItemsAdapter<*>

    private fun setupRecyclerView() {
        // The subclass creates the adapter here, and this happens before initData is called.
        checkableItemsAdapter = createAdapter()
        findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.recyclerView).adapter = checkableItemsAdapter
    }

    fun setOnSaveListener(listener: (SavableSettingsActivity) -> Unit) {
        this.onSaveListener = listener
    }

    override fun onBackPressed() {
        // The result is set before the default back handling finishes the activity.
        setResult(RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        setContentView(R.layout.activity_savable_settings)

        // Save: hand the activity to the listener, then close
        findViewById<TextView>(ViewIds.title).text = localize(CommonSave).toUpperCase()
        findViewById<TextView>(ViewIds.title).setOnClickListener {
            // The result is not set here, so the caller gets whatever the listener sets, or the
            // Activity default of RESULT_CANCELED.
            onSaveListener(this)
            finish()
        }
        // Back: close without saving
        findViewById<Button>(ViewIds.back).text = localize(CommonBack).toUpperCase()
        findViewById<Button>(ViewIds.back).setOnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }
        setupRecyclerView()
        // initData runs last, after the layout and the list are in place.
        initData()
    }
}
