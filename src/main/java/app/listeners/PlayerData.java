package app.listeners;

/**
 * Plain fields with no checks; unset strings stay null and ints zero.
 */
public class PlayerData {
    public int id;
    public String text;
    public String player1;
    public String player2;
    public String player3;
    public String player4;
    public int playerCount;
}
