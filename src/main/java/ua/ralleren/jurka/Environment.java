/*
 * Holds a play's state: variables and inventory items, each keyed by trimmed lower-case name.
 * getVariable adds computed names on top of the variable map: inv_ names read item counts, rnd
 * names give random numbers, and any other unknown name becomes a true/false inventory check.
 * Items disappear once their count drops to zero or below, and clone gives an independent
 * snapshot.
 */
package ua.ralleren.jurka;

import java.util.HashMap;
import java.util.Map;

import ua.ralleren.jurka.vartypes.LogicVariable;
import ua.ralleren.jurka.vartypes.NumericVariable;
import ua.ralleren.jurka.vartypes.StringVariable;

/**
 * Enviroment of a @link Quest initialization. Here we store all game data
 * 
 */
public class Environment implements Cloneable
{

	Map<String, Variable> namespace = new HashMap<String, Variable>();

	Map<String, Item> inventory = new HashMap<String, Item>();

	public boolean isEmpty()
	{
		// Only variables are checked, so an environment with items but no variables still counts
		// as empty.
		return namespace.isEmpty();
	}

	public int getItem(String key)
	{
		Item item = inventory.get(key.trim().toLowerCase());
		return item == null ? 0 : item.getCount();
	}

	public void addItem(String key, int count)
	{
		Item item = null;
		// A missing item is created only for a positive count. An existing one is removed once its
		// count reaches zero or less, so 2 apples minus 3 leaves no entry.
		if ((item = inventory.get(key.trim().toLowerCase())) == null)
		{
			if (count > 0)
			{
				inventory.put(key.trim().toLowerCase(), new Item(key, count));
			}
		}
		else
		{
			item.setCount(item.getCount() + count);
			if (item.getCount() <= 0)
			{
				inventory.remove(key.trim().toLowerCase());
			}
		}
	}

	public void addItem(String key)
	{
		addItem(key, 1);
	}

	public void removeItem(String key, int val)
	{
		addItem(key, -val);
	}

	public void removeItem(String key)
	{
		addItem(key, -1);
	}

	public void setVariable(String key, Variable value)
	{
		namespace.put(key.toLowerCase().trim(), value);
	}

	public void setVariable(String key, String value)
	{
		Variable var;
		// Only all-digit text becomes numeric: "42" gives 42.0, while "-3" and "1.5" stay strings.
		// An existing variable is updated in place, so anything already holding that object sees
		// the new value.
		Variable val = value.matches("[0-9]+") ? new NumericVariable(Double.valueOf(value)) : new StringVariable(value);
		if ((var = namespace.get(key.trim().toLowerCase())) == null)
		{
			namespace.put(key.trim().toLowerCase(), val);
		}
		else
		{
			var.setValue(val);
		}
	}

	public Variable getVariable(String name)
	{
		name = name.trim().toLowerCase();
		if (name.startsWith("inv_"))
		{
			return new NumericVariable(getItem(name.substring(4)));
		}
		if (name.matches("rnd\\d*"))
		{
			// "rnd" gives a double in [0,1), and "rnd6" gives a whole number from 0 to 5.
			return new NumericVariable(name.length() == 3 ? Math.random() : (int) (Math.random() * Integer.valueOf(name.substring(3))));
		}
		Variable res = namespace.get(name);
		if (res == null)
		{
			// An unknown name is read as an inventory check, so this never returns null: "3 apple"
			// is TRUE only with at least 3 apples, and "key" needs at least one.
			int n = 1;
			if (name.matches("\\d+ .*"))
			{
				n = Integer.valueOf(name.substring(0, name.indexOf(' ')));
				name = name.substring(name.indexOf(' '));
			}
			res = getVariable("inv_" + name);
			return (res != null && res.numericValue() >= n) ? LogicVariable.TRUE : LogicVariable.FALSE;
		}
		return res;
	}

	public void clearInventory()
	{
		inventory.clear();
	}

	public void clearVariables()
	{
		namespace.clear();
	}

	/**
	 * Copies both maps, the items and the variables, each variable as its own kind, so later
	 * counts and values left in place leave the copy as it was.
	 */
	@Override
	protected Environment clone()
	{
		Environment environment = new Environment();
		for (Map.Entry<String, Item> entry : this.inventory.entrySet())
		{
			environment.inventory.put(entry.getKey(), new Item(entry.getValue().getName(), entry.getValue().getCount()));
		}
		for (Map.Entry<String, Variable> entry : this.namespace.entrySet())
		{
			Variable v = entry.getValue();
			environment.namespace.put(entry.getKey(), v instanceof NumericVariable ? new NumericVariable(v.numericValue()) : v instanceof LogicVariable ? new LogicVariable(v.logicValue()) : new StringVariable(v.stringValue()));
		}
		return environment;
	}

}
