// Stand-in for Realm Java's io.realm.Realm (Realm's native database can't run here): one handle on the in-memory
// store its configuration names. Like Realm's, a handle is used on the thread that opened it, until it is closed;
// writes happen inside executeTransaction.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Map;

public class Realm implements Closeable {
    static volatile boolean initialized = false;
    private static volatile RealmConfiguration defaultConfiguration;

    private final RealmStore store;
    private final Thread owner = Thread.currentThread();
    private boolean closed = false;

    private Realm(RealmStore store) {
        this.store = store;
    }

    /**
     * This stub only records a flag, while Realm's init also loads its native library and keeps
     * the context.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        initialized = true;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /**
     * Each call gives a new handle with its own closed flag, unlike Realm, which hands a thread
     * one cached, reference-counted instance that stays open until every getInstance is matched by
     * a close.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        RealmStore store = RealmStore.named(configuration.getRealmFileName());
        store.open(configuration);
        return new Realm(store);
    }

    @Override
    public void close() {
        checkThread();
        closed = true;
    }

    /** Reads always see the last committed transaction, so there is nothing to catch up with. */
    public void refresh() {
        checkOpen();
    }

    public void executeTransaction(Transaction transaction) {
        checkOpen();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        store.write(() -> transaction.execute(this));
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        store.read(() -> {
            store.register(clazz);
            return null;
        });
        return new RealmQuery<>(store, clazz, false);
    }

    public void insert(RealmModel object) {
        checkOpen();
        store.manage(object, false, new IdentityHashMap<>());
    }

    public void insert(Collection<? extends RealmModel> objects) {
        checkOpen();
        Map<Object, Object> copies = new IdentityHashMap<>();
        for (RealmModel object : objects) {
            store.manage(object, false, copies);
        }
    }

    public void insertOrUpdate(RealmModel object) {
        checkOpen();
        store.manage(object, true, new IdentityHashMap<>());
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkOpen();
        Map<Object, Object> copies = new IdentityHashMap<>();
        for (RealmModel object : objects) {
            store.manage(object, true, copies);
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkOpen();
        if (store.primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass().getSimpleName());
        }
        return (E) store.manage(object, true, new IdentityHashMap<>());
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkOpen();
        store.deleteAll(clazz);
    }

    private void checkThread() {
        if (Thread.currentThread() != owner) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }

    private void checkOpen() {
        checkThread();
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
