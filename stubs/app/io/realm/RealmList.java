// Stand-in for Realm Java's io.realm.RealmList (Realm's native database can't run here): the list type of stored
// to-many fields, here a plain list whose stored copies RealmStore makes on insert.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
        super();
    }

    @SafeVarargs
    public RealmList(E... objects) {
        super(Arrays.asList(objects));
    }
}
