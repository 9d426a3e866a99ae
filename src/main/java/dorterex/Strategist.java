package dorterex;

import java.util.Vector;

/** A player's plan for playing Scrabble.
 */
public class Strategist {
    
    public String petName;
    
    protected Game game;
    protected Board board;
    public Vector shouldTurnIn = new Vector();  // of Tile


    /** Constructor
     * @param  g  the game in progress
     */
    public Strategist(Game g)
    {
        game = g;
        board = g.board;
    }

    /** Choose the highest scoring play among the given choices.
     * shouldTurnIn is reset to the whole hand.
     */
    public Play chooseAmong(Vector plays, Vector hand)
    {
        shouldTurnIn.clear();
        shouldTurnIn.addAll(hand);
        if (plays == null)
            return null;
        int maxPoints = 0;
        Play bestPlay = null;
        for (int playidx = 0; playidx < plays.size(); ++playidx) {
            Play play = (Play) plays.get(playidx);
            if (play.points > maxPoints) {
                maxPoints = play.points;
                bestPlay = play;
            }
        }
        return bestPlay;
    }


}
