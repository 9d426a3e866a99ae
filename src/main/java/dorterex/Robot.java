package dorterex;

import java.util.Stack;
import java.util.Vector;

/** A Player that is actually a brain program.
 */
public class Robot extends Player {

    // Search state shared by the methods below.
    private char[] mainWord = new char[DictShelf.MAXWORDLENGTH];
    /**
     * Length of the candidate in mainWord. The search loops set it before each call to scoreWord,
     * which reads it.
     */
    private int mainWordLen;
    private DictShelf shelf;

    public Robot(Board b, DictShelf shelf)
    {
        super(b);
        this.shelf = shelf;
    }


    /**
     * Treats the board as empty. Tries every word length from 2 up to the hand size, and each
     * horizontal slide that keeps the centre cell (7,7) inside the word. For example, a 3-letter
     * word starts at x=7, 6 and 5.
     */
    public Vector bestFirstPlays(int maxSave)
    {
        LeakyPlayList playList = new LeakyPlayList(maxSave);
            // Records up to maxSave non-trivial plays.

        shelf.declareHand(hand);

        // Assume an empty board.
        int x = board.firstX;   // start at center
        int y = board.firstY;

        // '?' marks a cell the word is free to fill. Here every cell is free.
        char[] seq = new char[Board.MAXDIMENSION];
        for (int i = 0; i < seq.length; ++i)
            seq[i] = '?';

        mainWordLen = 2;  // new words must be min 2 letters
        while (mainWordLen <= hand.size()) {
            Dictionary dict = shelf.start(mainWordLen, seq);
            if (dict != null) {
                while (dict.next(mainWord)) {
                    for (int slide = 0; slide < mainWordLen; ++slide) {
                        playList.add(scoreWord(false, x - slide, y,
                            x - slide + mainWordLen - 1, y, 
                            playList.getTrivialPoints()));
                    }
                }
            }
            ++mainWordLen;
        }
        return playList.popAll();
    }


