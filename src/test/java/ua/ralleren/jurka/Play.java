package ua.ralleren.jurka;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import ua.ralleren.jurka.gui.ConsoleInterface;

/**
 * Test helper: quest text as a player gets it, and a console game played on scripted input.
 */
public class Play {

	/** The lines as a .qst file: cp1251, CRLF line ends. */
	public static InputStream qst(String... lines) {
		return new ByteArrayInputStream((String.join("\r\n", lines) + "\r\n").getBytes(Charset.forName("cp1251")));
	}

	/** Waits, at most 5 s, until the text shows the expected end. */
	public static void await(java.util.function.Supplier<String> text, String end) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			if (text.get().contains(end))
				return;
			Thread.sleep(10);
		}
		fail("never showed '" + end + "' in:\n" + text.get());
	}

	/**
	 * Plays the quest in the console player on the input until the screen shows end (the last
	 * text the quest prints), and returns the screen.
	 */
	public static String console(String input, String end, String... lines) throws Exception {
		ByteArrayOutputStream screen = new ByteArrayOutputStream();
		Interpretator interpretator = new Interpretator(new ConsoleInterface(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)), new PrintStream(screen, true, "UTF-8")));
		interpretator.loadFile(qst(lines));
		interpretator.run();
		await(() -> screen.toString(StandardCharsets.UTF_8), end);
		return screen.toString(StandardCharsets.UTF_8);
	}
}
