package collectionutil

object CollectionCopies {
    /** A copy of the map, which later changes to the original do not reach. */
    fun <K, V> copy(map: Map<K, V>): Map<K, V> = LinkedHashMap(map)
}
