/*
 * Checks how the logic, numeric and string variable kinds convert to each other and take values of
 * another kind.
 */
package ua.ralleren.jurka.vartypes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VariableKindsTest {

	@Test
	void logic() {
		assertEquals("1", LogicVariable.TRUE.stringValue());
		assertEquals(0, LogicVariable.FALSE.numericValue());
		LogicVariable v = new LogicVariable(false);
		v.setValue(new NumericVariable(3));
		assertTrue(v.logicValue());
	}

	@Test
	void numeric() {
		// Conversion to text drops the fraction toward zero, so -2.7 prints as -2.
		assertEquals("-2", new NumericVariable(-2.7).stringValue());
		// 0.00005 counts as false and -1 as true.
		assertFalse(new NumericVariable(0.00005).logicValue());
		assertTrue(new NumericVariable(-1).logicValue());
		NumericVariable v = new NumericVariable(0);
		v.setValue(new StringVariable("abcd"));
		assertEquals(4, v.numericValue());
	}

	@Test
	void string() {
		assertTrue(new StringVariable("10").logicValue());
		assertFalse(new StringVariable("yes").logicValue());
		// Text read as a number is its length, so "42" gives 2; as logic, "10" is true and "yes"
		// is false.
		assertEquals(2, new StringVariable("42").numericValue());
		StringVariable v = new StringVariable("");
		v.setValue(LogicVariable.TRUE);
		assertEquals("1", v.stringValue());
	}
}