    /** Search every row and column for plays that use tiles already on
     * the board, then try words crossing the single-tile plays found.
     */
    public Vector bestPlays(int maxSave)
    {
        int boardWidth = board.getWidth();
        int boardHeight = board.getHeight();

        LeakyPlayList playList = new LeakyPlayList(maxSave);
                // records up to maxSave non-trivial plays

        char[] seq = new char[Board.MAXDIMENSION];  // sequence of letters on board, ? if no letter

        // Tell the shelf which tiles are in hand.
        shelf.declareHand(hand);
        int handSize = hand.size();

        Stack alongsiders = new Stack();
                        // plays that place exactly one tile; words crossing
                        // that tile are tried afterwards

        Play play;

        /* For each row. */
        for (int y = 0; y < boardHeight; ++y){

            // Starts one past the right edge, because the loop decrements before use.
            int x0 = boardWidth;

            /* Search along that row, from right to left. */
            find_open_run:
            while (x0 >= 0) {

                --x0;
                /* Skip empty cells, from the right */
                while (board.canPlayAt(x0, y)) {
                    --x0;
                }
                if (x0 < 0)
                    break find_open_run;

                // Move x0 to the start of this run of occupied cells
                while (board.occupied(x0 - 1, y)) {
                    --x0;
                }

                // x1 is where the word starts, x2 where it ends
                int x1 = x0;

                while (true)
                {
                    // x2 first covers only the existing run. That candidate has no open cells, so
                    // it is not searched and is only extended.
                    int x2 = x0;
                    while (board.occupied(x2 + 1, y))
                        ++x2;

                    while (true) {
                        // Make a String of letters or ? from x1 to x2
                        mainWordLen = x2 - x1 + 1;

                        int openCount = 0; // empty cells the word would fill
                        for (int i = 0; i < mainWordLen; ++i) {
                            char ltr = board.getLetterAt(x1 + i, y);
                            if (ltr == '\0') {
                                ++openCount;
                                seq[i] = '?';
                            } else
                                seq[i] = ltr;
                        }
                        // More open cells than tiles in hand cannot be filled, so extending
                        // further right is pointless.
                        if (openCount <= handSize) {
                            if (openCount > 0)
                            {
                                Dictionary dict = shelf.start(mainWordLen, seq);
                                if (dict != null) {
                                    while (dict.next(mainWord)) {
                                        play = scoreWord(false, x1, y, x2, y,
                                                                    playList.getTrivialPoints());
                                        if (play != null)
                                            playList.add(play);
                                        // Plays that fill exactly one cell are kept, so words
                                        // crossing that tile can be tried afterwards.
                                        if (play != null && openCount == 1)
                                            alongsiders.push(play);
                                    }
                                }
                            }

                            // Extend the end over the next empty cell and any tiles right after it
                            ++x2;
                            if (board.occupied(x2 + 1, y)) {
                                ++x2;
                                while (board.occupied(x2 + 1, y))
                                    ++x2;
                            }

                            if (x2 < boardWidth)
                                continue;
                        }

                        // Move the start one cell left, unless it hits the edge,
                        // runs into tiles or leaves too many cells to fill
                        if (--x1 < 0 || x1 > 0 && board.occupied(x1 - 1, y) || x0 - x1 > handSize)
                            continue find_open_run;
                        // Returns to the outer loop, which resets x2 to the end of the run for the
                        // new start.
                        break;
                    }
                }
            }
        }
        // Analyse the sidewords of stored plays
        while (! alongsiders.isEmpty()) {
            // Here is an answer, which forms sidewords
            Play base = (Play) alongsiders.pop();
            Play.PlayTile baseTile = base.firstTile();

            /* Search vertically for sub-words */
            int x = baseTile.x;       // Assume a single tile, c.f. horizontal loop
            int ycross = baseTile.y;
            // The span covers empty cells, then steps back one from any tile, so the word touches
            // nothing at either end. For example, with empty cells 3..9 and a tile at 2, ymin is
            // 4.
            int ymin = ycross; /* Find board edges.  Assume a single tile. */
            int ymax = ycross;
            while (board.canPlayAt(x, ymin - 1))
                --ymin;
            if (ymin > 0)
                ++ymin;   /* Keep a gap before an occupied cell. */
            while (board.canPlayAt(x, ymax + 1))
                ++ymax;
            if (ymax < board.getHeight() - 1)
                --ymax;
            for (int y1 = ymin; y1 <= ycross; ++y1)
                for (int y2 = ycross; y2 <= ymax; ++y2) {
                    mainWordLen = y2 - y1 + 1;
                    if (mainWordLen > 1 && mainWordLen <= handSize + 1) {
                        for (int i = 0; i < mainWordLen; ++i)
                            seq[i] = '?';
                        // Fixes the crossing letter at its offset. For example, baseTile.y=7 and
                        // y1=5 set seq[2].
                        seq[baseTile.y - y1] = baseTile.letter;
                        Dictionary dict = shelf.start(mainWordLen, seq);
                        if (dict != null) {
                            while (dict.next(mainWord)) {
                                play =
                                    scoreWord(true, x, y1, x, y2,
                                              playList.getTrivialPoints());
                                if (play != null) {
                                    playList.add(play);
                                }
                            }
                        }
                    }
                }
        }


        // Repeat this whole process vertically by changing the variables accordingly
        /* For each column. */
        for (int x = 0; x < boardWidth; ++x) {

            // Same search as the rows, running from the bottom of each column upward.
            int y0 = boardHeight;

            /* Search along that column, from bottom to top. */
            find_open_run2:
            while (y0 >= 0) {

                --y0;
                /* Skip empty cells, from below */
                while (board.canPlayAt(x, y0))
                    --y0;
                if (y0 < 0)
                    break find_open_run2;

                /* Move y0 to the start of this run of occupied cells */
                while (board.occupied(x, y0 - 1))
                    --y0;

                // y1 is where the word starts, y2 where it ends
                int y1 = y0;

                while (true) {
                    int y2 = y0;
                    while (board.occupied(x, y2 + 1))
                        ++y2;

                    while (true) {
                        // Make a String of letters or ? from y1 to y2
                        mainWordLen = y2 - y1 + 1;
                        int openCount = 0;
                        for (int i = 0; i < mainWordLen; ++i) {
                            char ltr = board.getLetterAt(x, y1 + i);
                            if (ltr == '\0') {
                                ++openCount;
                                seq[i] = '?';
                            } else
                                seq[i] = ltr;
                        }
                        if (openCount <= handSize) {
                            if (openCount > 0)
                            {
                                Dictionary dict = shelf.start(mainWordLen, seq);
                                if (dict != null) {
                                    while (dict.next(mainWord)) {
                                        play =
                                            scoreWord(true, x, y1, x, y2,
                                                      playList.getTrivialPoints());
                                        if (play != null)
                                            playList.add(play);
                                        if (play != null && openCount == 1) {
                                            alongsiders.push(play);
                                        }
                                    }
                                }
                            }

                            // Extend the end over the next empty cell and any tiles right after it
                            ++y2;
                            if (board.occupied(x, y2 + 1)) {
                                ++y2;
                                while (board.occupied(x, y2 + 1))
                                    ++y2;
                            }

                            if (y2 < boardHeight)
                                continue;
                        }

                        // Move the start one cell up, unless it hits the edge,
                        // runs into tiles or leaves too many cells to fill
                        if (--y1 < 0 || y1 > 0 && board.occupied(x, y1 - 1) || y0 - y1 > handSize)
                            continue find_open_run2;
                        break;
                    }
                }
            }
        }
        

        // Analyse the sidewords of stored plays
        while (! alongsiders.isEmpty()) {
            // Here is an answer, which forms sidewords
            Play base = (Play) alongsiders.pop();
            Play.PlayTile baseTile = base.firstTile();

            /* Find horizontal sub-words */
            int y = baseTile.y;       // Assume a single tile, c.f. vertical loop
            int xcross = baseTile.x;
            int xmin = xcross; /* Find board edges.  Assume a single tile. */
            int xmax = xcross;
            while (board.canPlayAt(xmin - 1, y))
                --xmin;
            if (xmin > 0)
                ++xmin;   /* Keep a gap before an occupied cell. */
            while (board.canPlayAt(xmax + 1, y))
                ++xmax;
            if (xmax < board.getWidth() - 1)
                --xmax;

            for (int x1 = xmin; x1 <= xcross; ++x1)
                for (int x2 = xcross; x2 <= xmax; ++x2) {
                    mainWordLen = x2 - x1 + 1;
                    if (mainWordLen > 1 && mainWordLen <= handSize + 1) {
                        for (int i = 0; i < mainWordLen; ++i)
                            seq[i] = '?';
                        seq[baseTile.x - x1] = baseTile.letter;
                        Dictionary dict = shelf.start(mainWordLen, seq);
                        if (dict != null) {
                            while (dict.next(mainWord)) {
                                play =
                                    scoreWord(false, x1, y, x2, y,
                                              playList.getTrivialPoints());
                                if (play != null)
                                    playList.add(play);
                            }
                        }
                    }
                }
        }
        
        // Extract the good plays from playlist
        return playList.popAll();
    }


