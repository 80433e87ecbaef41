/*
 * Fixes the Mosby MVI presenter to MainView and MainViewState.
 */
package app.main

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter

abstract class BaseMainViewModel : MviBasePresenter<MainView, MainViewState>()
