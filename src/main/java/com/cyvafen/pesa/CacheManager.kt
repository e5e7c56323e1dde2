package com.cyvafen.pesa

/**
 * Keeps one value per class while the app runs: put stores a value under its own class and get
 * returns the last value stored for that class, or null when none was stored.
 */
class CacheManager {
    @PublishedApi
    internal val values = mutableMapOf<Class<*>, Any>()

    fun put(value: Any) {
        values[value.javaClass] = value
    }

    inline fun <reified T> get(): T? = values[T::class.java] as T?
}
