/*
 * A read-only map entry that pairs a cache key with a weak reference to its value. getValue
 * returns null once the referent has been collected, and setValue always throws. Equality needs
 * equal keys and equal refs, and ref equality compares value ids, so entries whose values are gone
 * never compare equal.
 */
package cache;

import model.CacheValue;
import java.util.Map;

class CacheEntry implements Map.Entry<String, CacheValue> {

    private final String key;
    private final WeakValueRef valueRef;

    CacheEntry(String key, WeakValueRef valueRef) {
        this.key = key;
        this.valueRef = valueRef;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public CacheValue getValue() {
        return valueRef.get();
    }

    @Override
    public CacheValue setValue(CacheValue value) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CacheEntry)) return false;

        CacheEntry that = (CacheEntry) o;

        if (!key.equals(that.getKey())) return false;
        if (!valueRef.equals(that.valueRef)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // The 31-multiplier combination mixes the key hash with the referent's hash. The ref
        // contributes 0 once its value is collected.
        int result = key.hashCode();
        result = 31 * result + (valueRef.hashCode());
        return result;
    }
}
