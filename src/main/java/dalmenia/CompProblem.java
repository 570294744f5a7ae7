/*
 * Builds and solves a linear program that decides whether a chosen path through each of several
 * hybrid automata can be followed together. Each constructor resolves every automaton's path into
 * its statearray and adds that automaton's row and column estimates to cons and vari.
 * checkmodelwithsharelabel checks that labels known to two automata occur in the same order on
 * both paths, and records them in slseq. CheckTheProblem then adds per-automaton dwell-time and
 * variable-value rows through addnewHA, synchronisation rows from slseq, and equal-end-time and
 * specification rows, and runs DenseSimplex. checkmodelwithsharelabel and
 * setReachabilitySpecification must run before CheckTheProblem, because the rows they feed are
 * only added there.
 */
package dalmenia;

import drasys.or.mp.InfeasibleException;
import drasys.or.mp.Problem;
import drasys.or.mp.SizableProblemI;
import drasys.or.mp.UnboundedException;
import drasys.or.mp.lp.DenseSimplex;
import drasys.or.mp.lp.LinearProgrammingI;

import java.util.LinkedList;
import java.util.Vector;

import dalmenia.hybridautomata.ChangeRate;
import dalmenia.hybridautomata.Constraint;
import dalmenia.hybridautomata.HybridAutomata;
import dalmenia.hybridautomata.ParaVariable;
import dalmenia.hybridautomata.Reset;
import dalmenia.hybridautomata.State;
import dalmenia.hybridautomata.Transition;
import dalmenia.hybridautomata.Variable;

public class CompProblem {
    /**
     * Linear constraint text over qualified names such as automaton.variable; addConsFromEnd adds
     * specification rows only when this differs from the initial value.
     */
    private String reachabilitySpecification = "";
    /**
     * Automata in input order; that order fixes which pairs checkmodelwithsharelabel compares and
     * which neighbours addConsFromEnd ties by end time.
     */
    private Vector HA = new Vector();
    /**
     * Running sums of every automaton's mycons and myvari, used to size the Problem in
     * CheckTheProblem; cons later also gains the rows counted by addConsFromSL and addConsFromEnd.
     */
    int cons = 0;
    int vari = 0;
    /**
     * Set only by the HAP2 constructor; no method shown reads gtl or gth.
     */
    double gtl;
    double gth;
    /**
     * Row type codes passed to setType; each equality in this class is written as one GTE row and
     * one LTE row with the same coefficients.
     */
    final byte LTE = 11;/* Less than or equal to. */
    final byte GTE = 12;/* Greater than or equal to. */

    /**
     * Filled by checkcomplabel and consumed by addConsFromSL, so it is empty unless
     * checkmodelwithsharelabel ran first; repeated checks append duplicate entries.
     */
    public Vector slseq = new Vector();
    /**
     * Created in CheckTheProblem; every add method writes into it, so they must not run before it.
     */
    SizableProblemI prob = null;

    /**
     * Uses automata already built and held in HAP2 entries, so unlike the other constructors it
     * loads no XML.
     */
    CompProblem(Vector model,double gtl,double gth,boolean y) {
        for (int i = 0; i < model.size(); i++) {
            HAP2 temphap = (HAP2) model.elementAt(i);
            HybridAutomata hybridautomata = temphap.ha;
            // The location array from GetTheLoc is indexed later with locations at even positions,
            // so statearray[2*j] and statearray[2*j+2] bound the j-th label of nodearray.
            String singlepath = hybridautomata.GetTheSinglepath(temphap.path);
            hybridautomata.statearray = hybridautomata.GetTheLoc(singlepath);
            hybridautomata.CheckThePathRightness(hybridautomata.statearray);

            // re[0] is the column estimate and re[1] a counted constraint number, which is turned
            // into a row estimate below.
            int[] re = hybridautomata.CountTheVariaAndCons(hybridautomata.statearray);
            hybridautomata.myvari = re[0];
            hybridautomata.mycons = re[1];

            String[] nodearray = hybridautomata.ChangeStateToTran(hybridautomata.statearray);
            int transnum = nodearray.length;
            // Each counted constraint becomes an LTE and a GTE row, plus one row per transition
            // beyond the first; for example, 5 constraints on a 3-label path give 5*2+3-1 = 12.
            hybridautomata.mycons = hybridautomata.mycons * 2 + transnum - 1;

            HA.add(hybridautomata);
            cons += hybridautomata.mycons;
            vari += hybridautomata.myvari;
        }
        this.gtl=gtl;
        this.gth=gth;
    }

     /**
      * Same steps as the HAP2 constructor, but each automaton is created and loaded from XML under
      * temphap.haname first.
      */
     public CompProblem(Vector model2) {
    	for(int i=0;i<model2.size();i++)
    	{
    		HAP temphap = (HAP) model2.elementAt(i);
		    HybridAutomata hybridautomata = new HybridAutomata(temphap.haname);
		       //XML reading
		    hybridautomata.loadFromXML(temphap.haname);
		    String singlepath=hybridautomata.GetTheSinglepath(temphap.path);
		    hybridautomata.statearray=hybridautomata.GetTheLoc(singlepath);
		    hybridautomata.CheckThePathRightness(hybridautomata.statearray);

		    int[] re = hybridautomata.CountTheVariaAndCons(hybridautomata.statearray);
		    hybridautomata.myvari=re[0];
		    hybridautomata.mycons=re[1];

		    String[] nodearray=hybridautomata.ChangeStateToTran(hybridautomata.statearray);
		    int transnum=nodearray.length;
		    hybridautomata.mycons=hybridautomata.mycons*2+transnum-1;

		    HA.add(hybridautomata);
		    cons+=hybridautomata.mycons;
		    vari+=hybridautomata.myvari;
    	}
    }

    /**
     * Builds each automaton from a split point's segment between sp.start and sp.end; the num
     * argument is not read, and no CheckThePathRightness check is made on the segment.
     */
    CompProblem(Vector v,int num) {
        for (int i = 0; i < v.size(); i++) {
            SplitPointV sp = (SplitPointV) v.elementAt(i);
            HybridAutomata hybridautomata = new HybridAutomata(sp.pair1.dir);
            hybridautomata.loadFromXML(sp.pair1.dir);

            // The path string comes from the pair itself rather than from GetTheSinglepath.
            String singlepath = sp.pair1.getpath(sp.start, sp.end);
            hybridautomata.statearray = hybridautomata.GetTheLoc(singlepath);
            int[] re = hybridautomata.CountTheVariaAndCons(hybridautomata.statearray);
            hybridautomata.myvari = re[0];
            hybridautomata.mycons = re[1];

            String[] nodearray =hybridautomata.ChangeStateToTran(hybridautomata.statearray);
            int transnum = nodearray.length;
            hybridautomata.mycons = hybridautomata.mycons * 2 + transnum - 1;

            HA.add(hybridautomata);
            cons += hybridautomata.mycons;
            vari += hybridautomata.myvari;
        }
    }

