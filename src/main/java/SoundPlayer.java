import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * This class allows a sound file to be played at any time, ensuring that
 * the sound is played at most once.
 */
public class SoundPlayer implements PlayerListener {

	/** The resource path of the sound file */
	private String resourcePath;

	/** Mime type of the media source */
	private String mimeType;

	/** True if sound will be played */
	public boolean enabled;

	/** True if this computer has the sound device */
	private boolean deviceAvailable;

	/** Player that handles the sound file */
	private Player player;

	/** Volume control for the player */
	private VolumeControl volumeControl;

	/**
	 * Create a sound player that will handle the specified resource file and
	 * mime type.
	 * @param newResourcePath The resource path to the media source.
	 * @param newMimeType The mime type of the media source file.
	 */
	public SoundPlayer(String newResourcePath,String newMimeType) {
		resourcePath = newResourcePath;
		mimeType = newMimeType;

		// Prepare the player that will play the file
		InputStream inputStream = this.getClass().getResourceAsStream(resourcePath);
		// A missing resource gives a null stream, and createPlayer then throws. The player stays
		// null and play and stop do nothing.
		try {
			// Create the player
			player = Manager.createPlayer(inputStream,mimeType);
			if (player != null) {
				// Realize the file by setting up so that play can start
				// immediately afterwards
				player.realize();
				player.prefetch();
				// Loop count 1 plays the sound once per start.
				player.setLoopCount(1);
			}
		} catch (Exception e) {}

		if (player != null) {
			player.addPlayerListener(this);
		}

		// With a null player this throws, and volumeControl stays null. setVolume then returns 0.
		try {
			volumeControl = (VolumeControl)
				player.getControl("VolumeControl");
		} catch(Exception e) {}

		// Both flags start true even if creation failed. play still checks for a null player.
		enabled = true;
		deviceAvailable = true;
	}

	/**
	 * Set the volume of this sound source.
	 * @param level The new volume level from 0 (silent) to 100 (maximum).
	 * @return Actual volume set.
	 */
	public int setVolume(int level) {
		try {
			return volumeControl.setLevel(level);
		}
		catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Stop the sound if it is being played, and reset the resource file to
	 * the start.
	 */
	public void stop() {
		if (player != null) {
			// Only a started player is rewound and stopped.
			if (player.getState() == Player.STARTED) {
				try {
					// Stop and reset media source to start
					player.setMediaTime(0);
					player.stop(); 
				}
				catch (Exception e) {
					// If rewinding throws, stopping is still attempted.
					try {
						player.stop();
					}
					catch (Exception e1) { }
				}
			}
		}
	}

	public void restart(int type) {
		try {
			// play only starts a PREFETCHED or REALIZED player, so stopping first lets a repeated
			// sound start again instead of being ignored while running.
			stop();
			play();
		}
		catch (Exception e) { }
	}

	/**
	 * Set the sound flag such that the sound will be played after the next
	 * play call.
	 */
	public void toggle() {
		// Stopping first means turning sound off silences it at once.
		stop();
		enabled = !enabled;
	}

	/**
	 * Play the specified file if the sound device is available and the sound
	 * flag is set.
	 */
	public void play() {
		if (player != null && enabled && deviceAvailable) {
			// A player that is already STARTED is left alone, so overlapping calls never play the
			// sound twice.
			try {
				// Only start the player when it is prefetched or realized
				if (player.getState() == Player.PREFETCHED
					|| player.getState() == Player.REALIZED)
				{
					player.start(); 
				}
			}
			catch (MediaException me) { }
		}
	}

	/**
	 * Handle updates for notification of changes in sound device availability.
	 * The sound flag and sound device flag is set accordingly.
	 * @param player The source of the event, which should be this player.
	 * @param state A string describing the cause of the event.
	 * @param event Event-specific data.
	 */
	public void playerUpdate(Player player,String state,Object event) {
		// The event string is compared by reference against the PlayerListener constants.
		if (state == PlayerListener.DEVICE_UNAVAILABLE) {
			enabled = false;
			deviceAvailable = false;
		}
		else if (state == PlayerListener.DEVICE_AVAILABLE) {
			// Regaining the device re-enables sound even if it was toggled off.
			enabled = true;
			deviceAvailable = true;
		}
	}
}
