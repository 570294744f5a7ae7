/*
 * Root of every token; getTokenType lets calc tell numbers from operations.
 */
package expression;

public abstract class ExpToken {
    final static int TOKEN_NUMBER_CONST = 1;
    final static int TOKEN_OPERATION = 100;

    abstract public int getTokenType();
}
