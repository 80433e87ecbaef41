package arrange

import app.ui.base.BasePresenter

/**
 * Fixes the base presenter's view and state types for the arrange screen.
 */
abstract class ArrangeBasePresenter : BasePresenter<ArrangeView, ArrangeViewState>()
