import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Represents a shot on the game.
 */
public class Shot extends Sprite {

	/** The shot image. */
	public static Image shotImage;

	public Shot() { }

	/**
	 * A shot fired in frame 0 moves left at 6, and any other frame moves right at 6. Every shot
	 * rises 8 per update. Movement type 3 marks it for removal once it leaves the area.
	 */
	public Shot(int aLeft, int aTop, int aWidth, int aHeight, int frameCount, int firedFrame) {
		super(shotImage, firedFrame, 1, 2, frameCount, aLeft, aTop, (firedFrame==0)?-6:6, -8, 30, aWidth, aHeight, 3);
	}

	public static void loadShotImage() throws IOException {
		shotImage = Image.createImage("/Shoot.png");
	}

	public int update() {
		// Bit 1 of the result means the caller should remove this shot.
		int removeStatus=0;

		if (life<=0) {
			// The shot instance needs to be removed
			removeStatus |= 1;
			return removeStatus;
		}
		if (frameDelay>0 && --frameTimer<=0) {
			frameTimer = frameDelay;

			if (frame<2) {
				// 0->1 (bounce fall),1->0 (shot fall)
				frame = (1-frame);
			}
			else {
				if(frame==5) {
					frame=6;
				}
				else if(frame==6) {
					frame=5;
				}
				else{
					// 2->3 (victory up),3->2 (victory dance),
					// 4->4 (shot up, stay for a while)
					frame++;
				}
			}
		}
		// On its final frames the shot dies and is removed on the
		// next update
		if (frame==4|| frame==9) {
                        life=0;
                        return removeStatus;
                }
		int oldX=x,oldY=y;

		int newX=oldX+dx,newY=oldY+dy;

		// Rising above y 35 freezes the shot and switches it to a victory frame (2 or 7).
		if(newY<35) {
			if(frame<2){
				frame=2;
				setVelocity(0,0);

				// Every hit at the top or exit from the area gives back one health point, capped
				// at 3.
				if(GameCanvas.hero.health <3) {
					GameCanvas.hero.health++;
				}

				if(GameCanvas.hero.health>3) {
					GameCanvas.hero.health=3;
				}
			}

			else if(frame==5 || frame==6) {
				frame=7;
				setVelocity(0,0);

				if(GameCanvas.hero.health <3) {
					GameCanvas.hero.health++;
				}

				if(GameCanvas.hero.health>3) {
					GameCanvas.hero.health=3;
				}
			}
		}

		/*If shooting fail because out of screen,
		need to restore health.
		*/
 
		if((movementType==3 && ((newX+width<areaLeft) || (newX>areaWidth)
		||(newY+height<areaTop) || (newY>areaHeight))))
		{
			// This is the same out-of-area test as Sprite type 3. areaWidth and areaHeight act as
			// the right and bottom edges.
			removeStatus |= 1;

			if(GameCanvas.hero.health <3) {
				GameCanvas.hero.health++;
			}

			if(GameCanvas.hero.health>3) {
				GameCanvas.hero.health=3;
			}

			return removeStatus;
		}

		// Move to the new position
		setPosition(newX,newY);

		return removeStatus;
	}
}
