/*
 * Plain mutable record of a card number, a parent key, four player name fields and a player count.
 */
package app.listeners;

public class PlayerData {
    public int cardNumber;
    public String parentKey;
    public String firstPlayer;
    public String secondPlayer;
    public String thirdPlayer;
    public String fourthPlayer;
    public int playerCount;
}
