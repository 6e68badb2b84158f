/*
 * Stand-in for Realm (io.realm): the accessors of the GameSession model.
 */
package e.a;

public interface h0 {
    boolean isFinished();

    String getOwnerName();

    String getLabel();

    long getUpdatedAt();

    String getCategory();

    String getDescription();

    String getTitle();

    long getCreatedAt();
}
