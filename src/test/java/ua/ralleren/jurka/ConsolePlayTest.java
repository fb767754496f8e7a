/*
 * Plays a three-location quest in the console player on scripted input and checks the whole screen
 * text it prints.
 */
package ua.ralleren.jurka;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ConsolePlayTest {

	@Test
	void playsChoicesByNumberAndByGo() throws Exception {
		// The input runs as follows: abc is not a number and 9 is out of range, so the two prompts
		// show; 0 presses To the room; go hall jumps straight to that label.
		String screen = Play.console("abc\n9\n0\ngo hall\n", "In the hall",
				":start", "pln At the gate", "btn room,To the room", "btn hall,To the hall", "end",
				":room", "pln In the room", "btn start,Back", "end",
				":hall", "pln In the hall");
		assertEquals(String.join("\n",
				"At the gate", "0) To the room", "1) To the hall",
				"=> Enter a number =>From 0 to 2 =>",
				"In the room", "0) Back",
				"=> In the hall", ""), screen);
	}
}
