/*
 * Stand-in for Realm Java (io.realm), whose native library does not load off an Android device.
 * It has only the members this app calls. Objects are kept by their @PrimaryKey field, queries
 * filter and sort by field for real, and every transaction writes all objects to default.realm in
 * the app's files folder, which Realm.init reads back.
 */
package io.realm

import android.content.Context
import io.realm.annotations.PrimaryKey
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

abstract class RealmObject : Serializable

class RealmConfiguration {
    class Builder {
        fun build() = RealmConfiguration()
    }
}

class RealmQuery<E : RealmObject>(private val objects: List<E>) {
    fun equalTo(fieldName: String, value: Int?) = RealmQuery(objects.filter { fieldValue(it, fieldName) == value })

    fun findAll() = RealmResults(objects)

    fun findFirst(): E? = objects.firstOrNull()
}

class RealmResults<E : RealmObject>(private val objects: List<E>) : AbstractList<E>() {
    override val size: Int
        get() = objects.size

    override fun get(index: Int) = objects[index]

    fun sort(fieldName: String) = RealmResults(objects.sortedWith(compareBy { fieldValue(it, fieldName) as Comparable<*>? }))
}

private fun fieldValue(target: Any, fieldName: String): Any? =
    target.javaClass.getDeclaredField(fieldName).apply { isAccessible = true }.get(target)

class Realm private constructor() {

    fun <E : RealmObject> where(clazz: Class<E>): RealmQuery<E> {
        @Suppress("UNCHECKED_CAST")
        return RealmQuery(table(clazz).values.toList() as List<E>)
    }

    // A transaction that throws keeps its changes in memory here, whereas Realm cancels it.
    fun executeTransaction(transaction: (Realm) -> Unit) {
        transaction(this)
        ObjectOutputStream(file.outputStream()).use { it.writeObject(tables) }
    }

    // This stores and returns the very object given, whereas Realm returns a managed copy.
    fun <E : RealmObject> copyToRealmOrUpdate(realmObject: E): E {
        val key = realmObject.javaClass.declaredFields.first { it.isAnnotationPresent(PrimaryKey::class.java) }
        table(realmObject.javaClass)[fieldValue(realmObject, key.name)] = realmObject
        return realmObject
    }

    fun <E : RealmObject> copyToRealmOrUpdate(objects: Iterable<E>): List<E> = objects.map { copyToRealmOrUpdate(it) }

    /** Nothing to release: the one shared instance holds only the in-memory tables. */
    fun close() {}

    private fun table(clazz: Class<*>) = tables.getOrPut(clazz) { LinkedHashMap() }

    companion object {
        private val instance = Realm()
        private lateinit var file: File
        private var tables = HashMap<Class<*>, LinkedHashMap<Any?, RealmObject>>()

        fun init(context: Context) {
            file = File(context.filesDir, "default.realm")
            @Suppress("UNCHECKED_CAST")
            tables = if (file.exists()) ObjectInputStream(file.inputStream()).use { it.readObject() } as HashMap<Class<*>, LinkedHashMap<Any?, RealmObject>> else HashMap()
        }

        fun setDefaultConfiguration(configuration: RealmConfiguration?) {}

        fun getDefaultInstance() = instance
    }
}
