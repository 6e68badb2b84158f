/*
 * Stand-in for Realm (io.realm): the accessors of the GameSession model.
 */
package e.a;

public interface h0 {
    boolean isFinished();

    String getKey();

    String getLanguage();

    long getPlayerCount();

    String getCategory();

    String getParentKey();

    String getTitle();

    long getRuleType();
}
