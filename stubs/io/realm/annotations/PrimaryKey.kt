/*
 * Stand-in for Realm Java's @PrimaryKey (see ../Realm.kt): marks the field that
 * copyToRealmOrUpdate keys objects by.
 */
package io.realm.annotations

@Target(AnnotationTarget.FIELD)
annotation class PrimaryKey
