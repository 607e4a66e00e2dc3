import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Represents the main character of the game. Can control the behavior of
 * this class by assigning the different frame for idle position to represent
 * different state.
 */
public class Hero extends Sprite {

	public int elapsed;

	/** The game character (hero) image. */
	public static Image heroImage;

	/**
	 * The lane is static, so all Hero instances share it. The last constructor call sets it.
	 */
	public static int lane=5;
	public int idleFrame;
	public int health=3;
	public boolean firing=false;

	public Hero() { idleFrame=1;elapsed=0; }

	public Hero(int aLeft, int aTop, int aWidth, int aHeight, int frameCount, int aLane) {
		super(heroImage, 1, 1, 0, frameCount, aLeft, aTop, 0, 0, 20, aWidth, aHeight, 0);

		idleFrame=1;
		lane= aLane;
		elapsed=0;

		areaLeft=4;health=3;
	}

	/** Load the sprite image. */
	public static void loadHeroImage() throws IOException {
		heroImage = Image.createImage("/Hero.png");
	}


	public int update() {
		// When gameActive is 0, frames below 6 jump to 6 and horizontal movement stops.
		if(GameCanvas.gameActive==0&& frame<6) {
			frame=6;
		}

		if(GameCanvas.gameActive==0)
			dx=0;

		// Frames 2/3 and 4/5 alternate on each update. Frame 6 goes to 7, then 7 and 8 alternate.
		// Any other frame resets to idleFrame.
		if(frame==2) {
			frame=3;
		}
		else if(frame==3) {
			frame=2;
		}
		else if(frame==4) {
			frame=5;
		}
		else if(frame==5) {
			frame=4;
		}
		else if(frame==6) {
			frame=7;
		}
		else if(frame==7) {
			frame=8;
		}
		else if(frame==8) {
			frame=7;
		}
		else {
			frame=idleFrame;
		}

		int rStatus = 0;
		if(GameCanvas.gameActive>0) {
			// Remove the hero instance when it dies
			if (life<=0) {
				rStatus|=1;
				return rStatus;
			}

			int oldX=x,oldY=y;
			int newX=oldX+dx,newY=oldY+dy;

			// With areaLeft 4 and lane 5, moving left clamps x to at least 4*12+4 = 52. Moving
			// right gives right = 48+width, so x is capped at 4+48 = 52.
			int left=(dx<0)?((lane-1)*12)+4:areaLeft,
			    right=(dx>0)?((lane-1)*12)+width:areaWidth;

			// Stop at the edge of the current lane
			if((newX<=left) || (newX>=left+right-width)) {
				newX=Math.max(left,Math.min(newX,left+right-width));
				setVelocity(0,0);
				frame=idleFrame;
			}

			// Move to the new position
			setPosition(newX,newY);
		}

		return rStatus;
	}
}
