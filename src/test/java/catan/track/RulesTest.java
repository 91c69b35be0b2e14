/*
 * Builds Player and Button objects on a catanApp that is never started and checks the arithmetic
 * behind expected gain, robbing and button values.
 */
package catan.track;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on; Player and Button need a sketch object but no window. */
class RulesTest {

	catanApp app = new catanApp();

	catanApp.Player player(String... settlements) {
		catanApp.Player p = app.new Player("p");
		for (String s : settlements) {
			String[] parts = s.split(" ");
			// Each string is "resource number", e.g. "wood 6". The type is interned so it is the
			// same String object as the literal names later passed to blockSettlement.
			p.addSettlement(app.new Settlement(parts[0].intern(), Integer.parseInt(parts[1])));
		}
		return p;
	}

	@Test
	void expectedGainAddsUpEveryRollAndLeavesOutBlocked() {
		catanApp.Player p = player("wood 6", "ore 8");
		// Rolls of 6 and 8 are each 5/36, so 10/36. With ore 8 blocked, 5/36 is left, and the
		// expected total of 15/36 is the sum of both gains computed so far.
		assertEquals(10f / 36f, p.calculateExpectedResourceGain(), 1e-6);
		p.blockSettlement(8, "ore");
		assertEquals(5f / 36f, p.calculateExpectedResourceGain(), 1e-6);
		assertEquals(15f / 36f, p.getExpectedTotal(), 1e-6);
	}

	@Test
	void blockedSettlementsAreRobbedNotGained() {
		catanApp.Player p = player("wood 8", "brick 8");
		p.blockSettlement(8, "wood");
		// A second block of the same settlement counts nothing more.
		p.blockSettlement(8, "wood");
		assertEquals(1, p.blockedCounts[8]);
		// On an 8 only the unblocked brick pays 1; a 6 pays nothing.
		assertEquals(1f, p.actualResourceGain(8));
		assertEquals(0f, p.actualResourceGain(6));
		assertEquals(1, p.getActualTotal());
		assertEquals(1, p.getTotalRobbed());
	}

	@Test
	void unblockExceptFreesAllButTheNamedTile() {
		catanApp.Player p = player("wood 8", "brick 8", "ore 6", "sheep 5");
		p.blockSettlement(8, "wood");
		p.blockSettlement(8, "brick");
		p.blockSettlement(6, "ore");
		// Every blocked settlement except wood 8 is freed.
		p.unblockExcept(8, "wood");
		assertTrue(p.settlements.get(0).blocked());
		assertFalse(p.settlements.get(1).blocked() || p.settlements.get(2).blocked());
		assertEquals(1, p.blockedCounts[8]);
		assertEquals(0, p.blockedCounts[6]);
		// Settlements that were never blocked are left alone, so no count goes below zero.
		assertEquals(0, p.blockedCounts[5]);
	}

	@Test
	void getValReadsTheNumberBeforeTheColon() {
		// "8: (3)" gives 8; a prompt without a leading number gives -1.
		assertEquals(8, app.new Button(0, 0, 1, 1, "8: (3)", false).getVal());
		assertEquals(-1, app.new Button(0, 0, 1, 1, "Done", false).getVal());
	}
}
