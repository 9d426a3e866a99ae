/*
 * Drives a MainFrame through its own key and mouse handlers, calling them directly with built
 * events rather than going through the event queue, and checks the results in its fields, its log
 * text and the pixels on screen. Each test gets a new frame from open, built while a background
 * thread dismisses every modal dialog and records its message in dialogs, so tests can assert on
 * what the player was told. The tiles helper builds hands with face values from Bag.values and is
 * shared with RulesTest. The allTiles helper checks that no move creates or loses tiles: the bag,
 * both hands and the board must always add up to the 100 of a new bag.
 */
package dorterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The jobs of the game, each driven through MainFrame's own handlers. Needs a display.
 */
public class MainFrameTest {

    private MainFrame frame;
    /**
     * The closer thread adds to this while the test thread reads it; Vector's methods are
     * synchronized, so both threads can share it.
     */
    private Vector dialogs = new Vector();  // messages of the dialogs closed so far

    @Before
    public void open() throws Exception
    {
        // Building the frame shows the shareware notice as a modal dialog, which would block here
        // without the closer. That is why the notice is dialogs.get(0) in every test.
        frame = withDialogsClosed(() -> new MainFrame());
    }

    @After
    public void close()
    {
        // The timer is stopped before dispose so it stops firing for a frame that is gone once the
        // next test builds its own.
        frame.halfSecTimer.stop();
        frame.dispose();
    }

    /**
     * Used instead of Supplier so the lambdas can throw checked exceptions, such as those of the
     * reflective construction in the no-dictionary test.
     */
    interface Action<T> {
        T run() throws Exception;
    }

