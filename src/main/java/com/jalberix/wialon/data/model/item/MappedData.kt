/*
 * Stores values under keys a subclass allows; put rejects other keys, and reads keep insertion
 * order.
 */
package com.jalberix.wialon.data.model.item

abstract class MappedData<K, V> {
    protected val fields: MutableMap<K, V> = LinkedHashMap()

    protected abstract val availableFields: Set<K>

    private fun check(key: K) {
        if (!availableFields.contains(key))
            throw IllegalArgumentException(javaClass.simpleName + " doesn't have " + key
                    + ". \nAvailable fields: " + availableFields)
    }

    /**
     * Overwrites any existing value, while unknown keys throw IllegalArgumentException.
     */
    fun put(key: K, value: V) {
        check(key)
        fields[key] = value
    }

    fun getFieldKeys(): Set<K> = fields.keys

    fun get(field: K): V? = fields[field]

    /**
     * Returns a new ordered copy without null values, e.g. {A=1, B=null} gives {A=1}.
     */
    fun getNotNullFields(): Map<K, V> {
        val map: MutableMap<K, V> = LinkedHashMap()
        for ((key, value) in fields) {
            if (fields[key] != null) {
                map[key] = value
            }
        }

        return map
    }
}
