/*
 * Storage operations for one element type: adding, querying or counting by Specification, lookup
 * by id, and removal.
 */
package com.bradevik.android.data.database

import com.bradevik.android.data.Specification

interface Repository<T> {
    fun add(element: T)
    fun addAll(elements: List<T>)
    fun query(spec: Specification): List<T>
    fun findAll(): List<T>
    fun findById(id: String): T?
    fun countBySpecification(spec: Specification): Long
    fun getLastIndex(): Int
    fun getItemCount(): Long
    fun remove(spec: Specification)
    fun removeAll()
}
