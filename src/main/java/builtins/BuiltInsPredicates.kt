/*
 * True only if na.d_2.x accepts the descriptor and the id looked up from it is in the built-in
 * set.
 */
package builtins

import l9.c_2

fun BuiltInsClassNames.isBuiltInClass(classDescriptor: c_2): Boolean {
    return na.d_2.x(classDescriptor) && ra.a_2.g(classDescriptor)?.g() in getBuiltInClassIds()
}
