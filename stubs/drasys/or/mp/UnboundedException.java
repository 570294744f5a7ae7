// Stand-in for the LP library's drasys.or.mp.UnboundedException, which no registry serves:
// thrown by DenseSimplex.solve() when the objective has no bound.
package drasys.or.mp;

public class UnboundedException extends Exception {
    public UnboundedException(String message) {
        super(message);
    }
}
