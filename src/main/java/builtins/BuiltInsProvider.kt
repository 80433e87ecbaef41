/*
 * Marker interface that adds nothing to e0_2 but gives built-ins providers their own type.
 */
package builtins

import l9.e0_2

interface BuiltInsProvider : e0_2
