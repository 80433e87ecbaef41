/*
 * Failure is a class, so its instances are distinct, unlike the other states, which are
 * singletons.
 */
package app.state2

sealed class SealedState {
    object Success : SealedState()
    object Loading : SealedState()
    class Failure : SealedState()
    object Idle : SealedState()
}
