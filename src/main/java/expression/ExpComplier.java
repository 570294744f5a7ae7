/*
 * Turns an infix arithmetic expression into a postfix token list, then evaluates it. Complie scans
 * the text between '#' markers, collects digit runs into NumberTokens and passes each operator to
 * onGetOpToken, which uses the compareOpLevel table to decide what to stack and what to emit to
 * tokenCalBuf. calc consumes that list on an operand stack. Call SetExpression, Complie, then calc
 * once; on failure each phase returns false and leaves text in strLastErrInfo.
 */
package expression;

import java.util.LinkedList;
import java.util.Stack;

import org.omg.CORBA.DoubleHolder;


public class ExpComplier {
    private String strExpressionBuf;
    /**
     * Postfix output of Complie, consumed by calc: "1+2*3" becomes 1 2 3 * +.
     */
    private LinkedList<ExpToken> tokenCalBuf;
    /**
     * Empty means no error; Complie does not clear it, so after any failure calc on this instance
     * keeps returning false.
     */
    private String strLastErrInfo;

    public ExpComplier() {
        initEnv();
    }

    public ExpComplier(String Exp) {
        initEnv();
        SetExpression(Exp);
    }

    public String SetExpression(String Exp) {
        String strOld = this.strExpressionBuf;
        strExpressionBuf = Exp;
        return strOld;
    }

    public String GetExpression() {
        return strExpressionBuf;
    }

    public String GetLastError() {
        return strLastErrInfo;
    }

    public boolean Complie() {
        return TokenizerAndParse();
    }

    private boolean TokenizerAndParse() {
        // stkParserNum is pushed and popped in step with stkParser, recording the scanner state
        // for each stacked operator.
        tokenCalBuf.clear();
        Stack<Character> stkParser = new Stack<Character>();
        Stack<Integer> stkParserNum = new Stack<Integer>();
        String tmpStr, tmpNumBuffer;
        tmpNumBuffer = "";
        // The first marker seeds the operator stack; the last forces every pending operator out
        // before it cancels the first.
        tmpStr = "#" + strExpressionBuf + "#";
        // 0 before any input, 1 inside a number, 2 after an operator or marker.
        int nLastState = 0;
        {
            char cLast = 0;
            char cCurrent = 0;
            int nPos;
            for (nPos = 0; nPos < tmpStr.length(); nPos++) {
                cLast = cCurrent;
                cCurrent = tmpStr.charAt(nPos);
                switch (getCharType(cCurrent))
                {
                    case 1:
                    {
                        switch (nLastState) {
                            case 0: {
                                tmpNumBuffer = "";
                            }
                            break;
                            case 1: {
                                tmpNumBuffer += cCurrent;
                            }
                            break;
                            case 2: {
                                tmpNumBuffer = "";
                                tmpNumBuffer += cCurrent;
                            }
                            break;
                        }
                        nLastState = 1;
                    }
                    break;
                    case 2:
                    {
                        switch (nLastState) {
                            case 0: {
                            }
                            break;
                            case 1: {
                                // An operator ends the number, so the number is emitted before the
                                // operator is handled; text such as "1.2.3" fails parsing here.
                                NumberToken numberToken = new NumberToken();
                                try {
                                    numberToken.setValue(Double.parseDouble(tmpNumBuffer));
                                } catch (NumberFormatException ec) {
                                    strLastErrInfo = "at" + nPos + " Bad Number";
                                    return false;
                                }
                                tokenCalBuf.add(numberToken);
                            }
                            break;
                            case 2: {
                                // A sign following another operator other than ')' is treated as
                                // unary: pushing 0 turns "-5" into "0 5 -", so evaluation stays
                                // binary. The sign goes on the stack without reducing the pending
                                // operator, so "2*-3" is 2*(0-3).
                                if ((cCurrent == '+' || cCurrent == '-') && cLast != ')') {
                                    tokenCalBuf.add(new NumberToken(0));
                                    stkParser.push(cCurrent);
                                    stkParserNum.push(nLastState);
                                    // nLastState stays 2, so a digit that follows starts a new
                                    // number.
                                    continue;
                                }
                            }
                            break;
                        }
                        // A '#' inside the text would pass for a marker, so it is only allowed at
                        // the two ends.
                        if ((cCurrent == '#') && (nPos != 0 && nPos != tmpStr.length() - 1)) {
                            strLastErrInfo = "at" + nPos + " bad operation type";
                            return false;
                        }
                        if (!onGetOpToken(stkParser, stkParserNum, nPos, cCurrent, nLastState))
                            return false;
                        nLastState = 2;
                    }
                    break;
                    case 0:
                    {
                        strLastErrInfo = "at" + nPos + " bad operation type";
                        return false;
                    }
                }
            }
            // Success leaves no operator behind, because the end marker has cancelled the start
            // marker.
            if (!stkParser.isEmpty()) {
                strLastErrInfo = "at" + nPos + " stack err";
                return false;
            }
        }
        return true;
    }

