/*
 * Runs the ExpressionParser REPL on piped stdin and checks every line it prints.
 */
package ua.ralleren.jurka.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class ReplTest {

	@Test
	void evaluatesSetsAndEndsOnAnEmptyLine() throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream screen = new ByteArrayOutputStream();
		try {
			// set b = 7 stores 7 in b, and b*a giving 35 means a reads as 5 there. The empty line
			// ends the loop, so the last line is never read.
			System.setIn(new ByteArrayInputStream("2+3*4\nset b = 7\nb*a\n\nnever read\n".getBytes(StandardCharsets.UTF_8)));
			System.setOut(new PrintStream(screen, true, "UTF-8"));
			ExpressionParser.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		// Each answer follows a '> ' prompt: an expression prints its tree, => and the value; a
		// set prints the name, the stored value and the source text. One last prompt comes before
		// the empty line.
		assertEquals(String.join(System.lineSeparator(), "REPL Started",
				"> +(2, *(3, 4)) => 14.0", "> b <= 7.0 <= 7", "> *(b, a) => 35.0", "> "), screen.toString(StandardCharsets.UTF_8));
	}
}
