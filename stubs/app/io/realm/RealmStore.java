// Part of the stand-in for Realm Java (Realm's native database can't run here): the in-memory database behind one
// configuration name, kept for the life of the process. Objects are stored per class as copies ("rows"); a linked
// object is a row of its own class; a @PrimaryKey field keeps one row per key. One lock per store: a write
// transaction holds it, and is undone when its block throws.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Supplier;

final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();

    static synchronized RealmStore named(String name) {
        return STORES.computeIfAbsent(name, n -> new RealmStore());
    }

    private final ReentrantLock lock = new ReentrantLock();
    private int writeDepth = 0;
    /** Schema version the store was written with; -1 until the first Realm opens it. */
    private long version = -1;
    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    private final Map<String, Class<?>> classes = new HashMap<>();
    private final Map<Class<?>, List<Field>> fieldCache = new HashMap<>();

    // ---- opening and transactions

    void open(RealmConfiguration configuration) {
        // Only the version numbers decide here. Realm also compares the stored schema with the
        // model classes, demands a migration when they differ, and throws
        // RealmMigrationNeededException rather than IllegalStateException when none is set.
        long wanted = configuration.getSchemaVersion();
        write(() -> {
            if (version < 0) {
                version = wanted;
            } else if (version < wanted) {
                RealmMigration migration = configuration.getMigration();
                if (migration == null) {
                    throw new IllegalStateException("Migration is required: the schema version changed from " + version + " to " + wanted);
                }
                migration.migrate(new DynamicRealm(this), version, wanted);
                version = wanted;
            } else if (version > wanted) {
                throw new IllegalArgumentException("Provided schema version " + wanted + " is less than last set version " + version + ".");
            }
        });
    }

    void write(Runnable body) {
        lock.lock();
        try {
            // Realm instead throws IllegalStateException when a write transaction is begun while
            // one is already under way on the thread.
            if (writeDepth > 0) {
                // a transaction opened again on the same thread joins the one under way
                body.run();
                return;
            }
            Map<Class<?>, List<Object>> savedTables = new LinkedHashMap<>();
            tables.forEach((type, rows) -> savedTables.put(type, new ArrayList<>(rows)));
            Map<Object, Object[]> savedRows = new IdentityHashMap<>();
            tables.values().forEach(rows -> rows.forEach(row -> savedRows.put(row, valuesOf(row))));
            writeDepth = 1;
            try {
                body.run();
            } catch (RuntimeException | Error e) {
                tables.clear();
                tables.putAll(savedTables);
                savedRows.forEach(this::restore);
                throw e;
            } finally {
                writeDepth = 0;
            }
        } finally {
            lock.unlock();
        }
    }

    <T> T read(Supplier<T> body) {
        // Reads take the same lock as writes, so a read here waits while another thread writes,
        // whereas Realm readers never wait for a writer.
        lock.lock();
        try {
            return body.get();
        } finally {
            lock.unlock();
        }
    }

    void checkInWrite() {
        if (!lock.isHeldByCurrentThread() || writeDepth == 0) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // ---- rows

    /** Stores a copy of obj (and of the objects it links) and returns the stored row. */
    Object manage(Object obj, boolean update, Map<Object, Object> copies) {
        checkInWrite();
        if (!(obj instanceof RealmObject)) {
            throw new IllegalArgumentException("Only RealmObjects can be stored: " + obj);
        }
        if (((RealmObject) obj).realmStore == this) {
            return obj;
        }
        Object done = copies.get(obj);
        if (done != null) {
            return done;
        }
        Class<?> type = obj.getClass();
        register(type);
        Object copy = newInstance(type);
        copies.put(obj, copy);
        try {
            for (Field field : fields(type)) {
                field.set(copy, storedValue(field.get(obj), update, copies));
            }
            Field key = primaryKey(type);
            // A class without a key is simply added even when update is asked, while Realm's
            // copyToRealmOrUpdate rejects such a class with IllegalArgumentException.
            if (key != null) {
                Object keyValue = key.get(copy);
                for (Object row : table(type)) {
                    if (Objects.equals(key.get(row), keyValue)) {
                        if (!update) {
                            // For a duplicate key, Realm throws RealmPrimaryKeyConstraintException
                            // rather than IllegalArgumentException.
                            throw new IllegalArgumentException("Primary key value already exists: " + keyValue + " ('" + type.getSimpleName() + "')");
                        }
                        for (Field field : fields(type)) {
                            field.set(row, field.get(copy));
                        }
                        copies.put(obj, row);
                        return row;
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        table(type).add(copy);
        ((RealmObject) copy).realmStore = this;
        return copy;
    }

    private Object storedValue(Object value, boolean update, Map<Object, Object> copies) {
        if (value instanceof RealmObject) {
            return manage(value, update, copies);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(element instanceof RealmObject ? manage(element, update, copies) : element);
            }
            return list;
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        return value;
    }

    Object create(Class<?> type) {
        checkInWrite();
        Object row = newInstance(type);
        table(type).add(row);
        ((RealmObject) row).realmStore = this;
        return row;
    }

    void delete(Object row) {
        checkInWrite();
        // The removed object stays readable here with its last values, as an unmanaged object,
        // while Realm makes a deleted object invalid and throws IllegalStateException when it is
        // read.
        table(row.getClass()).removeIf(r -> r == row);
        ((RealmObject) row).realmStore = null;
    }

    void deleteAll(Class<?> type) {
        checkInWrite();
        List<Object> rows = table(type);
        rows.forEach(row -> ((RealmObject) row).realmStore = null);
        rows.clear();
    }

    /** A copy of the rows of type, in the order they were stored. */
    List<Object> rows(Class<?> type) {
        // Realm promises no such order for unsorted results.
        return new ArrayList<>(table(type));
    }

    private List<Object> table(Class<?> type) {
        return tables.computeIfAbsent(type, t -> new ArrayList<>());
    }

    // ---- classes and fields

    /** Makes type (and the stored classes its fields link to) known by their simple names, as the schema. */
    void register(Class<?> type) {
        if (classes.get(type.getSimpleName()) == type) {
            return;
        }
        classes.put(type.getSimpleName(), type);
        for (Field field : fields(type)) {
            Class<?> linked = linkedClass(field);
            if (linked != null) {
                register(linked);
            }
        }
    }

    Class<?> classNamed(String name) {
        return classes.get(name);
    }

    private static Class<?> linkedClass(Field field) {
        if (RealmObject.class.isAssignableFrom(field.getType())) {
            return field.getType();
        }
        if (RealmList.class.isAssignableFrom(field.getType()) && field.getGenericType() instanceof ParameterizedType) {
            Type element = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
            if (element instanceof Class && RealmObject.class.isAssignableFrom((Class<?>) element)) {
                return (Class<?>) element;
            }
        }
        return null;
    }

    synchronized List<Field> fields(Class<?> type) {
        return fieldCache.computeIfAbsent(type, t -> {
            List<Field> result = new ArrayList<>();
            for (Class<?> c = t; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                        field.setAccessible(true);
                        result.add(field);
                    }
                }
            }
            return result;
        });
    }

    Field field(Class<?> type, String name) {
        for (Field field : fields(type)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + type.getSimpleName() + "'.");
    }

    /** The fields along a dotted path such as "crescendoDeviceInfo.available". */
    List<Field> path(Class<?> type, String fieldPath) {
        List<Field> result = new ArrayList<>();
        Class<?> current = type;
        for (String name : fieldPath.split("\\.", -1)) {
            if (current == null) {
                throw new IllegalArgumentException("Invalid query: '" + fieldPath + "' goes through a field that links no object.");
            }
            Field field = field(current, name);
            result.add(field);
            // A RealmList field ends the path here, while Realm lets a query go on through list
            // links.
            current = RealmObject.class.isAssignableFrom(field.getType()) ? field.getType() : null;
        }
        return result;
    }

    static Object valueAt(Object row, List<Field> path) {
        Object current = row;
        try {
            for (Field field : path) {
                if (current == null) {
                    return null;
                }
                current = field.get(current);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return current;
    }

    Field primaryKey(Class<?> type) {
        for (Field field : fields(type)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static Object newInstance(Class<?> type) {
        try {
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A stored class needs a constructor without arguments: " + type.getName(), e);
        }
    }

    private Object[] valuesOf(Object row) {
        List<Field> fields = fields(row.getClass());
        Object[] values = new Object[fields.size() + 1];
        try {
            for (int i = 0; i < fields.size(); i++) {
                values[i] = fields.get(i).get(row);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        values[fields.size()] = ((RealmObject) row).realmStore;
        return values;
    }

    private void restore(Object row, Object[] values) {
        List<Field> fields = fields(row.getClass());
        try {
            for (int i = 0; i < fields.size(); i++) {
                fields.get(i).set(row, values[i]);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        ((RealmObject) row).realmStore = (RealmStore) values[fields.size()];
    }
}
