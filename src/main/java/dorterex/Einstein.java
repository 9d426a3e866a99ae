package dorterex;

import java.util.Vector;

/**
 * Ranks plays by their points adjusted for the tiles left in the hand, the bag size and how much
 * board the play opens up.
 */
public class Einstein extends Strategist {

	private float keepFactor = 1.0f;
	private float openFactor = 0.5f;

	Einstein (Game g)
	{
		super (g);
	}

	public Play chooseAmong (Vector plays, Vector hand)
	{
		// A null or empty list means no play was found, so the hand is exchanged instead.
		if (plays==null || plays.isEmpty()) {
			decideWhatToTurnIn (hand);
			return null;
		}
		int numInBag = game.bag.size();
		int numInBagMax10 = numInBag;
		if (numInBagMax10 > 10)
			numInBagMax10 = 10;
		int numInBagMax20 = numInBag;
		if (numInBagMax20 > 20)
			numInBagMax20 = 20;
		Play bestPlay = null;
		double bestPoints = -99999;  // can actually be < 0 !
		int kept[] = new int[26];
		int played[] = new int[26];
		for( int playidx=0; playidx < plays.size(); playidx++ ) {
			Play play = (Play) plays.get(playidx);
            float wpoints = play.points;
				int numPlayed=0;
				int numKept=0;
				int numBlanksKept=0;
				for( int i=0; i<26; i++ ) {
					kept[i] = 0;
					played[i] = 0;
				}
				for( int i=0; i<hand.size(); i++ ) {
					Tile t = (Tile) hand.get(i);
					// A blank (' ') gives a negative index, so it is counted only by
					// numBlanksKept.
					int letternum = t.letterOrBlank - 'A';
					if (play.indexOfTile (0,t) >= 0) {
						if (letternum>=0&&letternum<26)
							played[letternum]++;
						numPlayed++;
						}
					else {
						if (t.letterOrBlank==' ')
							numBlanksKept++;
						else if (letternum>=0&&letternum<26)
							kept[letternum]++;
						numKept++;
					}
				}
				if (numKept > 1) {
					// consideration of vowels
					int vowelsKept = kept[0] + kept[4] + kept[8] + kept[14] + kept[20];
					wpoints -= (int) (Math.abs((float)vowelsKept/numKept - 0.43) *
						numKept * 4);
					}
				{
					// keeping an S can be nice...
					char keepers[] =      {'S' };
					int keeperValues[] =  {15 };
					for( int i=0; i<keepers.length; i++ ) {
						if (kept[keepers[i]-'A'] > 0)
							wpoints += (int) (keeperValues[i] * (numInBagMax10/10.0));
					}
				}
				{
					// keeping blanks is KEY!
					wpoints += (int) (numBlanksKept * 20.0 * (numInBagMax20/20.0));
				}
				{
					// getting rid of these babies is a wise idea
					// (note that wpoints += ... means we'd be *gaining* points)
					char killers[] =      {'C','J','K','Q','V','Z' };
					float killerValues[] =  { 3 , 6 , 3 , 6 , 4 , 4  };
					for( int i=0; i<killers.length; i++ ) 
						wpoints -= (int) (kept[killers[i]-'A'] * killerValues[i]);
				}
				{
					// penalize keeping duplicate letters
					for( int i=0; i<26; i++ ) {
						if (kept[i]>1)
							wpoints -= (kept[i]-1)*2*Bag.values[i];
						if (numInBag==0) {
							// bag is empty: reward the letters played
							wpoints += 2*Bag.values[i]*played[i];
						}
					}
				}
				{
					// minimize the number of open spaces caused by a play!
					int opencells = 0;
					// Counts playable cells in the play's box widened by one cell. The play's own
					// new cells are still empty here, so numPlayed is taken off.
					for( int x=play.firstTile().x-1; x<=play.lastTile().x+1; x++ )
					for( int y=play.firstTile().y-1; y<=play.lastTile().y+1; y++ )
						if (board.canPlayAt (x,y))
							opencells++;
					wpoints -= (opencells - numPlayed) * openFactor;
				}
				if (wpoints > bestPoints) {
					bestPoints = wpoints;
					bestPlay = play;
				}
		} // end for all plays
		if (bestPlay==null)
			return null;
        // With more than 5 tiles in the bag, a best play worth less than min(bag,10) points is
        // swapped for an exchange. For example, an 8-point play with 30 tiles left is skipped.
        if (bestPlay.points < numInBagMax10 && numInBag>5) {
			// only if desperate
			decideWhatToTurnIn (hand);
			return null;
        }
		return bestPlay;
	}  // chooseAmong
	
	/**
	 * Fills shouldTurnIn with every tile except S and blanks.
	 */
	private void decideWhatToTurnIn (Vector hand)
	{
		// turn in everything except S and blanks
		shouldTurnIn.clear();
		for( int i=0; i<hand.size(); i++ ) {
			Tile t = (Tile) hand.get(i);
			if (t.letterOrBlank=='S'||t.letterOrBlank==' ') continue;
			shouldTurnIn.add (t);
		}		
	}
	
}  // Einstein
