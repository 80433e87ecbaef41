/*
 * BuiltIns subclass that initializes itself on construction unless told not to, with one shared
 * eager instance.
 */
package builtins

@Suppress("unused")
class DefaultBuiltIns(init: Boolean = true) : BuiltIns(ab.f_2("DefaultBuiltIns")) {
    init {
        if (init) {
            initialize(false)
        }
    }

    companion object {
        private val DEFAULT_INSTANCE = DefaultBuiltIns()

        fun getInstance(): DefaultBuiltIns {
            return DEFAULT_INSTANCE
        }
    }
}
