package app.pipeline

/**
 * Marks what a Pipeline holds and gives out.
 */
interface State
