/*
 * Tests the Swing helpers in GuiUtils: filling a container from a mixed array, building buttons
 * from Button descriptions, loading icons and choosing a look and feel.
 */
package ua.ralleren.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

import ua.ralleren.util.gui.Button;

class GuiUtilsTest {
	ActionListener listener = e -> {};

	@Test
	void addObjectArrayFillsBorderSlotsInOrder() {
		JPanel panel = new JPanel(new BorderLayout());
		JLabel center = new JLabel("c");
		// With a BorderLayout the items fill the north, center, south, west and east slots in that
		// order. A null leaves its slot empty, a String becomes a JLabel and a Button becomes a
		// JButton.
		GuiUtils.addObjectArray(panel, null, center, "south", null, new Button("east", listener));
		BorderLayout layout = (BorderLayout) panel.getLayout();
		assertNull(layout.getLayoutComponent(BorderLayout.NORTH));
		assertSame(center, layout.getLayoutComponent(BorderLayout.CENTER));
		assertEquals("south", ((JLabel) layout.getLayoutComponent(BorderLayout.SOUTH)).getText());
		assertEquals("east", ((JButton) layout.getLayoutComponent(BorderLayout.EAST)).getText());
		// Six items are one more than the five slots, so the call throws.
		assertThrows(IllegalArgumentException.class, () -> GuiUtils.addObjectArray(new JPanel(new BorderLayout()), 1, 2, 3, 4, 5, 6));
	}

	@Test
	void otherLayoutsTakeAllInOrderWithSeparators() {
		JPanel panel = (JPanel) GuiUtils.addObjectArray(new JPanel(new FlowLayout()), "a", null, "b");
		assertEquals(3, panel.getComponentCount());
		// Under other layouts every item is added in order, and a null becomes a JSeparator
		// instead of an empty slot.
		assertTrue(panel.getComponent(1) instanceof JSeparator);
		assertEquals("b", ((JLabel) panel.getComponent(2)).getText());
	}

	@Test
	void createButtonLetsTheLabelWin() {
		ImageIcon icon = GuiUtils.getImage("edit-undo.png");
		assertNotNull(icon);
		// A resource that is not found gives null rather than an exception.
		assertNull(GuiUtils.getImage("missing.png"));
		JButton labelled = (JButton) GuiUtils.createButton(new Button("text", listener, icon));
		assertEquals("text", labelled.getText());
		// When a Button has both text and an icon, the text wins and the icon is left off.
		assertNull(labelled.getIcon());
		JComponent iconic = GuiUtils.createButton(new Button(icon, listener, "tip"));
		assertSame(icon, ((JButton) iconic).getIcon());
		assertEquals("tip", iconic.getToolTipText());
		// An icon-only Button takes its third argument as the tooltip, and its listener becomes
		// the button's first action listener.
		assertSame(listener, ((JButton) iconic).getActionListeners()[0]);
	}

	@Test
	void lookAndFeelFallsBackToNimbusOffWindows() throws Exception {
		LookAndFeel old = UIManager.getLookAndFeel();
		try {
			GuiUtils.setPlatformLookAndFeel();
			// Expects Nimbus, so the test only holds off Windows; the previous look and feel is
			// restored in finally.
			assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
		} finally {
			UIManager.setLookAndFeel(old);
		}
	}
}
