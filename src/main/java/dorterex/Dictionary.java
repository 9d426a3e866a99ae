/*
 * Loads one word length's sorted word list and three per-word tables, then offers two searches
 * over it. contains does a binary search for an exact word, and start followed by repeated next
 * calls walks the list for words that fit a pattern and the hand's letters. next resumes from
 * lastResult, so start must be called to reset it before a new search. Each word's letter-set mask
 * prunes words that need letters absent from both hand and pattern, and the jump tables let a
 * pruned word skip ahead in the list.
 */
package dorterex;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class Dictionary {

	private char dict[];
	private int dictLength;
	private int dictCount;
	private int wordLen;
	private int dictSet[], dictJump[];
	private byte dictJumpd[];
	private int pruneSet;  // handSet | reqSet
	private int handSet, notHandSet, handBlankCount;
	private int reqSet;
	private char reqPattern[];
	private int lastResult = -1;

	public Dictionary (int wordLength, int nwords)
		throws Exception
	{
		this.wordLen = wordLength;
		this.reqPattern = new char[wordLen];
		dictCount = nwords;
		dictLength = nwords * wordLength;
        String diskPath = null;
		DataInputStream inNd, inSet, inJump, inJumpd;
		if (diskPath!=null) {
			File fileNd = new File (diskPath + "WORDND" + wordLength + ".TXT");
			File fileSet = new File (diskPath + "WORDSET" + wordLength + ".DAT");
			File fileJump = new File (diskPath + "WORDJUMP" + wordLength + ".DAT");
			File fileJumpd = new File (diskPath + "WORDJUMPD" + wordLength + ".DAT");
			inNd = new DataInputStream(new BufferedInputStream(new FileInputStream(fileNd)));
			inSet = new DataInputStream(new BufferedInputStream(new FileInputStream(fileSet)));
			inJump = new DataInputStream(new BufferedInputStream(new FileInputStream(fileJump)));
			inJumpd = new DataInputStream(new BufferedInputStream(new FileInputStream(fileJumpd)));
		}
		else {
			ClassLoader cl = getClass().getClassLoader(); 
			// With diskPath null, the tables are read from the classpath by word length, e.g.
			// WORDND5.TXT and WORDSET5.DAT for five-letter words.
			inNd = new DataInputStream(new BufferedInputStream (cl.getResourceAsStream ("WORDND" + wordLength + ".TXT")));
			inSet = new DataInputStream(new BufferedInputStream (cl.getResourceAsStream ("WORDSET" + wordLength + ".DAT")));
			inJump = new DataInputStream(new BufferedInputStream (cl.getResourceAsStream ("WORDJUMP" + wordLength + ".DAT")));
			inJumpd = new DataInputStream(new BufferedInputStream (cl.getResourceAsStream ("WORDJUMPD" + wordLength + ".DAT")));
		}

		// Words are stored back to back, one byte per letter, so word i starts at i*wordLen.
		dict = new char[dictLength];		
	    for( int i=0; i<dictLength; i++ )
        	dict[i] = (char) inNd.readByte();
    	dictSet = new int[dictCount];
	    for( int i=0; i<dictCount; i++ )
        	dictSet[i] = inSet.readInt();
    	dictJump = new int[dictCount];
	    for( int i=0; i<dictCount; i++ )
        	dictJump[i] = inJump.readInt();
		dictJumpd = new byte[dictCount];
		inJumpd.read (dictJumpd, 0, dictCount);
		inNd.close();
		inSet.close();
		inJump.close();
		inJumpd.close();
	}

	public void start (char seq[], int handSet, int handBlankCount)
	{
		lastResult = -1;
		this.handSet = handSet;
		notHandSet = ~handSet;
		this.handBlankCount = handBlankCount;
		reqSet = 0;
		// Bit n of reqSet marks letter 'A'+n as appearing in a fixed pattern position; '?' marks a
		// free position.
		for( int i=0; i<wordLen; i++ )
			if (seq[i]!='?')
            	reqSet |= 1 << (seq[i]-'A');
		for( int i=0; i<wordLen; i++ )
			reqPattern[i] = seq[i];
        pruneSet = handSet | reqSet;
	}

	public boolean next (char buf[])
	{
		// lastResult is set to dictCount once a jump reaches the end, so later calls return false
		// at once.
		if (lastResult>=dictCount)
			return false;

		for( int wi=lastResult+1; wi<dictCount; wi++ ) {					
			// prune
			int wordSet = dictSet[wi];
			boolean withinPruneSet = ((wordSet & pruneSet) == wordSet);
			boolean containsReqSet = ((wordSet & reqSet) == reqSet);
			// A word that uses only hand and pattern letters but lacks a required pattern letter
			// can never match the pattern.
			if (!containsReqSet && withinPruneSet)
				continue;
			
			// filter (try blanks)
			if (!withinPruneSet && handBlankCount>0) {
				if (!containsReqSet)
					continue;
				// Counts distinct letters, not occurrences. A word needing two letters that are
				// in neither the hand nor the pattern is skipped when only one blank is held.
				int neededButDontHaveSet = wordSet & notHandSet & ~reqSet;
				int neededButDontHaveCount = 0;
				for( int letterBit = 1; letterBit != (1<<26); letterBit <<= 1 )
					if ((neededButDontHaveSet & letterBit) > 0)
						neededButDontHaveCount++;
				if (neededButDontHaveCount > handBlankCount)
					continue;
				// Enough blanks cover the missing letters, so the word goes on to the pattern
				// check as if it were inside the prune set.
				withinPruneSet=true;
			}
				
			if (!withinPruneSet) {
				// this is the big payoff step
				// are we far enough away from the pruneSet boundary to jump 
				// further away?
				int ci0 = wi*wordLen;
				int ci2 = ci0 + wordLen - 1;
				int badi = -1;  
				// Finds the offset of the first letter outside the prune set, scanning all but the
				// last letter and falling back to the last position. For pruneSet {A,C,T} and the
				// word CAB, the offset is 2.
				for( int ci=ci0; ci<ci2; ci++ )
					if (inPruneSet(dict[ci])==false) {
						badi = ci;
						break;
						}
				if (badi<0)
					badi=ci2;
				badi -= ci0;
				// When this word's stored jump depth reaches that offset, the search resumes at
				// the stored jump index, and a negative index ends the search.
				if (dictJumpd[wi] >= badi) {
					wi = dictJump[wi];
					if (wi<0) {
						lastResult = dictCount;  //end  
						return false;
					}
					wi--;  // the loop increment lands on the jump target
					continue;  //to the top
				}
				continue;  // prune this one
			}
				
			// filter

			boolean patternOK = true;
			// Each non-'?' pattern position must equal the word's letter at that position.
			for( int ci=wi*wordLen, ci2 = ci+wordLen, i=0; ci<ci2; ci++, i++ ) {
				if (reqPattern[i] != '?' && reqPattern[i] != dict[ci]) {
					patternOK = false;
					break;
					}
				}
			if (!patternOK)
				continue;
				
			lastResult=wi;			
			for( int ci=wi*wordLen, ci2 = ci+wordLen, i=0; ci<ci2; )
				buf[i++] = dict[ci++];
			return true;
		}

		return false;
	}	
	
	public boolean contains (char buf[])
	{
		// binary search
		int min = 0, max = dictCount-1, i;
		do {
			// Relies on the word list being sorted in char order, which is the order compareChunk
			// uses.
			i = (min+max)/2;
			int wstart = i * wordLen;
			int wend = wstart + wordLen;
			int cmp = compareChunk (buf, 0, wordLen, dict, wstart, wend);
			if (cmp==0)
				return true;
			else if (cmp<0)	// buf is left of i
				max = i-1;
			else  // buf is right of i
				min = i+1;
		}
		while (min<=max);
		return false;			
	}

	private int compareChunk (char a1[], int start1, int end1,
	char a2[], int start2, int end2)
	{
		// Compares char by char; when one chunk runs out first, the shorter chunk sorts first.
		while (true) {
			if (start1==end1) {
				if (start2==end2)
					return 0;
				else
					return -1;
			}
			if (start2==end2)
				return 1;
			if (a1[start1] < a2[start2])
				return -1;
			if (a1[start1] > a2[start2])
				return 1;
			start1++;
			start2++;
		}
	}	

	private boolean inPruneSet (char c)
	{
		// Assumes c is an uppercase letter, with bit n standing for 'A'+n.
		return (((1 << (c-'A')) & pruneSet) != 0);
	}
	
}
