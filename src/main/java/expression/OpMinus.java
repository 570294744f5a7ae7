/*
 * Subtraction for calc, binary by default and unary only after setArgNum(1); ExpComplier does not
 * call setArgNum and models a unary minus as 0 minus its operand.
 */
package expression;

import java.util.Stack;

public class OpMinus extends OperationToken {
    @Override
    public boolean Calc(Stack<OpObj> objStack) {
        switch (getArgNum()) {
            case 2:
                return Calc2(objStack);
            case 1:
                return Calc1(objStack);
        }
        return false;
    }

    private boolean Calc2(Stack<OpObj> objStack) {
        if (objStack.isEmpty())
            return false;
        // The top of the stack is the right operand, so tokens 5 2 - pop b=2, then a=5, and push
        // 3.
        OpObj b = objStack.pop();
        if (objStack.isEmpty())
            return false;
        OpObj a = objStack.pop();
        OpObj ans;
        try {
            ans = new NumberToken(a.getValue() - b.getValue());
        } catch (Exception exp) {
            return false;
        }
        objStack.push(ans);
        return true;
    }

    private boolean Calc1(Stack<OpObj> objStack) {
        if (objStack.isEmpty())
            return false;
        OpObj a = objStack.pop();
        OpObj ans;
        try {
            ans = new NumberToken(-a.getValue());
        } catch (Exception exp) {
            return false;
        }
        objStack.push(ans);
        return true;
    }

    @Override
    public boolean setArgNum(int newArg) {
        if (newArg == 2 || newArg == 1) {
            arg_num = newArg;
            return true;
        } else
            return false;
    }
}
