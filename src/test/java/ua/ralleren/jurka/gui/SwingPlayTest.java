/*
 * Drives SwingInterface through a whole play: it loads a quest, clicks the choice and toolbar
 * buttons, and checks the text pane, the button bar and the inventory table after each step. Each
 * check first waits through Play.await until the pane shows the expected text.
 */
package ua.ralleren.jurka.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.StyleConstants;

import org.junit.jupiter.api.Test;

import ua.ralleren.jurka.Interpretator;
import ua.ralleren.jurka.Play;

class SwingPlayTest {
	SwingInterface face = new SwingInterface();

	String pane() {
		return face.area.getText();
	}

	JButton button(int i) {
		// Choice buttons are the components of the buttons panel, in the order the quest adds
		// them.
		return (JButton) face.buttons.getComponent(i);
	}

	@Test
	void playsButtonsInventoryAndLoadOfASave() throws Exception {
		Interpretator interpretator = new Interpretator(face);
		interpretator.loadFile(Play.qst(":start", "pln Hello", "inv+ apple", "btn room,Go in", "end",
				":room", "save den", "inv- apple", "pln Apple eaten", "btn hall,On", "end",
				":hall", "pln In the hall", "end",
				":den", "pln In the den from #%previous_loc$", "end"));
		interpretator.run();
		Play.await(this::pane, "Hello");
		assertEquals(1, face.buttons.getComponentCount());
		assertEquals("Go in", button(0).getText());
		assertEquals("apple", face.model.getValueAt(0, 0));
		// An item added with no count shows an empty count cell.
		assertEquals("", face.model.getValueAt(0, 1));

		face.println("later");
		// A line printed from the test is not expected to show up in the pane right away.
		assertFalse(pane().contains("later"));
		button(0).doClick();
		Play.await(this::pane, "Apple eaten");
		assertEquals("On", button(0).getText());
		assertEquals(0, face.model.getRowCount());
		// After inv- apple the table is empty, and the pane holds two separators, each a distinct
		// component.
		assertEquals(2, stripes());
		button(0).doClick();
		Play.await(this::pane, "In the hall");

		JToolBar bar = (JToolBar) face.getComponent().getComponent(0);
		// Toolbar button 0 carries an icon; the test later clicks button 1 to load the save and
		// button 0 to restart.
		assertNotNull(((JButton) bar.getComponent(0)).getIcon());
		((JButton) bar.getComponent(1)).doClick();
		// the save keeps the place it was made in, though the play moved on after it
		Play.await(this::pane, "In the den from room");
		// The save was made before inv- apple, so loading it brings the apple back.
		assertEquals(1, face.model.getRowCount());
		assertEquals("", face.model.getValueAt(0, 1));
		// a restart keeps no item of the last play
		((JButton) bar.getComponent(0)).doClick();
		Play.await(this::pane, "Hello");
		assertEquals("", face.model.getValueAt(0, 1));
	}

	/** Counts the separators in the pane, each of which must be a component of its own. */
	int stripes() {
		// A separator shared by several leaf elements would be counted more than once but added to
		// the set only once, so the equality check at the end fails if any component is reused.
		Set<Object> seen = new HashSet<Object>();
		int n = 0;
		ElementIterator it = new ElementIterator(face.area.getStyledDocument());
		for (Element e; (e = it.next()) != null;) {
			Object c = StyleConstants.getComponent(e.getAttributes());
			if (c != null && e.isLeaf()) {
				n++;
				seen.add(c);
			}
		}
		assertEquals(n, seen.size());
		return n;
	}
}
