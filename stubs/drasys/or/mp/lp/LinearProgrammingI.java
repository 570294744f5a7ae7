// Stand-in for the LP library's drasys.or.mp.lp.LinearProgrammingI, which no registry serves.
package drasys.or.mp.lp;

import drasys.or.mp.InfeasibleException;
import drasys.or.mp.UnboundedException;

public interface LinearProgrammingI {
    double solve() throws InfeasibleException, UnboundedException;
}
