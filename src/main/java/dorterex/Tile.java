package dorterex;

/** A game piece in Scrabble.
 */
public class Tile {

    /** Letter on the tile, or ' ' for a blank.
     */
    public char letterOrBlank = 'A';

    /** Point value of the tile.
     */
    public int value = 1;

    /** Constructor
     */
    public Tile(char letter, int value) {
            // ' ' marks a blank; the letter a played blank stands for is kept in
            // Play.PlayTile.letter.
            letterOrBlank = letter;
            this.value = value;
    }

}
