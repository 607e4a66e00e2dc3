/*
 * Plays the game through the emulated phone of Phone, one player job per test. Each test reaches
 * its screen by key presses and menu picks, then polls the midlet or the static state of
 * GameCanvas with waitFor, or checks pixels of screen() with shows. All tests share one running
 * midlet and the statics of GameCanvas, so each test starts from the title screen or a new game
 * instead of where the last test left off. Tests write t, score, columnFree and gameActive
 * directly to reach late game states without waiting.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the game as a player does them, on the phone of the tests. Where a test would wait
 * long on the timer, it moves the tick count t on instead.
 */
public class JobsTest extends Phone {

	/**
	 * A single launch serves every test of the class, so the midlet, its screens and the record
	 * store carry over from test to test.
	 */
	@BeforeClass
	public static void startPhone() {
		start();
	}

	/** Pick an item of a menu with the centre key. */
	static void pick(List menu, int item) {
		// Fails at once when the expected menu is not current, instead of selecting an item in a
		// list that is not shown.
		assertEquals(menu, current());
		menu.setSelectedIndex(item, true);
		key(centre);
	}

	/** Open the main menu from the title screen and pick an item. */
	static void mainMenu(int item) {
		show(midlet.titleScreen);
		key(centre);
		pick(midlet.mainMenu, item);
	}

	static void newGame() {
		mainMenu(0);
		assertEquals(midlet.gameScreen, current());
	}

	/**
	 * Matches the exact class only, since ofClass compares getClass, and returns null when no such
	 * sprite is on the field; the waitFor conditions poll on that null.
	 */
	static Sprite find(Class type) {
		Vector found = ofClass(GameCanvas.sprites, type);
		return found.isEmpty() ? null : (Sprite) found.firstElement();
	}

