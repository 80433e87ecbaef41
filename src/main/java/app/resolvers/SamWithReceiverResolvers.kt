/*
 * A SamResolver that keeps the given resolvers and calls concurrentMap on the factory while it is
 * constructed.
 */
package app.resolvers

import locks.ConcurrencyFactory

class SamWithReceiverResolvers(
        storageManager: ConcurrencyFactory,
        samWithReceiverResolvers: Iterable<Any>
) : SamResolver {

    private val resolvers: Iterable<Any> = samWithReceiverResolvers

    init {
        storageManager.concurrentMap()
    }
}
