/*
 * Binary division for calc: pops the right operand, then the left, and pushes left / right.
 */
package expression;

import java.util.Stack;

public class OpDiv extends OperationToken {
    @Override
    public boolean Calc(Stack<OpObj> objStack) {
        return Calc2(objStack);
    }

    private boolean Calc2(Stack<OpObj> objStack) {
        if (objStack.isEmpty())
            return false;
        OpObj b = objStack.pop();
        if (objStack.isEmpty())
            return false;
        OpObj a = objStack.pop();
        OpObj ans;
        try {
            // Division by zero gives Infinity or NaN rather than an exception, so it succeeds.
            ans = new NumberToken(a.getValue() / b.getValue());
        } catch (Exception exp) {
            return false;
        }
        objStack.push(ans);
        return true;
    }
}
