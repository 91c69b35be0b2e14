/*
 * Drives one live catanApp sketch through posted mouse and key events, then checks which screen is
 * active and what the current game holds. All tests share the sketch started once in start(), so
 * state such as the games list carries over, and home() walks back to the home screen before each
 * test. tap() posts a press and waits three frames for the sketch to handle it, and addPlayer,
 * settle and roll chain taps into whole jobs. Only continueWaitsForNewGame is ordered, first,
 * because it needs a sketch where no game has been started yet.
 */
package catan.track;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import processing.core.PApplet;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

/**
 * Runs the real sketch in a window (under Xvfb) and taps its buttons the way a phone does: each
 * test starts on the home screen and ends on the game or home screen.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class JobsTest {

	/**
	 * Shared by every test and never restarted, so one test's games and players are still there
	 * for the next.
	 */
	static catanApp app;

	@BeforeAll
	static void start() {
		app = new catanApp();
		PApplet.runSketch(new String[] { "catanApp" }, app);
		// Waits for drawn frames so the screens exist before the first test reads them.
		frames(3);
	}

	@BeforeEach
	void home() {
		// The roll screen is checked first because its Home leads to the game screen
		// (statsAndBackButtons expects this), so one call can walk back two levels.
		if (app.rollscreen.isActive()) {
			tap(app.rollscreen.getHomeButton());
		}
		if (app.gamescreen.isActive()) {
			tap(app.gamescreen.getHomeButton());
		}
		assertTrue(app.homescreen.isActive());
	}

	/** Waits until the sketch has drawn n more frames; a sketch that stopped answering fails. */
	static void frames(int n) {
		// The target is counted from the current frame, and the 10-second deadline turns a hung
		// sketch into a failure instead of an endless loop.
		int target = app.frameCount + n;
		long end = System.currentTimeMillis() + 10000;
		while (app.frameCount < target) {
			assertTrue(System.currentTimeMillis() < end, "the sketch stopped drawing");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Rethrown unchecked so the helper needs no throws clause.
				throw new RuntimeException(e);
			}
		}
	}

	static void tap(catanApp.Button b) {
		// Only a press is posted, at the button's x and y. Processing handles posted events on the
		// sketch thread before it draws, so the three frames after it let the tap take effect
		// before the caller reads state.
		app.postEvent(new MouseEvent(null, System.currentTimeMillis(), MouseEvent.PRESS, 0, b.x, b.y,
				PApplet.LEFT, 1));
		frames(3);
	}

	/** Posts an Android key code: 67 deletes, 59 is shift. */
	static void key(char key, int code) {
		// Nothing waits here; callers call frames() before they read what the keys changed.
		app.postEvent(new KeyEvent(null, System.currentTimeMillis(), KeyEvent.PRESS, 0, key, code, false));
	}

	/** Types letters with Android's codes, 29 for a up to 54 for z. */
	static void type(String letters) {
		for (char c : letters.toCharArray()) {
			// 'a' gives 29 and 'z' gives 29 + 25 = 54; 'A' is lowered for the code only, so it
			// still posts the char 'A' with code 29.
			key(c, 29 + Character.toLowerCase(c) - 'a');
		}
	}

	static void clearName() {
		// The name length is read once, so one delete is posted for each character present when
		// the loop starts.
		for (int i = app.playerscreen.getName().length(); i > 0; i--) {
			key((char) 8, 67);
		}
	}

	static void newGame() {
		tap(app.homescreen.getNewGameButton());
		assertTrue(app.gamescreen.isActive());
	}

	static catanApp.Player addPlayer(String name) {
		tap(app.gamescreen.getAddPlayerButton());
		tap(app.playerscreen.getOpenKeyboardButton());
		clearName();
		type(name);
		// Gives the sketch frames to handle the typed keys before Done is pressed.
		frames(3);
		tap(app.playerscreen.getDoneButton());
		// Assumes the new player is appended at the end of the list.
		return last(app.getCurrentGame().getPlayers());
	}

	static <T> T last(java.util.List<T> list) {
		return list.get(list.size() - 1);
	}

	/** Taps Add Settlement or Move Robber, then the player, the resource, the number and Add. */
	static void settle(catanApp.Button start, int player, int resource, int number) {
		tap(start);
		// player, resource and number are indexes into button arrays, not game values: resource 0
		// is wood and number index 5 is the 8, as addSettlementNeedsResourceAndNumber shows.
		tap(app.choosePlayerscreen.getButtons()[player]);
		tap(app.chooseSettlementscreen.getResourceButtons()[resource]);
		tap(app.chooseSettlementscreen.getNumButtons()[number]);
		tap(app.chooseSettlementscreen.getDoneButton());
		assertTrue(app.gamescreen.isActive());
	}

	static void roll(int number) {
		tap(app.gamescreen.getRollButton());
		// The eleven buttons cover rolls 2 to 12, so a roll of 8 taps index 6.
		tap(app.rollscreen.getButtons()[number - 2]);
		tap(app.rollscreen.getChooseRollButton());
		tap(app.rollscreen.getHomeButton());
	}

	@Test
	@Order(1)
	void continueWaitsForNewGame() {
		tap(app.homescreen.getContinueGameButton());
		// Roll the Dice sits where Continue does; with no game it would stop the sketch.
		tap(app.gamescreen.getRollButton());
		// Continue with no game must leave the home screen up.
		assertTrue(app.homescreen.isActive());
		assertFalse(app.gamescreen.isActive() || app.rollscreen.isActive());

		// Once a game exists, the same Continue tap must open the game screen.
		newGame();
		tap(app.gamescreen.getHomeButton());
		tap(app.homescreen.getContinueGameButton());
		assertTrue(app.gamescreen.isActive());
	}

	@Test
	void newGameStartsFresh() {
		newGame();
		addPlayer("a");
		roll(8);
		// Prompts read "number: (count)".
		assertEquals("8: (1)", app.rollscreen.getButtons()[6].getPrompt());
		tap(app.gamescreen.getHomeButton());
		int before = app.games.size();

		newGame();
		assertEquals(before + 1, app.games.size());
		assertTrue(app.getCurrentGame().getPlayers().isEmpty());
		// One count per roll from 2 to 12, all zero in the new game.
		assertArrayEquals(new int[11], app.getCurrentGame().getCounts());
		for (int i = 0; i < 11; i++) {
			assertEquals((i + 2) + ": (0)", app.rollscreen.getButtons()[i].getPrompt());
		}
	}

	@Test
	void continueKeepsPlayers() {
		newGame();
		catanApp.Game game = app.getCurrentGame();
		addPlayer("a");
		tap(app.gamescreen.getHomeButton());
		tap(app.homescreen.getContinueGameButton());
		assertTrue(app.gamescreen.isActive());
		// Continue must return the very same Game object, not a copy.
		assertSame(game, app.getCurrentGame());
		assertEquals("a", game.getPlayers().get(0).getName());
	}

	@Test
	void addPlayerTakesTypedName() {
		newGame();
		tap(app.gamescreen.getAddPlayerButton());
		clearName();
		// Shift, then "Anx", then one delete that removes the x, so both the prompt and the saved
		// name read "An".
		key((char) PApplet.CODED, 59);
		type("Anx");
		key((char) 8, 67);
		frames(3);
		assertEquals("An", app.playerscreen.getOpenKeyboardButton().getPrompt());
		tap(app.playerscreen.getDoneButton());
		assertTrue(app.gamescreen.isActive());
		assertEquals("An", app.getCurrentGame().getPlayers().get(0).getName());
	}

	@Test
	void addSettlementNeedsResourceAndNumber() {
		newGame();
		// With no player yet the player screen would have nothing to pick and no way back.
		tap(app.gamescreen.getSettlementButton());
		// Both taps must leave the game screen active while there is no player.
		tap(app.gamescreen.getMoveRobberButton());
		assertTrue(app.gamescreen.isActive());
		catanApp.Player p = addPlayer("a");
		tap(app.gamescreen.getSettlementButton());
		tap(app.choosePlayerscreen.getButtons()[0]);
		tap(app.chooseSettlementscreen.getResourceButtons()[0]);
		// Done with a resource but no number keeps the settlement screen open and adds nothing.
		tap(app.chooseSettlementscreen.getDoneButton());
		assertTrue(app.chooseSettlementscreen.isActive());
		assertTrue(p.settlements.isEmpty());

		tap(app.chooseSettlementscreen.getNumButtons()[5]);
		tap(app.chooseSettlementscreen.getDoneButton());
		assertTrue(app.gamescreen.isActive());
		assertEquals("type: wood. num: 8", p.settlements.get(0).toString());
	}

	@Test
	void rollCountsAndPaysOut() {
		newGame();
		catanApp.Player p = addPlayer("a");
		settle(app.gamescreen.getSettlementButton(), 0, 0, 5);
		// Choose Roll with no number picked must stay on the roll screen and count nothing.
		tap(app.gamescreen.getRollButton());
		tap(app.rollscreen.getChooseRollButton());
		assertTrue(app.rollscreen.isActive());
		assertArrayEquals(new int[11], app.getCurrentGame().getCounts());

		tap(app.rollscreen.getButtons()[6]);
		tap(app.rollscreen.getChooseRollButton());
		assertEquals("8: (1)", app.rollscreen.getButtons()[6].getPrompt());
		assertEquals(1, app.getCurrentGame().getCounts()[6]);
		assertEquals(1, p.getActualTotal());
		// The single wood 8 expects 5/36, the chance of rolling 8 with two dice (5 of 36 pairs).
		assertEquals(5f / 36f, p.getExpectedTotal(), 1e-6);
		tap(app.rollscreen.getHomeButton());
	}

	@Test
	void statsAndBackButtons() {
		newGame();
		addPlayer("a");
		tap(app.gamescreen.getStatsButton());
		assertTrue(app.statsscreen.isActive());
		tap(app.statsscreen.getHomeButton());
		assertTrue(app.gamescreen.isActive());
		tap(app.gamescreen.getRollButton());
		assertTrue(app.rollscreen.isActive());
		tap(app.rollscreen.getHomeButton());
		assertTrue(app.gamescreen.isActive());
	}

	@Test
	void robberBlocksOneTile() {
		newGame();
		catanApp.Player a = addPlayer("a");
		catanApp.Player b = addPlayer("b");
		settle(app.gamescreen.getSettlementButton(), 0, 0, 5);
		settle(app.gamescreen.getSettlementButton(), 1, 1, 5);

		// The robber goes on the tile player a settled, resource 0 and number 8, so only a loses
		// the next 8.
		settle(app.gamescreen.getMoveRobberButton(), 0, 0, 5);
		roll(8);
		assertEquals(0, a.getActualTotal());
		assertEquals(1, a.getTotalRobbed());
		assertEquals(1, b.getActualTotal());

		// Moving the robber to b's tile frees a's tile; a's robbed total stays 1 because it counts
		// past robberies.
		settle(app.gamescreen.getMoveRobberButton(), 1, 1, 5);
		roll(8);
		assertEquals(1, a.getActualTotal());
		assertEquals(1, a.getTotalRobbed());
		assertEquals(1, b.getTotalRobbed());
	}
}
