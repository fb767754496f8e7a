/*
 * Holds a replaceable Environment reference, so whoever shares this adapter reads variables from
 * whichever environment was set last.
 */
package ua.ralleren.jurka;

/**
 * Adapter to set different environments from node compiler
 * 
 */
public class EnvironmentAdapter
{
	Environment environment;

	public EnvironmentAdapter(Environment env)
	{
		environment = env;
	}

	public Environment getEnvironment()
	{
		return environment;
	}

	public void setEnvironment(Environment environment)
	{
		this.environment = environment;
	}
	
	public Variable getVariable(String name){
		return environment.getVariable(name);
	}

}
