package app.ui.base

import com.hannesdorfmann.mosby3.FragmentMviDelegate
import com.hannesdorfmann.mosby3.FragmentMviDelegateImpl
import com.hannesdorfmann.mosby3.mvi.MviFragment
import com.hannesdorfmann.mosby3.mvi.MviPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * The fragments' counterpart of BaseMvpActivity: the presenter is the one injected into the
 * fragment (getPresenter), and it is not kept once the fragment goes.
 */
abstract class BaseMvpFragment<V : MvpView, P : MviPresenter<V, *>> : MviFragment<V, P>() {

    abstract fun getPresenter(): P

    override fun createPresenter(): P = getPresenter()

    override fun getMvpDelegate(): FragmentMviDelegate<V, P> {
        // Built on first call and kept in mvpDelegate, like the activity's delegate.
        if (mvpDelegate == null) {
            mvpDelegate = FragmentMviDelegateImpl(this, this, false, false)
        }
        return mvpDelegate
    }
}
