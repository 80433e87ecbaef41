/*
 * Declares a Specification implementation that adds no state or behaviour of its own.
 */
package com.bradevik.android.data.firmware

import com.bradevik.android.data.Specification

class FindSortedByVersion : Specification
