package ua.ralleren.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

class GuiUtilsTest {

	@Test
	void lookAndFeelFallsBackToNimbusOffWindows() throws Exception {
		LookAndFeel old = UIManager.getLookAndFeel();
		try {
			GuiUtils.setPlatformLookAndFeel();
			assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
		} finally {
			UIManager.setLookAndFeel(old);
		}
	}
}
