/*
 * Checks the Environment's variables and inventory: how names are normalised, how item counts
 * change, how variable reads fall back to the inventory, and which text is stored as a number.
 */
package ua.ralleren.jurka;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ua.ralleren.jurka.vartypes.NumericVariable;
import ua.ralleren.jurka.vartypes.StringVariable;

class EnvironmentTest {
	Environment env = new Environment();

	@Test
	void namesAreTrimmedAndCaseFree() {
		env.setVariable(" Gold ", "5");
		assertEquals(5, env.getVariable("GOLD").numericValue());
		env.addItem(" Apple ", 2);
		assertEquals(2, env.getItem("apple"));
		// The lookup key is trimmed and lower-cased, but the item keeps its name exactly as it was
		// given, spaces and case included.
		assertEquals(" Apple ", env.inventory.get("apple").getName());
	}

	@Test
	void itemsAreDroppedAtZeroAndNeverGoNegative() {
		env.addItem("apple", 2);
		env.removeItem("apple", 2);
		assertTrue(env.inventory.isEmpty());
		// Removing an item that is no longer held leaves its count at 0 and adds no empty or
		// negative entry.
		env.removeItem("apple");
		assertEquals(0, env.getItem("apple"));
		assertTrue(env.inventory.isEmpty());
	}

	@Test
	void invPrefixAndUnknownNamesReadTheInventory() {
		env.addItem("apple", 2);
		assertEquals(2, env.getVariable("inv_apple").numericValue());
		assertTrue(env.getVariable("apple").logicValue());
		// A name with a leading count tests the held amount: 2 apple holds with two apples held, 3
		// apple does not.
		assertTrue(env.getVariable("2 apple").logicValue());
		assertFalse(env.getVariable("3 apple").logicValue());
		assertFalse(env.getVariable("pear").logicValue());
	}

	@Test
	void onlyDigitsTextIsStoredAsANumber() {
		env.setVariable("n", "42");
		// -5 carries a sign, so it is kept as a StringVariable and not as a number.
		env.setVariable("s", "-5");
		assertTrue(env.getVariable("n") instanceof NumericVariable);
		assertTrue(env.getVariable("s") instanceof StringVariable);
		// an existing variable keeps its object and kind
		Variable n = env.getVariable("n");
		env.setVariable("n", "abc");
		// Assigning text to the existing numeric n stores the text's length, so abc becomes 3.
		assertEquals(3, n.numericValue());
	}
}
