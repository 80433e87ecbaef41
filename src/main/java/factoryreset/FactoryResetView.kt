package factoryreset

import c7.n_2
import u2.b_2

interface FactoryResetView : b_2 {
    fun render(state: FactoryResetViewState)
    /**
     * Each emission starts both reset steps; its Boolean value is not read.
     */
    fun initEvents(): n_2<Boolean>
}
