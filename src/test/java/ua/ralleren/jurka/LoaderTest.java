/*
 * Loads a quest through Loader and checks that each source line maps to the expected Command, that
 * labels point at instruction indexes, and that arguments lose their trailing comments.
 */
package ua.ralleren.jurka;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

class LoaderTest {

	@Test
	void mapsKeywordsLabelsAndAssignments() throws Exception {
		Quest quest = new Loader().loadQuest(Play.qst(":start", "PLN hi ; note", "inv+ 2,key & invkill", "if key then goto x else end",
				":x", "a=1", "#%v$=2", "b=#c$", "look around", "cls"));
		// The one-line if expands to Condition, goto, ConditionElse, end and ConditionEnd. #%v$=2
		// stays an Evalution, and look around has no keyword, so its command is null.
		Command[] expected = { Command.PrintLn, Command.AddInventory, Command.KillInventory, Command.Condition, Command.Goto,
				Command.ConditionElse, Command.Return, Command.ConditionEnd, Command.Assignation, Command.Evalution, Command.Assignation, null, Command.Clear };
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], quest.getInstruction(i).getCommand(), "instruction " + i);
		assertNull(quest.getInstruction(expected.length));
		assertEquals(0, quest.getLabel("start"));
		// Instructions 0 to 7 come before :x, so the label points at a=1, at index 8.
		assertEquals(8, quest.getLabel("x"));
		assertEquals("hi", quest.getInstruction(0).getArgument());
		assertEquals("#%v$=2", quest.getInstruction(9).getArgument());
		assertEquals("look around", quest.getInstruction(11).getArgument());
		// with LF line ends a comment takes its line end with it no more
		quest = new Loader().loadQuest(new ByteArrayInputStream("pln a ; note\npln b\n".getBytes()));
		// The comment on the first line must not swallow the next line, which stays its own
		// instruction with argument b.
		assertEquals("b", quest.getInstruction(1).getArgument());
	}
}
