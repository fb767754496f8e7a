/*
 * Builds Swing pieces from plain values: addObjectArray puts a mix of components, Button
 * descriptors, icons and other objects into a container, with createObject turning each into a
 * component and createButton turning a Button into a JButton or a separator. Other helpers wrap a
 * component in a BorderLayout panel, set the look and feel, load classpath icons and open file
 * choosers that share the static lastPath.
 */
package ua.ralleren.util;

import java.awt.BorderLayout;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.security.AccessControlException;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;

import ua.ralleren.util.gui.Button;

public class GuiUtils {

	private GuiUtils() {
	}

	/*
	 * Direct layout
	 */
	public static JComponent alignToTop(JComponent component) {
		return alignTo(BorderLayout.NORTH, component);
	}

	public static JComponent alignTo(String to, JComponent component) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(to, component);
		return panel;
	}

	/*
	 * 
	 * Border layout management
	 */
	private static String[] marks = new String[] { BorderLayout.NORTH, BorderLayout.CENTER, BorderLayout.SOUTH,
			BorderLayout.WEST, BorderLayout.EAST };

	/*
	 * Adding Array of Components / buttons to Border Layout
	 */
	public static JComponent addObjectArray(JComponent c, Object... objects) {
		// True only when the layout class is exactly BorderLayout; a subclass of it takes the
		// plain add loop.
		if (c.getLayout().getClass().isAssignableFrom(BorderLayout.class)) {
			if (objects.length > marks.length) {
				throw new IllegalArgumentException("BorderLayout has only 5 slots");
			} else {
				for (int i = 0; i < objects.length; i++) {
					// A null leaves its region empty, so (a, null, b) puts a north and b south
					// with the center free.
					if (objects[i] != null)
						c.add(marks[i], createObject(objects[i]));
				}
			}
		} else {
			for (Object b : objects) {
				// Here a null is not skipped: createObject turns it into a JSeparator.
				c.add(createObject(b));
			}
		}
		return c;
	}

	@Deprecated
	public static JComponent addButtonArray(JComponent container, Button... buttons) {
		return addObjectArray(container, (Object[]) buttons);
	}


	public static JComponent createObject(Object object) {
		if (object instanceof JComponent)
			return (JComponent) object;
		// Null is tested before toString is reached, so a null argument becomes a separator rather
		// than a failure.
		if ((object instanceof Button) || object == null)
			return createButton((Button) object);
		if (object instanceof ImageIcon)
			return new JLabel((ImageIcon) object);
		return new JLabel(object.toString());
	}

	public static void setPlatformLookAndFeel() {
		try {
			// Falls back to Nimbus when the Windows look and feel cannot load; if both fail, the
			// default stays and only a message is printed.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e) {
			try {
				UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
			} catch (Exception e1) {
				System.out.println("Cannot set Nimbus theme");
			}
		}
		// Setting system properties can throw AccessControlException under a security manager;
		// catching it lets setup finish.
		try {
			System.setProperty("swing.aatext", "true");
			System.setProperty("awt.useSystemAAFontSettings", "on");
			new JLabel().putClientProperty(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		} catch (AccessControlException e) {
			System.out.println("Cannot enable AntiAliasing");
		}
	}

	public static JComponent createButton(Button button) {
		if (null == button)
			return new JSeparator();
		// A label wins over an icon: with both set, the button shows only the text.
		JButton jbutton = button.getLabel() == null ? new JButton(button.getIcon()) : new JButton(button.getLabel());
		jbutton.addActionListener(button.getListener());
		if (null != button.getIcon() && null == button.getLabel()) {
			jbutton.setIcon(button.getIcon());
		}
		if (button.getTooltip() != null)
			jbutton.setToolTipText(button.getTooltip());
		return jbutton;
	}
	
	/* 
	 * FileChooser - related code 
	 */

	private static File lastPath;

	public static File[] selectExistingFiles(String type, String... masks) {
		// lastPath stays null until a first approval, so the first dialog opens at the chooser's
		// default directory.
		JFileChooser chooser = new JFileChooser(lastPath);
		chooser.setFileFilter(new FileNameExtensionFilter(type, masks));
		chooser.setMultiSelectionEnabled(true);
		int returnValue = chooser.showOpenDialog(null);
		if (returnValue == JFileChooser.APPROVE_OPTION) {
			lastPath = chooser.getCurrentDirectory();
			return chooser.getSelectedFiles();
		}
		// Cancelling or closing the dialog gives null, not an empty array.
		return null;
	}

	public static File selectExistingFile(String type, String... masks) {
		File[] f = selectExistingFiles(type, masks);
		return f == null || f.length < 1 ? null : f[0];
	}

	/*
	 * Buttons related code
	 */

	public static AbstractButton withAction(AbstractButton button, ActionListener l) {
		button.addActionListener(l);
		return button;
	}

	/*
	 * Icons related code
	 */

	public static ImageIcon getImage(String file) {
		URL url = null;
		// Paths resolve from the classpath root under /res, e.g. "open.png" loads /res/open.png; a
		// missing one prints a message and yields null.
		if (null != (url = GuiUtils.class.getResource("/res/" + file)))
			return new ImageIcon(url);
		else
			System.out.println("Image " + file + " not found!");
		return null;
	}

	public static JFrame createWindow(String titile) {
		JFrame frame = new JFrame(titile);
		// Closing this window ends the whole JVM.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setLayout(new BorderLayout());
		return frame;
	}

}
