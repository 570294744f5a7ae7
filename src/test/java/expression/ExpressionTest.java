/*
 * Tests the ComplierMain evaluator and its OpPlus operator. A sign at the start or after another
 * operator is unary, so 5--3 gives 8, and a unary plus leaves its single operand on the stack
 * unchanged.
 */
package expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Stack;

import org.junit.Test;

/** The numeric evaluator that gen uses for a template's parameter arithmetic. */
public class ExpressionTest {
	@Test
	public void signAfterAnOperatorIsUnary() {
		ComplierMain c = new ComplierMain();
		assertEquals(-6, c.answer("2*-3"), 0);
		assertEquals(8, c.answer("5--3"), 0);
		assertEquals(-5, c.answer("-(2+3)"), 0);
	}

	@Test
	public void unaryPlusKeepsItsOperand() {
		OpPlus plus = new OpPlus();
		// With one argument, Calc pops a single operand from the stack instead of two.
		plus.setArgNum(1);
		Stack<OpObj> stack = new Stack<OpObj>();
		stack.push(new NumberToken(4));
		assertTrue(plus.Calc(stack));
		assertEquals(4, stack.pop().getValue(), 0);
	}
}