    /**
     * Returns -1 as soon as any pair's shared labels disagree, -2 when no label in sls is known to
     * any compared automaton, and 0 otherwise; with fewer than two automata no pair is compared,
     * so the result is -2.
     */
    public int checkmodelwithsharelabel(String[] sls) {
        int length = sls.length;
        Vector found = new Vector();
        // Visits every unordered pair once; for 3 automata that is (0,1), (0,2) and (1,2).
        for (int i = 0; i < HA.size() - 1; i++) {
            HybridAutomata hy = (HybridAutomata) HA.elementAt(i);
            for (int j = i + 1; j < HA.size(); j++) {
                HybridAutomata hy2 = (HybridAutomata) HA.elementAt(j);
                int res = checkcomplabel(hy, hy2, sls, found);
                if (res == -1) {
                    // The printed line also shows how many labels have been found so far across
                    // all pairs compared.
                    System.out.println(" "+res+" ha "+i+" and ha "+j+" doesn't match "+" sls: "+String.join(" ", sls)+" "+found.size());
                    return -1;
                }
            }
        }
        // found may hold the same label many times; only emptiness matters here.
        if (found.size() == 0) {
            System.out.println("No label in the textarea is found");
            return -2;
        }
        return 0;
    }

    /**
     * A label counts as shared when Searchlabel finds it in both automata, and it counts as found
     * when either automaton knows it. Returns -1 if the two paths, filtered to shared labels,
     * differ in length or order, and 0 otherwise. On success a ShareLabelSequence is appended to
     * slseq.
     */
    public int checkcomplabel(HybridAutomata hy, HybridAutomata hy2, String[] sls, Vector found) {
    	Vector sl = new Vector();
    	String[] nodehy1 = hy.ChangeStateToTran(hy.statearray);
    	String[] nodehy2 = hy2.ChangeStateToTran(hy2.statearray);
    	// sls order does not matter here; getsl later restores each path's own order.
    	for (int i = 0; i < sls.length; i++) {
    		int l1 = hy.Searchlabel(sls[i]);
    		int l2 = hy2.Searchlabel(sls[i]);
    		if (l1 != -1 && l2!=-1) {
    			sl.add(sls[i]);
    		}
    		if (l1 != -1 || l2!=-1) {
    			found.add(sls[i]);
    		}
    	}
    	// Example: paths a,x,b,a and a,b,y,a with shared {a,b} both filter to a,b,a and match,
    	// whereas a,b against b,a fails at position 0.
    	if (sl.size() != 0) {
    		String[] share1 = getsl(nodehy1, sl);
    		String[] share2 = getsl(nodehy2, sl);
    		if (share1.length != share2.length) {
    			System.out.println("1234");
    			return -1;
    		}
    		for (int jj = 0; jj < share1.length; jj++) {
    			if (!share1[jj].equals(share2[jj])) {
    				System.out.println("5678 "+jj+" "+share1.length);
    				return -1;
    			}
    		}
    		// Recorded only when at least one label is shared; pairs with nothing in common add no
    		// synchronisation rows.
    		slseq.add(new ShareLabelSequence(hy, hy2, share1));
    	}
    	return 0;
    }

    /**
     * Keeps path order and repeats, so a label passed twice on the path appears twice in the
     * result.
     */
    public String[] getsl(String[] node, Vector sl) {
        LinkedList sl2 = new LinkedList();
        for (int i = 0; i < node.length; i++) {
            if (sl.contains(node[i])) {
                sl2.add(node[i]);
            }
        }
        int numsl = sl2.size();
        String[] share = new String[numsl];
        for (int i = 0; i < numsl; i++) {
            share[i] = (String) sl2.get(i);
        }
        return share;
    }

    /**
     * Returns 0 when the built program is feasible or unbounded, and 1 when a constant invariant
     * fails in addnewHA, the solver reports infeasible, or solving throws any other exception.
     */
    public int CheckTheProblem() throws Exception {

 	    String result = "";
        // Instantiate object.
	    prob = new Problem(cons,vari);
	    // Every column gets objective coefficient 1, and only the feasibility of the result is
	    // used.
	    prob.getMetadata().put("lp.isMaximize", "true");
	   for (int i = 0; i < HA.size(); i++) {
            // A 1 from addnewHA means a constant invariant already failed, so no solve is
            // attempted.
            int j=addnewHA((HybridAutomata) HA.elementAt(i));
            if(j==1)
            	return 1;
        }

	    // Synchronisation rows need every automaton's columns to exist already, so they are added
	    // after the loop above.
	    int addcon = addConsFromSL();
	    cons = cons + addcon;
	    int addcon2 = addConsFromEnd();
        cons = cons + addcon2;

	    // Any exception from the solver other than the two reported cases is printed and counted
	    // as not satisfied.
	    try {
	      //Solve problem.
	      LinearProgrammingI lp = new DenseSimplex(prob);
	      lp.solve();
	    } catch (InfeasibleException e) {
	      result = "The reachability constraint is not satisfied";
	      return 1;
	    } catch (UnboundedException e) {
	      result = "The reachability constraint is satisfied";
	      return 0;
	    } catch (Exception e) {
		      e.printStackTrace(System.err);
		      result = "The reachability constraint is not satisfied";
		      return 1;
	    }

	    result = "The reachability constraint is satisfied";
	    return 0;
    }

