/*
 * A Swing window for a word-tile game between a human and a computer player. It builds the layout,
 * creates a Game with a human Player and a Robot sharing one board, and draws the board, hand and
 * staging area by painting straight onto panel graphics. Keys typed into a tiny command field
 * build the staged string, and reorganizeHand moves matching tiles to the front of the hand.
 * Moving the mouse previews the staged word across or down the board, and a click turns the stage
 * into a Play, scores it and, if valid, applies it and calls goRobot. The stage, the hover
 * coordinates, anyPlays and nowPlaying are shared by all the handlers.
 */
package dorterex;

import com.borland.jbcl.layout.PaneConstraints;
import com.borland.jbcl.layout.PaneLayout;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;

public class MainFrame extends JFrame {
    Game game;
    DictShelf shelf;
    /**
     * Stays false if the DictShelf constructor threw; shelfLoadMessage then holds the exception
     * text, which startGame shows in the log.
     */
    boolean shelfLoaded = false;
    String shelfLoadMessage;

    Player human;
    Robot robot;
    /**
     * Set by startGame and cleared by finishGame; while false, board clicks and every key except N
     * are ignored.
     */
    boolean nowPlaying = true;
    /**
     * False until a play is applied; it chooses bestFirstPlays over bestPlays for the robot and is
     * passed negated to Play.score as the first-play flag.
     */
    boolean anyPlays = false;

    /**
     * -1 means no hover cell; drawHover does nothing while either coordinate is negative.
     */
    int hoverX = -1;
    int hoverY;
    /**
     * True when the preview and a click lay the stage downward, false when they lay it across; set
     * from the pointer's position inside its cell.
     */
    boolean hoverVertical;

    /**
     * Staged word: upper case letters for real tiles, lower case letters for blanks, where the
     * lower case letter is the one declared for the blank.
     */
    StringBuffer stage = new StringBuffer();
    boolean blankStaged = false; // next letter typed is declared for a blank
    /**
     * Set by reorganizeHand; the T command turns in exactly the first handDisorgIndex tiles of the
     * hand.
     */
    int handDisorgIndex = -1; // number of tiles at the front of the hand that match the stage

    Font tileFont = new Font("Dialog", Font.BOLD, 20);
    Font tileValueFont = new Font("Dialog", Font.PLAIN, 10);
    Color tileColor = new Color(90, 60, 60);
    Color tileValueColor = new Color(210, 200, 0);

    /**
     * Cell pitch in pixels; tiles are drawn TILESIZE wide, leaving a 3-pixel gap between
     * neighbouring cells.
     */
    final int CELLSIZE = 27;
    final int TILESIZE = 24;
    final int CELLOFFSX_VALUE9 = 17; // x offset for drawing value at 1-9
    final int CELLOFFSX_VALUE10 = 13; // x offset for drawing value at 10-99

    // Clears the command field every half second
    Timer halfSecTimer = new Timer( 500, new ActionListener() { public void actionPerformed( ActionEvent evt) { eCommand.setText(""); } });



    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel2 = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTextArea ePlayLog = new JTextArea();
    JPanel jPanel3 = new JPanel();
    JPanel eBoard = new JPanel();
    JPanel jPanel5 = new JPanel();
    JPanel eStage = new JPanel();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JLabel eRobotStatus = new JLabel();
    JLabel eBagStatus = new JLabel();
    JPanel eHand = new JPanel();
    XYLayout xYLayout1 = new XYLayout();
    /**
     * Receives all keystrokes; its width is also used in drawStage as the left margin of the
     * staged letters.
     */
    JTextField eCommand = new JTextField();
    PaneLayout paneLayout1 = new PaneLayout();
    XYLayout xYLayout2 = new XYLayout();