	/**
	 * Lets real time pass, which the pause test needs to show that the tick count stays still.
	 */
	static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) { }
	}

	@Test
	public void menuKeyOpensTheMainMenuAndCancelGoesBack() {
		show(midlet.titleScreen);
		key(centre);
		assertEquals(midlet.mainMenu, current());
		display().commandAction(midlet.cancelCommand, midlet.mainMenu);
		settle();
		assertEquals(midlet.titleScreen, current());
	}

	@Test
	public void enterStartsAGameWhereEnemiesDropBombs() {
		newGame();
		assertEquals(1, ofClass(GameCanvas.sprites, Hero.class).size());
		assertEquals(1, ofClass(GameCanvas.sprites, Cloud.class).size());
		assertEquals(10, ofClass(GameCanvas.sprites, Brick.class).size());
		waitFor(new Condition() { public boolean holds() { return GameCanvas.t >= 12; } });
		BufferedImage img = screen();
		// the white score line and the red "Start" banner
		assertTrue(shows(img, 2, 2, 30, 10, 0xffffff));
		assertTrue(shows(img, 40, 56, 48, 14, 0xff0000));

		// Sets the count just before the tick at which the test expects an enemy to drop its first
		// bomb.
		GameCanvas.t = 59;
		waitFor(new Condition() { public boolean holds() { return find(Bomb.class) != null; } });
		int x = find(Enemy.class).getX();
		// Sprites stand in 12 pixel columns at offset 4, so column 3 is at 3 * 12 + 4 = 40; the
		// bomb must fall from the enemy's own x.
		assertEquals(4, x % 12);
		assertEquals(x, find(Bomb.class).getX());
	}

	@Test
	public void heroMovesLaneByLaneShootsAndTheLevelRises() {
		newGame();
		GameCanvas.t = 31;
		final Hero hero = GameCanvas.hero;
		// keyPressed takes a device key code, so the LEFT game action is mapped first; the key is
		// held until the hero leaves x = 52, and the hero must then stop on a lane, not between
		// two.
		int left = midlet.gameScreen.getKeyCode(Canvas.LEFT);
		display().keyPressed(left);
		waitFor(new Condition() { public boolean holds() { return hero.getX() < 52; } });
		display().keyReleased(left);
		waitFor(new Condition() { public boolean holds() { return hero.dx == 0; } });
		assertTrue(hero.getX() < 52);
		assertEquals(4, hero.getX() % 12);

		key(Canvas.KEY_NUM5);
		assertEquals(2, hero.health);
		waitFor(new Condition() { public boolean holds() { return find(Shot.class) != null; } });

		// The test expects the count after 499 to bring level 2 and a spawn interval of 29.
		GameCanvas.t = 499;
		waitFor(new Condition() { public boolean holds() { return GameCanvas.level == 2; } });
		assertEquals(29, midlet.gameScreen.spawnInterval);
	}

	@Test
	public void enemiesComeToFreeColumnsOnlyAndNoneLeftEndsTheGame() {
		newGame();
		// Only column 7 stays free, so the one place an enemy may appear is 7 * 12 + 4 = 88.
		for (int i = 0; i < 10; i++) {
			GameCanvas.columnFree[i] = i == 7;
		}
		GameCanvas.t = 59;
		waitFor(new Condition() { public boolean holds() { return find(Enemy.class) != null; } });
		assertEquals(7 * 12 + 4, find(Enemy.class).getX());

		// With no column free, the next spawn tick, reached by setting t to 89, must end the game.
		GameCanvas.columnFree[7] = false;
		GameCanvas.t = 89;
		waitFor(new Condition() { public boolean holds() { return GameCanvas.gameOver; } });
		BufferedImage img = screen();
		// "Game Over" in white and the record in cyan
		assertTrue(shows(img, 20, 48, 88, 14, 0xffffff));
		assertTrue(shows(img, 20, 64, 88, 12, 0x00ffff));
	}

	@Test
	public void leavingTheGamePausesItAndTheMenuKeyResumes() {
		newGame();
		GameCanvas.t = 31;
		key(centre);
		assertEquals(midlet.optionsMenu, current());
		assertTrue(midlet.gameScreen.paused);
		display().commandAction(midlet.cancelCommand, midlet.optionsMenu);
		settle();
		assertEquals(midlet.gameScreen, current());
		// After cancel closes the options menu, 250 ms of real time must leave the count
		// unchanged, so the game stays paused until the centre key is pressed.
		final long t = GameCanvas.t;
		sleep(250);
		assertEquals(t, GameCanvas.t);
		// the red "Pause"
		assertTrue(shows(screen(), 40, 56, 48, 14, 0xff0000));

		key(centre);
		assertFalse(midlet.gameScreen.paused);
		waitFor(new Condition() { public boolean holds() { return GameCanvas.t > t; } });
	}

	@Test
	public void optionsMenuStartsANewGameOrGoesBackToTheTitle() {
		newGame();
		assertNull(SplashCanvas.logoImage);
		// A non-zero score makes the reset by New game, item 0, visible.
		GameCanvas.score = 4;
		key(centre);
		pick(midlet.optionsMenu, 0);
		assertEquals(midlet.gameScreen, current());
		assertEquals(0, GameCanvas.score);

		key(centre);
		pick(midlet.optionsMenu, 2);
		assertEquals(midlet.titleScreen, current());
		assertNotNull(SplashCanvas.logoImage);
	}

	@Test
	public void soundOnOffFlipsTheThreePlayersFromEitherMenu() {
		// One pick from the title turns all three players off and one pick from the options menu
		// turns them all back on, so both menus flip the same setting.
		mainMenu(1);
		assertEquals(midlet.titleScreen, current());
		assertFalse(MainMidlet.backgroundMusic.enabled);
		assertFalse(MainMidlet.hitSound.enabled);
		assertFalse(MainMidlet.fireSound.enabled);

		newGame();
		key(centre);
		pick(midlet.optionsMenu, 1);
		assertEquals(midlet.gameScreen, current());
		assertTrue(MainMidlet.backgroundMusic.enabled);
		assertTrue(MainMidlet.hitSound.enabled);
		assertTrue(MainMidlet.fireSound.enabled);
	}

	@Test
	public void instructionsPageWithTheArrowsAndTheMenuKeyLeaves() {
		mainMenu(2);
		InstructionsCanvas screen = midlet.instructionsScreen;
		assertEquals(screen, current());
		int up = screen.getKeyCode(Canvas.UP), down = screen.getKeyCode(Canvas.DOWN);
		// only the down arrow at the bottom right
		BufferedImage img = screen();
		// At offset 0 only the lower arrow area holds dark pixels; after scrolling only the upper
		// one does.
		assertFalse(shows(img, 119, 106, 8, 4, 0x000000));
		assertTrue(shows(img, 119, 111, 8, 4, 0x000000));

		key(down);
		assertEquals(-80, screen.scrollOffset);
		// A second down press leaves the offset at -80, so scrolling stops there, and one up press
		// returns to 0.
		key(down);
		assertEquals(-80, screen.scrollOffset);
		img = screen();
		assertTrue(shows(img, 119, 106, 8, 4, 0x000000));
		assertFalse(shows(img, 119, 111, 8, 4, 0x000000));
		key(up);
		assertEquals(0, screen.scrollOffset);

		key(centre);
		assertEquals(midlet.titleScreen, current());
	}

	@Test
	public void aBetterScoreIsKeptAndReadBackOnTheNextStart() {
		newGame();
		// Adding 5 to the stored best beats whatever earlier tests saved in the in-memory record
		// store of this run.
		final int score = MainMidlet.highScores.getHighScore() + 5;
		GameCanvas.score = score;
		// Clearing gameActive ends the game; a fresh HighScoreStore then shows the score was
		// written to the store, not only kept by the screen.
		GameCanvas.gameActive = 0;
		waitFor(new Condition() { public boolean holds() { return midlet.gameScreen.highScore == score; } });
		assertEquals(score, new HighScoreStore().getHighScore());

		// A new game must read the saved best back.
		newGame();
		assertEquals(score, midlet.gameScreen.highScore);
	}

	/** Counts the sounds that the game starts. */
	static class CountingSound extends SoundPlayer {
		int plays;

		CountingSound() {
			super("/GameOver.mid", "audio/midi");
		}

		public void restart(int type) {
			plays++;
		}

		public void play() {
			plays++;
		}
	}

	@Test
	public void musicOnTheTitleFireOnEachShotAndHitWhenTheHeroIsHit() {
		// The players are static and shared with later tests, so the originals are put back in the
		// finally block even when an assertion fails.
		SoundPlayer[] players = { MainMidlet.backgroundMusic, MainMidlet.fireSound, MainMidlet.hitSound };
		final CountingSound music = new CountingSound(), fire = new CountingSound(), hit = new CountingSound();
		MainMidlet.backgroundMusic = music;
		MainMidlet.fireSound = fire;
		MainMidlet.hitSound = hit;
		try {
			show(midlet.titleScreen);
			// Painting the title screen must have started the music at least once.
			screen();
			assertTrue(music.plays > 0);

			newGame();
			GameCanvas.t = 31;
			key(Canvas.KEY_NUM5);
			waitFor(new Condition() { public boolean holds() { return fire.plays == 1; } });
			key(Canvas.KEY_NUM5);
			waitFor(new Condition() { public boolean holds() { return fire.plays == 2; } });

			Hero hero = GameCanvas.hero;
			// A bomb placed right on the hero must play the hit sound once and end the game.
			GameCanvas.sprites.insertSorted(new Bomb(hero.getX(), hero.getY(), 128, 116, 5, 0));
			waitFor(new Condition() { public boolean holds() { return hit.plays == 1; } });
			assertEquals(0, GameCanvas.gameActive);
		} finally {
			MainMidlet.backgroundMusic = players[0];
			MainMidlet.fireSound = players[1];
			MainMidlet.hitSound = players[2];
		}
	}
}
