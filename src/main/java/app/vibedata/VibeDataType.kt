package app.vibedata

/**
 * The two byte forms of a created vibe: FULL is the vibe file the toy stores and the stream it
 * plays live, PREVIEW is what the library keeps (Base64) to show and stream as the vibe's preview.
 */
enum class VibeDataType {
    FULL,
    PREVIEW
}
