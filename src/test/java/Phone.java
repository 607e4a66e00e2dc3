import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * The phone of the tests: MicroEmulator with no window, running MainMidlet in this JVM on the
 * device whose centre key is the menu key. Keys go in and the screen comes out through the
 * emulator's display.
 */
public class Phone {

	public static MainMidlet midlet;

	/** The centre key of the device */
	public static int centre;

	/** Start the midlet as the host does. */
	public static MainMidlet launch() {
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
				"--device", "org/microemu/device/default/menukey.xml", "MainMidlet" });
		midlet = (MainMidlet) MIDletBridge.getCurrentMIDlet();
		centre = midlet.titleScreen.getKeyCode(Canvas.FIRE);
		return midlet;
	}

	/**
	 * Start the midlet and wait until the loader has finished and the title screen is up.
	 */
	public static MainMidlet start() {
		launch();
		waitFor(new Condition() { public boolean holds() {
			return midlet.titleScreen.state == 1 && current() == midlet.titleScreen; } });
		return midlet;
	}

	public interface Condition {
		boolean holds();
	}

	public static void waitFor(Condition c) {
		long end = System.currentTimeMillis() + 5000;
		while (!c.holds()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) { }
		}
	}

	public static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	public static Displayable current() {
		return display().getCurrent();
	}

	/** Press and release a key, and wait until the phone has handled it. */
	public static void key(int code) {
		display().keyPressed(code);
		display().keyReleased(code);
		settle();
	}

	/** Wait until the events queued so far have run, and those that they queued in turn. */
	public static void settle() {
		for (int round = 0; round < 3; round++) {
			final boolean[] done = new boolean[1];
			midlet.display.callSerially(new Runnable() { public void run() { done[0] = true; } });
			waitFor(new Condition() { public boolean holds() { return done[0]; } });
		}
	}

	/** Show a screen as the program does and wait until it is current. */
	public static void show(Displayable d) {
		midlet.display.setCurrent(d);
		settle();
		assertTrue(current() == d);
	}

	/** The sprites of a list of one class, in drawing order. */
	public static Vector ofClass(Vector list, Class type) {
		Vector found = new Vector();
		Object[] all = list.toArray();
		for (int i = 0; i < all.length; i++) {
			if (all[i].getClass() == type) {
				found.addElement(all[i]);
			}
		}
		return found;
	}

	/** What the display shows once the events and paints asked for so far are done. */
	public static BufferedImage screen() {
		settle();
		((Canvas) current()).serviceRepaints();
		return (BufferedImage) ((J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage()).getImage();
	}

	/** True when some pixel of the area is near the colour. */
	public static boolean shows(BufferedImage img, int x, int y, int w, int h, int rgb) {
		for (int i = x; i < x + w; i++) {
			for (int j = y; j < y + h; j++) {
				int p = img.getRGB(i, j), d = 0;
				for (int s = 0; s < 24; s += 8) {
					d = Math.max(d, Math.abs(((p >> s) & 255) - ((rgb >> s) & 255)));
				}
				if (d < 40) {
					return true;
				}
			}
		}
		return false;
	}
}
