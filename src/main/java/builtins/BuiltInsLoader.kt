/*
 * Declares a factory for a fragment provider and locates one shared implementation through the JVM
 * service loader.
 */
package builtins

import java.util.ServiceLoader

import locks.n_2
import l9.a0_2
import l9.f0_2
import n9.a_2
import n9.b_2
import n9.c_2

interface BuiltInsLoader {
    fun createFragmentProvider(
        storageManager: n_2,
        module: a0_2,
        classDescriptorFactories: Iterable<b_2>,
        platformDependentDeclarationFilter: c_2,
        additionalClassPartsProvider: a_2,
        isAdditionalBuiltInsFeatureSupported: Boolean
    ): f0_2

    companion object {
        /**
         * The lookup uses this interface's own class loader and keeps the first provider listed.
         * In PUBLICATION mode, racing threads may each run the lookup, but every caller gets the
         * first stored result. If no provider is listed, the first access throws
         * IllegalStateException.
         */
        private val ourInstance: BuiltInsLoader by lazy(LazyThreadSafetyMode.PUBLICATION) {
            ServiceLoader.load(
                BuiltInsLoader::class.java,
                BuiltInsLoader::class.java.classLoader
            ).firstOrNull()
                ?: error(
                    "No BuiltInsLoader implementation was found. " +
                            "Please ensure that the META-INF/services/ is not stripped from your application " +
                            "and that the Java virtual machine is not running under a security manager"
                )
        }

        fun getInstance(): BuiltInsLoader = ourInstance
    }
}
