/*
 * Builds one set from the primitive-array names plus string, boolean and enum, each passed through
 * b_2.m.
 */
package builtins

import ka.b_2

object BuiltInsClassNames {
    private val builtInClassIds = PrimitiveType.TYPES.map(StandardNames::getPrimitiveArrayFqName)
        .plus(StandardNames.FqNames.string.toSafe())
        .plus(StandardNames.FqNames._boolean.toSafe())
        .plus(StandardNames.FqNames._enum.toSafe())
        .mapTo(mutableSetOf()) { b_2.m(it) }

    /**
     * Both getters return this same set instance.
     */
    fun getAllClassIds(): Set<b_2> = builtInClassIds
    fun getBuiltInClassIds(): Set<b_2> = builtInClassIds
}