    /**
     * Runs the action while another thread closes each modal dialog it shows, keeping the
     * dialog's message in dialogs.
     */
    private <T> T withDialogsClosed(Action<T> action) throws Exception
    {
        // Polls every 50 ms for any showing JDialog and runs until it is interrupted.
        Thread closer = new Thread(() -> {
            while (! Thread.currentThread().isInterrupted()) {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing()) {
                        // Expects each dialog to be one built by JOptionPane, whose content pane
                        // holds the option pane as its first component.
                        JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                        dialogs.add(pane.getMessage().toString());
                        // Disposing the dialog ends its modal wait, so the handler that showed it
                        // returns and the action can go on.
                        w.dispose();
                    }
                try {
                    // An interrupt during sleep clears the flag and throws, so the catch must
                    // return; the while test covers an interrupt that comes between sleeps.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        closer.start();
        try {
            return action.run();
        } finally {
            // Interrupt, then join, so the closer is finished and dialogs is complete before the
            // result is returned or the next call starts its own closer.
            closer.interrupt();
            closer.join();
        }
    }

    /** Types keys into the command field: '\b' is Backspace. */
    private void type(String keys) throws Exception
    {
        // Typing can pop up dialogs (for example the turn-in instructions), so it runs under the
        // closer too.
        withDialogsClosed(() -> {
            for (char c : keys.toCharArray()) {
                // An upper-case letter is sent with SHIFT_DOWN_MASK, which the frame treats as a
                // command. For example, 'C' sends the key code of C with shift down and clears the
                // stage, while 'c' stages a C.
                int code = c == '\b' ? KeyEvent.VK_BACK_SPACE : KeyEvent.getExtendedKeyCodeForChar(c);
                frame.eCommand_keyPressed(new KeyEvent(frame.eCommand, KeyEvent.KEY_PRESSED, 0,
                    Character.isUpperCase(c) ? KeyEvent.SHIFT_DOWN_MASK : 0, code, c));
            }
            return null;
        });
    }

    private MouseEvent mouse(int id, int x, int y)
    {
        return new MouseEvent(frame.eBoard, id, 0, 0, x, y, 0, false);
    }

    /** Clicks cell (x, y), across or down. */
    private void click(int x, int y, boolean down)
    {
        // The point inside the cell picks the direction. Across uses (x*CELLSIZE+20,
        // y*CELLSIZE+3), near the top edge; down uses (+3, +20), near the left edge. With the
        // 27-pixel cells that the hover test hard-codes, cell (7,7) across is (209, 192).
        int px = x * frame.CELLSIZE + (down ? 3 : 20);
        int py = y * frame.CELLSIZE + (down ? 20 : 3);
        // The move comes before the press so the frame's hover cell and direction match the press,
        // as they would with a real pointer.
        frame.eBoard_mouseMoved(mouse(MouseEvent.MOUSE_MOVED, px, py));
        frame.eBoard_mousePressed(mouse(MouseEvent.MOUSE_PRESSED, px, py));
    }

    /**
     * A space gives a blank worth 0. Any other character must be an upper-case A to Z, or the
     * Bag.values index goes out of range.
     */
    static Vector tiles(String letters)
    {
        Vector v = new Vector();
        for (char c : letters.toCharArray())
            v.add(new Tile(c, c == ' ' ? 0 : Bag.values[c - 'A']));
        return v;
    }

    private String log()
    {
        return frame.ePlayLog.getText();
    }

    static int tilesOnBoard(Board b)
    {
        int n = 0;
        for (int x = 0; x < b.getWidth(); ++x)
            for (int y = 0; y < b.getHeight(); ++y)
                if (b.occupied(x, y))
                    ++n;
        return n;
    }

    private int allTiles()
    {
        // 100 tiles in all; each test that changes hands or the board checks that this total
        // holds.
        return frame.game.bag.size() + frame.human.hand.size() + frame.robot.hand.size()
            + tilesOnBoard(frame.game.board);
    }

    @Test
    public void startShowsNoticeThenBoardHandsBagAndInstructions()
    {
        assertTrue(dialogs.get(0).toString().contains("shareware"));
        assertEquals(1, dialogs.size());
        assertEquals(7, frame.human.hand.size());
        assertTrue(frame.eRobotStatus.getText().matches("Robot has [A-Z_]{7}"));
        // 86 is 100 less the seven tiles dealt to each player.
        assertEquals("86 tiles in the bag.", frame.eBagStatus.getText());
        assertTrue(log().startsWith("The top row above is your hand."));
        assertEquals(2, frame.game.board.getWordMultAt(7, 7));
        assertEquals(3, frame.game.board.getWordMultAt(0, 0));
        assertTrue(frame.eBoard.isShowing());
    }

    /** Loads the game's classes anew, without the dictionary files. */
    static class NoDictionaryLoader extends ClassLoader {
        /**
         * Parent-last for the game's own classes only, so MainFrame and every dorterex class it
         * loads are defined again here and look up their resources through this loader.
         */
        NoDictionaryLoader()
        {
            super(MainFrameTest.class.getClassLoader());
        }

        protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException
        {
            // JDK, Swing and JUnit classes still come from the parent, so the JFrame returned is
            // the same type the test casts to.
            if (! name.startsWith("dorterex."))
                return super.loadClass(name, resolve);
            // Holds the class-loading lock and checks findLoadedClass first, because defining the
            // same name twice in one loader throws LinkageError.
            synchronized (getClassLoadingLock(name)) {
                Class c = findLoadedClass(name);
                if (c != null)
                    return c;
                try {
                    // Reads the bytes from the parent, since the parent's loaded copy would keep
                    // looking up resources through the parent.
                    byte[] b = getParent().getResourceAsStream(name.replace('.', '/') + ".class").readAllBytes();
                    return defineClass(name, b, 0, b.length);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
            }
        }

        public InputStream getResourceAsStream(String name)
        {
            // Hides every resource whose name starts with WORD, which covers each of the
            // dictionary files DictMaker writes.
            return name.startsWith("WORD") ? null : super.getResourceAsStream(name);
        }
    }

    @Test
    public void startWithoutDictionaryShowsTheErrorInADialogAndTheLog() throws Exception
    {
        JFrame f = withDialogsClosed(() -> (JFrame) new NoDictionaryLoader()
            .loadClass("dorterex.MainFrame").getConstructor().newInstance());
        // Reflection is needed because this MainFrame is a different class from the test's
        // MainFrame, so frame.ePlayLog cannot reach its field.
        Field log = f.getClass().getDeclaredField("ePlayLog");
        log.setAccessible(true);
        String text = ((JTextArea) log.get(f)).getText();
        // Disposed before the asserts, so the window is closed even when one fails.
        f.dispose();
        // The log holds the exception's text, which starts with its class name from java.io.
        assertTrue(text.startsWith("java.io."));
        // Index 0 is the notice from the frame that open built, so the error dialog is expected at
        // index 2.
        assertEquals(text, dialogs.get(2));
    }

    @Test
    public void stagingMovesTilesForwardAndDeclaresBlanks() throws Exception
    {
        // XQT A C is X, Q, T, blank, A, blank, C. Staging C, A and T moves those tiles to the
        // front of the hand.
        frame.human.hand = tiles("XQT A C");
        type("cat");
        assertEquals("CAT", frame.stage.toString());
        assertEquals("CAT", frame.human.handToString().substring(0, 3));
        type("\b");
        assertEquals("CA", frame.stage.toString());
        // A space stages a blank and the next key names its letter; the stage shows a blank's
        // letter in lower case.
        type(" z");
        assertEquals("CAz", frame.stage.toString());
        assertEquals(' ', ((Tile) frame.human.hand.get(2)).letterOrBlank);
    }

    /** The colour of the pixel near the top left of cell (x, y) on the screen. */
    private Color cellPixel(int x, int y) throws Exception
    {
        Toolkit.getDefaultToolkit().sync();
        Thread.sleep(200);
        Point p = frame.eBoard.getLocationOnScreen();
        // Fully qualified because the game has its own Robot class. The capture is one tile
        // square, starting one pixel inside the cell.
        BufferedImage img = new java.awt.Robot().createScreenCapture(new Rectangle(
            p.x + x * frame.CELLSIZE + 1, p.y + y * frame.CELLSIZE + 1, frame.TILESIZE, frame.TILESIZE));
        // Any pure black pixel counts as a drawn tile; the method returns null otherwise.
        for (int i = 0; i < img.getWidth(); ++i)
            for (int j = 0; j < img.getHeight(); ++j)
                if (img.getRGB(i, j) == Color.black.getRGB())
                    return Color.black;
        return null;
    }

    @Test
    public void hoverPreviewsStageAcrossOrDownAndIsErased() throws Exception
    {
        // Lets the window's first paints finish, so none of them wipes the preview.
        java.awt.EventQueue.invokeAndWait(() -> { });
        Thread.sleep(300);
        frame.human.hand = tiles("CATXQZV");
        type("cat");
        // (74, 57) lies in cell (2,2) near its top edge, so CAT is previewed across over (2,2) to
        // (4,2), and (2,4) stays clear.
        frame.eBoard_mouseMoved(mouse(MouseEvent.MOUSE_MOVED, 2 * 27 + 20, 2 * 27 + 3));
        assertFalse(frame.hoverVertical);
        assertEquals(Color.black, cellPixel(4, 2));
        assertEquals(null, cellPixel(2, 4));
        // (60, 70) is near the left edge of the same cell, so the preview turns to go down.
        frame.eBoard_mouseMoved(mouse(MouseEvent.MOUSE_MOVED, 2 * 27 + 6, 2 * 27 + 16));
        assertTrue(frame.hoverVertical);
        assertEquals(null, cellPixel(4, 2));
        assertEquals(Color.black, cellPixel(2, 4));
        // Typing erases the preview and resets hoverX to -1 until the pointer moves again.
        type("\b");
        assertEquals(null, cellPixel(2, 3));
        assertEquals(-1, frame.hoverX);
        frame.eBoard_mouseMoved(mouse(MouseEvent.MOUSE_MOVED, 2 * 27 + 6, 2 * 27 + 16));
        // Leaving the board erases the preview too.
        frame.eBoard_mouseExited(mouse(MouseEvent.MOUSE_EXITED, 500, 500));
        assertEquals(null, cellPixel(2, 3));
    }

    @Test
    public void playingAWordScoresPlacesRefillsThenRobotMoves() throws Exception
    {
        frame.human.hand = tiles("CATWICE");
        type("wice");
        click(7, 7, false);
        assertTrue(log().endsWith("Can't play that: This is not in the dictionary: WICE\r\n"));
        // The capital C clears the stage first. The second t stages a T the hand does not hold,
        // and the play is refused for it.
        type("Ccatt");
        click(7, 7, false);
        assertTrue(log().contains("Can't play that: You don't have all those letters.\r\n"));
        // Typing with the pointer resting on the board, then clicking without moving it.
        frame.eBoard_mouseMoved(mouse(MouseEvent.MOUSE_MOVED, 7 * 27 + 20, 7 * 27 + 3));
        // Backspace drops the extra T, leaving CAT.
        type("\b");
        frame.eBoard_mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 7 * 27 + 20, 7 * 27 + 3));
        // CAT is C 3 + A 1 + T 1 = 5, doubled by the centre cell's word multiplier of 2, giving
        // 10.
        assertTrue(log().contains("You got 10 for playing CAT  (total score 10)\r\nRobot "));
        assertEquals('C', frame.game.board.getLetterAt(7, 7));
        assertEquals('T', frame.game.board.getLetterAt(9, 7));
        assertEquals(7, frame.human.hand.size());
        assertEquals(100, allTiles());
    }

    @Test
    public void robotWithNoWordTurnsInItsOwnTilesEveryTime() throws Exception
    {
        frame.robot.hand = tiles("QZXJVKW");
        frame.goRobot();
        assertTrue(log().endsWith("Robot did not play... Turned in 7 tiles.\r\n"));
        // New Tile objects, cloned into the hand, so the check below proves that the robot gave
        // these very tiles back rather than keeping them.
        Vector unplayable = tiles("QZXJVKW");
        frame.robot.hand = (Vector) unplayable.clone();
        frame.goRobot();
        assertTrue(log().endsWith("Robot did not play... Turned in 7 tiles.\r\n"));
        // The bag stays at 86 because each turn-in draws as many tiles as it returns.
        assertEquals(86, frame.game.bag.size());
        assertEquals(100, allTiles());
        for (Object t : unplayable)
            assertFalse(frame.robot.hand.contains(t));
    }

    @Test
    public void robotPlaysItsFirstWordThroughTheCentre() throws Exception
    {
        // AEINRST makes seven-letter words, so the only word shape the log pattern allows is a
        // bingo, and the 50-point bonus takes the score over 50.
        frame.robot.hand = tiles("AEINRST");
        // Shift-S ends the human's turn without a play, so the robot moves next.
        type("S");
        assertTrue(log().matches("(?s).*Robot got \\d+ for playing [A-Z]{7}  \\(total score \\d+\\)\r\n"));
        assertTrue(frame.game.board.occupied(7, 7));
        assertTrue(frame.robot.score > 50);
    }

    @Test
    public void shiftCClearsTheStage() throws Exception
    {
        type("abc");
        type("C");
        assertEquals("", frame.stage.toString());
    }

    @Test
    public void skipsByBothPlayersEndTheGame() throws Exception
    {
        // The bag is emptied, so the robot can neither play nor turn in; together with the human's
        // skip this ends the game.
        while (frame.game.bag.draw() != null)
            ;
        frame.robot.hand = tiles("QZXJVKW");
        type("S");
        assertTrue(log().endsWith("Robot did not play... Skipped turn.\r\nGame over.\r\nFinal score... You:0, Robot:0\r\n"));
    }

    @Test
    public void turningInSwapsStagedTilesWithTheBag() throws Exception
    {
        // Shift-T with nothing staged only shows the instructions, which become the second dialog
        // after the startup notice.
        type("T");
        assertEquals("Type the letters you want to turn in, then type shift-T.", dialogs.get(1));
        frame.human.hand = tiles("QZXAEIO");
        Tile q = (Tile) frame.human.hand.get(0);
        frame.robot.hand = tiles("QZXJVKW");
        // Stages Q and Z, then shift-T swaps those two for two from the bag. The bag stays at 86,
        // and the robot then turns in its whole hand.
        type("qzT");
        assertEquals(-1, frame.human.hand.indexOf(q));
        assertEquals(7, frame.human.hand.size());
        assertEquals(86, frame.game.bag.size());
        assertTrue(log().endsWith("Robot did not play... Turned in 7 tiles.\r\n"));
    }

    @Test
    public void newGameStartsFreshEvenAfterTheEnd() throws Exception
    {
        frame.human.hand = tiles("CATWICE");
        type("cat");
        click(7, 7, false);
        // Forced to false to stand in for a finished game, so the check shows that N starts a new
        // one anyway.
        frame.nowPlaying = false;
        type("N");
        assertTrue(frame.nowPlaying);
        assertEquals(0, tilesOnBoard(frame.game.board));
        assertEquals(86, frame.game.bag.size());
        assertEquals(0, frame.human.score);
        assertTrue(log().startsWith("The top row above is your hand."));
    }

    @Test
    public void emptyingTheHandWithAnEmptyBagEndsTheGameAndMovesHandValues() throws Exception
    {
        while (frame.game.bag.draw() != null)
            ;
        frame.human.hand = tiles("CAT");
        frame.robot.hand = tiles("QZ");
        type("cat");
        click(7, 7, false);
        // CAT scores 10 and empties the hand with the bag empty, which ends the game. The robot's
        // Q and Z, worth 10 each, move from its score to the human's: 10 + 20 = 30, and 0 - 20 =
        // -20.
        assertTrue(log().endsWith("Game over.\r\nFinal score... You:30, Robot:-20\r\n"));
        // Once the game is over, staging and clicking change nothing: the stage stays empty and
        // the log gains no line.
        type("dog");
        click(3, 3, false);
        assertEquals("", frame.stage.toString());
        assertTrue(log().endsWith("Robot:-20\r\n"));
    }

}
