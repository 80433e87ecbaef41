package app.btle

/**
 * What the toy answered to a request, decoded.
 */
interface BtLeResponse
