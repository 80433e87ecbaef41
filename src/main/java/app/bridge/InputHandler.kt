/*
 * Declares one callback that receives an ArrangeFragment to handle.
 */
package app.bridge

import arrange.ArrangeFragment

interface InputHandler {
    fun handle(input: ArrangeFragment)
}
