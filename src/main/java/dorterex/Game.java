/*
 * Runs turn order and the end-of-game rules over a shared board, bag and player list. Players are
 * added first, and each draws a hand of up to seven tiles. getNextPlayer then cycles through them
 * until the pass and non-play counters or an emptied hand end the game, after which declareWinner
 * settles the final scores.
 */
package dorterex;

import java.util.Vector;

public class Game {

	public Board board = new Board();
	public Bag bag = new Bag();
	private int numPlayers;
	private Player lastPlayer = null;
	private Vector player = new Vector();
	private int turn = -1;
	private int numPasses = 0;
    private int numNonplays = 0;

	public void addPlayer (Player p)
	{
		numPlayers++;
		player.add(p);
        fillHand (p);
	}

	public Player getNextPlayer ()
	{
		if (numPlayers==0)
			return null;
		// With two players, two passes in a row or four non-plays in a row end the game, as does
		// any player emptying their hand.
		if (numPasses < numPlayers  &&
			numNonplays < numPlayers * 2 &&
			lastPlayer==null
		) {
			if (++turn >= numPlayers)
				turn = 0;
			return (Player) player.get(turn);
		}
		else
			return null;
	}

	private void fillHand (Player p)
    {
        while (p.hand.size() < 7) {
            Tile t = bag.draw();
        	if (t==null)
        		break;
            p.hand.add (t);
        }
    }

	public void skipTurn (Player p)
	{
		numPasses++;
        numNonplays++;
	}

    public boolean turnIn (Player p, Vector unwantedTiles)
	{
        int nexch = unwantedTiles.size();
		// Too few tiles in the bag or an empty request counts as a pass.
		if (bag.size()<5 || nexch==0){
            numNonplays++;
            numPasses++;
			return false;
		}
        while (nexch > bag.size()) {
            nexch--;
            unwantedTiles.removeElementAt(nexch);
        }
		// The hand is refilled before the unwanted tiles go back, so the player cannot redraw
		// them.
		p.hand.removeAll (unwantedTiles);
        fillHand (p);
        bag.putBack (unwantedTiles);
        numNonplays++;
        // An exchange resets the pass count but still counts as a non-play.
        numPasses = 0;
		return true;
	}

    public void playThePlay (Player player, Play play)
    {
        // Clearing first leaves only this play's tiles flagged as recent.
        board.clearAllRecent();
        for( int i=0; i<play.playTile.size(); i++ ) {
            Play.PlayTile t = (Play.PlayTile) play.playTile.get(i);
            board.play (t.x, t.y, t.letter, t.tile.value);
            if (player.hand.remove(t.tile)==false)
            	System.out.print ("played a tile that wasnt in the hand!");  // should never happen
        }
        player.score += play.points;
        fillHand (player);
        numPasses = 0;
        numNonplays = 0;
        if (player.hand.size()==0)
            lastPlayer = player;
    }

    public Player declareWinner ()
    {
        if (lastPlayer==null||numPlayers<1)
            return null;
        for( int i=0; i<numPlayers; i++ ) {
            Player p = (Player) player.get(i);
            // Every player loses their remaining hand value, and the player who went out gains it.
            p.score -= p.handValue();
            lastPlayer.score += p.handValue();
        }
        // pick the highest score
		Player winner = (Player) player.get(0);
		for( int i=1; i<numPlayers; i++ ) {
            Player p = (Player) player.get(i);
            if (p.score > winner.score) {
                winner = p;
            }
		}
		// Checks players after the first for a score equal to the winner's; finding one makes the
		// result a tie, which is returned as null.
		for( int i=1; i<numPlayers; i++ ) {
            Player p = (Player) player.get(i);
            if (p == winner)
            	continue;
            if (p.score == winner.score)
            	return null;  // tie
		}
        return winner;				
    }	


}
