/*
 * Keeps the highest-scoring plays, up to a fixed capacity, as a linked list through Play.nextPlay
 * sorted from the lowest points upward. Once the list is full, each better new play pushes out the
 * lowest. trivialPoints tracks 80% of the lowest kept score, e.g. 16 when the lowest is 20.
 */
package dorterex;

import java.util.Vector;

public class LeakyPlayList {

	private int capacity;
	private int size = 0;
	public final float trivialityScale = 0.8f;
	private Play lowest = null;
    private int trivialPoints = 0;

	public LeakyPlayList (int topN)
	{
		this.capacity = topN;
	}
	
	public void add (Play newp)
	{
		if (newp==null)
			return;
		if (lowest==null) {
			lowest=newp;
            trivialPoints = (int) (newp.points*trivialityScale);
            newp.nextPlay=null;
			size++;
			return;
		}
		// A play no better than the lowest is kept only if there is room and it differs from the
		// current lowest.
		if (lowest.points >= newp.points) {
			if (size<capacity && newp.equals(lowest)==false) {
				newp.nextPlay = lowest;
				lowest=newp;
                trivialPoints = (int) (newp.points*trivialityScale);
                size++;
			}
			return;
		} 
		Play p=lowest;
		Play p2;
		for( p2=p.nextPlay; p2 != null && p2.points <= newp.points; p2=p2.nextPlay ) {
			if (p2.equals(newp))
				return; // dup
			p=p2;
		}
		p.nextPlay = newp;
		newp.nextPlay = p2;
		size++;
		if (size>capacity) {
			lowest = lowest.nextPlay;
            trivialPoints = (int) (lowest.points*trivialityScale);
            size--;
		}			
	}  // add
	
	public Vector popAll()
	{
		Vector v = new Vector(size);
		for( Play p=lowest; p != null; p=p.nextPlay )
			v.add (p);
		lowest=null;
		size=0;
		return v;
	}

    public int getTrivialPoints()
    {
        return trivialPoints;
    }

}
