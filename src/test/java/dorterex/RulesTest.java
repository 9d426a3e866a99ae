/*
 * Checks the game's rules directly on its model classes, without a window. The turn tests work on
 * a Game with a human and a robot Player. The dictionary tests compare the Dictionary's search
 * with a brute-force scan of the same word files. The scoring tests build Plays cell by cell and
 * compare score's messages and points with hand-computed values. JUnit makes a new instance, and
 * so a new Game and Players, for each test; only the DictShelf is static and shared.
 */
package dorterex;

import static dorterex.MainFrameTest.tiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on: the bag and turns, the dictionary, scoring and the robot's choice.
 */
public class RulesTest {

    private static DictShelf shelf;

    @BeforeClass
    public static void loadDictionary() throws Exception
    {
        shelf = new DictShelf();
    }

    private Game game = new Game();
    private Player human = new Player(game.board);
    private Player robot = new Player(game.board);

    private void addPlayers()
    {
        game.addPlayer(human);
        game.addPlayer(robot);
        // Called once so the first player is to move. Each later call advances the turn and
        // returns null once the game is over.
        game.getNextPlayer();
    }

    @Test
    public void turnInKeepsEveryTileAndIsRefusedAsAPassWhenTheBagIsLow()
    {
        addPlayers();
        // Copied because subList is a view of the hand, which turnIn changes.
        Vector unwanted = new Vector(human.hand.subList(0, 3));
        assertTrue(game.turnIn(human, unwanted));
        assertEquals(7, human.hand.size());
        for (Object t : unwanted)
            assertFalse(human.hand.contains(t));
        assertEquals(100, game.bag.size() + human.hand.size() + robot.hand.size());
        assertEquals(robot, game.getNextPlayer());

        // With only 4 tiles left, both turn-ins are refused, and the second refusal ends the game.
        while (game.bag.size() > 4)
            game.bag.draw();
        assertFalse(game.turnIn(robot, new Vector(robot.hand)));
        assertEquals(human, game.getNextPlayer());
        assertFalse(game.turnIn(human, new Vector(human.hand)));
        assertNull(game.getNextPlayer());
    }

    @Test
    public void fourTurnsWithoutAPlayEndTheGame()
    {
        addPlayers();
        for (int turn = 0; turn < 4; ++turn) {
            Player p = turn % 2 == 0 ? human : robot;
            // One tile each turn, four turns in a row. getNextPlayer still returns a player after
            // the first three and null after the fourth.
            assertTrue(game.turnIn(p, new Vector(p.hand.subList(0, 1))));
            assertEquals(turn < 3, game.getNextPlayer() != null);
        }
    }

    @Test
    public void handIsNotRefilledPastAnEmptyBag()
    {
        addPlayers();
        while (game.bag.size() > 2)
            game.bag.draw();
        Play play = new Play();
        for (int i = 0; i < 3; ++i)
            play.addTile((Tile) human.hand.get(i), 'A', 7 + i, 7);
        game.playThePlay(human, play);
        // Playing 3 tiles leaves 4 in the hand, and only the bag's 2 can be drawn, so the hand
        // holds 6 and no null from an empty draw is added.
        assertEquals(6, human.hand.size());
        assertFalse(human.hand.contains(null));
        assertEquals(0, game.bag.size());
    }

    private boolean contains(String word)
    {
        return shelf.contains(word.toCharArray(), word.length());
    }

    @Test
    public void shelfFindsListedWordsOnly()
    {
        assertTrue(contains("CAT"));
        assertTrue(contains("AA"));
        assertTrue(contains("ZYME"));
        assertTrue(contains("ZYZZYVAS"));
        assertFalse(contains("WICE"));
        // Single letters are never found, since DictMaker keeps only words of 2 or more letters.
        assertFalse(contains("A"));
    }

