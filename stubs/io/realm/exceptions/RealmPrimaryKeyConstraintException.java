/*
 * Stand-in for Realm (io.realm): thrown when a stored object's primary key is already taken.
 */
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RuntimeException {

    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
