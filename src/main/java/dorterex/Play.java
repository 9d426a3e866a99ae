/*
 * Collects the tiles placed in one turn, then checks and scores them against a Board and a
 * DictShelf. Callers add tiles with addTile and then call score. score finds the row or column the
 * tiles share and extends it over touching board letters. It then walks that line cell by cell,
 * building the main word and scoring each crossing side word through scoreSideWord, which hands
 * its failure text back through sideWordErrorMsg.
 */
package dorterex;

import java.util.Vector;

/** A Play represents a scorable word, formed from one or more freshly
 * placed tiles.
 */
public class Play {

    /**
     * One placed tile: letter is what goes into the main and side words, so for a blank it holds
     * the chosen letter while tile.value supplies the score.
     */
    public class PlayTile {
        public Tile tile;
        public int x, y;   // coords on the Board
        public char letter;   // letter, in case of blank tile
    }

    /**
     * Holds PlayTile objects in the order added; score ignores that order, but equals, firstTile
     * and lastTile depend on it.
     */
    public Vector playTile = new Vector();
    /**
     * Set only when score succeeds; an error return leaves it unchanged.
     */
    public int points;

    private String sideWordErrorMsg;

    Play nextPlay;


    /**
     * Returns null on success with points filled in, otherwise a message describing the first rule
     * broken.
     */
    public String score(Board board, DictShelf shelf, boolean firstPlay)
    {
        int ntiles = playTile.size();
        if (ntiles < 1)
            return "No tiles were played.";
        
        // Minimums start at the board size and maximums at 0, so the first tile sets both; tiles
        // at (5,7), (6,7) and (8,7) give x0=5, x1=8, y0=y1=7.
        int x0 = board.getWidth();
        int y0 = board.getHeight();
        int x1 = 0;
        int y1 = 0;
        for (int i = 0; i < ntiles; ++i) {
            PlayTile pt = (PlayTile) playTile.get(i);
            if (pt.x < x0)
                x0 = pt.x;
            if (pt.y < y0)
                y0 = pt.y;
            if (pt.x > x1)
                x1 = pt.x;
            if (pt.y > y1)
                y1 = pt.y;
        }
        
        boolean isVertical;
        // A single tile passes the first test and is treated as horizontal until the check below.
        if (y0 == y1)
            isVertical = false;
        else if (x0 == x1)
            isVertical = true;
        else
            return "Tiles were not played along one row or one column.";

        int mainScore = 0;  // main score before word multipliers applied
        int mainScoreMult = 1;  // word multipliers (2x, 3x, etc.)
        int sideScore = 0;
        StringBuffer mainWord = new StringBuffer(Board.MAXDIMENSION);

        // Extending both ends over board letters makes the main word include letters touching
        // either end of the placed run.
        if (isVertical) {
            while (board.occupied(x0, y0 - 1))
                --y0;
            while (board.occupied(x1, y1 + 1))
                ++y1;
        }
        else {
            while (board.occupied(x0 - 1, y0))
                --x0;
            while (board.occupied(x1 + 1, y1))
                ++x1;
        }
        // Still a single cell after horizontal extension means no horizontal neighbours, so the
        // word is sought vertically instead.
        if (x0 == x1 && y0 == y1) {  // if a single tile being played
            isVertical = true;
            while (board.occupied(x0, y0 - 1))
                --y0;
            while (board.occupied(x1, y1 + 1))
                ++y1;
        }

        boolean connectsToExisting = false;
        boolean crossesMiddle = false;
        int x = x0;
        int y = y0;
        // Only one coordinate advances, so this walks a single line; in the example x runs 5..8
        // and cell 7 must already hold a letter, or the play jumps a gap.
        while (x <= x1 && y <= y1) {
            PlayTile playHere = null;
            for (int i = 0; i < ntiles; ++i) {
                PlayTile pt = (PlayTile) playTile.get(i);
                if (pt.x == x && pt.y == y) {
                    if (playHere != null)
                        return "Two or more tiles played on same cell.";
                    playHere = pt;
                }
            }
            // Existing letters count at face value; letter and word multipliers apply only to
            // newly covered cells.
            if (board.getLetterAt(x, y) > 0) {
                if (playHere != null)
                    return "Attempt to play in occupied cell.";
                mainScore += board.getValueAt(x, y);
                mainWord.append(board.getLetterAt(x, y));
                connectsToExisting = true;
            }
            else {
                if (playHere == null)
                    return "Play jumps over unoccupied cell.";
                if (! board.canPlayAt(x, y))
                    return "Attempt to play off the board.";        
                // The first play must cover the centre cell.
                if (x == board.firstX && y == board.firstY)
                    crossesMiddle = true;
                mainScore += playHere.tile.value * 
                             board.getLetterMultAt(x, y);
                mainScoreMult *= board.getWordMultAt(x, y);
                // Side words run across the main direction; a positive result means a board letter
                // touches this tile, which counts as connecting.
                int sideTrialScore = scoreSideWord(shelf, board, 
                    playHere, x, y, ! isVertical);
                if (sideTrialScore == -1)
                    return sideWordErrorMsg;
                if (sideTrialScore > 0)
                    connectsToExisting = true; 
                sideScore += sideTrialScore;
                mainWord.append(playHere.letter);
            }
            if (isVertical)
                ++y;
            else
                ++x;
        }

        String mainWordStr = mainWord.toString();
        if (! shelf.contains(mainWordStr.toCharArray(), mainWordStr.length()))
            return "This is not in the dictionary: " + mainWordStr;
        if (! connectsToExisting && ! firstPlay)
            return "Nice word, but you have to connect it to something.";
        if (! crossesMiddle && firstPlay)
            return "Nice word, but you have to play on the center starting cell.";

        // For example, mainScore 10 on one double-word cell plus sideScore 6 gives 26; seven or
        // more placed tiles add 50.
        points = mainScore * mainScoreMult + sideScore;
        if (playTile.size() >= 7)
            points += 50;
        return null;
    }

