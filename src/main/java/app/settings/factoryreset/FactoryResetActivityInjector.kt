/*
 * Dagger subcomponent that injects FactoryResetActivity using the bindings from
 * FactoryResetModule.
 */
package app.settings.factoryreset

import com.bradevik.android.settings.factoryreset.FactoryResetActivity
import dagger.Subcomponent

@Subcomponent(
    modules = [
        FactoryResetModule::class
    ]
)
interface FactoryResetActivityInjector {

    fun inject(activity: FactoryResetActivity)
}
