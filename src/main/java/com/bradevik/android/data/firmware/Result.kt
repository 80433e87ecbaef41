/*
 * Plain class for one item in a FirmwareModel results list, so equality is by reference, unlike
 * Firmware.
 */
package com.bradevik.android.data.firmware

class Result(val id: String, val version: Double, val file: String, val data: ByteArray?)
