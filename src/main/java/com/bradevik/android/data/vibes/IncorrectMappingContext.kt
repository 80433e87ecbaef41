/*
 * IllegalStateException with a fixed message about a wrong mapping context.
 */
package com.bradevik.android.data.vibes

internal class IncorrectMappingContext : IllegalStateException("VibeRepository wrong mapping context")
