/*
 * The app state row id, plus one-day and thirty-day refresh periods in milliseconds.
 */
package com.bradevik.android.data.appstate

import java.util.concurrent.TimeUnit

const val appStateSingleId = "oneAppStateId"
val updateVibesTimer = TimeUnit.DAYS.toMillis(1)
val updateTagsTimer = TimeUnit.DAYS.toMillis(30)
