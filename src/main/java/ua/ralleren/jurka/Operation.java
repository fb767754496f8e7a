/*
 * Contract for a binary operation that combines two Variable operands into one Variable result.
 */
package ua.ralleren.jurka;

public interface Operation {

    Variable perform(Variable leftValue, Variable rightValue);

}
