package app.ui.base

import android.content.Intent
import com.bradevik.bradevik.R

abstract class BaseMvpActivity<V : u2.b_2, P : t2.c_2<V, *>?> : t2.a_2<V, P>() {

    override fun U0(): s2.a_2<V, P> {
        // The delegate is built on first call and cached in y, so later calls return the same
        // instance.
        if (y == null) {
            try {
                y = s2.b_2(this, this, false)
            } catch (e: ClassCastException) {
                // The exception is rethrown with a message naming this delegate-creation step.
                throw ClassCastException("BaseActivity getMvpDelegate cast exception at creating ActivityMviDelegateImpl")
            }
        }
        return y
    }

    override fun finish() {
        super.finish()
        // The same animation pair is applied after every start and finish, so transitions look
        // alike.
        overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation)
    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation)
    }

}
