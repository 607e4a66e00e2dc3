import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * This is a class describing a brick
 */
public class Brick extends Sprite {
    
	public static Image image;   
	
    public Brick() {
    }
    
    /**
     * Create a new brick at the given position inside the given area
     */
    public Brick( int x, int y, int areaWidth, int areaHeight,
    		int frameCount ) {
        super( image, 0, 1, 0, frameCount, x, y, 0, 0, 20, areaWidth, areaHeight,
                1 );
    }    
    
	public static void loadImage() throws IOException {
		image = Image.createImage("/Brick.png");
	}
	
	/**
	 * Bricks never move or animate, and returning 0 means update never marks them for removal.
	 */
	public int update() {
		return 0;
	}

}
