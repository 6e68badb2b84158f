/*
 * Stand-in for Realm (io.realm): the accessors of the Player model.
 */
package e.a;

public interface f0 {
    String getName();
}