    /**
     * Builds the word through (x,y) in the given direction, using pt.letter at (x,y). Returns 0
     * when no neighbours form a word, and -1 after setting sideWordErrorMsg when the word is not
     * in the dictionary. Otherwise it returns the score times the word multiplier at (x,y) alone.
     * The buffer holds one full board line.
     */
    private int scoreSideWord(DictShelf shelf, Board board, PlayTile pt,
        int x, int y, boolean isVertical)
    {
        char[] sideWord = new char[Board.MAXDIMENSION];
        int wordLen = 1;
        sideWord[0] = pt.letter;
        int score = pt.tile.value * board.getLetterMultAt(x, y);
        int scoreMult = board.getWordMultAt(x, y);
        int xorig = x;
        int yorig = y;
        while (true) {
            char before;
            if (isVertical)
                --y;
            else
                --x;
            before = board.getLetterAt(x, y);
            if (before == '\0')
                break;
            // Shifts the buffer right one place to prepend the letter found before the tile.
            for (int i = wordLen; i > 0; --i)
                sideWord[i] = sideWord[i - 1];
            ++wordLen;
            sideWord[0] = before;
            score += board.getValueAt(x, y);
        }
        // Restores the tile's cell so the forward scan starts beside it, not from where the
        // backward scan stopped.
        x = xorig;
        y = yorig;
        while (true) {
            char after;
            if (isVertical)
                ++y;
            else
                ++x;
            after = board.getLetterAt(x, y);
            if (after == '\0')
                break;
            sideWord[wordLen++] = after;
            score += board.getValueAt(x, y);
        }
        // Only the tile itself was found, so no side word exists and nothing is scored.
        if (wordLen <= 1)
            return 0;
        if (! shelf.contains(sideWord, wordLen)) {
            sideWordErrorMsg = "This is not in the dictionary: ";
            for (int i = 0; i < wordLen; ++i)
                sideWordErrorMsg += sideWord[i];
            return -1;
        }
        return score * scoreMult;
    }

    /**
     * Compares points and tile objects by identity, position by position; the same tiles added in
     * another order count as different, and letters and coordinates are not compared.
     */
    public boolean equals(Play other)
    {
        if (points != other.points)
            return false;
        if (playTile.size() != other.playTile.size())
            return false;
        for (int i = 0; i < playTile.size(); ++i) {
            if (((PlayTile) playTile.get(i)).tile != 
                    ((PlayTile) other.playTile.get(i)).tile)
                return false;
        }
        return true;
    }

    public void addTile(Tile t, char letter, int x, int y)
    {
        PlayTile pt = new PlayTile();
        pt.tile = t;
        pt.x = x;
        pt.y = y;
        pt.letter = letter;
        playTile.add(pt);
    }
              
    public PlayTile lastTile()
    {
        int i = playTile.size();
        if (i == 0)
            return null;
        else
            return (PlayTile) playTile.get(i - 1);
    }

    public PlayTile firstTile()
    {
        int i = playTile.size();
        if (i == 0)
            return null;
        else
            return (PlayTile) playTile.get(0);
    }

    /**
     * Returns the first index at or after startAt holding this exact Tile object, or -1; calling
     * again with the result plus one finds later occurrences.
     */
    public int indexOfTile(int startAt, Tile t)
    {
        if (startAt >= playTile.size())
            return -1;
        for (int i = startAt; i < playTile.size(); ++i) {
            PlayTile pt = (PlayTile) playTile.get(i);
            if (pt.tile == t)
                return i;
        }
        return -1;
    }

}