    /**
     * For the k-th shared label of each pair, adds equality rows that link each side's shared copy
     * of a partner variable to the partner's own value column. It also adds rows making the summed
     * dwell times up to that label equal on both paths. Returns the number of rows added.
     */
    public int addConsFromSL() throws Exception {
        int totalnum = 0;
        for (int i = 0; i < slseq.size(); i++) {
            // sequence is the filtered label list stored by checkcomplabel, identical for both
            // automata.
            ShareLabelSequence seq = (ShareLabelSequence) slseq.elementAt(i);
            String[] sequence = seq.sequence;
            HybridAutomata hy1 = seq.ha1;
            HybridAutomata hy2 = seq.ha2;
            String[] nodearray1 = hy1.ChangeStateToTran(hy1.statearray);
            String[] nodearray2 = hy2.ChangeStateToTran(hy2.statearray);
            // Both indices only move forward past the last match, so the k-th shared label matches
            // the k-th occurrence in each path, not the first.
            int index1 = 0; // the index of node1's share label.
            int index2 = 0; // the index of node2's share label.
            for (int k = 0; k < sequence.length; k++) {
                for (int j = k == 0 ? 0 : index1 + 1; j < nodearray1.length; j++) {
                    if (nodearray1[j].equals(sequence[k])) {
                        index1 = j;
                        break;
                    }
                }
                for (int j = k == 0 ? 0 : index2 + 1; j < nodearray2.length; j++) {
                    if (nodearray2[j].equals(sequence[k])) {
                        index2 = j;
                        break;
                    }
                }
                // Picks the transition whose label matches and whose endpoints are the locations
                // around position index1; the path must hold such a transition, since get(-1)
                // below throws otherwise.
                int numi = -1;
                for (int m = 0; m < hy1.transitionVector.size(); m++) {
                	if (nodearray1[index1].equals(((Transition) hy1.transitionVector.get(m)).label)) {
                		Transition tempt = (Transition) hy1.transitionVector.get(m);
                		if (tempt.from.equals(hy1.statearray[2 * index1]) && tempt.to.equals(hy1.statearray[2 * index1 + 2])) {
                			numi = m;
                			break;
                		}
                	}
                }
       		if (numi == -1)
       			System.out.println("pre1");
       		Transition pre1 = (Transition) hy1.transitionVector.get(numi);
       		for (int p = 0; p < pre1.constraintVector.size(); p++) {
       			Constraint cr = (Constraint) pre1.constraintVector.get(p);
       			for (int a = 0; a < cr.variableVector.size(); a++) {
       				ParaVariable pv = (ParaVariable) cr.variableVector.get(a);
       				// Only guard variables with a share index are handled; their text is split on
       				// the dot into automaton name and variable name.
       				if (hy1.sharevariableVector2 != null && hy1.gettheshareindex(pv.variable) != -1) {
       					String str = pv.variable;
       					String[] result = str.split("\\.");
       					// Rows are added only when the qualified prefix names the partner
       					// automaton, so shares with a third automaton are skipped here.
       					if (hy2.name.equals(result[0])) {
       						//add cons.
       						String cname1 = hy1.name + hy2.name + k + "2" + "1" + "_" + p + "_" + a;
       						String cname2 = hy1.name + hy2.name + k + "2" + "2" + "_" + p + "_" + a;
       						this.prob.newConstraint(cname1).setType(GTE).setRightHandSide(0);
       						this.prob.newConstraint(cname2).setType(LTE).setRightHandSide(0);
       						
       						// addnewHA names a guard's shared copy s_<share index>_<transition
       						// position>, so the position index1 matches the column it created; the
       						// row says this copy minus hy2's value column at index2 equals 0.
       						String name = hy1.name + "s_" + hy1.gettheshareindex(pv.variable) + "_" + index1;
       						this.prob.setCoefficientAt(cname1, name, 1);
       						this.prob.setCoefficientAt(cname2, name, 1);
       						System.out.println(name);
       						// v_<index>_<index2> is hy2's value column for the location left by
       						// its index2-th label, which is the value just before that label
       						// fires.
       						name = hy2.name + "v_" + hy2.gettheindex(result[1]) + "_" + index2;
       						System.out.println(name);
       						this.prob.setCoefficientAt(cname1, name, -1);
       						this.prob.setCoefficientAt(cname2, name, -1);
       						totalnum += 2;
       					}
       				}
       			}
       		}
       		
       		//Reverse
       		numi = -1;
                // The same linking is repeated with the roles swapped, so hy2's guard copies of
                // hy1's variables get equality rows too.
                for (int m = 0; m < hy2.transitionVector.size(); m++) {
                	if (nodearray2[index2].equals(((Transition) hy2.transitionVector.get(m)).label)) {
                		Transition tempt = (Transition) hy2.transitionVector.get(m);
                		if (tempt.from.equals(hy2.statearray[2 * index2]) && tempt.to.equals(hy2.statearray[2 * index2 + 2])) {
                			numi = m;
                			break;
                		}
                	}
                }
       		if (numi == -1)
       			System.out.println("pre2");
       		Transition pre2 = (Transition) hy2.transitionVector.get(numi);
       		for (int p = 0; p < pre2.constraintVector.size(); p++) {
       			Constraint cr = (Constraint) pre2.constraintVector.get(p);
       			for (int a = 0; a < cr.variableVector.size(); a++) {
       				ParaVariable pv = (ParaVariable) cr.variableVector.get(a);
       				if (hy2.sharevariableVector2 != null && hy2.gettheshareindex(pv.variable) != -1) {
       					String str = pv.variable;
       					String[] result = str.split("\\.");
       					if (hy1.name.equals(result[0])) {
       						//add cons.
       						String cname1 = hy1.name + hy2.name + k + "3" + 1 + "_" + p + "_" + a;
       						String cname2 = hy1.name + hy2.name + k + "3" + 2 + "_" + p + "_" + a;
       						this.prob.newConstraint(cname1).setType(GTE).setRightHandSide(0);
       						this.prob.newConstraint(cname2).setType(LTE).setRightHandSide(0);
       						
       						// The k in the constraint name keeps rows unique across labels of this
       						// pair, and p and a keep them unique across guard terms.
       						String name = hy2.name + "s_" + hy2.gettheshareindex(pv.variable) + "_" + index2;
       						this.prob.setCoefficientAt(cname1, name, 1);
       						this.prob.setCoefficientAt(cname2, name, 1);
       						name = hy1.name + "v_" + hy1.gettheindex(result[1]) + "_" + index1;
       						this.prob.setCoefficientAt(cname1, name, -1);
       						this.prob.setCoefficientAt(cname2, name, -1);
       						totalnum += 2;
       					}
       				}
       			}
       		}
       		
       		//the same with final cons.
       		
       		String cname1 = hy1.name + hy2.name + k + 1;
       		String cname2 = hy1.name + hy2.name + k + 2;
       		this.prob.newConstraint(cname1).setType(GTE).setRightHandSide(0);
       		this.prob.newConstraint(cname2).setType(LTE).setRightHandSide(0);
       		// Starting at 1 matches addnewHA, which creates dwell columns t_1 upward only.
       		for (int tt = 1; tt <= index1; tt++) {
       			String name = hy1.name + "t_" + tt;
       			this.prob.setCoefficientAt(cname1, name, 1);
       			this.prob.setCoefficientAt(cname2, name, 1);
       		}
       		for (int tt = 1; tt <= index2; tt++) {
       			String name = hy2.name + "t_" + tt;
       			this.prob.setCoefficientAt(cname1, name, -1);
       			this.prob.setCoefficientAt(cname2, name, -1);
       		}
       		totalnum += 2;
                }

            }
        return totalnum;
    }

