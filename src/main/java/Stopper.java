import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Represents a stopper on the game.
 */
public class Stopper extends Sprite {

	/** The stopper image. */
	public static Image stopperImage;

	public Stopper() { }

	public Stopper(int aLeft, int aTop, int aWidth, int aHeight) {
		// The stopper has no velocity and frameDelay 0, so its frame never changes. Its update
		// always returns 0, so it never asks to be removed.
		super(stopperImage, 1, 1, 0, 1, aLeft, aTop, 0, 0, 20, aWidth, aHeight, 0);
	}

	// Load static images
	public static void loadStopperImage() throws IOException {
		stopperImage = Image.createImage("/Stopper.png");
	}

	public int update() {
		return 0;
	}
}
