package app.listeners;

/**
 * Same fields as PlayerData, but a separate type, so neither is assignable to the other.
 */
public class PlayerSnapshot {
    public int id;
    public String text;
    public String player1;
    public String player2;
    public String player3;
    public String player4;
    public int playerCount;
}
