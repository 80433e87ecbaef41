/*
 * Maps int keys to objects with two parallel arrays kept sorted by key and searched with binary
 * search. Removal only marks a slot with TOMBSTONE and sets garbage. gc later compacts the arrays,
 * and it runs before any index-based access (keyAt, valueAt, size, indexOfKey) or before the
 * arrays would have to grow. append is a fast path for ascending keys and falls back to put
 * otherwise.
 */
package sparse;

public class IntSparseArray<E> implements Cloneable {
    /**
     * This sentinel is compared by identity, so no stored value can be mistaken for a removed
     * slot.
     */
    private static final Object TOMBSTONE = new Object();
    /**
     * Counts the used slots, tombstones included, until gc runs. Slots from count up to
     * keys.length are spare capacity.
     */
    private int count;
    private boolean garbage = false;
    private int[] keys;
    private Object[] values;

    public IntSparseArray() {
        this(10);
    }

    /**
     * Moves live entries to the front in their original order and nulls the vacated value slots so
     * they hold no references. For example, keys [1,3,5] with values [a,TOMBSTONE,c] become [1,5]
     * with [a,c] and count 2. A stale key stays past count but is never searched.
     */
    private void gc() {
        int i2 = this.count;
        int i3 = 0;
        int[] iArr = this.keys;
        Object[] objArr = this.values;
        for (int i4 = 0; i4 < i2; i4++) {
            Object obj = objArr[i4];
            if (obj != TOMBSTONE) {
                if (i4 != i3) {
                    iArr[i3] = iArr[i4];
                    objArr[i3] = obj;
                    objArr[i4] = null;
                }
                i3++;
            }
        }
        this.garbage = false;
        this.count = i3;
    }

    public void append(int i2, E e) {
        Object[] nVals;
        int n;
        int i = this.count;
        // The fast path applies when the array is empty or the key is above the last stored key. A
        // tombstoned last key still keeps the sort order, so the comparison stays valid.
        if (i == 0 || i2 > this.keys[i - 1]) {
            int[] nKeys;
            Object[] oldVals;
            // Compacting only when full avoids growing the arrays if removed slots can be
            // reclaimed.
            if (this.garbage && i >= this.keys.length) {
                gc();
            }
            i = this.count;
            if (i >= this.keys.length) {
                n = SparseArrayUtils.idealIntArraySize(i + 1);
                nKeys = new int[n];
                nVals = new Object[n];
                System.arraycopy(this.keys, 0, nKeys, 0, this.keys.length);
                oldVals = this.values;
                System.arraycopy(oldVals, 0, nVals, 0, oldVals.length);
                this.keys = nKeys;
                this.values = nVals;
            }
            this.keys[i] = i2;
            this.values[i] = e;
            this.count = i + 1;
            return;
        }
        // Smaller or equal keys need the sorted insertion or replacement that put performs.
        put(i2, e);
    }

    public void clear() {
        int i = this.count;
        Object[] objArr = this.values;
        for (int i2 = 0; i2 < i; i2++) {
            // Values are nulled so they can be collected. The keys and the array capacity are
            // kept.
            objArr[i2] = null;
        }
        this.count = 0;
        this.garbage = false;
    }

