/*
 * Converts one value into another type, with an optional context.
 */
package com.bradevik.android.data.database

interface Mapper<From, To> {
    fun map(from: From, context: MappingContext? = null): To
}
