/*
 * Holds a 15 by 15 grid in which each cell stores either a placed letter or, below 'A', a
 * premium-square code that the constructor sets through mirrored placement. The letter and
 * multiplier getters decode the same cell, so placing a letter replaces the premium code and that
 * square then reports multipliers of 1. A parallel array keeps each placed tile's value, and
 * recent flags mark tiles placed since the last clearAllRecent call. Every accessor treats
 * out-of-range coordinates as empty instead of throwing.
 */
package dorterex;

public class Board {

	static final int MAXDIMENSION = 15;
    private int sizex = MAXDIMENSION, sizey = MAXDIMENSION;
	private char space[][];
	private int spaceValue[][];
	private boolean recent[][];
	/**
	 * Both are 7 when MAXDIMENSION is 15, which is the middle cell.
	 */
	public final int firstX = MAXDIMENSION/2, firstY = MAXDIMENSION/2;

	public Board()
	{
		space = new char[sizex][sizey];
		spaceValue = new int[sizex][sizey];
		recent = new boolean[sizex][sizey];

		// note that '\0' itself is "no letter"
		// values 12-19 indicate a letter multiplier (value-10) to apply to plays
		// values 22-29 indicate a word multipler (value-20) to apply to plays
        // each call marks the 8 symmetric positions of the board

        set8Specials (0,0, 23);
        set8Specials (3,0, 12);
        set8Specials (7,0, 23);
        set8Specials (1,1, 22);
        set8Specials (5,1, 13);
        set8Specials (2,2, 22);
        set8Specials (6,2, 12);
        set8Specials (3,3, 22);
        set8Specials (4,4, 22);
        set8Specials (7,3, 12);
        set8Specials (5,5, 13);
        set8Specials (6,6, 12);
        set8Specials (7,7, 22);
	}

	public int getHeight() { return sizey; } 
	public int getWidth() { return sizex; } 

    /**
     * Reflects (x,y) across the diagonal and both centre lines, so (3,0) writes (3,0), (0,3),
     * (11,0), (0,11), (3,14), (14,3), (11,14) and (14,11). Cells on an axis or a diagonal repeat,
     * so fewer than eight distinct cells change.
     */
    private void set8Specials (int x, int y, int code)
    {
        char ccode = (char) code;
        space[x][y] = ccode;
        space[y][x] = ccode;
        space[sizex-x-1][y] = ccode;
        space[y][sizex-x-1] = ccode;
        space[x][sizey-y-1] = ccode;
        space[sizey-y-1][x] = ccode;
        space[sizex-x-1][sizey-y-1] = ccode;
        space[sizey-y-1][sizex-x-1] = ccode;
    }

	public char getLetterAt (int x, int y)
	{
		if (x < 0 || x >= sizex || y < 0 || y >= sizey)
			return '\0';
		char c = space[x][y];
		// Premium codes 12 to 29 fall below 'A', so only real letters pass this test.
		if (c >= 'A')
			return c;
		else
			return '\0';
	}

	public int getValueAt (int x, int y)
	{
		if (x < 0 || x >= sizex || y < 0 || y >= sizey)
			return 0;
		return spaceValue[x][y];
	}

	public int getLetterMultAt (int x, int y)
	{
		if (x < 0 || x >= sizex || y < 0 || y >= sizey)
			return 0;
		char c = space[x][y];
		// Code 13 gives a letter multiplier of 3; off-board squares give 0 and plain squares give
		// 1.
		if (c >= 12 && c <=19)
			return (c-10);
		else
			return 1;
	}

	public int getWordMultAt (int x, int y)
	{
		if (x < 0 || x >= sizex || y < 0 || y >= sizey)
			return 0;
		char c = space[x][y];
		if (c >= 22 && c <=29)
			return (c-20);
		else
			return 1;
	}

	public boolean play (int x, int y, char c, int value)
    {
        // Lowercase input is shifted up, e.g. 'e' becomes 'E'; the cell is not checked for an
        // existing letter.
        if (c > 'Z')
            c -= 'a' - 'A';
		if (c < 'A' || c > 'Z')
			return false;
		if (x < 0 || x >= sizex || y < 0 || y >= sizey)
			return false;
		space[x][y] = c;
		spaceValue[x][y] = value;
		recent[x][y] = true;
		return true;
	}

    public boolean canPlayAt (int x, int y)
    {
        if (x < 0 || x >= sizex || y < 0 || y >= sizey)
            return false;
        if (space[x][y] >= 'A')
            return false;
        return true;
    }

    public boolean occupied (int x, int y)
    {
        if (x < 0 || x >= sizex || y < 0 || y >= sizey)
            return false;
        if (space[x][y] >= 'A')
            return true;
        return false;
    }

	public void clearAllRecent()
	{
		for( int x=0; x<sizex; x++ )
			for( int y=0; y<sizey; y++ )
				recent[x][y] = false;
	}

	public boolean wasRecent (int x, int y)
	{
		if (x < 0 || x >= sizex || y < 0 || y >= sizey)
			return false;
		return recent[x][y];
	}

}
