package com.bradevik.android.connection.syncmanager

/**
 * A sync pass uploaded vibes, so the installed files are checked again before the favourites are added.
 */
class UploadedVibesException : Throwable()
