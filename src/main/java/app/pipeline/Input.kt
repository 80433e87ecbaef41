package app.pipeline

/**
 * Marks what a Pipeline takes in.
 */
interface Input
