/*
 * Holds a quest's state: variables by name and counted inventory items, both keyed by their
 * trimmed, lower-cased name. Reads go through getVariable, which also answers the inv_ and rnd
 * names and treats an unknown name as an inventory test. Items with a count of zero or less are
 * removed instead of being kept. clone gives an independent copy, which Interpretator uses to save
 * and load.
 */
package ua.ralleren.jurka;

import java.util.HashMap;
import java.util.Map;

import ua.ralleren.jurka.vartypes.LogicVariable;
import ua.ralleren.jurka.vartypes.NumericVariable;
import ua.ralleren.jurka.vartypes.StringVariable;

public class Environment implements Cloneable {
	/** names -> variables */
	Map<String, Variable> namespace = new HashMap<String, Variable>();
	/** inventory - countable items */
	Map<String, Item> inventory = new HashMap<String, Item>();

	public boolean isEmpty() {
		return namespace.isEmpty();
	}

	/** @return item count, or 0 if there is no such item */
	public int getItem(String key) {
		// The lookup key is normalised in the same way as in addItem, so "Apple " and "apple" name
		// the same item.
		Item item = inventory.get(key.trim().toLowerCase());
		return item == null ? 0 : item.getCount();
	}

	public void addItem(String key, int count) {
		Item item;
		// A negative or zero count for an absent item changes nothing. The Item keeps the key as
		// written, for display.
		if ((item = inventory.get(key.trim().toLowerCase())) == null) {
			if (count > 0)	inventory.put(key.trim().toLowerCase(), new Item(key, count));
		} else {
			item.setCount(item.getCount() + count);
			// For example, 2 items plus -3 gives -1, so the entry is dropped rather than kept with
			// a negative count.
			if (item.getCount() <= 0) inventory.remove(key.trim().toLowerCase());
		}
	}

	public void addItem(String key) {
		addItem(key, 1);
	}

	public void removeItem(String key, int val) {
		addItem(key, -val);
	}

	public void removeItem(String key) {
		addItem(key, -1);
	}
	
	public void setVariable(String key, Variable value) {
		namespace.put(key.toLowerCase().trim(), value);
	}

	/** parse and set variable value from string */
	public void setVariable(String key, String value) {
		// Only all-digit text becomes numeric, so "-5" and "1.5" are stored as strings.
		Variable val = value.matches("[0-9]+") ? new NumericVariable(
				Double.valueOf(value)) : new StringVariable(value);
		Variable existing = namespace.get(key.trim().toLowerCase());
		if (existing == null) {
			namespace.put(key.trim().toLowerCase(), val);
		} else {
			// An existing variable is updated in place. A clone has copies of its own.
			existing.setValue(val);
		}
	}

	public Variable getVariable(String name) {
		name = name.trim().toLowerCase();
		// "inv_key" is answered from the inventory, not from the namespace.
		if (name.startsWith("inv_"))
			return new NumericVariable(getItem(name.substring(4)));
		// "rnd" gives a value in [0,1), and "rnd6" gives a value in [0,6).
		if (name.matches("rnd\\d*")) return new NumericVariable(Math.random()
				* (name.length() == 3 ? 1 : Integer.valueOf(name
						.substring(3))));
		Variable res = namespace.get(name);
		// An unknown name is read as an inventory test that may start with a required count. For
		// example, with 3 keys held, "2 key" gives required 2 and inv_key 3, so TRUE.
		if (res == null) {
			int required = 1;
			if (name.matches("\\d+ .*")) {
				required = Integer.valueOf(name.substring(0, name.indexOf(' ')));
				name = name.substring(name.indexOf(' '));
			}
			res = getVariable("inv_" + name);
			return res == null || res.numericValue() < required ? LogicVariable.FALSE
					: LogicVariable.TRUE;
		}
		return res;
	}

	public void clearInventory() {
		inventory.clear();
	}

	public void clearVariables() {
		namespace.clear();
	}

	@Override
	protected Environment clone() {
		Environment environment = new Environment();
		// Items and variables are copied, each variable as its own kind, so later changes made in
		// place leave the copy as it was.
		for (Map.Entry<String, Item> entry : inventory.entrySet())
			environment.inventory.put(entry.getKey(), new Item(entry.getValue().getName(), entry.getValue().getCount()));
		for (Map.Entry<String, Variable> entry : namespace.entrySet()) {
			Variable v = entry.getValue();
			environment.namespace.put(entry.getKey(), v instanceof NumericVariable ? new NumericVariable(v.numericValue())
					: v instanceof LogicVariable ? new LogicVariable(v.logicValue()) : new StringVariable(v.stringValue()));
		}
		return environment;
	}

}
