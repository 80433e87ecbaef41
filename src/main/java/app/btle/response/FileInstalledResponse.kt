package app.btle.response

import app.btle.BtLeResponse

data class FileInstalledResponse(val installed: Boolean, val vibeId: String): BtLeResponse
