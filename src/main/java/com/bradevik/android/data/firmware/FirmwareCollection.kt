/*
 * Wraps a list of Firmware entries, empty by default, as returned by the network service.
 */
package com.bradevik.android.data.firmware

data class FirmwareCollection(val data: List<Firmware> = listOf())
