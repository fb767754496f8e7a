package ua.ralleren.jurka;

/**
 * Countable inventory item. The name keeps the spelling it was first added with, while the
 * inventory map is keyed by its trimmed, lower-cased form.
 */
public class Item
{

	protected String name;

	protected int count;

	public Item(String name, int count)
	{
		this.name = name;
		this.count = count;
	}

	public String getName()
	{
		return name;
	}

	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

}
