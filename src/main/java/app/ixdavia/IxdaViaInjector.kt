package app.ixdavia

import com.bradevik.android.ixdavia.IxdaViaActivity

/**
 * Implemented by whatever supplies IxdaViaActivity with its dependencies.
 */
interface IxdaViaInjector {
    fun inject(activity: IxdaViaActivity)
}