    //Construct the frame
    public MainFrame() {
        // Wait cursor while the window is built and the dictionary loads; it is reset on every
        // path at the end.
        setCursor( Cursor.WAIT_CURSOR);
        try {
            jbInit();
            JOptionPane.showMessageDialog( this, "Scribble is shareware, and may not be sold. (c) 2002 Dana Whitlock." );
            // The window is packed and shown before the dictionary loads, so it is visible while
            // DictShelf is built.
            pack();
            show();

            // A dictionary failure is caught here so the game still starts; shelf then stays null
            // and that null is what the Robot receives.
            try {
                shelf = new DictShelf();
                shelfLoaded = true;
                } catch( Exception e2) {
                shelfLoadMessage = e2.toString();
                JOptionPane.showMessageDialog( this, e2.toString() );
                }

            // Runs after the shelf attempt, because startGame hands shelf to the new Robot.
            startGame();
            eCommand.requestFocus();
            halfSecTimer.start();
            } catch( Exception e ) {
            // Any other start-up exception is shown in a dialog; the timer and focus steps after
            // the failing call are then skipped.
            setCursor( Cursor.DEFAULT_CURSOR);
            JOptionPane.showMessageDialog( this, e.toString() );
            }
        setCursor( Cursor.DEFAULT_CURSOR);
        }

    //Main method
    public static void main(String[] args) {
        // Constructing the frame shows it, so the reference is not needed afterwards.
        MainFrame mainFrame = new MainFrame();
        }

    //Component initialization
    private void jbInit() throws Exception {
        this.getContentPane().setLayout(borderLayout1);
        jScrollPane1.setMinimumSize(new Dimension(24, 150));
        jScrollPane1.setPreferredSize(new Dimension(24, 150));
        jPanel3.setLayout(xYLayout2);
        eBoard.setBackground(new Color(171, 220, 148));
        eBoard.setFont(new java.awt.Font("Dialog", Font.BOLD, 14));
        eBoard.setMinimumSize(new Dimension(400, 400));
        eBoard.setPreferredSize(new Dimension(400, 400));
        eBoard.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                eBoard_mouseExited(e);
            }

