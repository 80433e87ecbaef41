package com.bradevik.android.data

import c7.u_2
import com.bradevik.android.data.database.Repository
import com.bradevik.android.data.vibes.VibeModel
import com.bradevik.mvrxble.models.MvDevice
import java.util.NoSuchElementException

/**
 * With the default EmptyRepository every repository call throws, so a subclass built that way must
 * override each member that uses repository, including addAll and getLastIndex.
 */
abstract class AbstractProvider<T : Any>(val repository: Repository<T> = EmptyRepository<T>()) {

    abstract fun getAll(): u_2<List<T>>

    abstract fun getOne(id: String): u_2<T>

    abstract fun getBy(specification: Specification): u_2<List<T>>

    abstract fun remove(specification: Specification)

    /**
     * Throws unless a subclass overrides it; key only selects what to return.
     */
    open fun getSynchronously(key: SynchronouslyAvailable): T {
        throw IllegalAccessException("this provider doesn't support synchronous fetch")
    }

    open fun downloadUpdatedDataIfNeeded(): u_2<Boolean> {
        return u_2.G()
    }

    open fun setFavoritesForDefaultVibes(device: MvDevice): u_2<List<VibeModel>> {
        return u_2.G()
    }

    /**
     * Null means saveListOnSuccess clears the whole repository before saving.
     */
    open fun saveListRemoveSpecification(): Specification? {
        return null
    }

    open fun addAll(list: List<T>): u_2<Unit> = u_2.z<Unit> {
        repository.addAll(list)
    }

    open fun create(model: T): u_2<T> {
        return u_2.G()
    }

    open fun update(model: T): u_2<T> {
        return u_2.G()
    }

    open fun getLastIndex(): Int = repository.getLastIndex()

    /**
     * The block yields repository.findAll(), the full stored list.
     */
    protected fun u_2<List<T>>.cachedOnError(): u_2<List<T>> = J {
        return@J repository.findAll()
    }

    /**
     * Only NoSuchElementException from findById is caught and handed to u_2.u; any other exception
     * escapes the block.
     */
    protected fun cachedWithId(id: String) = u_2.n {
        try {
            u_2.A(repository.findById(id))
        } catch (exception: NoSuchElementException) {
            u_2.u<T> { exception }
        }
    }

    protected fun u_2<T>.saveOnSuccess(): u_2<T> = s { repository.add(it) }

    fun u_2<List<T>>.saveListOnSuccess(): u_2<List<T>> = s {
        // Removal must come before addAll, or the fresh items could be deleted too. An empty list
        // still clears the matched entries.
        val listRemoveSpecification = saveListRemoveSpecification()
        if (listRemoveSpecification != null) {
            repository.remove(listRemoveSpecification)
        } else {
            repository.removeAll()
        }
        repository.addAll(it)
    }

    class EmptyRepository<T : Any> : Repository<T> {
        override fun getLastIndex(): Int {
            throw Exception()
        }

        override fun query(specification: Specification): MutableList<T> {
            throw Exception()
        }

        override fun remove(specification: Specification) {
            throw Exception()
        }

        override fun countBySpecification(specification: Specification): Long {
            throw Exception()
        }

        override fun getItemCount(): Long {
            throw Exception()
        }

        override fun removeAll() {
            throw Exception()
        }

        override fun findAll(): MutableList<T> {
            throw Exception()
        }

        override fun addAll(items: List<T>) {
            throw Exception()
        }

        override fun add(model: T) {
            throw Exception()
        }

        override fun findById(id: String): T {
            throw Exception()
        }
    }

}
