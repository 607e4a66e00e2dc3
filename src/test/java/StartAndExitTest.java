import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * The start of the midlet and its end. The exit ends the midlet, so it runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartAndExitTest extends Phone {

	@Test
	public void a_startShowsTheLoadingThenTheTitleScreen() {
		launch();
		assertTrue(VservManager.startMainApp);
		waitFor(new Condition() { public boolean holds() { return current() == midlet.titleScreen; } });
		assertEquals(0, midlet.titleScreen.state);
		BufferedImage img = screen();
		// company logo in the middle, and the shadow of the white "Loading ..." at the bottom right
		assertTrue(shows(img, 60, 56, 8, 8, 0x203080));
		assertTrue(shows(img, 70, 104, 56, 11, 0x000000));

		waitFor(new Condition() { public boolean holds() { return midlet.titleScreen.state == 1; } });
		img = screen();
		// main logo at the top, and the yellow "V" of the menu key at the bottom centre
		assertTrue(shows(img, 60, 10, 8, 8, 0x208040));
		assertTrue(shows(img, 56, 106, 16, 10, 0xffff00));
	}

	@Test
	public void b_exitSaysThanksThenEndsTheMidlet() {
		long started = System.currentTimeMillis();
		key(centre);
		midlet.mainMenu.setSelectedIndex(3, true);
		key(centre);
		assertEquals(midlet.instructionsScreen, current());
		assertEquals(2, midlet.instructionsScreen.state);
		// "Thanks for playing" in white over the backdrop
		assertTrue(shows(screen(), 10, 30, 108, 14, 0xffffff));

		waitFor(new Condition() { public boolean holds() { return MIDletBridge.getCurrentMIDlet() != midlet; } });
		assertTrue(System.currentTimeMillis() - started >= 2000);
	}
}
