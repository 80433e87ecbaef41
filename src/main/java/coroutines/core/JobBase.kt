/*
 * Abstract JobHandle subtype that adds no members of its own.
 */
package coroutines.core

abstract class JobBase : JobHandle()
