/*
 * Base for operators that calc applies to its operand stack; Calc must pop its operands and push
 * one result, returning false if it cannot.
 */
package expression;

import java.util.Stack;

public abstract class OperationToken extends ExpToken {
    final static int OPERATION_PLUS = 1;
    final static int OPERATION_MINUS = 2;
    final static int OPERATION_DIV = 3;
    final static int OPERATION_MUL = 4;

    /**
     * Operand count, 2 unless a subclass's setArgNum allows otherwise.
     */
    protected int arg_num = 2;

    abstract public boolean Calc(Stack<OpObj> objStack);

    @Override
    public int getTokenType() {
        return ExpToken.TOKEN_OPERATION;
    }

    public int getArgNum() {
        return arg_num;
    }

    public boolean setArgNum(int newNum) {
        if (newNum == 2) {
            arg_num = newNum;
            return true;
        }
        return false;
    }
}
