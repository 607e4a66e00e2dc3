/*
 * Tests the collision rules of SpriteManager and the high score store without a running game. Each
 * test builds its own manager on a 128 by 116 viewport, adds sprites with insertSorted, calls
 * updateSprites once or twice and checks the outcome. The statics of GameCanvas that the rules
 * read and write (hero, gameActive, score, columnFree) are reset before every test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules under the jobs: the collisions of SpriteManager and the high score store. No game
 * runs here, so its timer moves nothing.
 */
public class RulesTest extends Phone {

	SpriteManager sprites;
	Hero hero;

	@BeforeClass
	public static void startPhone() {
		start();
	}

	/**
	 * Puts the hero at x 52 both in GameCanvas.hero and in the new manager, with the game active,
	 * score 0 and all ten columns free.
	 */
	@Before
	public void field() {
		sprites = new SpriteManager(new Viewport(128, 116));
		GameCanvas.hero = hero = new Hero(52, 92, 120, 116, 8, 5);
		sprites.insertSorted(hero);
		GameCanvas.gameActive = 1;
		GameCanvas.score = 0;
		GameCanvas.columnFree = new boolean[10];
		for (int i = 0; i < 10; i++) {
			GameCanvas.columnFree[i] = true;
		}
	}

	@Test
	public void aShotOnAFallingBombScoresOnlyClearOfTheHero() {
		// Each shot sits 6 pixels right of and 8 below its bomb; only the bomb at x 20, far from
		// the hero at 52, may score and turn to frame 2.
		Bomb far = new Bomb(20, 50, 128, 116, 5, 0), near = new Bomb(50, 50, 128, 116, 5, 0);
		sprites.insertSorted(far);
		sprites.insertSorted(near);
		sprites.insertSorted(new Shot(26, 58, 128, 116, 10, 0));
		sprites.insertSorted(new Shot(56, 58, 128, 116, 10, 0));
		sprites.updateSprites();

		assertEquals(1, GameCanvas.score);
		assertEquals(2, far.getFrame());
		assertTrue(near.getFrame() < 2);
		assertEquals(4, hero.health);
	}

	@Test
	public void aBombOnABrickLeavesAStopperAndTakesTheColumn() {
		// Brick and bomb share column 3 at x 40, with the bomb 8 pixels above; two updates must
		// remove the brick, leave a stopper at y 106 and mark the column taken.
		Brick brick = new Brick(3 * 12 + 4, 108, 128, 116, 1);
		Bomb bomb = new Bomb(40, 100, 128, 116, 5, 3);
		sprites.insertSorted(brick);
		sprites.insertSorted(bomb);
		sprites.updateSprites();
		sprites.updateSprites();

		assertFalse(sprites.contains(brick));
		Sprite stopper = (Sprite) ofClass(sprites, Stopper.class).firstElement();
		assertEquals(40, stopper.getX());
		assertEquals(106, stopper.y);
		assertFalse(GameCanvas.columnFree[3]);
		assertEquals(2, bomb.getFrame());
	}

	@Test
	public void theHeroStopsAtAStopper() {
		// The stopper at 64 is the next lane right of the hero at 52, so a hero moving right by 6
		// must stay at 52 with dx cleared.
		sprites.insertSorted(new Stopper(64, 106, 128, 116));
		hero.setVelocity(6, 0);
		Hero.lane = 10;
		sprites.updateSprites();

		assertEquals(52, hero.getX());
		assertEquals(0, hero.dx);
	}

	@Test
	public void onlyABetterScoreIsKept() {
		HighScoreStore store = new HighScoreStore();
		// submitScore returns the best kept; a lower score leaves it, and a new store reads it
		// back.
		int best = store.getHighScore() + 7;
		assertEquals(best, store.submitScore(best));
		assertEquals(best, store.submitScore(best - 3));
		assertEquals(best, new HighScoreStore().getHighScore());
	}
}
