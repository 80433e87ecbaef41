/*
 * Base for data providers that return reactive Singles and mirror their results into a local
 * Repository used as a cache. Subclasses implement fetching and removal by id or Specification,
 * and wrap their sources with the protected helpers. cachedOnError falls back to the stored list,
 * cachedWithId reads one stored item, and saveOnSuccess and saveListOnSuccess write results back.
 * Optional operations default to a Single that never emits or to an exception. The default
 * EmptyRepository throws on every call, so any helper that touches the repository needs a real one
 * passed in.
 */
package com.bradevik.android.data

import io.reactivex.Single
import com.bradevik.android.data.database.Repository
import com.bradevik.android.data.vibes.VibeModel
import com.bradevik.mvrxble.models.MvDevice
import java.util.NoSuchElementException

abstract class AbstractProvider<T : Any>(val repository: Repository<T> = EmptyRepository<T>()) {

    abstract fun getAll(): Single<List<T>>

    abstract fun getOne(id: String): Single<T>

    abstract fun getBy(specification: Specification): Single<List<T>>

    abstract fun remove(specification: Specification)

    /**
     * Subclasses that support immediate lookup override this; the base version always throws
     * IllegalAccessException.
     */
    open fun getSynchronously(key: SynchronouslyAvailable): T {
        throw IllegalAccessException("this provider doesn't support synchronous fetch")
    }

    /**
     * Single.never() neither succeeds nor fails, so subscribers to an unoverridden default wait
     * indefinitely; the same holds for the other never defaults below.
     */
    open fun downloadUpdatedDataIfNeeded(): Single<Boolean> {
        return Single.never()
    }

    open fun setFavoritesForDefaultVibes(device: MvDevice?): Single<List<VibeModel>> {
        return Single.never()
    }

    open fun saveListRemoveSpecification(): Specification? {
        return null
    }

    /**
     * The write runs at subscription time, not at call time, and any exception it throws becomes
     * the Single's error.
     */
    open fun addAll(list: List<T>): Single<Unit> = Single.fromCallable<Unit> {
        repository.addAll(list)
    }

    open fun create(model: T): Single<T> {
        return Single.never()
    }

    open fun update(model: T): Single<T> {
        return Single.never()
    }

    /**
     * Delegates directly, so with EmptyRepository this throws synchronously rather than through a
     * Single.
     */
    open fun getLastIndex(): Int = repository.getLastIndex()

    /**
     * Any upstream error is replaced by the repository's full stored list; if findAll throws as
     * well, the Single fails instead.
     */
    protected fun Single<List<T>>.cachedOnError(): Single<List<T>> = onErrorReturn {
        return@onErrorReturn repository.findAll()
    }

    /**
     * Only NoSuchElementException from findById is caught and handed to Single.error; any other exception
     * escapes the block.
     */
    protected fun cachedWithId(id: String) = Single.defer {
        // Deferred, so the lookup happens on each subscription, not when cachedWithId is called.
        try {
            Single.just(repository.findById(id) ?: throw NoSuchElementException("Object with id $id not found"))
        } catch (exception: NoSuchElementException) {
            Single.error<T> { exception }
        }
    }

    /**
     * Stores each successful item as a side effect; the item is still emitted unchanged.
     */
    protected fun Single<T>.saveOnSuccess(): Single<T> = doOnSuccess { repository.add(it) }

    fun Single<List<T>>.saveListOnSuccess(): Single<List<T>> = doOnSuccess {
        // Replaces the stored data. For example, with no removal specification, a fetched list of
        // 3 clears the whole repository and stores those 3; with a specification, only the
        // matching records are removed before the new ones are added.
        val listRemoveSpecification = saveListRemoveSpecification()
        if (listRemoveSpecification != null) {
            repository.remove(listRemoveSpecification)
        } else {
            repository.removeAll()
        }
        repository.addAll(it)
    }

    /**
     * Default repository for providers that keep no cache; every method throws a bare Exception.
     */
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
