/*
 * Top-level compile-time integer constants shared across the vibes package.
 */
package com.bradevik.android.data.vibes

const val regularPartElementTime = 2000
const val emptyPartElementTime = 500
const val writeValueToStringPer = 100

const val previewVibeLimit = 1200
