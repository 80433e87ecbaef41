/*
 * Status of a data set: updated at a time, default data set, or never updated.
 */
package com.bradevik.android.data.appstate

sealed class DataUpdateState {

	data class Updated(val time: Long) : DataUpdateState()
	object DefaultDataSet : DataUpdateState()
	object NeverUpdated : DataUpdateState()

}
