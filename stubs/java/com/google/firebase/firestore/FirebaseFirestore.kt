/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which no registry here
 * serves. There is no Firebase project to write to, so it keeps what it is sent: every document
 * added to a collection stays in memory (documents(path) reads them back), in the order added.
 */
package com.google.firebase.firestore

class FirebaseFirestore private constructor() {

    private val collections = LinkedHashMap<String, MutableList<Map<String, Any?>>>()

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)

    /** The documents added so far to the collection at [collectionPath]. */
    fun documents(collectionPath: String): List<Map<String, Any?>> =
        synchronized(collections) { collections[collectionPath]?.toList() ?: emptyList() }

    internal fun add(collectionPath: String, data: Map<String, Any?>) {
        synchronized(collections) { collections.getOrPut(collectionPath) { ArrayList() }.add(HashMap(data)) }
    }

    companion object {
        private val shared by lazy { FirebaseFirestore() }

        @JvmStatic
        fun getInstance(): FirebaseFirestore = shared
    }
}

class CollectionReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {

    /**
     * Returns nothing here, while the real add returns a Task that completes once the document is
     * written.
     */
    fun add(data: Map<String, Any?>) {
        firestore.add(path, data)
    }
}
