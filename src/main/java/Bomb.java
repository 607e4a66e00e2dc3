import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * This is a class describing a bomb
 */
public class Bomb extends Sprite {
    
	public static Image image; 
	
    public Bomb() {
    }
    
    /**
     * Create a new bomb at the given position inside the given area,
     * moving with the given vertical velocity
     */
    public Bomb( int x, int y, int areaWidth, int areaHeight,
    		int frameCount, int velocityY ) {
        super( image, 0, 1, 3, frameCount, x, y, 0, velocityY, 30, areaWidth, areaHeight,
                3 );
    }    
    
	public static void loadImage() throws IOException {
		image = Image.createImage( "/Bomb.png" );
	}
	
	/**
	 * Removed when life runs out, when the frame reaches 5, or, for movement type 3, on leaving
	 * the area. Frames 0 and 1 alternate, and from 2 the frame counts up to 5.
	 */
	public int update() {
		int result = 0;	
				
		// Bit 1 of the result marks the sprite for removal
		if( life <= 0 ) {
			result = 1;
			return result;
		}	
		
		if( frameDelay > 0 ) {
			frameTimer--;	
			if ( frameTimer <= 0 ) {
				frameTimer = frameDelay;
				if( frame < 2 ) {
					frame = 1 - frame;
				} else {
					frame++;
				}
			}
		}
		
		// Check animation frame
		if( frame == 5 ) {
			result |= 1;
			return result;
		}
		
		int oldX = this.x;
		int oldY = this.y;
		
		// Move the sprite
		int newX = oldX + dx;
		int newY = oldY + dy;
			
		// The whole sprite has to be outside before it is removed. A partly visible bomb keeps
		// moving.
		if( ( movementType == 3 )
				&& ( newX + width < areaLeft || newX > areaWidth ||
				newY + height < areaTop || newY > areaHeight ) ) {
			result |= 1;
			return result;
		} 
		
		setPosition(newX, newY);
			
	    return result; 	
	}

}
