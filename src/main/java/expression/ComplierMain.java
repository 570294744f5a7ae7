/*
 * Compiles and evaluates one expression with a fresh ExpComplier, printing the error text and
 * returning -111111 when the input is null or either phase fails.
 */
package expression;

import org.omg.CORBA.DoubleHolder;

public class ComplierMain {
	public double answer(String exp) {
		ExpComplier comp = new ExpComplier();
		if (exp == null)
			return -111111;
		comp.SetExpression(exp);
		if (!comp.Complie()) {
			System.out.println("Compile err:\n" + comp.GetLastError());
			return -111111;
		}
		DoubleHolder ansHolder = new DoubleHolder();
		if (!comp.calc(ansHolder)) {
			System.out.println("Exec err:\n" + comp.GetLastError() + ":" + exp);
			return -111111;
		}
		return ansHolder.value;
	}
}
