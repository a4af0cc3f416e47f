package app.cache.strategy

/**
 * Cache implementation mode
 */
enum class CacheMode {
    /** Use SparseArray */
    SPARSE_ARRAY,

    /** Use HashMap */
    HASH_MAP,

    /** No cache */
    NO_CACHE
}
