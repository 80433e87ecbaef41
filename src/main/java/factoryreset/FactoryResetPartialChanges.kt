/*
 * Models each step of the reset flow as a change that builds the next screen state. Every case
 * ignores previousState. Loading and Reset return the defaults, ErrorHappenState keeps only the
 * error, and Finished keeps only the finished flag, so an earlier error never carries over into a
 * later state.
 */
package factoryreset

sealed class FactoryResetPartialChanges {

    object Loading : FactoryResetPartialChanges() {
        override fun apply(previousState: FactoryResetViewState): FactoryResetViewState {
            return FactoryResetViewState()
        }
    }

    object Reset : FactoryResetPartialChanges() {
        override fun apply(previousState: FactoryResetViewState): FactoryResetViewState {
            return FactoryResetViewState()
        }
    }

    data class ErrorHappenState(val error: Throwable) : FactoryResetPartialChanges() {
        override fun apply(previousState: FactoryResetViewState): FactoryResetViewState {
            return FactoryResetViewState(error = error)
        }
    }

    object Finished : FactoryResetPartialChanges() {
        override fun apply(previousState: FactoryResetViewState): FactoryResetViewState {
            return FactoryResetViewState(finished = true)
        }

    }

    abstract fun apply(previousState: FactoryResetViewState): FactoryResetViewState
}
