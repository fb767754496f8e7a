/*
 * Tests UrqParser, which turns quest source into Quest instructions and splits an instruction's
 * argument into text and expression pieces. One shared Environment backs both the parser, through
 * its adapter, and the variables the tests set.
 */
package ua.ralleren.jurka;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ua.ralleren.jurka.parser.Node;
import ua.ralleren.jurka.parser.VariableNode;

class UrqParserTest {
	Environment env = new Environment();
	UrqParser parser = new UrqParser(new EnvironmentAdapter(env));

	List<Command> commands(Quest quest) {
		List<Command> list = new ArrayList<Command>();
		// Stops at the count or at the first null instruction, whichever comes first.
		for (int i = 0; i < quest.getInstructionsCount() && quest.getInstruction(i) != null; i++)
			list.add(quest.getInstruction(i).getCommand());
		return list;
	}

	@Test
	void oneLineIfThenElseBecomesBlocks() throws Exception {
		Quest quest = parser.loadQuest(Play.qst("if a>1 then pln big else pln small & goto x"));
		// The else branch runs to the end of the line, so goto x joins it before ConditionEnd.
		assertEquals(List.of(Command.Condition, Command.PrintLn, Command.ConditionElse, Command.PrintLn, Command.Goto, Command.ConditionEnd), commands(quest));
		assertEquals("big", quest.getInstruction(1).getStringArgument());
		assertEquals("x", quest.getInstruction(4).getStringArgument());
	}

	@Test
	void labelsCommentsAndAmpersands() throws Exception {
		// The comment line and the labels produce no instruction; :Two is found despite the spaces
		// around it, and p and end share one line through &.
		Quest quest = parser.loadQuest(Play.qst("; header", ":start", "pln one ; note", "  :Two  ", "p two & end", "inv+ 2,apple"));
		assertEquals(List.of(Command.PrintLn, Command.Print, Command.Return, Command.AddInventory), commands(quest));
		assertEquals(0, quest.getLabel("start"));
		assertEquals(1, quest.getLabel("Two"));
		// The space before the ';' stays in the argument.
		assertEquals("one ", quest.getInstruction(0).getStringArgument());
		assertEquals("two ", quest.getInstruction(1).getStringArgument());
		// LF line ends, and a stream that has only part of the file at hand
		quest = parser.loadQuest(new SequenceInputStream(new ByteArrayInputStream("pln one ; note\n".getBytes()), new ByteArrayInputStream("pln two\n".getBytes())));
		assertEquals(List.of(Command.PrintLn, Command.PrintLn), commands(quest));
		assertEquals("two", quest.getInstruction(1).getStringArgument());
	}

	@Test
	void substitutionPieces() throws Exception {
		env.setVariable("name", "Bob");
		env.setVariable("n", "3");
		Instruction ins = parser.parseInstruction("pln Hi #%name$, you have #n+1$#$coins#/$");
		// Text and substitutions alternate: piece 1 is #%name$, read as a variable, and piece 3 is
		// the expression n+1.
		List<?> pieces = (List<?>) ins.getArgument();
		assertTrue(pieces.get(1) instanceof VariableNode);
		assertTrue(pieces.get(3) instanceof Node);
		// n+1 gives 4, #$ gives the space and #/$ gives the trailing newline.
		assertEquals("Hi Bob, you have 4 coins\n", ins.getStringArgument());
		// a bare variable is read as a number: the length of a text
		assertEquals("3", parser.parseInstruction("pln #name$").getStringArgument());
		// nested: the inner piece builds the name the outer one reads
		env.setVariable("v", "name");
		// v holds name, so the inner #%v$ yields name and the outer piece reads #%name$, giving
		// Bob.
		assertEquals("I am Bob", parser.parseInstruction("pln I am #%#%v$$").getStringArgument());
		assertEquals("Bob", parser.parseInstruction("pln #%#%v$$").getStringArgument());
		// #$ is a space outside print too, and a '#' with no '$' is plain text
		assertEquals("hall,Go on", parser.parseInstruction("btn hall,Go#$on").getStringArgument());
		// '#5' has no closing '$', so it is kept as written.
		assertEquals("Room #5", parser.parseInstruction("pln Room #5").getStringArgument());
		Instruction set = parser.parseInstruction("x = n*2");
		// A keyword-less line of the form name = expression parses as an Assignation.
		assertEquals(Command.Assignation, set.getCommand());
	}
}
