/*
 * Shows a game in a Swing panel that holds a toolbar, a styled text pane and a side column of
 * choice buttons above an inventory table. print and println only buffer text. sync moves the
 * buffer into the pane behind a striped separator and scrolls to the end. Choice buttons, restart
 * and load actions reach listeners through the fire methods. main loads the script, shows the
 * window and only then runs the interpreter.
 */
package ua.ralleren.jurka.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import ua.ralleren.jurka.Interpretator;
import ua.ralleren.jurka.Item;
import ua.ralleren.util.GuiUtils;
import ua.ralleren.util.gui.Button;

public class SwingInterface implements Interface {
	/**
	 * setupUI runs as this initializer and assigns area, buttons, model, regular and stripe. Those
	 * fields must keep no initializers of their own, because initializers declared later would run
	 * afterwards and overwrite them.
	 */
	protected JComponent component = setupUI();
	protected JTextPane area;
	protected JComponent buttons;
	protected InventoryModel model;
	
	public static final int GAP = 4;

	private JComponent setupUI() {
		JTable table;
		JComponent bar;
		JComponent t = GuiUtils.addObjectArray(new JPanel(new BorderLayout()), getMenu(),
				new JScrollPane(area = new JTextPane()),
				null,
				null,
				bar = GuiUtils.addObjectArray(new JPanel(new BorderLayout(GAP, GAP)), GuiUtils.alignToTop(buttons = new JPanel(new GridLayout(0, 1, GAP, GAP))), null,
						table = new JTable(model = new InventoryModel())));

		// Text inserted by sync uses this 14-point style; the stripe style only carries a
		// separator component.
		regular = area.addStyle("default", null);
		StyleConstants.setFontSize(regular, 14);
		area.setLogicalStyle(regular);
		
		stripe = area.addStyle("stripe", null);
		
		area.setEditable(false);
		table.setTableHeader(null);
		// The second column holds item counts, so it is kept narrow.
		table.getColumnModel().getColumn(1).setMaxWidth(35);
		table.setShowVerticalLines(false);
		table.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		table.setRowHeight(table.getRowHeight()+5);
		
		// Only the 200-pixel width matters to the sidebar here.
		bar.setPreferredSize(new Dimension(200, 0));
		bar.setBorder(BorderFactory.createEmptyBorder(GAP, GAP, GAP, GAP));
		return t;
	}

	private JComponent getMenu() {
		JToolBar bar = (JToolBar) GuiUtils.addObjectArray(new JToolBar(), new Button(GuiUtils.getImage("document-new.png"), new ActionListener() {
			@Override public void actionPerformed(ActionEvent e) {
				area.setText("");
				fireRestartEvent();
			}
		}, "Начать сначала"), new Button(GuiUtils.getImage("edit-undo.png"), new ActionListener() {
			@Override public void actionPerformed(ActionEvent e) {
				area.setText("");
				fireLoadEvent();
			}
		}, "Начать с последнего сохранения"));
		
		bar.setFloatable(false);
		// The cast requires every toolbar child to be a JButton.
		for(int i = 0; i < bar.getComponentCount(); i++)
			((JButton) bar.getComponent(i)).setBorderPainted(false);

		return bar;
	}

	/**
	 * Holds text from print and println until sync moves it into the pane.
	 */
	StringBuffer buffer = new StringBuffer();
	protected Style regular;
	protected Style stripe;

	public JComponent getComponent() {
		return component;
	}

	@Override public void print(String string) {
		buffer.append(string);
	}

	@Override public void println(String string) {
		buffer.append(string).append("\n");
	}

	@Override public void clear() {
		// Empties only the pane; text still in the buffer shows up at the next sync.
		area.setText("");
	}

	@Override public void setInventoryMap(Map<String, Item> inventory) {
		model.setInventory(inventory);
	}
	
	@Override public void addButton(String label, String name) {
		// name is the visible caption, and LabelWalker carries label to the listeners on click.
		buttons.add(GuiUtils.createObject(new Button(name, new LabelWalker(label), name)));
	}

	@Override public void addInterfaceListener(InterfaceListener listener) {
		listeners.add(listener);
	}

