package core

import android.app.Application
import timber.log.Timber

/**
 * One-time setup at start: the libraries that log through Timber (the review flow) get a tree
 * that writes to the Android log.
 */
object AppInitializer {

    fun init(application: Application) {
        if (Timber.treeCount() == 0) {
            Timber.plant(Timber.DebugTree())
        }
    }
}
