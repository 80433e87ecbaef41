/*
 * Stateless singleton BtLeResponse that carries no fields or payload.
 */
package app.btle.response

import app.btle.BtLeResponse

object DefaultBtLeResponse : BtLeResponse
