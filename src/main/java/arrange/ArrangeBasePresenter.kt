/*
 * Ties the Mosby MVI presenter base to the arrange view and its view state type.
 */
package arrange

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter

abstract class ArrangeBasePresenter : MviBasePresenter<ArrangeView, ArrangeViewState>()