    /** Create a new candidate play based on the current mainWord.
     * The location and direction is where the word would appear on the board.
     * @return the play, or null if the hand lacks the tiles, a side word is
     * not in the dictionary, or the score does not beat trivialPoints
     */
    private Play scoreWord(boolean isVertical, int x0, int y0,
        int x1, int y1, int trivialPoints)
    {
        int mainScore = 0;                // score before word multipliers applied
        int mainScoreMult = 1;            // word multipliers (2x, 3x, etc.)
        int sideScore = 0;
        int numLettersPlayed = 0;
        Tile t;

        // A shallow copy: removing from it leaves hand intact, while the Tile objects stay shared.
        Vector remainingHand = (Vector) hand.clone();
        int x = x0;
        int y = y0;
        for (int i = 0; i < mainWordLen; ++i) {
            char letter = board.getLetterAt(x, y);
            if (letter == '\0') {
                // An exact letter is preferred, with a blank as the fallback.
                t = removeTileFromHand(mainWord[i], remainingHand);
                if (t == null)
                    return null;  // hand has no tile for this letter
                mainScore += t.value * board.getLetterMultAt(x, y);
                mainScoreMult *= board.getWordMultAt(x, y);
                int sideTrialScore =
                    scoreSideWord(t, mainWord[i], x, y, ! isVertical);
                if (sideTrialScore == -1)
                    return null;  // sideword not in dictionary
                sideScore += sideTrialScore;
                ++numLettersPlayed;
            }
            else {
                mainScore += board.getValueAt(x, y);
            }
            if (isVertical)
                ++y;
            else
                ++x;
        }

        int preliminaryScore = mainScore * mainScoreMult + sideScore;
        if (numLettersPlayed >= 7)
            preliminaryScore += 50;
        // Pruning happens before the Play is built, so weak candidates cost no allocation.
        if (preliminaryScore <= trivialPoints)
            return null;
        
        Play play = new Play();

        // A fresh copy repeats the same removals as the first pass, so t cannot be null below.
        remainingHand = (Vector) hand.clone();  // final time, for passing on to Play
        x = x0;
        y = y0;
        int blankIndex = -1;
        int blankIndex2 = -1;
        for (int i = 0; i < mainWordLen; ++i) {
            char letter = board.getLetterAt(x, y);
            if (letter == '\0') {
                t = removeTileFromHand(mainWord[i], remainingHand);
                // Records the positions in play.playTile of up to two blanks.
                if (t.letterOrBlank == ' ')
                    if (blankIndex < 0)
                        blankIndex = play.playTile.size();
                    else
                        blankIndex2 = play.playTile.size();
                play.addTile(t, mainWord[i], x, y);
            }
            if (isVertical)
                ++y;
            else
                ++x;
        }
            
        /* Optimize blank tile spots */
        if (blankIndex >= 0) {
            int realIndex = -1;
            Play.PlayTile blankpt = (Play.PlayTile) play.playTile.get(blankIndex);
            int multBlank = board.getLetterMultAt(blankpt.x, blankpt.y);
            for (int i = 0; i < play.playTile.size(); ++i) {
                if (blankIndex == i)
                    continue;                       // don't compare blank to itself
                Play.PlayTile pt = (Play.PlayTile) play.playTile.get(i);
                if (pt.letter == blankpt.letter && pt.tile.letterOrBlank != ' ') {
                    int multReal = board.getLetterMultAt(pt.x, pt.y);
                    if (multReal < multBlank) {
                        realIndex = i;
                    }
                }
            }
            if (realIndex >= 0) {
                Play.PlayTile realpt = (Play.PlayTile) play.playTile.get(realIndex);
                Tile realTile = realpt.tile;
                realpt.tile = blankpt.tile;
                blankpt.tile = realTile;
                mainScore -= realTile.value * board.getLetterMultAt(realpt.x, realpt.y);
                mainScore += realTile.value * board.getLetterMultAt(blankpt.x, blankpt.y);
                sideScore += scoreSideWord(realTile, blankpt.letter, blankpt.x, blankpt.y, ! isVertical)
                    + scoreSideWord(realpt.tile, realpt.letter, realpt.x, realpt.y, ! isVertical)
                    - scoreSideWord(realTile, realpt.letter, realpt.x, realpt.y, ! isVertical)
                    - scoreSideWord(realpt.tile, blankpt.letter, blankpt.x, blankpt.y, ! isVertical);
            }
        }
        if (blankIndex2 > 0) {
            int realIndex = -1;
            Play.PlayTile blankpt = (Play.PlayTile) play.playTile.get(blankIndex2);
            int multBlank = board.getLetterMultAt(blankpt.x, blankpt.y);
            for (int i = 0; i < play.playTile.size(); ++i) {
                if (blankIndex2 == i)
                    continue;                       // don't compare blank to itself
                Play.PlayTile pt = (Play.PlayTile) play.playTile.get(i);
                if (pt.letter == blankpt.letter && pt.tile.letterOrBlank != ' ') {
                    int multReal = board.getLetterMultAt(pt.x, pt.y);
                    if (multReal < multBlank) {
                        realIndex = i;
                    }
                }
            }
            if (realIndex >= 0) {
                Play.PlayTile realpt = (Play.PlayTile) play.playTile.get(realIndex);
                Tile realTile = realpt.tile;
                realpt.tile = blankpt.tile;
                blankpt.tile = realTile;
                mainScore -= realTile.value * board.getLetterMultAt(realpt.x, realpt.y);
                mainScore += realTile.value * board.getLetterMultAt(blankpt.x, blankpt.y);
                sideScore += scoreSideWord(realTile, blankpt.letter, blankpt.x, blankpt.y, ! isVertical)
                    + scoreSideWord(realpt.tile, realpt.letter, realpt.x, realpt.y, ! isVertical)
                    - scoreSideWord(realTile, realpt.letter, realpt.x, realpt.y, ! isVertical)
                    - scoreSideWord(realpt.tile, blankpt.letter, blankpt.x, blankpt.y, ! isVertical);
            }
        }

        // play.playTile.size() equals numLettersPlayed from the first pass.
        play.points = mainScore * mainScoreMult + sideScore;
        if (play.playTile.size() >= 7)
            play.points += 50;
        return play;
    }
            
