// Stand-in for the LP library's drasys.or.mp.Problem, which no registry serves: a linear
// problem of named rows and columns. Columns are free (no sign bound); a column that is first
// named in setCoefficientAt is created then, with objective 0. The sizes given to the
// constructor are only a first guess: the problem grows. Solved by drasys.or.mp.lp.DenseSimplex.
package drasys.or.mp;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Problem implements SizableProblemI {
    public static final byte LTE = 11;
    public static final byte GTE = 12;
    public static final byte EQU = 13;

    public class Variable {
        public final int index;
        public double objective;

        Variable(int index) {
            this.index = index;
        }

        public Variable setObjectiveCoefficient(double value) {
            objective = value;
            return this;
        }
    }

    public class Constraint {
        public byte type = LTE;
        public double rightHandSide;
        public final Map<String, Double> coefficients = new LinkedHashMap<String, Double>();

        public Constraint setType(byte type) {
            this.type = type;
            return this;
        }

        public Constraint setRightHandSide(double value) {
            rightHandSide = value;
            return this;
        }
    }

    private final Map<String, String> metadata = new HashMap<String, String>();
    public final Map<String, Variable> variables;
    public final Map<String, Constraint> constraints;

    public Problem(int rows, int columns) {
        constraints = new LinkedHashMap<String, Constraint>(Math.max(rows, 1));
        variables = new LinkedHashMap<String, Variable>(Math.max(columns, 1));
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }

    public boolean isMaximize() {
        return "true".equals(metadata.get("lp.isMaximize"));
    }

    public Variable newVariable(String name) {
        return variables.computeIfAbsent(name, n -> new Variable(variables.size()));
    }

    public Constraint newConstraint(String name) {
        return constraints.computeIfAbsent(name, n -> new Constraint());
    }

    public void setCoefficientAt(String constraintName, String variableName, double value) {
        newVariable(variableName);
        newConstraint(constraintName).coefficients.put(variableName, value);
    }
}