    @Override
    public IntSparseArray<E> clone() {
        try {
            // Both arrays are copied so the clone's layout is independent, but the stored values
            // themselves are shared.
            IntSparseArray<E> intSparseArray = (IntSparseArray) super.clone();
            intSparseArray.keys = (int[]) this.keys.clone();
            intSparseArray.values = (Object[]) this.values.clone();
            return intSparseArray;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public E get(int i) {
        return getOrDefault(i, null);
    }

    public E getOrDefault(int i, E e) {
        // No gc is needed here, because tombstones keep the sort order. A hit on a removed slot
        // yields the default instead.
        i = SparseArrayUtils.binarySearch(this.keys, this.count, i);
        return (i < 0 || this.values[i] == TOMBSTONE) ? e : (E) this.values[i];
    }

    public int indexOfKey(int i) {
        if (this.garbage) {
            gc();
        }
        return SparseArrayUtils.binarySearch(this.keys, this.count, i);
    }

    public int keyAt(int i) {
        if (this.garbage) {
            gc();
        }
        return this.keys[i];
    }

    public void put(int i, E e) {
        int binarySearch = SparseArrayUtils.binarySearch(this.keys, this.count, i);
        if (binarySearch >= 0) {
            this.values[binarySearch] = e;
        } else {
            // The complement of a miss gives the insertion point. For example, for keys [2,6],
            // inserting 4 gives a search result of -2, so i2 is 1.
            int i2 = ~binarySearch;
            // At the insertion point, keys[i2] is greater than the new key and keys[i2-1] is
            // smaller, so reusing a tombstoned slot there keeps the order.
            if (i2 < this.count && this.values[i2] == TOMBSTONE) {
                this.keys[i2] = i;
                this.values[i2] = e;
                return;
            }
            int n;
            Object[] nVals;
            if (this.garbage && this.count >= this.keys.length) {
                gc();
                // Compaction shifts indices, so the insertion point must be searched again.
                i2 = ~SparseArrayUtils.binarySearch(this.keys, this.count, i);
            }
            if (this.count >= this.keys.length) {
                n = SparseArrayUtils.idealIntArraySize(this.count + 1);
                int[] nKeys = new int[n];
                nVals = new Object[n];
                System.arraycopy(this.keys, 0, nKeys, 0, this.keys.length);
                System.arraycopy(this.values, 0, nVals, 0, this.values.length);
                this.keys = nKeys;
                this.values = nVals;
            }
            if (this.count - i2 != 0) {
                // Shifts the tail right by one slot to open position i2.
                System.arraycopy(this.keys, i2, this.keys, i2 + 1, this.count - i2);
                System.arraycopy(this.values, i2, this.values, i2 + 1, this.count - i2);
            }
            this.keys[i2] = i;
            this.values[i2] = e;
            this.count++;
        }
    }

    public void remove(int i) {
        i = SparseArrayUtils.binarySearch(this.keys, this.count, i);
        if (i >= 0 && this.values[i] != TOMBSTONE) {
            this.values[i] = TOMBSTONE;
            // The entry stays in place and count is unchanged until gc reclaims the slot.
            this.garbage = true;
        }
    }

    public int size() {
        if (this.garbage) {
            gc();
        }
        return this.count;
    }

    public E valueAt(int i) {
        if (this.garbage) {
            gc();
        }
        return (E) this.values[i];
    }

    @Override
    public String toString() {
        // size() runs gc first, so the loop below sees only live entries by index.
        if (size() <= 0) {
            return "{}";
        }
        StringBuilder stringBuilder = new StringBuilder(this.count * 28);
        stringBuilder.append('{');
        for (int i = 0; i < this.count; i++) {
            if (i > 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(keyAt(i));
            stringBuilder.append('=');
            E valueAt = valueAt(i);
            // This guard stops a map that contains itself from recursing into its own toString
            // forever.
            if (valueAt != this) {
                stringBuilder.append(valueAt);
            } else {
                stringBuilder.append("(this Map)");
            }
        }
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    public IntSparseArray(int i) {
        int idealIntArraySize;
        // A capacity of 0 shares the empty arrays, so the first insert grows them. Other sizes are
        // rounded by idealIntArraySize.
        if (i == 0) {
            this.keys = SparseArrayUtils.EMPTY_INTS;
            this.values = SparseArrayUtils.EMPTY_OBJECTS;
            return;
        }
        idealIntArraySize = SparseArrayUtils.idealIntArraySize(i);
        this.keys = new int[idealIntArraySize];
        this.values = new Object[idealIntArraySize];
    }
}