    /**
     * Adds two equality rows per neighbouring pair of automata, so through the chain all paths end
     * at the same total time. If a specification is set, it adds one bounded row over final
     * variable values. Returns the number of rows added, for example 4 for three automata and no
     * specification.
     */
    public int addConsFromEnd() throws Exception {
        int totalnum = 0;
        // Cons from end.
        for (int i = 0; i < HA.size() - 1; i++) {
            HybridAutomata hy1 = (HybridAutomata) HA.elementAt(i);
            HybridAutomata hy2 = (HybridAutomata) HA.elementAt(i + 1);
            String[] nodearray1 = hy1.ChangeStateToTran(hy1.statearray);
            String[] nodearray2 = hy2.ChangeStateToTran(hy2.statearray);
            // The names depend only on the two automaton names, so they stay unique as long as
            // those names do.
            String cname1 = hy1.name + hy2.name + "_final" + 1;
            String cname2 = hy1.name + hy2.name + "_final" + 2;
            this.prob.newConstraint(cname1).setType(GTE).setRightHandSide(0);
            this.prob.newConstraint(cname2).setType(LTE).setRightHandSide(0);
            // Sums every dwell column t_1..t_n for an n-label path, the whole time spent on that
            // path.
            for (int tt = 1; tt <= nodearray1.length; tt++) {
                String name = hy1.name + "t_" + tt;
                this.prob.setCoefficientAt(cname1, name, 1);
                this.prob.setCoefficientAt(cname2, name, 1);
            }
            for (int tt = 1; tt <= nodearray2.length; tt++) {
                String name = hy2.name + "t_" + tt;
                this.prob.setCoefficientAt(cname1, name, -1);
                this.prob.setCoefficientAt(cname2, name, -1);
            }
            totalnum += 2;
        }
        //================Add cons from specification=======//

	if(!reachabilitySpecification.equals(""))	{
            // Parsing the text yields lower and upper bounds and terms whose names are qualified
            // as automaton.variable.
            Constraint sp = new Constraint(reachabilitySpecification);
	    float lowsp = sp.lower;
	    float upsp = sp.upper;
	    String cname1 = "gt_final1";
	    String cname2 = "gt_final2";
	    // The two rows bound the weighted sum of terms between lower and upper.
	    this.prob.newConstraint(cname1).setType(GTE).setRightHandSide(lowsp);
	    this.prob.newConstraint(cname2).setType(LTE).setRightHandSide(upsp);
	    Vector spvai = sp.variableVector;
	    ParaVariable[] v = new ParaVariable[spvai.size()];
	    for(int i = 0;i<spvai.size();i++) {
	    	v[i] = (ParaVariable) spvai.elementAt(i);
	    	String comp = v[i].variable;
	    	// s[0] selects the automaton and s[1] the variable, both matched by exact name.
	    	String[] s = comp.split("\\.");
	    	for(int j = 0;j<HA.size();j++) {
	    		HybridAutomata tha = (HybridAutomata) HA.elementAt(j);
	    		if(tha.name.equals(s[0])) {
	    			String[] nodearray1 = tha.ChangeStateToTran(tha.statearray);
	    			for(int m = 0;m<tha.variableVector.size();m++) {
	    				String vari = ((Variable)tha.variableVector.elementAt(m)).name;
	    				if(vari.equals(s[1])) {
	    					// The column index nodearray1.length names the value in the last
	    					// location of the path, the value the specification is checked
	    					// against.
	    					String name = tha.name + "v_"+ m + "_" + nodearray1.length;
	    					this.prob.setCoefficientAt(cname1, name, v[i].parameter);
	    					this.prob.setCoefficientAt(cname2, name, v[i].parameter);
	    				}
		    		}
		    	}
		    }
	    }
	    // The two specification rows are counted even if no term matched an automaton.
	    totalnum +=2;
            return totalnum;
	}
	else
	    return totalnum;
    }

