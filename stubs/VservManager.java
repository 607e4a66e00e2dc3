import java.util.Hashtable;

import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Stand-in for the VservManager of the ad SDK, which can't be had here. It fetches and shows no
 * ad: showAtStart hands straight over to the game and showAtEnd ends the midlet.
 */
public class VservManager {

	/** False until the game flow may begin */
	public static boolean startMainApp = false;

	private MainMidlet midlet;

	public VservManager(MainMidlet midlet, Hashtable config) {
		this.midlet = midlet;
	}

	/**
	 * Runs the calls that the SDK makes back to the midlet after its ad.
	 */
	public void showAtStart() throws MIDletStateChangeException {
		startMainApp = true;
		midlet.constructorMainApp();
		midlet.startMainApp();
	}

	public void showAtEnd() {
		midlet.notifyDestroyed();
	}
}