	@Override public void sync() {
		StyledDocument d = area.getStyledDocument();
		// The separator goes at the current end, and the text goes one position after it. For
		// example, a buffer of "A door\n" is inserted as "\nA door\n\n".
		int m = d.getLength();
		try {
			
			// A component stands in one place only, so each separator gets its own Stripe.
			StyleConstants.setComponent(stripe, new Stripe());
			d.insertString(m, " ", stripe);
			d.insertString(m+1, buffer.insert(0, "\n").append("\n").toString(), regular);
			buffer.delete(0, buffer.length());
			// The scroll is posted to the event queue so that it runs after this call has
			// returned. The cast relies on area sitting directly in the JScrollPane's viewport.
			SwingUtilities.invokeLater(new Runnable() {
				@Override public void run() {
					((JViewport) area.getParent()).scrollRectToVisible(new Rectangle(0, area.getHeight(), 1, area.getParent().getWidth()));
				}
			});
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

	@Override public void showButtons() {
		// Unlike the console version this does not wait. It relays out and repaints buttons added
		// or removed since the last call.
		buttons.revalidate();
		buttons.repaint();
	}

	@Override public void removeButtons() {
		buttons.removeAll();
	}

	@Override public void removeInterfaceListener(InterfaceListener listener) {
		listeners.remove(listener);
	}

	@Override public void removeAllInterfaceListeners() {
		listeners.clear();
	}
	
	protected List<InterfaceListener> listeners = new ArrayList<InterfaceListener>();
	
	protected void fireButtonEvent(String label) {
		for(InterfaceListener listener : listeners)
			listener.buttonPressed(label);
	}
	
	protected void fireRestartEvent() {
		for(InterfaceListener listener : listeners)
			listener.restartRequsted();
	}

	private void fireLoadEvent() {
		for(InterfaceListener listener : listeners)
			listener.loadRequested("");
	}

	class LabelWalker implements ActionListener {
		String label;
		LabelWalker(String label) {
			this.label = label;
		}
		@Override public void actionPerformed(ActionEvent e) {
			fireButtonEvent(label);
		}
	}
	
	class InventoryModel extends AbstractTableModel {
		Map<String, Item> inventory;
		List<Item> items = new ArrayList<Item>();
		
		public Map<String, Item> getInventory() {
			return inventory;
		}

		/**
		 * Rows follow the map's value iteration order and are rebuilt from scratch on each call.
		 */
		public void setInventory(Map<String, Item> inventory) {
			this.inventory = inventory;
			items.clear();
			items.addAll(inventory.values());
			fireTableDataChanged();
		}

		@Override public int getRowCount() {
			return items.size();
		}

		@Override public int getColumnCount() {
			return 2;
		}
		
		@Override public Object getValueAt(int rowIndex, int columnIndex) {
			switch(columnIndex) {
				case 0:
					return items.get(rowIndex).getName();
				default:
					int i = items.get(rowIndex).getCount();
					// A count of 1 shows as a blank cell; any other count, including 0, shows as a
					// number.
					return i != 1 ? Integer.valueOf(i) : "";
			}
		}
	}

	class Stripe extends JComponent {
		Stripe() {
			setBorder(BorderFactory.createLineBorder(Color.BLACK));
		}
	}
	
	public static void main(String[] args) {
		// The look and feel is set before the constructor builds any components, so they pick it
		// up.
		GuiUtils.setPlatformLookAndFeel();
		
		try {
			// Without an argument the game is read from /res/game.qst on the classpath.
			InputStream stream = args.length < 1 ? SwingInterface.class.getResourceAsStream("/res/game.qst") : new FileInputStream(new File(args[0]));
			
			SwingInterface swingInterface = new SwingInterface(); 
			Interpretator interpretator = new Interpretator(swingInterface);
			interpretator.loadFile(stream);

			JFrame frame = GuiUtils.createWindow("Юрий Владимирович");
			frame.setSize(875, 650);
			frame.add(swingInterface.getComponent());
			frame.setVisible(true);

			interpretator.run();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, "Невозможно открыть файл");
		}
	}
}
