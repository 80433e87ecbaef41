/*
 * Base for MVI screens built on Mosby. It creates the MVI delegate lazily and plays one fixed
 * animation pair for transitions.
 */
package app.ui.base

import android.content.Intent
import com.bradevik.bradevik.R
import com.hannesdorfmann.mosby3.ActivityMviDelegate
import com.hannesdorfmann.mosby3.ActivityMviDelegateImpl
import com.hannesdorfmann.mosby3.mvi.MviActivity
import com.hannesdorfmann.mosby3.mvi.MviPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

abstract class BaseMvpActivity<V : MvpView, P : MviPresenter<V, *>> : MviActivity<V, P>() {

    override fun getMvpDelegate(): ActivityMviDelegate<V, P> {
        // The delegate is built on first call and cached in mvpDelegate, so later calls return the same
        // instance.
        if (mvpDelegate == null) {
            // Any ClassCastException from the creation or the unchecked cast is replaced by one
            // whose message names this site.
            try {
                @Suppress("UNCHECKED_CAST")
                mvpDelegate = ActivityMviDelegateImpl(this, this, false) as ActivityMviDelegate<V, P>
            } catch (e: ClassCastException) {
                throw ClassCastException("BaseActivity getMvpDelegate cast exception at creating ActivityMviDelegateImpl")
            }
        }
        // mvpDelegate is non-null here, because it was either set above or set by an earlier call.
        return mvpDelegate
    }

    override fun finish() {
        super.finish()
        // Android applies overridePendingTransition to the transition just requested, so it must
        // follow super.finish() and not precede it.
        overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation)
    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        // The same animation pair is used when entering and when leaving, so every screen that
        // extends this class transitions alike.
        overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation)
    }

}
