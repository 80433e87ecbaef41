/*
 * Lets a component inject dependencies into a MyService instance.
 */
package app.di

import com.bradevik.android.MyService

interface ServiceInjector {
    fun inject(service: MyService)
}
