package app.torrozo

/**
 * Marks the states a dock logo is drawn in (TopLogoState, BottomLogoState).
 */
interface LogoState
