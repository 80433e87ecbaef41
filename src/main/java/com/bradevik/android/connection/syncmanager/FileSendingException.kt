package com.bradevik.android.connection.syncmanager

/**
 * The toy refused a file of the favourites sync (a file-sending error), so the upload is tried again.
 */
class FileSendingException : Throwable()
