package app.listeners;

/**
 * A War follow-up waiting for its step: plain fields with no checks; unset strings stay null and
 * ints zero.
 */
public class PlayerSnapshot {
    public int step;
    public String parentKey;
    public String tag;
    public String player1;
    public String player2;
    public String player3;
    public int playerCount;
}
