// Stand-in for Realm Java's io.realm.RealmQuery (Realm's native database can't run here): conditions on the rows of one
// class of the in-memory store, with field paths through linked objects ("crescendoDeviceInfo.available"). An unknown
// field or a value of the wrong type fails as it does in Realm.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private final RealmStore store;
    private final Class<?> type;
    private final boolean dynamic;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private List<Field> sortPath;

    RealmQuery(RealmStore store, Class<?> type, boolean dynamic) {
        this.store = store;
        this.type = type;
        this.dynamic = dynamic;
    }

    /**
     * Only text and boolean values can be compared here, while Realm also offers equalTo for
     * numbers, dates and byte arrays.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalToValue(fieldName, value, String.class);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equalToValue(fieldName, value, Boolean.class, boolean.class);
    }

    private RealmQuery<E> equalToValue(String fieldName, Object value, Class<?>... types) {
        List<Field> path = store.path(type, fieldName);
        Class<?> fieldType = path.get(path.size() - 1).getType();
        boolean fits = false;
        for (Class<?> t : types) {
            fits |= t == fieldType;
        }
        if (!fits) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was " + types[0].getSimpleName() + ", expected " + fieldType.getSimpleName() + ".");
        }
        conditions.add(row -> Objects.equals(RealmStore.valueAt(row, path), value));
        return this;
    }

    public RealmQuery<E> isNull(String fieldName) {
        List<Field> path = store.path(type, fieldName);
        // A primitive field never reads as null, so this condition matches no row of such a field,
        // whereas Realm throws IllegalArgumentException for isNull on a field that is not
        // nullable.
        conditions.add(row -> RealmStore.valueAt(row, path) == null);
        return this;
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        List<Field> path = store.path(type, fieldName);
        conditions.add(row -> RealmStore.valueAt(row, path) != null);
        return this;
    }

    /** Ascending, nulls first, as Realm sorts; like Realm, only on a boolean, number, text or date field. */
    public RealmQuery<E> sort(String fieldName) {
        List<Field> path = store.path(type, fieldName);
        Class<?> fieldType = path.get(path.size() - 1).getType();
        if (!(fieldType.isPrimitive() || Number.class.isAssignableFrom(fieldType) || fieldType == Boolean.class
                || fieldType == String.class || fieldType == java.util.Date.class)) {
            throw new IllegalArgumentException("Sort is not supported on '" + fieldName + "' field '" + fieldName + "' in '" + type.getSimpleName() + "'.");
        }
        sortPath = path;
        return this;
    }

    public Number max(String fieldName) {
        List<Field> path = store.path(type, fieldName);
        Class<?> fieldType = path.get(path.size() - 1).getType();
        if (!Number.class.isAssignableFrom(fieldType) && !(fieldType.isPrimitive() && fieldType != boolean.class && fieldType != char.class)) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not a number.");
        }
        Number max = null;
        for (Object row : matching()) {
            Number value = (Number) RealmStore.valueAt(row, path);
            if (value != null && (max == null || value.doubleValue() > max.doubleValue())) {
                max = value;
            }
        }
        return max;
    }

    public List<E> findAll() {
        List<E> result = new ArrayList<>();
        for (Object row : matching()) {
            result.add(wrap(row));
        }
        // The list is a snapshot taken at the call, unlike Realm's RealmResults, which stays live
        // and shows later writes.
        return Collections.unmodifiableList(result);
    }

    public E findFirst() {
        List<Object> rows = matching();
        return rows.isEmpty() ? null : wrap(rows.get(0));
    }

    public long count() {
        return matching().size();
    }

    @SuppressWarnings("unchecked")
    private E wrap(Object row) {
        return (E) (dynamic ? new DynamicRealmObject(store, row) : row);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<Object> matching() {
        return store.read(() -> {
            List<Object> rows = new ArrayList<>();
            for (Object row : store.rows(type)) {
                if (conditions.stream().allMatch(c -> c.test(row))) {
                    rows.add(row);
                }
            }
            if (sortPath != null) {
                rows.sort(Comparator.comparing(row -> (Comparable) RealmStore.valueAt(row, sortPath), Comparator.nullsFirst(Comparator.naturalOrder())));
            }
            return rows;
        });
    }
}
