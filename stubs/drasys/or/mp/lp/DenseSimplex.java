// Stand-in for the LP library's drasys.or.mp.lp.DenseSimplex, which no registry serves: solves a
// drasys.or.mp.Problem by handing it to Apache Commons Math's SimplexSolver. A right-hand side
// of +/-Infinity that always holds drops its row; one that can never hold makes the problem
// infeasible.
package drasys.or.mp.lp;

import drasys.or.mp.InfeasibleException;
import drasys.or.mp.Problem;
import drasys.or.mp.SizableProblemI;
import drasys.or.mp.UnboundedException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.apache.commons.math3.optim.MaxIter;
import org.apache.commons.math3.optim.PointValuePair;
import org.apache.commons.math3.optim.linear.LinearConstraint;
import org.apache.commons.math3.optim.linear.LinearConstraintSet;
import org.apache.commons.math3.optim.linear.LinearObjectiveFunction;
import org.apache.commons.math3.optim.linear.NoFeasibleSolutionException;
import org.apache.commons.math3.optim.linear.NonNegativeConstraint;
import org.apache.commons.math3.optim.linear.PivotSelectionRule;
import org.apache.commons.math3.optim.linear.Relationship;
import org.apache.commons.math3.optim.linear.SimplexSolver;
import org.apache.commons.math3.optim.linear.UnboundedSolutionException;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;

public class DenseSimplex implements LinearProgrammingI {
    private final Problem problem;

    public DenseSimplex(SizableProblemI problem) {
        this.problem = (Problem) problem;
    }

    public double solve() throws InfeasibleException, UnboundedException {
        int n = problem.variables.size();
        double[] objective = new double[n];
        for (Problem.Variable v : problem.variables.values()) {
            objective[v.index] = v.objective;
        }
        List<LinearConstraint> rows = new ArrayList<LinearConstraint>();
        for (Problem.Constraint c : problem.constraints.values()) {
            double rhs = c.rightHandSide;
            boolean upper = c.type == Problem.LTE;
            boolean lower = c.type == Problem.GTE;
            if (Double.isInfinite(rhs) || Double.isNaN(rhs)) {
                if ((upper && rhs > 0) || (lower && rhs < 0)) {
                    continue;
                }
                throw new InfeasibleException("constraint can never hold: rhs " + rhs);
            }
            double[] row = new double[n];
            for (Map.Entry<String, Double> e : c.coefficients.entrySet()) {
                row[problem.variables.get(e.getKey()).index] = e.getValue();
            }
            Relationship rel = upper ? Relationship.LEQ : lower ? Relationship.GEQ : Relationship.EQ;
            rows.add(new LinearConstraint(row, rel, rhs));
        }
        GoalType goal = problem.isMaximize() ? GoalType.MAXIMIZE : GoalType.MINIMIZE;
        try {
            PointValuePair p = new SimplexSolver().optimize(new MaxIter(1000000),
                    new LinearObjectiveFunction(objective, 0), new LinearConstraintSet(rows),
                    goal, new NonNegativeConstraint(false), PivotSelectionRule.BLAND);
            return p.getValue();
        } catch (NoFeasibleSolutionException e) {
            throw new InfeasibleException(e.getMessage());
        } catch (UnboundedSolutionException e) {
            throw new UnboundedException(e.getMessage());
        }
    }
}