    /**
     * Builds one automaton's rows by walking its transitions. For each step it adds the source
     * invariants, the guard and the target invariants, creating each step's value columns on first
     * use with bounds from ConsForVari. It adds dwell columns t_0..t_n and rows pinning t_0 to 0.
     * Returns 1 as soon as a constant invariant fails and 0 otherwise.
     */
    public int addHA(HybridAutomata ha) throws Exception{
    	String[] nodearray = ha.ChangeStateToTran(ha.statearray);
        int transnum = nodearray.length;
        int consnum2 = ha.mycons;
        int varinum = ha.myvari;
    	// Inclusive bound, so an n-label path gets n+1 dwell columns, t_0 to t_n.
    	for (int j = 0; j <= nodearray.length; j++) {
           String name = ha.name + "t_" + j;
           this.prob.newVariable(name).setObjectiveCoefficient(1);
    	}
    	
        int ConsNum = 0;
	    int VariableNum = 0;
	    int numi = -1;
	    
	    // Finds the first transition of the path; a missing one leaves numi at -1, and get(-1)
	    // throws.
	    for (int i = 0; i < ha.transitionVector.size(); i++) {
	        if (nodearray[0].equals(((Transition) ha.transitionVector.get(i)).label)) {
	                Transition tempt = (Transition) ha.transitionVector.get(i);
	                if (tempt.from.equals(ha.statearray[0]) && tempt.to.equals(ha.statearray[2])) {
	            	    numi = i;
	            	    break;
	                }
	        }
	    }
	    Transition tempt = (Transition) ha.transitionVector.get(numi);
	    int Snum3 = ha.SearchClocks(tempt.to);
	    State st3 = (State) ha.stateVector.get(Snum3);
	    // Invariants of the location entered first are converted for step 1; those reduced to a
	    // constant are checked directly.
	    for (int n = 0; n < st3.constraintVector.size(); n++) {
	    	Constraint cr = (Constraint) st3.constraintVector.get(n);
	    	Constraint crnew = ha.ChangeConsToSimplex(cr, ha.statearray, 1);
    	    // With no variables left, the row would read lower <= 0 <= upper, so lower > 0 or
    	    // upper < 0 cannot hold.
    	    if (crnew.variableVector.size() == 0) {
    		    	if (crnew.lower > 0) {
    			        String result = "Error: In the state 2 The cons is small than the lower";
    			        System.out.println(result);
    			        return 1;
    		    	}
    		    	if (crnew.upper < 0) {
    			    	String result = "Error: In the state 2 The cons is bigger than the upper";
    			    	System.out.println(result);
    			    	return 1;
    		    	}
    		}
    	}
    
    	// A one-label path adds only its dwell columns and the constant check above.
    	if (transnum == 1) {
           String result = "The reachability constraint is satisfied";
           return 0;
    	}
	        
        // Sized by mycons from the constructor; every row added through ConsNum is stored here.
        String[] cname = new String[consnum2];
        // Steps start at 1, so the first transition's guard and source invariants add no rows in
        // this method.
        for(int j=1;j<transnum;j++)
        {
        	for(int i=0;i<ha.transitionVector.size();i++)
        	{
	            Transition tfl=(Transition)(ha.transitionVector.get(i));
	            //find it in the DT vector
	            if(nodearray[j].equals(tfl.label)&&tfl.from.equals(ha.statearray[2*j])&&tfl.to.equals(ha.statearray[2*j+2]))
	            {
		            // Tracks which variables already have a column at this step, so each
		            // v_<index>_<j> is created once however many rows use it.
		            Vector VariVector=new Vector();
		            Transition temp = (Transition) ha.transitionVector.get(i);
		            int Snum = ha.SearchClocks(temp.from);
		            State st1 = (State) ha.stateVector.get(Snum);
		            // The source location's invariants become two rows, LTE upper and GTE lower,
		            // over the step-j value columns.
		            for (int n = 0; n < st1.constraintVector.size(); n++) // add cons from I (pre-state) TODO judge is implied
		            {
		            	Constraint cr = (Constraint) st1.constraintVector.get(n);
			            cname[ConsNum]=ha.name + "c_" + ConsNum;
			            prob.newConstraint(cname[ConsNum]).setType(LTE).setRightHandSide(cr.upper);
			            ConsNum++;
			            cname[ConsNum]=ha.name + "c_" + ConsNum;
			            prob.newConstraint(cname[ConsNum]).setType(GTE).setRightHandSide(cr.lower);
			            ConsNum++;
			            int num1 = ConsNum - 2;
			            int num2 = num1 + 1;
			            for (int m = 0; m < cr.variableVector.size(); m++) {
			            	ParaVariable pv = (ParaVariable) cr.variableVector.get(m);
			            	int ind = ha.gettheindex(pv.variable);
			            	String vname = ha.name + "v_"+ ind + "_"+j;
			            	// First use at this step creates the column and two rows from
			            	// ConsForVari bounding it; later uses only add coefficients.
			            	if (!VariVector.contains(pv.variable)) {
			            		VariVector.add(pv.variable);
			            		VariableNum ++;
			            		this.prob.newVariable(vname).setObjectiveCoefficient(1);
			            		Constraint[] con = ha.ConsForVari(pv.variable,ha.statearray,j);
			            		cname[ConsNum] = ha.name + "c_" + ConsNum;
			            		this.prob.newConstraint(cname[ConsNum]).setType(GTE).setRightHandSide(con[0].lower);
			            		ConsNum++;
			            		cname[ConsNum]=ha.name + "c_" + ConsNum;
			            		this.prob.newConstraint(cname[ConsNum]).setType(LTE).setRightHandSide(con[1].upper);
			            		ConsNum++;
			            		int temp1 = ConsNum - 2;
			            		int temp2 = temp1 + 1;
			            		for (int mn = 0; mn < con[0].variableVector.size(); mn++) {
			            			ParaVariable pvt = (ParaVariable) con[0].variableVector.get(mn);
			            			this.prob.setCoefficientAt(cname[temp1], pvt.variable, pvt.parameter);
			            		}
			            		for (int mn = 0; mn < con[1].variableVector.size(); mn++) {
			            			ParaVariable pvt = (ParaVariable) con[1].variableVector.get(mn);
			            			this.prob.setCoefficientAt(cname[temp2], pvt.variable, pvt.parameter);
			            		}
			            	}
			            	// Both rows of the invariant get the same coefficient, so together
			            	// they bound the same linear sum from both sides.
			            	this.prob.setCoefficientAt(cname[num1], vname, pv.parameter);
			            	this.prob.setCoefficientAt(cname[num2], vname, pv.parameter);
			            }
	            }
		        // Guard rows reuse VariVector, so a variable already created for the source
		        // invariant is not created again.
		        for(int p = 0;p<temp.constraintVector.size();p++)
		        {// add cons from current transition's guard.
		        	Constraint cr = (Constraint) temp.constraintVector.get(p);
		            cname[ConsNum]=ha.name + "c_" + ConsNum;
		            prob.newConstraint(cname[ConsNum]).setType(LTE).setRightHandSide(cr.upper);
		            ConsNum++;
		            cname[ConsNum]=ha.name + "c_" + ConsNum;
		            prob.newConstraint(cname[ConsNum]).setType(GTE).setRightHandSide(cr.lower);
		            ConsNum++;
		            int num1 = ConsNum - 2;
		            int num2 = num1 + 1;
		            for (int m = 0; m < cr.variableVector.size(); m++) {
		            	ParaVariable pv = (ParaVariable) cr.variableVector.get(m);
		            	int ind = ha.gettheindex(pv.variable);
		            	String vname = ha.name + "v_"+ ind + "_"+j;
		            	if (!VariVector.contains(pv.variable)) {
		            		VariVector.add(pv.variable);
		            		VariableNum ++;
		            		this.prob.newVariable(vname).setObjectiveCoefficient(1);
		            		Constraint[] con = ha.ConsForVari(pv.variable,ha.statearray,j);
		            		cname[ConsNum] = ha.name + "c_" + ConsNum;
		            		this.prob.newConstraint(cname[ConsNum]).setType(GTE).setRightHandSide(con[0].lower);
		            		ConsNum++;
		            		cname[ConsNum]=ha.name + "c_" + ConsNum;
		            		this.prob.newConstraint(cname[ConsNum]).setType(LTE).setRightHandSide(con[1].upper);
		            		ConsNum++;
		            		int temp1 = ConsNum - 2;
		            		int temp2 = temp1 + 1;
		            		for (int mn = 0; mn < con[0].variableVector.size(); mn++) {
		            			ParaVariable pvt = (ParaVariable) con[0].variableVector.get(mn);
		            			this.prob.setCoefficientAt(cname[temp1], pvt.variable, pvt.parameter);
		            		}
		            		for (int mn = 0; mn < con[1].variableVector.size(); mn++) {
		            			ParaVariable pvt = (ParaVariable) con[1].variableVector.get(mn);
		            			this.prob.setCoefficientAt(cname[temp2], pvt.variable, pvt.parameter);
		            		}
		            	}
		            	this.prob.setCoefficientAt(cname[num1], vname, pv.parameter);
		            	this.prob.setCoefficientAt(cname[num2], vname, pv.parameter);
		            }
		        }
		        // Post-state invariants are converted by ChangeConsToSimplex for step j+1, but
		        // their terms still use step-j column names.
		        int Snum2=ha.SearchClocks(temp.to);
		        State st2=(State)ha.stateVector.get(Snum2);
		        outer:
		        for(int n=0 ;n<st2.constraintVector.size();n++)
		        {// add cons from I (post-state).
		        	Constraint crt = (Constraint) st2.constraintVector.get(n);
		            Constraint cr=ha.ChangeConsToSimplex(crt,ha.statearray,j+1);
		            if(cr.variableVector.size()!=0)
		            {
		            	cname[ConsNum]=ha.name + "c_" + ConsNum;
		            	this.prob.newConstraint(cname[ConsNum]).setType(LTE).setRightHandSide(cr.upper);
		            	ConsNum++;
		            	cname[ConsNum]=ha.name + "c_" + ConsNum;
		            	this.prob.newConstraint(cname[ConsNum]).setType(GTE).setRightHandSide(cr.lower);
		            	ConsNum++;
		            	int num1 = ConsNum - 2;
		            	int num2 = num1 + 1;
		            	for (int m = 0; m < cr.variableVector.size(); m++) {
		            		ParaVariable pv = (ParaVariable) cr.variableVector.get(m);
		            		int ind = ha.gettheindex(pv.variable);
		            		String vname = ha.name + "v_"+ ind + "_"+j;
		            		if (!VariVector.contains(pv.variable)) {
		            			VariVector.add(pv.variable);
		            			VariableNum ++;
		            			this.prob.newVariable(vname).setObjectiveCoefficient(1);
		            			Constraint[] con=ha.ConsForVari(pv.variable,ha.statearray,j);
		            			cname[ConsNum] = ha.name + "c_" + ConsNum;
		            			this.prob.newConstraint(cname[ConsNum]).setType(GTE).setRightHandSide(con[0].lower);
		            			ConsNum ++;
		            			cname[ConsNum] = ha.name + "c_" + ConsNum;
		            			this.prob.newConstraint(cname[ConsNum]).setType(LTE).setRightHandSide(con[1].upper);
		            			ConsNum ++;
		            			int temp1 = ConsNum - 2;
		            			int temp2 = temp1 + 1;
		            			for (int mn = 0; mn < con[0].variableVector.size(); mn++) {
		            				ParaVariable pvt = (ParaVariable) con[0].variableVector.get(mn);
		            				this.prob.setCoefficientAt(cname[temp1], pvt.variable, pvt.parameter);
		            			}
		            			for(int mn = 0; mn < con[1].variableVector.size(); mn++) {
		            				ParaVariable pvt = (ParaVariable) con[1].variableVector.get(mn);
		            				this.prob.setCoefficientAt(cname[temp2], pvt.variable, pvt.parameter);
		            			}
		            		}
		            		this.prob.setCoefficientAt(cname[num1], vname, pv.parameter);
		            		this.prob.setCoefficientAt(cname[num2], vname, pv.parameter);
		            	}
		            }
		            else{
		            	if(cr.lower>0)
		            	{
		            	    String result = "Error: In the state "+(j+2)+" The cons is small than the lower";
		            	    System.out.println(result);
		            	    return 1;
		            	}
		            	    
		            	if(cr.upper<0)
		            	{
		            	    String result = "Error: In the state "+(j+2)+" The cons is bigger than the upper";
		            	    System.out.println(result);
		            	    return 1;
		            	}
		            	// A constant invariant that passes ends the loop, so the state's remaining
		            	// invariants add no rows.
		            	break outer;
		            }
		        }
		        // Only at the last step are the final location's invariants added, over fresh step
		        // j+1 columns.
		        if(j==transnum-1)
		        {
		        	// A fresh tracking set is needed because step j+1 columns are distinct from
		        	// step j ones.
		        	Vector VariVector2=new Vector();
		            for(int n=0 ;n<st2.constraintVector.size();n++)
		            {
		            	Constraint cr = (Constraint) st2.constraintVector.get(n);
		            	cname[ConsNum]=ha.name + "c_" + ConsNum;
		            	this.prob.newConstraint(cname[ConsNum]).setType(LTE).setRightHandSide(cr.upper);
		            	ConsNum++;
		            	cname[ConsNum]=ha.name + "c_" + ConsNum;
		            	this.prob.newConstraint(cname[ConsNum]).setType(GTE).setRightHandSide(cr.lower);
		            	ConsNum++;
		            	int num1 = ConsNum - 2;
		            	int num2 = num1 + 1;
		            	for (int m = 0; m < cr.variableVector.size(); m++) {
		            		ParaVariable pv = (ParaVariable) cr.variableVector.get(m);
		            		int ind = ha.gettheindex(pv.variable);
		            		String vname = ha.name + "v_"+ ind + "_"+(j+1);
		            		if (!VariVector2.contains(pv.variable)) {
		            		    VariVector2.add(pv.variable);
		            		    VariableNum ++;
		            		    this.prob.newVariable(vname).setObjectiveCoefficient(1);
		            		    Constraint[] con=ha.ConsForVari(pv.variable,ha.statearray,j+1);
		            		    cname[ConsNum] = ha.name + "c_" + ConsNum;
		            		    this.prob.newConstraint(cname[ConsNum]).setType(GTE).setRightHandSide(con[0].lower);
		            		    ConsNum++;
		            		    cname[ConsNum] = ha.name + "c_" + ConsNum;
		            		    this.prob.newConstraint(cname[ConsNum]).setType(LTE).setRightHandSide(con[1].upper);
		            		    ConsNum++;
		            		    int temp1 = ConsNum - 2;
		            		    int temp2 = temp1 + 1;
		            		    for (int mn = 0; mn < con[0].variableVector.size(); mn++) {
		            		    	ParaVariable pvt = (ParaVariable) con[0].variableVector.get(mn);
		            		    	this.prob.setCoefficientAt(cname[temp1], pvt.variable, pvt.parameter);
		            		    }
		            		    for (int mn = 0; mn < con[1].variableVector.size(); mn++) {
		            		    	ParaVariable pvt = (ParaVariable) con[1].variableVector.get(mn);
		            		    	this.prob.setCoefficientAt(cname[temp2], pvt.variable, pvt.parameter);
		            		    }
		            		}
		            		this.prob.setCoefficientAt(cname[num1], vname, pv.parameter);
		            		this.prob.setCoefficientAt(cname[num2], vname, pv.parameter);
		            	}
		            }
		            // Dwell time of the final location must be nonnegative.
		            String ttname = ha.name + "t_" + (j + 1);
            		cname[ConsNum] = ha.name + "c_" + ConsNum;
            		this.prob.newConstraint(cname[ConsNum]).setType(GTE).setRightHandSide(0);
            		this.prob.setCoefficientAt(cname[ConsNum], ttname, 1);
            		ConsNum ++;
		        }
	        }
        }
        // Each step's dwell time t_j gets its own nonnegativity row.
        String ttname = ha.name + "t_" + j;
        cname[ConsNum] = ha.name + "c_" + ConsNum;
        this.prob.newConstraint(cname[ConsNum]).setType(GTE).setRightHandSide(0);
        this.prob.setCoefficientAt(cname[ConsNum], ttname, 1);
        ConsNum ++;
    }
    	// Two rows with bounds 0 force t_0 to exactly 0.
    	String ttname2 = ha.name + "t_" + 0;
		String cnamesp1 = ha.name + "c_s_1";
		String cnamesp2 = ha.name + "c_s_2";
		this.prob.newConstraint(cnamesp1).setType(GTE).setRightHandSide(0);
        this.prob.setCoefficientAt(cnamesp1, ttname2, 1);
        this.prob.newConstraint(cnamesp2).setType(LTE).setRightHandSide(0);
        this.prob.setCoefficientAt(cnamesp2, ttname2, 1);

        return 0;
    }