    /**
     * Loops so that one incoming operator can reduce several stacked ones. compareOpLevel gives -1
     * to push it, 0 to drop a matched "()" or "##" pair, 1 to pop the top into tokenCalBuf and
     * retry, and 2 for a mismatch such as ')' without '('. With '+' on top and '*' incoming the
     * result is -1, so '*' is stacked above '+'.
     */
    private boolean onGetOpToken(Stack<Character> opstk, Stack<Integer> opNumstk, int currentpos, char cToken,
                                 int laststate) {
        while (true) {
            // Only the start marker may meet an empty stack.
            if (opstk.isEmpty()) {
                if (cToken == '#') {
                    opstk.push(cToken);
                    opNumstk.push(laststate);
                    return true;
                } else {
                    strLastErrInfo = "at" + currentpos + " stack err";
                    return false;
                }
            }
            char tmpStkToken = opstk.peek();
            switch (compareOpLevel(tmpStkToken, cToken)) {
                case -1:
                {
                    opstk.push(cToken);
                    opNumstk.push(laststate);
                    return true;
                }
                case 0:
                {
                    opstk.pop();
                    opNumstk.pop();
                    return true;
                }
                case 1:
                {
                    opstk.pop();
                    opNumstk.pop();
                    ExpToken tOpToken;
                    // Maps the popped operator to its token class; any other character takes the
                    // error branch.
                    switch (tmpStkToken) {
                        case '+':
                            tOpToken = new OpPlus();
                            break;
                        case '-':
                            tOpToken = new OpMinus();
                            break;
                        case '*':
                            tOpToken = new OpMul();
                            break;
                        case '/':
                            tOpToken = new OpDiv();
                            break;
                        default:
                            strLastErrInfo = "at" + currentpos + " bad operation";
                            return false;
                    }
                    tokenCalBuf.add(tOpToken);
                }
                break;
                case 2:
                    strLastErrInfo = "at" + currentpos + " bad operation";
                    return false;
            }
        }
    }

    private int compareOpLevel(char tokenA, char tokenB) {
        int[][] opLevelTable = {{1, 1, -1, -1, -1, -1, 1, 1}, {1, 1, -1, -1, -1, -1, 1, 1},
                {1, 1, 1, 1, -1, -1, 1, 1}, {1, 1, 1, 1, -1, -1, 1, 1}, {1, 1, 1, 1, 1, -1, 1, 1},
                {-1, -1, -1, -1, -1, -1, 0, 2}, {1, 1, 1, 1, 1, 2, 1, 1}, {-1, -1, -1, -1, -1, -1, 2, 0}};
        return opLevelTable[getOpIndex(tokenA)][getOpIndex(tokenB)];
    }

    private int getCharType(char c) {
        String strDigitalTable = "0123456789.";
        if (strDigitalTable.indexOf(c) != -1)
            return 1;
        if (getOpIndex(c) != -1)
            return 2;
        return 0;
    }

    private int getOpIndex(char c) {
        String strOperationTable = "+-*/^()#";
        return strOperationTable.indexOf(c);
    }

    /**
     * Runs tokenCalBuf as postfix: numbers are pushed, and each operation pops its operands and
     * pushes the result. Exactly one value must remain; "2(3)" compiles to 2 3 and fails here with
     * "stack err". The list is consumed, so a second call without Complie yields 0.
     */
    public boolean calc(DoubleHolder ans) {
        Stack<OpObj> stkCalc = new Stack<OpObj>();
        // Refuses to run once any error has been recorded.
        if (strLastErrInfo.equals("")) {
            while (true) {
                if (tokenCalBuf.isEmpty())
                    break;
                ExpToken currentToken = tokenCalBuf.removeFirst();
                switch (currentToken.getTokenType()) {
                    case ExpToken.TOKEN_NUMBER_CONST:
                        stkCalc.push((OpObj) currentToken);
                        break;
                    case ExpToken.TOKEN_OPERATION:
                        if (!((OperationToken) currentToken).Calc(stkCalc)) {
                            strLastErrInfo = "error when exec op";
                            return false;
                        }
                        break;
                }
            }
            // An empty list, as from an empty expression, gives 0.
            if (stkCalc.isEmpty())
                ans.value = 0;
            else
                ans.value = stkCalc.pop().getValue();
            if (!(stkCalc.isEmpty())) {
                strLastErrInfo = "stack err";
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Both constructors call this first, so the fields start non-null.
     */
    private void initEnv() {
        tokenCalBuf = new LinkedList<ExpToken>();
        strExpressionBuf = "";
        strLastErrInfo = "";
    }
}
