/*
 * Declares an empty final class with no fields or methods.
 */
package com.bradevik.android.data.firmware;

public final class FirmwarePlaceholder {
}
