package app.listeners;

/**
 * A War follow-up waiting for its step: plain fields with no checks; unset strings stay null and
 * ints zero.
 */
public class PlayerSnapshot {
    public int score;
    public String name;
    public String tag;
    public String color;
    public String emoji;
    public String hint;
    public int rank;
}
