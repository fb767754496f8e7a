/*
 * Output side of the game screen: printing and clearing text, showing an inventory, managing named
 * buttons, and registering listeners for player actions.
 */
package ua.ralleren.jurka.gui;

import java.util.Map;

import ua.ralleren.jurka.Item;

public interface Interface {
	void print(String text);

	void println(String text);

	void clear();

	void setInventoryMap(Map<String, Item> inventory);

	void addButton(String label, String name);

	void removeButtons();

	void sync();

	void showButtons();

	void addInterfaceListener(InterfaceListener listener);

	void removeInterfaceListener(InterfaceListener listener);

	void removeAllInterfaceListeners();
}
