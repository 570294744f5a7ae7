// Stand-in for the LP library's drasys.or.mp.InfeasibleException, which no registry serves:
// thrown by DenseSimplex.solve() when no point meets every constraint.
package drasys.or.mp;

public class InfeasibleException extends Exception {
    public InfeasibleException(String message) {
        super(message);
    }
}
