/*
 * A double-valued operand: the parser builds it from number text or as the 0 before a unary sign,
 * and operations push their results as new ones.
 */
package expression;

public class NumberToken extends OpObj {
    private double objVal;

    public NumberToken() {
        objVal = 0;
    }

    public NumberToken(double val) {
        objVal = val;
    }

    @Override
    public double getValue() {
        return objVal;
    }

    @Override
    public boolean setValue(double newVal) {
        objVal = newVal;
        return true;
    }

    @Override
    public int getTokenType() {
        return ExpToken.TOKEN_NUMBER_CONST;
    }
}
