/*
 * Runs the factory reset screen and the confirmation dialog that opens it. showResetDialog can be
 * called with any activity and shows a dialog the user cannot cancel; its OK button starts this
 * activity. Once created, the activity gets its presenter by injection and reports its visibility
 * through starts(), emitting each time onStart runs. The presenter drives render, and a finished
 * state closes the screen two seconds later.
 */
package com.bradevik.android.settings.factoryreset

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.ui.base.BaseMvpActivity
import com.bradevik.bradevik.R
import com.bradevik.android.App
import factoryreset.FactoryResetPresenter
import factoryreset.FactoryResetView
import factoryreset.FactoryResetViewState
import ids.ViewIds
import javax.inject.Inject
import app.settings.factoryreset.FactoryResetModule
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import app.state.CommonCancel
import app.state.CommonOk
import app.state.RestoreFactoryConfirmationTitle
import app.state.RestoreFactoryDescription
import app.ui.util.localize

class FactoryResetActivity : BaseMvpActivity<FactoryResetView, FactoryResetPresenter>(),
        FactoryResetView {

    /**
     * PublishSubject does not replay values, so only subscribers already attached when onStart
     * emits will see the value.
     */
    private val stateSubject = PublishSubject.create<Boolean>()
    /**
     * Starts true and is cleared in onStop and set nowhere else, so the first onStart emits true
     * and any later restart of the same instance emits false.
     */
    private var visible = true

    override fun starts(): Observable<Boolean> = stateSubject

    override fun render(state: FactoryResetViewState) {
        if (state.finished) {
            // Handler() binds to the calling thread's looper, and each render with finished set
            // posts its own delayed finish 2000 ms later.
            Handler().postDelayed({ finishActivity(this) }, 2000)
        }
    }

    @Inject
    lateinit var presenter: FactoryResetPresenter

    override fun createPresenter(): FactoryResetPresenter = presenter

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_factory_reset)
        // presenter is lateinit, so createPresenter throws until this injection has run.
        injectPresenter()
    }

    private fun injectPresenter() {
        (applicationContext as App).appComponent.createFactoryResetInjector(FactoryResetModule())
                .inject(this)
    }

    override fun onStart() {
        super.onStart()
        stateSubject.onNext(visible)
    }

    override fun onStop() {
        visible = false
        super.onStop()
    }

    companion object {

        fun showResetDialog(activity: Activity) {
            val builder = AlertDialog.Builder(activity)

            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_factory_reset_confirmation, null)

            view.findViewById<Button>(ViewIds.okButton).text = localize(activity, CommonOk)
            view.findViewById<Button>(ViewIds.cancelButton).text = localize(activity, CommonCancel)
            view.findViewById<TextView>(ViewIds.dialogTitle).text = localize(activity, RestoreFactoryConfirmationTitle).toUpperCase()
            view.findViewById<TextView>(ViewIds.dialogDescription).text = localize(activity, RestoreFactoryDescription)

            // Not cancelable, so the back key and touches outside the dialog do nothing, and only
            // the two buttons close it.
            val dialog = builder
                    .setCancelable(false)
                    .setView(view)
                    .create()

            // The listeners are set after create because they need the built dialog in order to
            // dismiss it.
            view.findViewById<Button>(ViewIds.okButton).setOnClickListener { onConfirmClick(dialog, activity, it) }
            view.findViewById<Button>(ViewIds.cancelButton).setOnClickListener { onCancelClick(dialog, it) }

            dialog.show()
        }

        private fun onCancelClick(dialog: AlertDialog, view: View) {
            dialog.dismiss()
        }

        private fun onConfirmClick(dialog: AlertDialog, activity: Activity, view: View) {
            dialog.dismiss()
            // Dismisses the dialog first, then opens the reset screen on top of the calling
            // activity.
            activity.startActivity(Intent(activity, FactoryResetActivity::class.java))
        }

        /**
         * Called from the delayed callback in render, with the activity that rendered the finished
         * state.
         */
        private fun finishActivity(activity: FactoryResetActivity) {
            activity.finish()
        }
    }
}
