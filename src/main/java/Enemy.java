import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * This is a class describing some enemy
 */
public class Enemy extends Sprite {
    
	public static Image image; 
	
    public Enemy() {
    }
    
    /**
     * Create a new enemy at the given position inside the given area
     */
    public Enemy( int x, int y, int areaWidth, int areaHeight,
    		int frameCount ) {
        super( image, 0, 1, 5, frameCount, x, y, 0, 0, 20, areaWidth, areaHeight,
                3 );
    }    
    
	public static void loadImage() throws IOException {
		image = Image.createImage( "/Enemy.png" );
	}
	
	/**
	 * Enemies never move. The frame advances by frameStep every frameDelay ticks, and the enemy is
	 * removed only when the frame is exactly 2.
	 */
	public int update() {
		int result = 0;	
				
		if( frameDelay > 0 ) {
			frameTimer--;	
			if ( frameTimer <= 0 ) {
				frameTimer = frameDelay;
				frame += frameStep;
			}
		}
		
		// Check animation frame; bit 1 marks the sprite for removal
		if( frame == 2 ) {
			result |= 1;
		}
		
	    return result; 	
	}

}
