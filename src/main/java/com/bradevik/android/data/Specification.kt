/*
 * Marker with no members; providers and repositories accept it to select records.
 */
package com.bradevik.android.data

interface Specification
