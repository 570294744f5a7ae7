/*
 * Binary multiplication for calc: pops two operands and pushes their product, returning false when
 * fewer than two are present, in which case an operand already popped is not put back.
 */
package expression;

import java.util.Stack;

public class OpMul extends OperationToken {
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
            ans = new NumberToken(a.getValue() * b.getValue());
        } catch (Exception exp) {
            return false;
        }
        objStack.push(ans);
        return true;
    }
}
