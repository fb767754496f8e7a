/*
 * Tests ExpressionParser with the URQ functions registered and an Environment adapter for names.
 * It covers arithmetic, chained comparisons, logic precedence, the error on an unknown operator
 * and the tree's printed form.
 */
package ua.ralleren.jurka.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ua.ralleren.jurka.Environment;
import ua.ralleren.jurka.EnvironmentAdapter;
import ua.ralleren.jurka.operations.UrqFunctions;

class ExpressionParserTest {
	ExpressionParser parser = new ExpressionParser();
	Environment env = new Environment();

	ExpressionParserTest() {
		parser.setAdapter(new EnvironmentAdapter(env));
		// Registers the operators the tests use on this parser.
		UrqFunctions.addAll(parser);
	}

	double num(String expr) {
		return parser.parse(expr).getValue().numericValue();
	}

	boolean logic(String expr) {
		return parser.parse(expr).getValue().logicValue();
	}

	@Test
	void arithmetic() {
		assertEquals(14, num("2 + 3 * 4"));
		assertEquals(20, num("(2+3)*4"));
		assertEquals(9, num("2*(1+2)+3"));
		assertEquals(17, num("0x10+1"));
		// A blank expression evaluates to 0.
		assertEquals(0, num(" "));
		assertEquals(3, num("-2+5"));
		assertEquals(5, num("10-3-2"));
		// - and / group left to right: 10-3-2 is (10-3)-2 = 5, and 20/2/5 is (20/2)/5 = 2.
		assertEquals(2, num("20/2/5"));
		env.setVariable("a", "7");
		assertEquals(15, num("a*2+1"));
	}

	@Test
	void comparisonsChain() {
		assertTrue(logic("1<2<3"));
		// Comparisons chain pairwise: 1<3<2 is false because 3<2 fails, although 1<3 holds.
		assertFalse(logic("1<3<2"));
		assertTrue(logic("2+2=4"));
		assertTrue(logic("3<>4"));
		assertTrue(logic("4>=4"));
		assertFalse(logic("1==2"));
	}

	@Test
	void logicPrecedence() {
		// and binds tighter than or, so 1 or (1 and 0) is true. not binds looser than comparison,
		// so not (1<0) is true, but tighter than and, so (not 0) and 0 is false.
		assertTrue(logic("1 or 1 and 0"));
		assertFalse(logic("not 0 and 0"));
		assertTrue(logic("not 1 < 0"));
		assertFalse(logic("not (0 or 1)"));
		// or, and and not inside a name are part of it
		env.addItem("sword");
		// sword is held and door is unknown, so names fall back to inventory checks as in
		// Environment.
		assertTrue(logic("sword and not door"));
	}

	@Test
	void unknownOperatorThrows() {
		// The unknown symbol surfaces as a NullPointerException whose message names it.
		NullPointerException e = assertThrows(NullPointerException.class, () -> parser.parse("|2"));
		assertEquals("Unknown function '|'", e.getMessage());
	}

	@Test
	void treePrintsFunctionsAndChildren() {
		assertEquals("+(2, *(3, 4))", parser.parse("2+3*4").toString());
	}
}