    /**
     * What Dictionary.next must find, by a plain scan of the words of that length: the pattern's
     * letters in place, and each distinct letter of the word that is in neither the hand nor the
     * pattern covered by a blank.
     */
    private Vector plainScan(int n, char[] pattern, Vector hand) throws Exception
    {
        // Letters go into a bit mask, bit c-'A'. This checks only which letters are present, not
        // how many, so AA passes with one A in the hand.
        int handSet = 0;
        int blanks = 0;
        for (Object o : hand) {
            char c = ((Tile) o).letterOrBlank;
            if (c == ' ')
                ++blanks;
            else
                handSet |= 1 << (c - 'A');
        }
        int reqSet = 0;
        for (char c : pattern)
            if (c != '?')
                reqSet |= 1 << (c - 'A');
        // The WORDND file holds the words of one length back to back with no separators, so word
        // wi starts at offset wi and the loop steps by n.
        InputStream in = getClass().getClassLoader().getResourceAsStream("WORDND" + n + ".TXT");
        String all = new String(in.readAllBytes(), "US-ASCII");
        Vector found = new Vector();
        next_word:
        for (int wi = 0; wi < all.length(); wi += n) {
            String w = all.substring(wi, wi + n);
            int wordSet = 0;
            for (int i = 0; i < n; ++i) {
                if (pattern[i] != '?' && pattern[i] != w.charAt(i))
                    continue next_word;
                wordSet |= 1 << (w.charAt(i) - 'A');
            }
            // Each distinct letter of the word missing from both the hand and the pattern needs
            // one blank. For example, with QUIET Z (one blank), ZA misses only A and is kept,
            // while OX misses two letters and is dropped.
            if (Integer.bitCount(wordSet & ~(handSet | reqSet)) <= blanks)
                found.add(w);
        }
        return found;
    }

    @Test
    public void nextFindsWhatAPlainScanFindsWithAndWithoutBlanks() throws Exception
    {
        for (String letters : new String[] { "RSTLNEA", "QUIET Z" })
            for (int n = 2; n <= 8; ++n)
                for (int k = 0; k < 3; ++k) {
                    // The first n question marks. k = 1 fixes the second letter as A, and k = 2
                    // fixes the last letter as S.
                    char[] pattern = "????????".substring(8 - n).toCharArray();
                    if (k == 1)
                        pattern[1] = 'A';
                    if (k == 2)
                        pattern[n - 1] = 'S';
                    Vector hand = tiles(letters);
                    // The hand is declared before start, so the search knows its letters and
                    // blanks.
                    shelf.declareHand(hand);
                    Dictionary d = shelf.start(n, pattern);
                    Vector found = new Vector();
                    char[] buf = new char[n];
                    while (d.next(buf))
                        found.add(new String(buf));
                    // Vector equality compares element by element, so next must also give the
                    // words in file order.
                    assertEquals(letters + " " + new String(pattern), plainScan(n, pattern, hand), found);
                }
    }

    private Play play(Board board, int x, int y, boolean down, String letters)
    {
        Play p = new Play();
        for (char c : letters.toCharArray()) {
            // A '.' skips a cell without placing a tile.
            if (c != '.')
                p.addTile(new Tile(c, Bag.values[c - 'A']), c, x, y);
            if (down)
                ++y;
            else
                ++x;
        }
        return p;
    }

