// Stand-in for Realm Java's io.realm.DynamicRealmObject (Realm's native database can't run here): a stored object seen
// through its field names, as a migration sees it.
package io.realm;

import java.lang.reflect.Field;

public class DynamicRealmObject {
    private final RealmStore store;
    final Object row;

    DynamicRealmObject(RealmStore store, Object row) {
        this.store = store;
        this.row = row;
    }

    /**
     * Any field type but long or Long gets an int here, so short or byte fields fail, unlike
     * Realm, which sets every integer field type.
     */
    public void setInt(String fieldName, long value) {
        Field field = store.field(row.getClass(), fieldName);
        set(field, field.getType() == long.class || field.getType() == Long.class ? (Object) value : (Object) (int) value);
    }

    public void setBoolean(String fieldName, boolean value) {
        set(store.field(row.getClass(), fieldName), value);
    }

    public void setObject(String fieldName, DynamicRealmObject value) {
        set(store.field(row.getClass(), fieldName), value == null ? null : value.row);
    }

    public DynamicRealmObject getObject(String fieldName) {
        try {
            Object value = store.field(row.getClass(), fieldName).get(row);
            return value == null ? null : new DynamicRealmObject(store, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void deleteFromRealm() {
        store.delete(row);
    }

    private void set(Field field, Object value) {
        store.checkInWrite();
        try {
            field.set(row, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
