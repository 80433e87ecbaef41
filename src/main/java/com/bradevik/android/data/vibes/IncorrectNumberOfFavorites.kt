/*
 * IllegalStateException with a fixed message about a wrong favorites count.
 */
package com.bradevik.android.data.vibes

internal class IncorrectNumberOfFavorites : IllegalStateException("VibeRepository wrong number of favorites")
