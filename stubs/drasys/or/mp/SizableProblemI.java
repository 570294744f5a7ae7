// Stand-in for the LP library's drasys.or.mp.SizableProblemI, which no registry serves:
// the members the project calls on a linear problem that grows as rows and columns are named.
package drasys.or.mp;

import java.util.Map;

public interface SizableProblemI {
    Map<String, String> getMetadata();

    Problem.Variable newVariable(String name);

    Problem.Constraint newConstraint(String name);

    void setCoefficientAt(String constraintName, String variableName, double value);
}
