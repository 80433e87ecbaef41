// Stand-in for Realm Java's io.realm.RealmObjectSchema (Realm's native database can't run here): one stored class in a
// migration. The app's classes already hold every field, so adding a field checks that the class declares it with
// that type and gives it, on every stored object, the value a new column starts with (0, false or null).
package io.realm;

import java.lang.reflect.Field;

public class RealmObjectSchema {
    private final RealmStore store;
    private final Class<?> type;

    RealmObjectSchema(RealmStore store, Class<?> type) {
        this.store = store;
        this.type = type;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        Field field = store.field(type, fieldName);
        if (field.getType() != fieldType) {
            throw new IllegalArgumentException("Field '" + fieldName + "' of '" + type.getSimpleName() + "' is a " + field.getType().getSimpleName() + ", not a " + fieldType);
        }
        Object initial = null;
        if (fieldType == boolean.class) {
            initial = Boolean.FALSE;
        } else if (fieldType == int.class) {
            initial = Integer.valueOf(0);
        } else if (fieldType == long.class) {
            initial = Long.valueOf(0);
        }
        setOnEveryObject(field, initial);
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        Field field = store.field(type, fieldName);
        if (field.getType() != objectSchema.type) {
            throw new IllegalArgumentException("Field '" + fieldName + "' of '" + type.getSimpleName() + "' does not link a " + objectSchema.type.getSimpleName());
        }
        setOnEveryObject(field, null);
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        for (Object row : store.rows(type)) {
            function.apply(new DynamicRealmObject(store, row));
        }
        return this;
    }

    private void setOnEveryObject(Field field, Object value) {
        store.checkInWrite();
        try {
            for (Object row : store.rows(type)) {
                field.set(row, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }
}
