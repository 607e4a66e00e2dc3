import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A vector of sprites with their own draw method.
 */
public class SortedSpriteList extends Vector {
	
	public Viewport viewport;
	
	public SortedSpriteList(Viewport aViewport) {
		// Initial capacity is 20, growing by 5.
		super(20,5);
		viewport=aViewport;
	}
	
	/**
	 * Draw each sprite onto the graphics object.
	 */
	public void draw(Graphics g) {
		// Sprites are drawn in ascending depth, so higher depth ends up on top. A failing sprite
		// is skipped.
		viewport.clear(g);
		for(int i=0;i<size();i++) {
			try {
				((Sprite)elementAt(i)).draw(g);
			} catch(Exception e) { }
		}
	}
	
	/**
	 * Insert the specified sprite in ascending depth order. The actual
	 * position might be one after or before the actual depth due to the
	 * algorithm.
	 * @param s The sprite to insert.
	 * @return The index in which the sprite was inserted.
	 */
	public int insertSorted(Sprite s) {
		// dc starts at depth+1, so an empty list skips the increment and inserts at 0. For depths
		// [10,20,30], inserting 20 stops at index 1 and goes in at 2, after the equal one.
		// Inserting 25 goes in at 2, and inserting 35 goes in at 3.
		int a=0,b=size(),i=0,depth=s.getDepth(),dc=depth+1;
		
		while (b>a) {
			i=(a+b)/2;
			dc=((Sprite)elementAt(i)).getDepth();
			if (depth<dc) {
				b=i;
			}
			else {
				a=i+1;
			}
			if (depth==dc) {
				break;
			}
		}
		if (depth>=dc) {
			i++;
		}
		insertElementAt(s,i);
		return i;
	}
}