    /**
     * Builds one automaton's rows by walking the locations after the first. For each location j it
     * adds a column v_<m>_<j> per variable and flow rows that tie it to the previous value or to a
     * reset, through dwell time t_j and the location's rate bounds. It then adds invariant rows,
     * entry invariants and the incoming guard for j > 1, and t_j >= 0. Returns 1 if a constant
     * invariant fails, else 0.
     */
    public int addnewHA(HybridAutomata ha) throws Exception{
    	String[] nodearray = ha.ChangeStateToTran(ha.statearray);
        int transnum = nodearray.length;
        // With n labels interleaved between n+1 locations, statearray has 2n+1 entries and
        // statenum is n+1.
        int statenum = ha.statearray.length - transnum;
        int consnum2 = ha.mycons;
        int varinum = ha.myvari;
    	// Dwell columns t_1..t_n, one per location after the first; addConsFromSL and
    	// addConsFromEnd sum these names.
    	for (int j = 1; j <= nodearray.length; j++) {
           String name = ha.name + "t_" + j;
           this.prob.newVariable(name).setObjectiveCoefficient(1);
    	}
    	
        int ConsNum = 0;
	    int VariableNum = 0;
	    int numi = -1;
	    
	    // Locates the path's first transition; a missing one leaves numi at -1, and get(-1)
	    // throws.
	    for (int i = 0; i < ha.transitionVector.size(); i++) {
	        if (nodearray[0].equals(((Transition) ha.transitionVector.get(i)).label)) {
	                Transition tempt = (Transition) ha.transitionVector.get(i);
	                if (tempt.from.equals(ha.statearray[0]) && tempt.to.equals(ha.statearray[2])) {
	            	    numi = i;
	            	    break;
	                }
	        }
	    }
	    Transition tempt = (Transition) ha.transitionVector.get(numi);
	    int Snum3 = ha.SearchClocks(tempt.to);
	    State st3 = (State) ha.stateVector.get(Snum3);
	    for (int n = 0; n < st3.constraintVector.size(); n++) {
	    	Constraint cr = (Constraint) st3.constraintVector.get(n);
	    	// Invariants of the first entered location are converted for step 1; a constant one
	    	// failing its bounds makes the whole check fail.
	    	Constraint crnew = ha.ChangeConsToSimplex(cr, ha.statearray, 1);
    	    if (crnew.variableVector.size() == 0) {
    		    	if (crnew.lower > 0) {
    			        String result = "Error: In the state 2 The cons is small than the lower";
    			        System.out.println(result);
    			        return 1;
    		    	}
    		    	if (crnew.upper < 0) {
    			    	String result = "Error: In the state 222 The cons is bigger than the upper";
    			    	System.out.println(result);
    			    	return 1;
    		    	}
    		}
    	}
    
    	// A one-label path stops here with only its t_1 column, so it adds no flow, invariant or
    	// guard rows.
    	if (transnum == 1) {
           String result = "The reachability constraint is satisfied";
           return 0;
    	}
	        
        // Indexed by ConsNum; sized from mycons as computed in the constructor.
        String[] cname = new String[consnum2];
        // Location j is statearray[2*j]; location 0 gets no columns or rows here.
        for(int j=1;j<statenum;j++)
        {
        	// The loop looks up the transition that entered location j, the label nodearray[j-1]
        	// from location j-1 to j, whose resets and guard are used below.
        	int Snum=ha.SearchClocks(ha.statearray[2*j]);
        	State st=(State)ha.stateVector.get(Snum);
        	int numtest = -1;
        	for(int i=0;i<ha.transitionVector.size();i++)
        	{
            Transition tfl=(Transition)(ha.transitionVector.get(i));
            //find it in the DT vector
            if(nodearray[j-1].equals(tfl.label)&&tfl.from.equals(ha.statearray[2*j-2])&&tfl.to.equals(ha.statearray[2*j]))
            {
            	numtest = i;
            	break;
            	}
        	}

        	// A missing incoming transition leaves numtest at -1, and the get call throws.
        	Transition pre = (Transition) ha.transitionVector.get(numtest);
        	// Every variable of the automaton gets a value column at each location, whether or not
        	// a constraint mentions it.
        	for (int m = 0; m < ha.variableVector.size(); m++) {
        		String vari = ((Variable)ha.variableVector.elementAt(m)).name;
            	String vname = ha.name + "v_"+ m + "_"+j;
     		    this.prob.newVariable(vname).setObjectiveCoefficient(1);
     		    Constraint[] con = new Constraint[2];
     		    // Both bounds start open; the reset or previous-value branch below replaces the
     		    // one that each row uses.
     		    con[0] = new Constraint(Float.NEGATIVE_INFINITY, Float.POSITIVE_INFINITY);
     		    con[1] = new Constraint(Float.NEGATIVE_INFINITY, Float.POSITIVE_INFINITY);
     		    con[0].addVariable(vname, 1);
     		    con[1].addVariable(vname, 1);
     		    // The rate entry is matched by variable name; if none matches, p equals the size
     		    // and the get call below throws.
     		    int p = 0;
     		    for(p = 0;p<st.changeRateVector.size();p++){
     		    	if(((ChangeRate)st.changeRateVector.get(p)).name.equals(vari))
     		    		 break;
     		    }
     		    float crl = ((ChangeRate)st.changeRateVector.get(p)).lvalue;
     		    float crr = ((ChangeRate)st.changeRateVector.get(p)).rvalue;
     		    String tname = ha.name + "t_" + j;
     		    // Negated rates give v_j - l*t_j and v_j - r*t_j; for rate bounds 1 and 2 the rows
     		    // say v_j - t_j >= base and v_j - 2*t_j <= base, so v_j gains between t_j and
     		    // 2*t_j.
     		    crl = 0 - crl;
     		    crr = 0 - crr;
     		    con[0].addVariable(tname, crl);
     		    con[1].addVariable(tname, crr);
     		   int pi = 0; 
     		    // A reset on the incoming transition makes its value the base for both rows, so
     		    // the previous value is not linked.
     		    for(pi = 0;pi<pre.resetVector.size();pi++)
     		    {
     		    	if(((Reset)pre.resetVector.get(pi)).variable.equals(vari)){
     		    		float minus = ((Reset)pre.resetVector.get(pi)).value;
     		    		 con[0].setLowerBound(minus);
     		    		 con[1].setUpperBound(minus);
     		    		 break;
     		    	}		    	    	
     		    }
     		    // With no reset, the base is the previous column v_m_(j-1) with bounds 0, giving
     		    // l*t_j <= v_j - v_(j-1) <= r*t_j when l <= r.
     		    if(pi == pre.resetVector.size())
     		    {
     		    	String vpname = ha.name + "v_"+ m + "_"+(j-1);
        	 	    con[0].addVariable(vpname, -1);
       		    	con[1].addVariable(vpname, -1);
       		    	con[0].setLowerBound(0);
    		    	con[1].setUpperBound(0);
     		    }
    		    // The lower-bound row is GTE and the upper-bound row LTE, in the same order as
    		    // con[0] and con[1].
    		    cname[ConsNum] = ha.name + "c_" + ConsNum;
    		    this.prob.newConstraint(cname[ConsNum]).setType(GTE).setRightHandSide(con[0].lower);
    		    ConsNum ++;
    		    cname[ConsNum] = ha.name + "c_" + ConsNum;
    		    this.prob.newConstraint(cname[ConsNum]).setType(LTE).setRightHandSide(con[1].upper);
    		    ConsNum ++;
    		    int temp1 = ConsNum - 2;
    		    int temp2 = temp1 + 1;
    		    for (int mn = 0; mn < con[0].variableVector.size(); mn++) {
    		    	ParaVariable pvt = (ParaVariable) con[0].variableVector.get(mn);
    		    	this.prob.setCoefficientAt(cname[temp1], pvt.variable, pvt.parameter);
    		    }
    		    for (int mn = 0; mn < con[1].variableVector.size(); mn++) {
    		    	ParaVariable pvt = (ParaVariable) con[1].variableVector.get(mn);
    		    	this.prob.setCoefficientAt(cname[temp2], pvt.variable, pvt.parameter);
    		    }
        	}
        	// Invariants of location j are applied to its own step-j value columns, created just
        	// above.
        	for(int n=0 ;n<st.constraintVector.size();n++)
        	{// add cons from I (pre-state) TODO judge is implied
     		    Constraint cr = (Constraint) st.constraintVector.get(n);
     		    cname[ConsNum]=ha.name + "c_" + ConsNum;
     		    this.prob.newConstraint(cname[ConsNum]).setType(LTE).setRightHandSide(cr.upper);
     		    ConsNum++;
     		    cname[ConsNum]=ha.name + "c_" + ConsNum;
     		    this.prob.newConstraint(cname[ConsNum]).setType(GTE).setRightHandSide(cr.lower);
     		    ConsNum++;
     		    int num1 = ConsNum - 2;
     		    int num2 = num1 + 1;
     		    for (int m = 0; m < cr.variableVector.size(); m++) {
     		    	ParaVariable pv = (ParaVariable) cr.variableVector.get(m);
    			    int ind = ha.gettheindex(pv.variable);
    		    	String vname = ha.name + "v_"+ ind + "_"+j;
     		    	this.prob.setCoefficientAt(cname[num1], vname, pv.parameter);
    			    this.prob.setCoefficientAt(cname[num2], vname, pv.parameter);
    		    }
        	}
        	// Entry invariants are converted by ChangeConsToSimplex for step j and placed on step
        	// j-1 columns.
        	if(j>1)
        	{
        		outer:
         		for(int n=0 ;n<st.constraintVector.size();n++)
         		{// add cons from I (pre-state).
         	    	Constraint crt = (Constraint) st.constraintVector.get(n);
         	        Constraint cr=ha.ChangeConsToSimplex(crt,ha.statearray,j);
         	        if(cr.variableVector.size()!=0)
         	        {
         	        	cname[ConsNum]=ha.name + "c_" + ConsNum;
         	        	this.prob.newConstraint(cname[ConsNum]).setType(LTE).setRightHandSide(cr.upper);
         	        	ConsNum++;
         	        	cname[ConsNum]=ha.name + "c_" + ConsNum;
         	        	this.prob.newConstraint(cname[ConsNum]).setType(GTE).setRightHandSide(cr.lower);
         	        	ConsNum++;
         	        	int num1 = ConsNum - 2;
         	        	int num2 = num1 + 1;
         	        	for (int m = 0; m < cr.variableVector.size(); m++) {
         	        		ParaVariable pv = (ParaVariable) cr.variableVector.get(m);
         	        		int ind = ha.gettheindex(pv.variable);
         	        		// Step j-1 columns are the values when location j is entered, before
         	        		// any reset.
         	        		String vname = ha.name + "v_"+ ind + "_"+(j-1);
         	        		this.prob.setCoefficientAt(cname[num1], vname, pv.parameter);
         	        		this.prob.setCoefficientAt(cname[num2], vname, pv.parameter);
         	        	}
         	        }
         	        else{
         	        	if(cr.lower>0)
         	        	{
         	        	    String result = "Error: In the state "+j+" The cons is small than the lower";
         	        	    System.out.println(result);
         	        	    return 1;
         	        	}
         	        	    
         	        	if(cr.upper<0)
         	        	{
         	        	    String result = "Error: In the state "+j+" The cons is bigger than the upper";
         	        	    System.out.println(result);
         	        	    return 1;
         	        	}
         	        	// A constant invariant that passes needs no row; the state's other
         	        	// invariants are still turned into rows.
         	        	continue outer;
         	        }
         		}
        	}
        	// The guard of the incoming transition is evaluated on step j-1 values; for j = 1 it
        	// is not added.
        	if(j>1)
         	{
         		for(int p = 0;p<pre.constraintVector.size();p++)
         		{// add cons from current transition's guard.
         			Constraint cr = (Constraint) pre.constraintVector.get(p);
         			cname[ConsNum]=ha.name + "c_" + ConsNum;
         			this.prob.newConstraint(cname[ConsNum]).setType(LTE).setRightHandSide(cr.upper);
         			ConsNum++;
         			cname[ConsNum]=ha.name + "c_" + ConsNum;
         			this.prob.newConstraint(cname[ConsNum]).setType(GTE).setRightHandSide(cr.lower);
         			ConsNum++;
         			int num1 = ConsNum - 2;
         			int num2 = num1 + 1;
         			for (int m = 0; m < cr.variableVector.size(); m++) {
         				ParaVariable pv = (ParaVariable) cr.variableVector.get(m);
         				// Guard terms not found among the automaton's own variables are treated as
         				// shared copies of another automaton's variable.
         				int ind = ha.gettheindex(pv.variable);
         				String vname = "";
         				// The shared copy column is created here, and addConsFromSL sets it equal
         				// to the owner's value column at the matching label.
         				if(ind == -1){
         					ind = ha.gettheshareindex(pv.variable);
         					vname =  ha.name + "s_"+ ind + "_"+(j-1);
         					this.prob.newVariable(vname).setObjectiveCoefficient(1);
         				}
         				else{
         					vname = ha.name + "v_"+ ind + "_"+(j-1);
         				}
     				    this.prob.setCoefficientAt(cname[num1], vname, pv.parameter);
         				this.prob.setCoefficientAt(cname[num2], vname, pv.parameter);
         			}
         		}
         	}
        	// Dwell time in location j must be nonnegative.
        	String ttname = ha.name + "t_" + j;
     		cname[ConsNum] = ha.name + "c_" + ConsNum;
     		this.prob.newConstraint(cname[ConsNum]).setType(GTE).setRightHandSide(0);
     		this.prob.setCoefficientAt(cname[ConsNum], ttname, 1);
     		ConsNum ++;
        }

        return 0;
    }
    
    /**
     * Must be called before CheckTheProblem, because addConsFromEnd reads it while the rows are
     * built.
     */
    public void setReachabilitySpecification(String reachabilitySpecification) {
    	this.reachabilitySpecification = reachabilitySpecification;
    }
    
    public String getReachabilitySpecification() {
    	return reachabilitySpecification;
    }
}
