package ua.ralleren.jurka;

/**
 * 
 * interface for js-like weak typed variables
 * 
 * 
 */
public interface Variable
{

	/**
	 * Every value can be read as logic, string or number, whatever kind it was set as.
	 */
	public boolean logicValue();

	public String stringValue();

	public double numericValue();

	public void setValue(Variable value);
}
