/*
 * Marker with no members, used as the key type for getSynchronously.
 */
package com.bradevik.android.data

interface SynchronouslyAvailable
