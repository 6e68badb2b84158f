/*
 * Stand-in for Realm (io.realm): an empty sort and distinct ordering; rows keep store order.
 */
package io.realm.internal.core;

public class DescriptorOrdering {

    public final long k = 0L;
}
