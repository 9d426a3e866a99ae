/*
 * Holds a player's hand of Tile objects, running score and Strategist, with the Board handed in at
 * construction. Helpers search the hand by letter, sum its tile values and render it as text.
 */
package dorterex;

import java.util.Vector;

/** A player in the Game.
 */
public class Player {

    protected Board board;
    public Vector hand = new Vector();  // vector of Tile
    public Strategist strategist;
    public int score;
    
    public Player(Board board)
    {
        this.board = board;
    }

    public Tile findTile(char letter)
    {
        return findTile(0, letter);
    }

    /**
     * Returns the first tile at or after startAt whose letterOrBlank matches; passing ' ' finds a
     * blank.
     */
    public Tile findTile(int startAt, char letter)
    {
        for (int i = startAt; i < hand.size(); ++i) {
            Tile t = (Tile) hand.get(i);
            if (t.letterOrBlank == letter)
                return t;
        }
        return null;
    }

    public int handValue()
    {
        int v = 0;
        for (int i = 0; i < hand.size(); ++i) {
            Tile t = (Tile) hand.get(i);
            v += t.value;
        }
        return v;
    }

    public String handToString()
    {
        StringBuffer s = new StringBuffer(10);
        for (int i = 0; i < hand.size(); ++i) {
            // Blanks print as "_" so the string keeps one visible character per tile.
            char letter = ((Tile) hand.get(i)).letterOrBlank;
            if (letter == ' ')
                s.append("_");
            else
                s.append(letter);
        }
        return s.toString();
    }
    
}
