package dorterex;

import java.util.Random;
import java.util.Vector;

/** The bag of tiles not yet drawn: the standard 100-tile English set.
 */
public class Bag {

    /**
     * values[i] is the face value of the letter 'A'+i.
     */
    public static final int[] values = {
        1, 3, 3, 2, 1, 4, 2, 4, 1, 8, 5, 1, 3, 1, 1, 3, 10, 1, 1, 1, 1, 4, 4, 8, 4, 10 };

    /**
     * counts[i] is how many tiles of the letter 'A'+i a new bag holds.
     */
    private static final int[] counts = {
        9, 2, 2, 4, 12, 2, 3, 2, 9, 1, 1, 4, 2, 6, 8, 2, 1, 6, 4, 6, 4, 2, 2, 1, 2, 1 };

    private Vector tiles = new Vector();  // of Tile
    private Random random = new Random();

    public Bag()
    {
        for (int i = 0; i < counts.length; ++i)
            for (int n = 0; n < counts[i]; ++n)
                tiles.add(new Tile((char) ('A' + i), values[i]));
        tiles.add(new Tile(' ', 0));
        tiles.add(new Tile(' ', 0));
    }

    /**
     * Takes a random tile out of the bag. Returns null when the bag is empty.
     */
    public Tile draw()
    {
        if (tiles.isEmpty())
            return null;
        return (Tile) tiles.remove(random.nextInt(tiles.size()));
    }

    public int size()
    {
        return tiles.size();
    }

    /**
     * Returns exchanged tiles to the bag.
     */
    public void putBack(Vector exchanged)
    {
        tiles.addAll(exchanged);
    }

}
