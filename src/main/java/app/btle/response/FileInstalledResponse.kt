/*
 * Value reply pairing a vibe id with its installed flag.
 */
package app.btle.response

import app.btle.BtLeResponse

data class FileInstalledResponse(val isInstalled: Boolean, val vibeId: String): BtLeResponse