    @Test
    public void playsAreScoredOrRefusedByTheRules()
    {
        Board b = new Board();
        Play bingo = play(b, 1, 7, false, "RETAINS");
        // RETAINS covers (1,7) to (7,7), including the centre. Its seven one-point letters plus
        // one letter doubled make 8; the centre's word multiplier doubles that to 16, and using
        // all seven tiles adds 50.
        assertNull(bingo.score(b, shelf, true));
        assertEquals(8 * 2 + 50, bingo.points);
        b = game.board;
        assertEquals("Nice word, but you have to play on the center starting cell.",
            play(b, 0, 0, false, "CAT").score(b, shelf, true));
        Play cat = play(b, 6, 7, false, "CAT");
        assertNull(cat.score(b, shelf, true));
        // C 3 + A 1 + T 1 = 5, doubled by the centre: 10.
        assertEquals(10, cat.points);
        for (Object o : cat.playTile) {
            Play.PlayTile t = (Play.PlayTile) o;
            // Puts CAT on the board so the later plays are checked against it.
            b.play(t.x, t.y, t.letter, t.tile.value);
        }
        assertEquals("Nice word, but you have to connect it to something.",
            play(b, 0, 0, false, "DOG").score(b, shelf, false));
        assertEquals("Play jumps over unoccupied cell.",
            play(b, 0, 0, false, "D.G").score(b, shelf, false));
        Play bent = play(b, 0, 0, false, "D");
        // The second tile at (1,1) is diagonal to the first, so the tiles share neither a row nor
        // a column.
        bent.addTile(new Tile('O', 1), 'O', 1, 1);
        assertEquals("Tiles were not played along one row or one column.", bent.score(b, shelf, false));
        assertEquals("Attempt to play in occupied cell.",
            play(b, 6, 7, false, "C").score(b, shelf, false));
        assertEquals("This is not in the dictionary: CATX",
            play(b, 9, 7, false, "X").score(b, shelf, false));
        // Q under the A of CAT forms AQ down, which is not a word.
        assertEquals("This is not in the dictionary: AQ",
            play(b, 7, 8, false, "QI").score(b, shelf, false));
        // Across under the AT: AT and TI down, then TI across, the I on a double letter.
        Play ti = play(b, 7, 8, false, "TI");
        assertNull(ti.score(b, shelf, false));
        assertEquals(2 + 3 + 3, ti.points);
    }

    @Test
    public void robotScoresEachPlayAsTheRulesDoAfterMovingABlankOffAPremium()
    {
        Board b = new Board();
        b.play(6, 7, 'A', 1);
        b.play(7, 7, 'T', 1);
        Robot r = new Robot(b, shelf);
        // NEE above AT puts the blank E on the double letter at (8,6) until the real E is moved
        // there, which changes the side word ET.
        r.hand = tiles("EN ");
        // Each of up to 40 plays the robot ranks is rescored by Play.score; the saved points must
        // match the robot's own count.
        for (Object o : r.bestPlays(40)) {
            Play p = (Play) o;
            // Saved first because score overwrites points.
            int points = p.points;
            assertNull(p.score(b, shelf, false));
            assertEquals(points, p.points);
        }
    }

    @Test
    public void leakyListKeepsTheBestPlaysWithoutDuplicates()
    {
        LeakyPlayList list = new LeakyPlayList(2);
        Play[] plays = new Play[4];
        int[] points = { 5, 20, 10, 15 };
        for (int i = 0; i < 4; ++i) {
            plays[i] = new Play();
            plays[i].addTile(new Tile('A', 1), 'A', i, 0);
            plays[i].points = points[i];
            list.add(plays[i]);
        }
        // Adding a play already in the list must not give it a second place.
        list.add(plays[1]);
        Vector best = list.popAll();
        assertEquals(2, best.size());
        // Capacity 2 keeps the 20 and the 15. popAll returns them lowest score first, then leaves
        // the list empty.
        assertEquals(plays[3], best.get(0));
        assertEquals(plays[1], best.get(1));
        assertEquals(0, list.popAll().size());
    }

    @Test
    public void einsteinSwapsAllButSAndBlanksWhenNoPlayIsWorthIt()
    {
        addPlayers();
        Strategist s = new Einstein(game);
        // The hand is Q, S, blank, X, Z, blank, V; indices 0, 3, 4 and 6 are every tile except the
        // S and the blanks.
        Vector hand = tiles("QS XZ V");
        // With no plays at all, no play is chosen and shouldTurnIn is set instead.
        assertNull(s.chooseAmong(new Vector(), hand));
        Vector swapped = new Vector();
        for (int i : new int[] { 0, 3, 4, 6 })
            swapped.add(hand.get(i));
        assertEquals(swapped, s.shouldTurnIn);
        Play small = new Play();
        small.addTile((Tile) hand.get(0), 'Q', 7, 7);
        small.points = 5;
        Vector plays = new Vector();
        plays.add(small);
        // A 5-point play is still not worth keeping the hand for, so the four tiles are still
        // turned in; raised to 12 points, the play is chosen.
        assertNull(s.chooseAmong(plays, hand));
        assertEquals(4, s.shouldTurnIn.size());
        small.points = 12;
        assertEquals(small, s.chooseAmong(plays, hand));
    }

}
