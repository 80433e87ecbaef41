package cache;

import o0.a_2;

@SuppressWarnings("rawtypes")
public final class CacheProvider implements a_2 {

    /**
     * Stateless singleton. Only the caches it returns hold data.
     */
    private static final CacheProvider instance = new CacheProvider();

    public static CacheProvider getInstance() {
        return instance;
    }

    @Override
    public WeakValueCache get() {
        // Each user of the CacheProvider should get its own instance of
        // WeakValueCache cache
        return new WeakValueCache();
    }
}
