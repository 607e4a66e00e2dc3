import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Represents a cloud in the scene.
 */
public class Cloud extends Sprite {

	/** The cloud image. */
	public static Image cloudImage;
	public int tick=0;
	public Cloud() { }

	public Cloud(int aLeft, int aTop, int aWidth, int aHeight, int frameCount, int aDx) {
		super(cloudImage, 0, 1, 5, frameCount, aLeft, aTop, aDx, 0, 10, aWidth, aHeight, 1);

	}

	// Load static images
	public static void loadCloudImage() throws IOException {
		cloudImage = Image.createImage("/Cloud.png");
	}

	public int update() {
		// tick cycles 1..4 and then 0, so the cloud moves and animates on every 5th update. With
		// frameDelay 5 in advanceFrame, its frame changes every 25 updates.
		tick++;
		if(tick==5) {tick=0;}
		if(tick==0) {
			advanceFrame();

			// Scroll cloud past right corner, appears to leave from
			// right and appear again from left
			int oldX=x,oldY=y;
			int newX=oldX+dx,newY=oldY+dy;

			// Type 1 wraps the cloud to the opposite edge once it is fully outside, as in
			// Sprite.update.
			if (movementType==1) {
				if (newX+width<areaLeft) {
					newX=areaLeft+areaWidth;
				}
				else if (newX>areaLeft+areaWidth) {
					newX=areaLeft-width;
				}

				if (newY+height<areaTop) {
					newY=areaTop+areaHeight;
				}
				else if (newY>areaTop+areaHeight) {
					newY=areaTop-height;
				}
			}

			setPosition(newX,newY);
		}

		return 0;
	}
    
}
