/*
 * Holds a vibe's optional link: getFromString yields NoLink for a null string or any string the
 * URI constructor rejects.
 */
package com.bradevik.android.data.vibes

import java.net.URI

sealed class VibeLinkState {
    object NoLink : VibeLinkState()
    data class Link(val link: URI) : VibeLinkState()

    companion object {
        fun getFromString(url: String?): VibeLinkState = url?.let {
            try {
                Link(URI(it))
            } catch (ex: Throwable) {
                NoLink
            }
        } ?: NoLink
    }
}
