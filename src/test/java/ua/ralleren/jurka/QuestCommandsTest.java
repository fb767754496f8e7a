/*
 * Plays short quests in the console player to check single commands: previous_loc, cls, character
 * codes and computed lines. It also checks that the console entry point prints only the quest's
 * own text.
 */
package ua.ralleren.jurka;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ua.ralleren.jurka.gui.ConsoleInterface;

class QuestCommandsTest {

	@Test
	void previousLocNamesThePlaceLeftBehind() throws Exception {
		// Two presses of button 0 go from start to room to hall, so previous_loc read in hall is
		// room.
		String screen = Play.console("0\n0\n", "came from room",
				":start", "btn room,Go", "end", ":room", "btn hall,Go", "end", ":hall", "pln came from #%previous_loc$");
		assertTrue(screen.endsWith("came from room\n"), screen);
	}

	@Test
	void clsClearsTheScreen() throws Exception {
		// cls writes the ANSI clear-screen escape between the two lines; the text printed before
		// it stays in the output.
		assertEquals("one\n\033[2Jtwo\n", Play.console("", "two", "pln one", "cls", "pln two"));
	}

	@Test
	void characterCodesKeepTheTextAround() throws Exception {
		// ##n$ inserts the character with that code, 66 giving B and 72, 105 giving H, i, and the
		// letters around it are kept.
		assertEquals("ABC\nHi\n", Play.console("", "Hi", "pln A##66$C", "pln ##72$##105$"));
	}

	@Test
	void computedLinesRunTheirEvaluatedText() throws Exception {
		// instr stores text in a variable, and a line of #%...$ is substituted and then run. v
		// holds gold, so the line sets gold to 5; c holds pln hi, so it prints hi; just words
		// prints nothing.
		assertEquals("5\nhi\n", Play.console("", "hi", "instr v=gold", "#%v$=5", "pln #gold$", "instr c=pln hi", "#%c$", "just words"));
	}

	@Test
	void parseTracesStayOffTheConsoleScreen(@TempDir Path dir) throws Exception {
		Path quest = dir.resolve("q.qst");
		Files.copy(Play.qst("pln hello"), quest);
		InputStream in = System.in;
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream screen = new ByteArrayOutputStream();
		try {
			// All three standard streams are put back in finally, err included, so later tests see
			// the normal console.
			System.setIn(new ByteArrayInputStream(new byte[0]));
			System.setOut(new PrintStream(screen, true, "UTF-8"));
			ConsoleInterface.main(new String[] { quest.toString() });
			Play.await(() -> screen.toString(StandardCharsets.UTF_8), "hello");
		} finally {
			System.setIn(in);
			System.setOut(out);
			System.setErr(err);
		}
		// The screen must hold exactly the quest's text, with no parse trace lines mixed in.
		assertEquals("hello\n", screen.toString(StandardCharsets.UTF_8));
	}
}
