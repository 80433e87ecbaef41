/*
 * Marker type with no members, passed optionally to Mapper.map.
 */
package com.bradevik.android.data.database

interface MappingContext
