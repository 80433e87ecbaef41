/*
 * A String-to-CacheValue map that holds values only through WeakValueRef, so a mapping loses its
 * value once the collector clears the referent. Dead mappings are pruned by removeCleared during
 * isEmpty, size, put and remove. get, containsKey and keySet do not prune. entrySet and values
 * return snapshots of the values still alive.
 */
package cache;

import model.CacheValue;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WeakValueCache implements java.util.Map<String, CacheValue> {

    private final HashMap<String, WeakValueRef> map = new HashMap<String, WeakValueRef>();
    /**
     * Decides how each stored value is wrapped. The package-private constructor lets a different
     * factory be supplied.
     */
    private final WeakValueRef.Factory refFactory;

    public WeakValueCache() {
        this(new WeakValueRef.Factory() {
            @Override
            public WeakValueRef create(CacheValue value) {
                return new WeakValueRef(value);
            }
        });
    }

    WeakValueCache(WeakValueRef.Factory refFactory) {
        this.refFactory = refFactory;
    }

    private void removeCleared() {
        // An explicit iterator is used so that iterator.remove can drop entries mid-walk without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<String, WeakValueRef>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, WeakValueRef> entry = iterator.next();
            if (entry.getValue().isCleared()) {
                iterator.remove();
            }
        }
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public boolean containsKey(Object key) {
        // A key whose value was collected reports false even though it stays in the map until the
        // next prune.
        return map.containsKey(key) && get(key) != null;
    }

    @Override
    public boolean containsValue(Object value) {
        Collection<WeakValueRef> allWeakRefs = map.values();
        Iterator<WeakValueRef> iterator = allWeakRefs.iterator();

        while (iterator.hasNext()) {
            WeakValueRef weakRef = iterator.next();
            // Matching is by getId through refersTo, not by identity, so a distinct object with
            // the same id counts as contained.
            if (weakRef.refersTo(value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public CacheValue get(Object key) {
        WeakValueRef weakRef = map.get(key);
        return weakRef != null ? weakRef.get() : null;
    }

    @Override
    public boolean isEmpty() {
        removeCleared();
        return map.isEmpty();
    }

    @Override
    public Set<String> keySet() {
        // This is the backing map's live key view with no pruning, so it can include keys whose
        // values are already gone.
        return map.keySet();
    }

    @Override
    public CacheValue put(String s, CacheValue cacheValue) {
        WeakValueRef oldRef = map.put(s, refFactory.create(cacheValue));
        removeCleared();
        // The old value may have been collected already, in which case null is returned even
        // though a mapping existed.
        return oldRef != null ? oldRef.get() : null;
    }

    @Override
    public CacheValue remove(Object key) {
        WeakValueRef oldRef = map.remove(key);
        removeCleared();
        return oldRef != null ? oldRef.get() : null;
    }

    @Override
    public Set<Entry<String, CacheValue>> entrySet() {
        Set<Entry<String, CacheValue>> copy = new HashSet<Entry<String, CacheValue>>();
        for (Entry<String, WeakValueRef> entry : map.entrySet()) {
            WeakValueRef value = entry.getValue();

            if (!value.isCleared()) {
                // Each snapshot entry gets its own new ref, so the returned set shares no refs
                // with the map.
                copy.add(new CacheEntry(entry.getKey(), refFactory.create(value.get())));
            }
        }
        return copy;
    }

    @Override
    public void putAll(Map<? extends String, ? extends CacheValue> m) {
        for (java.util.Map.Entry<? extends String, ? extends CacheValue> entry : m.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public int size() {
        removeCleared();
        return map.size();
    }

    @Override
    public Collection<CacheValue> values() {
        Collection<WeakValueRef> allWeakRefs = map.values();
        ArrayList<CacheValue> copy = new ArrayList<CacheValue>();
        Iterator<WeakValueRef> iterator = allWeakRefs.iterator();

        while (iterator.hasNext()) {
            WeakValueRef weakRef = iterator.next();

            if (!weakRef.isCleared()) {
                // The list holds strong references, so the values it contains stay alive as long
                // as the list is reachable.
                copy.add(weakRef.get());
            }
        }
        return copy;
    }
}
