package state

/**
 * The Base64 encoder DefaultVibesReader fills empty vibe previews with.
 */
typealias VibesParser = app.state.Base64Encoder
