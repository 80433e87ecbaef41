/*
 * A WeakReference to a CacheValue whose identity rests on the value's id. refersTo and equals
 * match another CacheValue by getId, and a cleared ref equals nothing, not even itself. hashCode
 * uses the referent's own hashCode and drops to 0 once cleared. Factory lets the cache choose how
 * refs are created.
 */
package cache;

import model.CacheValue;
import java.lang.ref.WeakReference;
import java.util.Objects;

class WeakValueRef extends WeakReference<CacheValue> {

    public interface Factory {

        WeakValueRef create(CacheValue cacheValue);
    }

    WeakValueRef(CacheValue cacheValue) {
        super(cacheValue);
    }

    boolean refersTo(Object o) {
        CacheValue value = get();
        // Returns false when the referent is gone or when o is not a CacheValue.
        return (o instanceof CacheValue) && value != null && Objects.equals(value.getId(), ((CacheValue) o).getId());
    }

    public boolean isCleared() {
        return get() == null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WeakReference)) {
            return false;
        }

        WeakReference other = (WeakReference)o;

        CacheValue thisValue = get();
        Object otherValue = other.get();

        if (thisValue == null || !(otherValue instanceof CacheValue)) {
            return false;
        }

        return thisValue.getId().equals(((CacheValue) otherValue).getId());
    }

    @Override
    public int hashCode() {
        return get() != null ? get().hashCode() : 0;
    }
}
