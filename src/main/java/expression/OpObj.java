/*
 * Operand type on calc's stack, with a readable and replaceable double value.
 */
package expression;

public abstract class OpObj extends ExpToken {
    abstract public boolean setValue(double newVal);

    abstract public double getValue();
}
