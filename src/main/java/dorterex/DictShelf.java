/*
 * Holds one Dictionary per word length from 2 to 28 and routes lookups and pattern searches to the
 * matching one. declareHand must run before start, because start passes the hand's letter bitmask
 * and blank count to each search.
 */
package dorterex;

import java.util.Vector;

public class DictShelf {

	public static final int MAXWORDLENGTH = 28;
	private int count;
	private Dictionary dict[];
	private int handSet;
	private int handBlankCount=0;
	private int bookSize[] = { 0,
96, 978, 3919, 8672, 15290, 23208, 28558, 25011, 20404, 15581, 11382, 7835, 5134,
3198, 1938, 1125, 594, 328, 159, 62, 29, 13, 9, 2,
0, 2, 1
         };

	public DictShelf() throws Exception
	{
		count = MAXWORDLENGTH;  
		dict = new Dictionary[count];
		// Index 0 stays null; dict[i] holds the words of length i+1, and bookSize[i] gives how
		// many there are.
		for(int i=1; i<count; i++ )
			dict[i] = new Dictionary (i+1, bookSize[i]);
	}

	public Dictionary getDict(int wordLen)
	{
		if (wordLen < 2 || wordLen > count)
			return null;
		return dict[wordLen-1];
	}
	
	public void declareHand (Vector hand)
	{
		handBlankCount = 0;
		if (hand==null)
			handSet = -1;
		else {
			// Bit n marks letter 'A'+n, so a hand of A, C and a blank gives 5 with one blank, and
			// repeated letters set the same bit; a null hand sets every bit.
			handSet = 0;
			for( int i=0; i<hand.size(); i++ ) {
				Tile t = (Tile) hand.get(i);
				if (t.letterOrBlank==' ')
                    handBlankCount++;
				else
					handSet |= 1 << (t.letterOrBlank-'A');
			}
		}
	}
	
	public Dictionary start (int wordLen, char seq[])
	{
		Dictionary d = getDict (wordLen);
		if (d!=null)
			d.start(seq, handSet, handBlankCount);
		return d;
	}
	
	public boolean contains (char buf[], int buflen)
	{
		Dictionary d = getDict(buflen);
		if (d==null)
			return false;
		return d.contains(buf);
	}
	
}