    /**
     * Removes and returns the first tile whose letter matches. Failing that, it takes the last
     * blank seen. Returns null if neither exists.
     */
    private static Tile removeTileFromHand(char letter, Vector hand)
    {
        int blankindex = -1;
        for (int i = 0; i < hand.size(); ++i) {
            Tile t = (Tile) hand.get(i);
            if (t.letterOrBlank == letter) {
                hand.remove(t);
                return t;
            }
            if (t.letterOrBlank == ' ')
                blankindex = i;
        }
        if (blankindex >= 0) {
            Tile t = (Tile) hand.get(blankindex);
            hand.remove(t);
            return t;
        }
        return null;
    }

    /**
     * Scratch buffer shared by every side-word check; it holds one board line.
     */
    private char[] sideWord = new char[Board.MAXDIMENSION];

    /** Return the side word's score, 0 if no side word is formed,
      * or -1 if it is not in the dictionary.
      */
    private int scoreSideWord(Tile tile, char letter, int x, int y,
        boolean isVertical)
    {
        int wordLen = 1;
        sideWord[0] = letter;
        int score = tile.value * board.getLetterMultAt(x, y);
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
            for (int i = wordLen; i > 0; --i)
                sideWord[i] = sideWord[i - 1];
            ++wordLen;
            sideWord[0] = before;
            score += board.getValueAt(x, y);
        }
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
        if (wordLen <= 1)
            return 0;
        if (! shelf.contains(sideWord, wordLen))
            return -1;
        return score * scoreMult;
    }

}
