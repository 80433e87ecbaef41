/*
 * Declares VibesHolder, a final class without fields, constructors or methods.
 */
package com.bradevik.android.data.vibes;

public final class VibesHolder {
}
