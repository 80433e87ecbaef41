/*
 * Declares a single method, inject, which takes the CreateActivity to be injected.
 */
package injection

import com.bradevik.android.create.CreateActivity

interface CreateActivityInjector {

        fun inject(createActivity: CreateActivity)
}
