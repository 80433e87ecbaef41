package app.collections

import lb.e_2
import ua.h_2

// Adds collection to collection1, reusing collection1 when it already is a LinkedHashSet.
fun <T> unionOf(
        collection1: Collection<T>?,
        collection: Collection<T>
): Collection<T>? =
        if (collection.isEmpty()) {
            // When nothing is added, collection1 is returned as is, which may be null.
            collection1
        } else if (collection1 == null) {
            collection
        } else {
            if (collection1 is LinkedHashSet)
                // This changes the caller's set in place, so the result and collection1 are the
                // same object.
                collection1.apply { addAll(collection) }
            else
                LinkedHashSet(collection1)
                        .apply { addAll(collection) }
        }

// Keeps only the scopes that are neither null nor the empty scope.
fun filterScopes(scopes: Iterable<h_2?>): e_2<h_2?> =
        scopes.filterTo(e_2()) {
            it != null && it != h_2.b_2
        }
