package com.bradevik.android.data.network

/**
 * The push token of this installation, as posted to the server.
 */
data class RegisterTokenInfo(val token: String)
