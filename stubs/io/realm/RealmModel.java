/*
 * Stand-in for Realm (io.realm): the marker type of stored model classes.
 */
package io.realm;

public interface RealmModel {
}