            public void mousePressed(MouseEvent e) {
                eBoard_mousePressed(e);
            }
        });
        eBoard.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                eBoard_mouseMoved(e);
            }
        });
        jPanel5.setLayout(verticalFlowLayout1);
        eStage.setBackground(new Color(88, 230, 76));
        eStage.setFont(new java.awt.Font("Dialog", Font.BOLD, 14));
        eStage.setMaximumSize(new Dimension(32000, 32000));
        eStage.setMinimumSize(new Dimension(140, 20));
        eStage.setPreferredSize(new Dimension(140, 20));
        eStage.setLayout(xYLayout1);
        this.setDefaultCloseOperation(EXIT_ON_CLOSE);
        this.setResizable(false);
        this.setTitle("Scribble");
        eRobotStatus.setMaximumSize(new Dimension(999, 17));
        eRobotStatus.setMinimumSize(new Dimension(172, 17));
        eRobotStatus.setPreferredSize(new Dimension(182, 17));
        eRobotStatus.setText("Robot has...");
        eBagStatus.setMaximumSize(new Dimension(999, 17));
        eBagStatus.setMinimumSize(new Dimension(172, 17));
        eBagStatus.setPreferredSize(new Dimension(145, 17));
        eBagStatus.setText("100 tiles in the bag");
        eHand.setPreferredSize(new Dimension(230, 27));
        eHand.setMinimumSize(new Dimension(145, 27));
        eHand.setFont(new java.awt.Font("Dialog", Font.BOLD, 14));
        eHand.setBackground(new Color(64, 128, 0));
        ePlayLog.setBackground(new Color(222, 229, 140));
        ePlayLog.setEditable(false);
        ePlayLog.setWrapStyleWord(true);
        ePlayLog.setLineWrap(true);
        jPanel5.setBackground(new Color(255, 241, 130));
        jPanel5.setMinimumSize(new Dimension(182, 99));
        eCommand.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                eCommand_keyPressed(e);
            }
        });
        verticalFlowLayout1.setAlignment(2);
        jPanel2.setLayout(paneLayout1);
        this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
        jPanel2.add(jScrollPane1, new PaneConstraints("jScrollPane1", "jScrollPane1", "Root", 1.0f));
        this.getContentPane().add(jPanel3, BorderLayout.CENTER);
        // Absolute positions: a 240-pixel column on the left for hand, stage and status, and a
        // 405-pixel square board beside it at x 240.
        jPanel3.add(jPanel5, new XYConstraints(0, 0, 240, 405));
        jPanel5.add(eHand, null);
        jPanel5.add(eStage, null);
        eStage.add(eCommand, new XYConstraints(0, 0, 23, -1));
        jPanel5.add(eRobotStatus, null);
        jPanel5.add(eBagStatus, null);
        jPanel3.add(eBoard, new XYConstraints(240, 0, 405, 405));
        jScrollPane1.getViewport().add(ePlayLog, null);
        }


    /**
     * The custom drawing lives only on the component graphics and is not kept, so every paint
     * redraws it after the normal Swing painting.
     */
    public void paint( Graphics g) {
        super.paint( g);
        drawScreen();
        }

    void drawScreen() {
        // paint can arrive from show() in the constructor before startGame has created the game
        // and the robot.
        if( game == null || robot == null)
            return;

        drawStage();
        
        // Status labels are refreshed on every redraw from the bag size and the robot's hand.
        eBagStatus.setText( "" + game.bag.size() + " tiles in the bag.");
        eRobotStatus.setText( "Robot has " + robot.handToString() );
        
        Graphics g = eBoard.getGraphics();
        Board b = game.board;
        // Every cell is redrawn with no hover letter, which also wipes any hover preview.
        for( int x=0; x<b.getWidth(); x++)
            for( int y=0; y<b.getHeight(); y++) {
                drawBoardCell( g, x, y, (char) 0);
                }
        }

    // Draw the piece on the board at this x,y
    // Overlay the hoverChar if not zero
    void drawBoardCell( Graphics g, int x, int y, char hoverChar) {
        // Cell corners follow from the pitch; for cell (2,3): x0=55, x1=79, y0=82, y1=106.
        int x0 = x*CELLSIZE + 1;
        int x1 = x0 + TILESIZE;
        int y0 = y*CELLSIZE + 1;
        int y1 = y0 + TILESIZE;

        Board b = game.board;
        char letter = b.getLetterAt( x,y);
        if( letter > 0) {
            g.setColor( tileColor);
            g.fill3DRect( x0, y0, x1-x0, y1-y0, true);
            // Letters that wasRecent reports are drawn green so the latest play stands out; others
            // are white.
            g.setColor( b.wasRecent( x,y) ?
                Color.green : Color.white);
            g.setFont( tileFont);
            g.drawString( ""+letter, x0+2, y1-2);

            g.setColor( tileValueColor);
            g.setFont( tileValueFont);
            int val = b.getValueAt( x,y);
            // Two-digit values start 4 pixels further left so they still fit inside the 24-pixel
            // tile.
            g.drawString( ""+val, x0 + (val>9 ? CELLOFFSX_VALUE10 : CELLOFFSX_VALUE9), y1-2);
            } else {
            // Letter multipliers win over word multipliers: 2 or 3 on the letter multiplier gives
            // cyan or blue, otherwise 2 or 3 on the word multiplier gives pink or red, else the
            // board background.
            int blueness = b.getLetterMultAt( x,y);
            int redness = b.getWordMultAt( x,y);
            Color c = eBoard.getBackground();
            if( blueness == 2) c = Color.cyan;
            else if( blueness==3) c = Color.blue;
            else if( redness==2) c = Color.pink;
            else if( redness==3) c = Color.red;
            g.setColor( c);
            g.fillRect( x0, y0, x1-x0, y1-y0);

            // Hover letters are drawn only on empty cells; an occupied cell keeps showing its
            // board letter during the preview.
            if( hoverChar > 0) {
                g.setColor( Color.black);
                g.setFont( tileFont);
                g.drawString( ""+hoverChar, x0+2, y1-2);
                }
            }
        }

    // Draw/erase the stage at the hover coords
    void drawHover( boolean draw) {
        if( hoverX < 0 || hoverY < 0)
            return;

        int x = hoverX, y = hoverY;
        Graphics g = eBoard.getGraphics();
        // Walks one cell per staged character in the hover direction; with draw false it passes 0,
        // which repaints the plain cell and so erases the preview. Blank letters are shown upper
        // case.
        for( int i=0; i<stage.length(); i++) {
            char letter = 0;
            if( draw)
                letter = (""+stage.charAt(i)).toUpperCase().charAt(0);
            drawBoardCell( g, x, y, letter);

            if( hoverVertical)
                y++;
            else
                x++;
            }
        }

    // Draw the hand and stage in their current states
    void drawStage() {
        // The hand panel is cleared first, then each tile is drawn at i*CELLSIZE, showing
        // letterOrBlank and its value.
        Graphics g = eHand.getGraphics();
        g.setColor( eHand.getBackground());
        g.fillRect( 0,0, eHand.getWidth(), eHand.getHeight());

        if( human != null)
            for( int i=0; i<human.hand.size(); i++) {
                Tile t = (Tile) human.hand.get(i);
                int x = i * CELLSIZE;

                g.setColor( tileColor);
                g.fill3DRect( x, 1, TILESIZE, TILESIZE, true);
                g.setColor( Color.white);
                g.setFont( tileFont);
                g.drawString( ""+t.letterOrBlank, x+2, eHand.getHeight() - 5);

                g.setColor( tileValueColor);
                g.setFont( tileValueFont);
                g.drawString( ""+t.value, x + (t.value>9 ? CELLOFFSX_VALUE10 : CELLOFFSX_VALUE9), eHand.getHeight()-5);
                }

        //eStage
        g = eStage.getGraphics();
        // Staged letters go to the right of the command field, which sits at the stage's left
        // edge.
        int stageHeight = eStage.getHeight();
        int stageMargin = eCommand.getWidth();
        int stageWidth = eStage.getWidth() - stageMargin;
        g.setColor( eStage.getBackground());
        g.fillRect( stageMargin, 0, stageWidth, stageHeight);
        int stageTileWidth = 16;
        // Tiles shrink when the stage overflows; for a 117-pixel area and 8 letters, 128 > 117, so
        // each gets 117/8 = 14 pixels. An empty stage never reaches the division because 0 is not
        // greater than the width.
        if( stageTileWidth * stage.length() > stageWidth)
            stageTileWidth = stageWidth / stage.length();
        for( int i=0; i<stage.length(); i++) {
            char letter = stage.charAt(i);
            int x = stageMargin + i*stageTileWidth;
            // Lower case means a blank, shown red in upper case; real tiles are black.
            if( letter >= 'a') {
                g.setColor( Color.red);
                g.drawString( (""+letter).toUpperCase(), x + 2, eStage.getHeight()-5);
                } else {
                g.setColor( Color.black);
                g.drawString( ""+letter, x + 2, eStage.getHeight()-5);
                }
            }
        }

    void startGame() {
        // Each new game gets a fresh Game; the human is added before the robot.
        game = new Game();
        human = new Player( game.board);
        game.addPlayer( human);

        Strategist strat = new Einstein( game);
        robot = new Robot( game.board, shelf);
        robot.strategist = strat;
        game.addPlayer( robot);

        // Called once and its result discarded; goRobot later calls getNextPlayer again for the
        // robot's turn and once more after the move, printing a message if that returns the robot.
        game.getNextPlayer();
        nowPlaying = true;
        anyPlays = false;

        stage.setLength( 0);
        drawScreen();
        ePlayLog.setText("The top row above is your hand. The row under that is your 'stage', or staging area. Type the letters in the word you want to play into the stage. Include letters from your hand and any letters already on the board. Then click on the board where you want to play the word. The robot will play after each of your plays. To put a blank on the stage, press Space followed by the letter you declare for the blank.\r\n\r\n" +
            "Press Shift and these letters for other commands:\r\n" +
            "C - clear stage\r\n" +
            "S - skip turn\r\n" +
            "T - turn in tiles on stage (and miss turn)\r\n" +
            "N - new game\r\n\r\n"
            );

        // When the dictionary failed, the error replaces the instructions in the log.
        if( ! shelfLoaded)
            ePlayLog.setText( shelfLoadMessage);
        }

    void finishGame() {
        nowPlaying = false;
        ePlayLog.append("Game over.\r\n");
        // declareWinner runs before the scores are read, so the printed final scores are the ones
        // after it.
        game.declareWinner();
        ePlayLog.append( "Final score... You:" + human.score + ", Robot:" + robot.score + "\r\n");
        stage.setLength( 0);
        drawScreen();
        }

    void goRobot() {
        // Moving the caret to the end makes the log scroll to the newest text.
        ePlayLog.setCaretPosition( ePlayLog.getText().length());
        Player player = game.getNextPlayer();

        // A null next player means the game is over.
        if( player == null) {
            finishGame();
            return;
            }
        setCursor( Cursor.WAIT_CURSOR);
        
        Play p;
        Vector pv; // candidate plays
        // Before any play the robot asks for first-play candidates, afterwards for ordinary ones,
        // 40 either way.
        if( ! anyPlays)
            pv = robot.bestFirstPlays(40);
            else
            pv = robot.bestPlays(40);
        p = robot.strategist.chooseAmong( pv, robot.hand);

        setCursor( Cursor.DEFAULT_CURSOR);
        // A null choice means no play; the strategist's shouldTurnIn vector goes to turnIn, and a
        // false result is reported as a skipped turn.
        if( p == null) {
            ePlayLog.append("Robot did not play... ");
            Vector toTurnIn = robot.strategist.shouldTurnIn;
            if( game.turnIn( robot, toTurnIn))
                ePlayLog.append( "Turned in " + toTurnIn.size() + " tiles.\r\n");
                else
                ePlayLog.append( "Skipped turn.\r\n");
            } else {
            ePlayLog.append( "Robot got " + p.points + " for playing ");
            for( int i=0;i<p.playTile.size(); i++) {
                Play.PlayTile t = (Play.PlayTile) p.playTile.get(i);
                ePlayLog.append( "" + t.letter);
                }
            // Points are logged before the play is applied, the new total after it.
            game.playThePlay( robot, p);
            anyPlays = true;
            ePlayLog.append( "  (total score " + robot.score + ")\r\n");
            }
        drawScreen();

        // After the robot moves, the next player should be the human; a null result ends the game.
        player = game.getNextPlayer();
        if( player == robot)
            System.out.print("problem with alternating players");
        if( player == null)
            finishGame();
        }


    void eCommand_keyPressed( KeyEvent e) {
        char ch = e.getKeyChar();
        int chCode = e.getKeyCode();
        // N works even after the game ended: hover is cleared, a new game starts, and repaint
        // leads through paint to drawScreen.
        if( ch=='N') {
                resetStuffOnStageChanged();
                startGame();
                repaint();
                return;
            }
        if( ! nowPlaying)
            return;
        
        if( ch >= 'a' && ch <= 'z') {
            // The flag is captured first because resetStuffOnStageChanged clears it; Space then e
            // stores e as a blank declared E, while a plain e stores E.
            boolean localBlankStaged = blankStaged;
            resetStuffOnStageChanged();
            if( localBlankStaged)
                stage.append( ch); // store lower case letters for blanks
                else
                stage.append( (""+ch).toUpperCase() );
            reorganizeHand();
            } else
        if( ch == ' ')
            blankStaged = true;
            else
        if( chCode == KeyEvent.VK_BACK_SPACE) {
            resetStuffOnStageChanged();
            // Backspace removes only the last staged character and is ignored on an empty stage.
            if( stage.length() > 0)
                stage.setLength( stage.length()-1);
            reorganizeHand();
            } else
        if( ch == 'C') {
            resetStuffOnStageChanged();
            stage.setLength( 0);
            } else
        if( ch == 'S') {
            resetStuffOnStageChanged();
            // Skipping clears the stage and hands the turn straight to the robot.
            game.skipTurn( human);
            stage.setLength( 0);
            goRobot();
            } else
        if( ch == 'T') {
            resetStuffOnStageChanged();
            if( stage.length() == 0) {
                JOptionPane.showMessageDialog( this, "Type the letters you want to turn in, then type shift-T.", "Turn-in", JOptionPane.ERROR_MESSAGE);
                return;
                }
            // The tiles turned in are those reorganizeHand moved to the front to match the stage;
            // staged letters with no tile in the hand are not turned in.
            Vector unwanted = new Vector();
            for( int i=0; i<handDisorgIndex; i++)
                unwanted.add( human.hand.get( i));
            game.turnIn( human, unwanted);
            stage.setLength( 0);
            goRobot();
            }
        // Hand and stage are redrawn after every key handled past the nowPlaying check, even one
        // that changed nothing.
        drawStage();
        } // eCommand_keyPressed

    void resetStuffOnStageChanged() {
        blankStaged = false;
        // The preview is erased while the old stage is still in place, because drawHover's cell
        // count comes from the stage length; erasing later would leave stale cells.
        drawHover( false);
        hoverX = -1;
        hoverY = -1;
        }

    // Move stage-able tiles to front of hand if not already
    // Note: STAGE may contain blank tiles which may not be in HAND
    void reorganizeHand() {
        // hindex is the boundary of the matched front of the hand. If findTile returns the C at
        // index 2 of hand [A,B,C] for stage CA, C is moved to 0, giving [C,A,B] and hindex 1; A is
        // then at index 1, so hindex becomes 2.
        int hindex = 0;
        for( int sindex=0; sindex<stage.length(); sindex++) {
            char letter = stage.charAt(sindex);
            // Blank entries are looked up as the ' ' tile, since the hand holds a blank, not the
            // declared letter.
            if( letter >= 'a') letter = ' ';
            Tile t = human.findTile( hindex, letter);
            // Staged letters with no matching tile, such as letters already on the board, leave
            // hindex unchanged; a tile found before hindex is ignored.
            if( t != null) {
                int tindex = human.hand.indexOf(t);
                if( tindex == hindex)
                    hindex++;
                    else
                    if( tindex > hindex) {
                        human.hand.remove( tindex);
                        human.hand.insertElementAt( t, hindex);
                        hindex++;
                        }
                }
            }
        handDisorgIndex = hindex;
        }


    void eBoard_mouseMoved( MouseEvent e) {
        drawHover( false);
        // Integer division gives the cell under the pointer; the old preview was erased first
        // using the old coordinates.
        hoverX = e.getX()/CELLSIZE;
        hoverY = e.getY()/CELLSIZE;
        // Vertical when the pointer is nearer the cell's left edge than its top; at (60,70) the
        // cell is (2,2) with offsets 6 and 16, so vertical.
        hoverVertical = e.getY()-hoverY*CELLSIZE
            > e.getX()-hoverX*CELLSIZE;
        drawHover( true);
        }

    void eBoard_mouseExited( MouseEvent e) {
        drawHover( false);
        // Clearing hoverX alone is enough to make drawHover skip.
        hoverX = -1;
        }

    void eBoard_mousePressed( MouseEvent e) {
        if( ! nowPlaying)
            return;
        String err = null;
        Play play = new Play();

        // The word is laid from the clicked cell in the last hover direction, one cell per staged
        // character.
        int x = e.getX()/CELLSIZE;
        int y = e.getY()/CELLSIZE;
        for( int i=0; i<stage.length(); i++) {
            char letter = stage.charAt(i);
            char letterOrBlank = letter;
            if( letter >= 'a') {
                letterOrBlank = ' ';
                // Subtracting 32 turns a lower case ASCII letter into its upper case form, while
                // letterOrBlank keeps ' ' for the tile search.
                letter -= 32; // make upper case
                }
            // Occupied cells get no tile; the board letter there becomes part of the word.
            if( game.board.getLetterAt(x,y) == 0) {
                Tile t = null;
                int hindex = 0; // find next tile that matches letter
                for( ;;) {
                    t = human.findTile( hindex, letterOrBlank);
                    if( t == null) {
                        err = "You don't have all those letters.";
                        break; // tile not found
                        }
                    // A tile already in this play cannot be used twice, so the search restarts
                    // just past it; for stage EE and hand [E,X,E] the second E passes index 0 and
                    // takes the E at index 2.
                    if( play.indexOfTile( 0, t) >= 0)
                        hindex = human.hand.indexOf(t) + 1;
                        else {
                        // add this tile if not already in play
                        play.addTile( t, letter, x, y);
                        break;
                        }
                }
                // A missing tile stops the whole walk; err is already set.
                if( t == null)
                    break;
                }
            if( hoverVertical)
                y++;
                else
                x++;
            }
        // Scoring runs only when every needed tile was found; it returns null for a valid play.
        if( err == null) 
            err = play.score( game.board, shelf, ! anyPlays);
        if( err == null) {
            ePlayLog.append( "You got " + play.points + " for playing ");
            for( int i=0;i<play.playTile.size(); i++) {
                Play.PlayTile t = (Play.PlayTile) play.playTile.get(i);
                ePlayLog.append( "" + t.letter);
                }
            game.playThePlay( human, play);
            ePlayLog.append( "  (total score " + human.score + ")\r\n");
            anyPlays = true;

            stage.setLength( 0);
            drawScreen();
            // Painting the log right away shows the human's move before the robot's search starts.
            ePlayLog.paintImmediately( ePlayLog.getBounds() );
            
            goRobot();
            } else {
            // On an invalid play the stage is kept so the player can click elsewhere.
            ePlayLog.append("Can't play that: " + err + "\r\n");
            }
        }
    }
