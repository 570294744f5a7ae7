package dalmenia;

import drasys.or.mp.InfeasibleException;
import drasys.or.mp.Problem;
import drasys.or.mp.SizableProblemI;
import drasys.or.mp.UnboundedException;
import drasys.or.mp.lp.DenseSimplex;
import drasys.or.mp.lp.LinearProgrammingI;

import java.util.LinkedList;
import java.util.Vector;

import dalmenia.hybridautomata.Constraint;
import dalmenia.hybridautomata.HybridAutomata;
import dalmenia.hybridautomata.ParaVariable;
import dalmenia.hybridautomata.State;
import dalmenia.hybridautomata.Transition;

/**
 * This class is the generator of the optimization problem
 *	according to hybrid automata and its depth.
 * After loading the hybrid automata, it will compose an optimization problem first.
 * Then it will solve it by the simplex method.
 * After knowing the result of the Optimization problem, it can know the answer for the reachability.<br>
 * After using this class, it knows a model's reachability.
 * 
 * 
 * DecomCheckPro class for use the SynPair HA to decompose
 * 
 */
public class DecomCheckPro {
		
	/** 
	 * The vector which contains all the HybridAutomatas.<br>
	 *	their type are HybridAutomata.
	 */
	private Vector HA = new Vector();
	
	/**
	 * The size of all the Constraints
	 */
	int cons = 0;
	
	/**
	 * The size of all the Variables
	 */
	int vari = 0;
	
	/**
	 * The code of <=
	 */
	final byte LTE = 11;
	
	/**
	 * The code of >=
	 */
	final byte GTE = 12;
	
	/**
	 * Vector of shared labels' sequences.<br>
	 * Their type are ShareLabelSequence.
	 */
	Vector slseq = new Vector();
	
	/**
	 * Optimization problem needed to solve
	 */
	SizableProblemI prob = null;
	
	/**
	 * Constructor
	 * Construct of the class.<br>
	 * Before it, user should get the model from HAP.
	 * It will make different HybridAutomata to different objects.
	 * <br>
	 * Finally it will know how many constraints and variables should be generated in the optimization problem.
	 * After this step, the problem can be construct successfully. 
	 * 
	 * @param model2 the <code>Vector</code> that has contained the models getting from HAP class
	 */
	DecomCheckPro(Vector model2){
		// Builds one HybridAutomata per HAP entry and adds its variable and constraint counts to
		// the totals that CheckTheProblem uses to size the Problem.
		for (int i = 0 ; i< model2.size(); i ++){
			// for each hybrid automata, make the according HybridAutomata, and store them
			HAP temphap = (HAP)model2.elementAt(i);
			HybridAutomata hybridautomata = new HybridAutomata(temphap.haname);
			hybridautomata.loadFromXML(temphap.haname);
			hybridautomata.dir = temphap.haname;
			// get the path, and then calculate out the some variables
			String singlepath = hybridautomata.GetTheSinglepath(temphap.path);
			// Map the location to according nodes and transistion
			hybridautomata.statearray = hybridautomata.GetTheLoc(singlepath);
			// Check the path of the hybrid automata
			hybridautomata.CheckThePathRightness(hybridautomata.statearray);
			// Count out the variables and constraints
			int[] re = hybridautomata.CountTheVariaAndCons(hybridautomata.statearray);
			hybridautomata.myvari = re[0];
			hybridautomata.mycons = re[1];
			// change state nodes to transition nodes
			String[] nodearray = hybridautomata.ChangeStateToTran(hybridautomata.statearray);
			// computer the constraints number
			int transnum = nodearray.length;
			// Each counted constraint is doubled because addHA emits an upper and a lower row for
			// every bound, and transnum-1 covers the non-negative time rows, one for each t_j with
			// j from 1 to transnum-1. For example, 4 counted constraints over 3 transitions give
			// 4*2+3-1 = 10.
			hybridautomata.mycons = hybridautomata.mycons * 2 + transnum -1;
			
			HA.add(hybridautomata);
			cons = cons + hybridautomata.mycons;
			vari = vari + hybridautomata.myvari;
		}
	}
	
	/**
	 * Get all the synchronized Hybrid Automatas
	 * if some Hybrid Automata synchronized, they will be saved to their member "SynPair"
	 */
	public void getsynno(){
		//Get all the synpair of the hybridautomata, and store them inside the hybrid automata.
		Vector trans = new Vector();
		// The list of transition vectors is kept in the same order as HA, so index p in trans
		// always refers to the automaton at HA index p.
		for(int i=0;i<HA.size();i++){
			HybridAutomata hybridautomata = (HybridAutomata) HA.elementAt(i);
			trans.add(hybridautomata.transitionVector);
		}
		
		// store ha and the ha it syn with
		for(int p=0;p<trans.size();p++){
			Vector tep = (Vector)trans.elementAt(p);
			HybridAutomata ha = (HybridAutomata)HA.elementAt(p);
			
			// Starting q at p+1 visits each unordered pair once, and the two SynPair objects below
			// record that pair in both directions.
			for(int q=p+1;q<trans.size();q++){
				Vector tep2 = (Vector)trans.elementAt(q);
				Vector sl = new Vector();
				HybridAutomata ha2 = (HybridAutomata)HA.elementAt(q);
				for(int m=0;m<tep.size();m++){
					Transition tp = (Transition)tep.elementAt(m);
					for(int n=0;n<tep2.size();n++){
						Transition tp2 = (Transition)tep2.elementAt(n);
						 if(tp.label.equals(tp2.label)){
							// A label that appears on several transitions of either automaton is
							// still recorded only once in the shared-label list.
							if(!sl.contains(tp.label))
								sl.add(tp.label);
						}
					}
				 }
				// Only pairs with at least one common label become synchronized, so an automaton
				// with no shared labels keeps an empty synha.
				if(sl.size()!=0)
				{	
					SynPair synp1 = new SynPair(ha,ha2,sl);
					SynPair synp2 = new SynPair(ha2,ha,sl);
					if(!ha.synha.contains(synp1))
						ha.synha.add(synp1);
					if(!ha2.synha.contains(synp2))
						ha2.synha.add(synp2);
				}
			}
		}
		for(int i=0;i<HA.size();i++){
			HybridAutomata automata = (HybridAutomata) HA.elementAt(i);
		}
	}
	
	/**
	 * Get Synchronize Position Vector from SynPair
	 * Use different HybridAutomata as foreword point to check HybridAutomatas which sync with it. 
	 *  
	 * @return Synchronized vector in order to get sharing label of each automata
	 */
	public Vector getSynPosVector(){
		boolean end = false;
		Vector splitv = new Vector();
		int pos1;
		// Looks for the first automaton that synchronizes with every other one. If none exists,
		// pos1 ends equal to HA.size() and an empty vector is returned.
		for(pos1=0;pos1<HA.size();pos1++){
			HybridAutomata ha = (HybridAutomata)HA.elementAt(pos1);
			if(ha.synha.size()==HA.size()-1){
				System.out.println("123456789 "+ha.name+" the size is "+ha.synha.size()+" it syns with all");
				break;
			}
		}
		
		// if find any one, do this
		if(pos1!=HA.size()){
			System.out.println("find one, do it!");
			HybridAutomata ha = (HybridAutomata)HA.elementAt(pos1);
			System.out.println("the outsideha is "+ha.name);
			System.out.println("ltp is "+ha.ltp+" rtp is "+ha.rtp+" size: "+ha.splitvector.size());
			
			// The scan advances the outer automaton's own rtp field, so split positions persist
			// between calls instead of restarting at zero.
			int i=ha.rtp;
			rtploop:
			for(;ha.rtp<ha.splitvector.size();ha.rtp++){
				System.out.println("ltp is "+ha.ltp+" rtp is "+ha.rtp);
				String[] share = ha.getsynstring(ha.ltp,ha.rtp);
				int j=0;
				synloop:
				for(;j<ha.synha.size();j++){
					SynPair sp = (SynPair)ha.synha.elementAt(j);
					HybridAutomata insideha = sp.pair2;
					System.out.println("the insideha is "+insideha.name+" j is "+j);
					String[] ha1sts = mapping(share,sp.sysevent);

					// get the first one
					if(insideha.ltp>insideha.rtp)
						insideha.rtp++;
					// The inner automaton's rtp also advances in place, so it keeps its position
					// across later rtp steps of the outer automaton.
					int k=insideha.rtp;
					while(insideha.rtp<insideha.splitvector.size()){
						// When the inner automaton reaches its last state, end is set and the
						// search stops. The j<synha.size() branch then closes every automaton's
						// final segment.
						if(insideha.rtp==insideha.stsVector.size()-1){
							end = true;
							// the inside automaton reached its last state, save the rest
							break synloop;
						}
						String[] share2 = insideha.getsynstring(insideha.ltp,insideha.rtp);
						String[] ha2sts = mapping(share2,sp.sysevent);
						// The inner window stops growing once it holds as many shared labels as
						// the outer window. A longer inner window skips this outer position
						// without saving a split.
						if(ha1sts.length==ha2sts.length)
							break;
						else{
							if(ha1sts.length<ha2sts.length){
								// nothing is saved for this position, move on
								continue rtploop;
							}
						}
						insideha.rtp++;
					}
				}
				
				// Every partner matched, so each automaton saves the segment [lastltp, ltp) and
				// the next segment starts at rtp+1.
				if(j==ha.synha.size()){
					Vector tempsp = new Vector();
					for(int m=0;m<HA.size();m++){
						HybridAutomata hat = (HybridAutomata)HA.elementAt(m);
						hat.lastltp = hat.ltp;
						hat.ltp = hat.rtp+1;
						SplitPointV sv = new SplitPointV(hat,hat.lastltp,hat.ltp);
						tempsp.add(sv);
					}			
					splitv.add(tempsp);
				}
				
				// The end of a partner was reached, so each automaton's remaining states form a
				// last segment that reaches its stsVector size.
				if(j<ha.synha.size()){
					Vector tempsp = new Vector();
					for(int m=0;m<HA.size();m++){
						HybridAutomata hat = (HybridAutomata)HA.elementAt(m);
						hat.lastltp = hat.ltp;
						hat.ltp = hat.stsVector.size();
						hat.rtp = hat.stsVector.size();
						SplitPointV sv = new SplitPointV(hat,hat.lastltp,hat.ltp);
						System.out.println("now save ha "+hat.name+" "+hat.lastltp+" "+hat.ltp+" "+hat.rtp);
						tempsp.add(sv);
					}
					splitv.add(tempsp);
				}
			}
			
			return splitv;
		}
		
		return splitv;
	}
	
	/**
	 * Maps ha1 with its synchronized ha2.
	 * 
	 * @param s1 the synchronized labels of ha1
	 * @param s2 the synchronized labels of ha2
	 * @return <code>String</code > array of two automatas
	 */
	public String[] mapping(String[] s1,Vector s2){
		for(int j=0;j<s2.size();j++){
			String s = (String) s2.elementAt(j);
		}
		// The "first^" prefix keeps the result non-empty, so the split always has at least one
		// element. Only the length of the result is compared by callers, and it is one more than
		// the number of matching labels.
		String res = "";
		res=res.concat("first^");
		for(int i=0;i<s1.length;i++){
			for(int j=0;j<s2.size();j++){
				String ss =(String)s2.elementAt(j);
				if(s1[i].equals(ss)){
					res = res.concat(s1[i]);
					res = res.concat("^");
					}
			}
		}

		// Drops the trailing "^" separator.
		if(res.length()>=2)
			res=res.substring(0, res.length()-1);
		String[] re = res.split("\\^");
		return re;
	}
	/**
	 * Check the shared labels matching
	 * Check whether shared labels are matching
	 * 
	 * @param sls array of synchronized labels
	 * @return 0 if the labels match, -1 if two automata don't match, -2 if no label is found
	 */
	public int checkmodelwithsharelabel(String[] sls){
		
		int length = sls.length;
		
		Vector found = new Vector();
		for (int i = 0; i<HA.size()-1 ; i++){
			
			HybridAutomata hy = (HybridAutomata)HA.elementAt(i);
			
			for (int j = i+1; j<HA.size(); j++){
				HybridAutomata hy2 = (HybridAutomata)HA.elementAt(j);
				
				// Every pair of automata is compared. The first pair whose shared labels appear in
				// a different order stops the check with -1.
				int res = checkcomplabel(hy, hy2, sls, found);
				if (res == -1){
					System.out.println(" "+res +" ha "+i +" and ha "+j +" doesn't match "
							+" sls: "+String.join(" ", sls)+" "+found.size());
					return -1;
				}
			}
		}
		// Returns -2 when none of the given labels occurs in any automaton, even if the order
		// checks passed.
		if(found.size() == 0){
			System.out.println("No label in the textarea is found");
			return -2;
		}
		
		return 0;
	}

	/**
	 * Complies shared labels
	 * 
	 * @param hy hybrid automaton
	 * @param hy2 hybrid automaton
	 * @param sls shared labels
	 * @param found a vector of shared labels
	 * @return 0 if the shared labels occur in the same order in both automata, -1 otherwise
	 */
	public int checkcomplabel(HybridAutomata hy, HybridAutomata hy2,String[] sls, Vector found)
	{
		Vector sl = new Vector(); 
		
		String[] nodehy1 = hy.ChangeStateToTran(hy.statearray);
		String[] nodehy2 = hy2.ChangeStateToTran(hy2.statearray);
		
		for (int i=0; i<sls.length; i++)
		{
			// A label counts as shared for this pair only if both automata contain it. It is added
			// to found if either automaton has it, and the same label may be added more than once.
			int l1 = hy.Searchlabel(sls[i]);
			int l2 = hy2.Searchlabel(sls[i]);
			if ( l1 != -1 && l2 != -1)
			{
				sl.add(sls[i]);
			}
			if( l1 != -1 || l2 != -1)
			{
				found.add(sls[i]);
			}
		}
		
		if (sl.size() != 0)
		{
			String[] share1 = getsl(nodehy1, sl);
			String[] share2 = getsl(nodehy2, sl);
			
			// The two automata must fire the shared labels the same number of times and in the
			// same order along their paths.
			if(share1.length != share2.length)
			{
				System.out.println("1234");
				return -1;
			}
			
			for (int jj = 0; jj< share1.length; jj++)
			{
				if ( !share1[jj].equals(share2[jj]))
				{
					System.out.println("5678 "+jj+" "+share1.length);
					return -1;
				}
			}
			//Load the label sequence to vector
			slseq.add(new ShareLabelSequence(hy, hy2, share1));		
			
			
			return 0;
		}
		return 0;
	}
	
	/**
	 * Get Synchronized Labels
	 * 
	 * @param node the transition labels of the path
	 * @param sl the shared labels
	 * @return a array of synchronized labels
	 */
	public String[] getsl( String[] node, Vector sl)
	{
		// Keeps the path order and keeps repeats, so a label that fires twice appears twice in the
		// result.
		LinkedList sl2 = new LinkedList();
		for (int i = 0; i < node.length; i ++)
		{
			String s = node[i];
			if(sl.contains(s))
			{
				sl2.add(node[i]);
			}
		}
		int numsl = sl2.size();
		String[] share = new String[numsl]; 
		for (int i = 0; i<numsl; i++)
		{
			share[i] = (String)sl2.get(i);			
		}
		return share;
	}
	
	/**
	 * Checks the Optimization Problem
	 * According to HA loading from files,
	 *	it builds Constraints and Variables.
	 * 
	 * @return  returns <code>int</code>, 1 if the constraint is failed to match, 0 if the constraint matched
	 * @throws Exception
	 */
	public int CheckTheProblem() throws Exception
	{
		// The Problem is sized from the totals made in the constructor. Rows from shared labels
		// are added afterwards, and cons is only increased after they have been created.
		prob = new Problem(cons,vari);
		prob.getMetadata().put("lp.isMaximize", "true");

		int j=0;
		for(int i=0;i<HA.size();i++)
		{
			j=addHA((HybridAutomata)HA.elementAt(i));
			// Stops building as soon as one automaton reports a constant constraint that cannot
			// hold.
			if(j==1)
				return 1;
		}
		
		// Add the constraints from the share labels to the problem
		int addcon = addConsFromSL();
		cons += addcon;
		
		System.out.println("Constraint num is "+cons);
		System.out.println("variable num is "+vari);
		long beforetime= System.currentTimeMillis();

		try {
			System.out.println("Before the Process"+beforetime);
			LinearProgrammingI lp = new DenseSimplex(prob);

			lp.solve();
	        long aftertime= System.currentTimeMillis();
			System.out.println("After the Process"+aftertime);
			System.out.println("All the Process taken"+(aftertime-beforetime));
		} catch (InfeasibleException ex){
			System.out.println("Unsolveable");
			String result = "The reachability constraint is not satisfied";
	        long aftertime= System.currentTimeMillis();
			System.out.println(result);
			System.out.println("After the Process"+aftertime);
			System.out.println("All the Process taken"+(aftertime-beforetime));
			return 1;
		} catch (UnboundedException ex){ 
			System.out.println("The Reachability is right");
			String result = "The reachability constraint is satisfied";
			System.out.println(result);
	        long aftertime= System.currentTimeMillis();
			System.out.println("After the Process"+aftertime);
			System.out.println("All the Process taken"+(aftertime-beforetime));
			return 0;
		} catch (Exception e) {
			e.printStackTrace(System.err);
			String result = "The reachability constraint is not satisfied";
			System.out.println(result);
			return 1;
		}
	    // A finite optimum also means the constraints are feasible.
	    String result = "The reachability constraint is satisfied";
		System.out.println(result);
		
		return 0;
	}
	
	/**
	 * Builds constraints from the shared labels
	 * 
	 * @return the total number of constraints
	 * @throws Exception
	 */
	public int addConsFromSL() throws Exception
	{
		int totalnum = 0;
		for (int i = 0; i < slseq.size(); i++)
		{
			ShareLabelSequence seq = (ShareLabelSequence)slseq.elementAt(i);
			String[] sequence = seq.sequence;
			HybridAutomata hy1 = seq.ha1;
			HybridAutomata hy2 = seq.ha2;
			String[] nodearray1 = hy1.ChangeStateToTran(hy1.statearray);
			String[] nodearray2 = hy2.ChangeStateToTran(hy2.statearray);
						
			int index1 = 0;  // index1 records the current point in array nodearray1
			int index2 = 0;
			// The search indexes move past each match, so repeated occurrences of a label are
			// matched in path order. If a label is not found, the previous index is kept.
			for (int k = 0; k < sequence.length; k++) // every shared label adds 2 constraints
			{
				// find the position of the label in hy1
				for (int j = k == 0 ? 0 : index1 + 1; j < nodearray1.length; j++)
				{
					if( nodearray1[j].equals(sequence[k]))
					{
						index1 = j;
						break;						
					}
				}
				
				// in hy2
				
				for (int j = k == 0 ? 0 : index2 + 1; j < nodearray2.length; j++)
				{
					if( nodearray2[j].equals(sequence[k]))
					{
						index2 = j;						
						break;						
					}
				}
				
				String cname1 = hy1.name + hy2.name + k + 1;
				String cname2 = hy1.name + hy2.name + k +2;

				// A GTE row and an LTE row, both with right-hand side 0, together force the sum of
				// the t variables of hy1 to equal the sum of the t variables of hy2.
				prob.newConstraint(cname1).setType(GTE).
					                       setRightHandSide(0);
				prob.newConstraint(cname2).setType(LTE).
				setRightHandSide(0);

				// the times up to the shared label must be equal in both automata
				for(int tt=1;tt<=index1; tt++)
				{
					String name = hy1.name+"t_"+tt;
					prob.setCoefficientAt(cname1,name,1);
					prob.setCoefficientAt(cname2,name,1);
				}
				
				for(int tt=1;tt<=index2; tt++)
				{
					String name = hy2.name+"t_"+tt;
					prob.setCoefficientAt(cname1,name,-1);
					prob.setCoefficientAt(cname2,name,-1);
				}
				
				totalnum += 2; 
			}
		}
		System.out.println("we add constraint num "+totalnum);
		return totalnum;
	}
	
	/**
	 * Builds constraints and variables
	 * 
	 * @param ha hybrid automaton
	 * @return <code>int</code> value, the value is 1 if there's constraint failing to match, 0 if not
	 * @throws Exception
	 */
	public int addHA(HybridAutomata ha) throws Exception
	{

		// get the node array first
		String[] nodearray = ha.ChangeStateToTran(ha.statearray);
		
		int transnum = nodearray.length;
		int consnum2 = ha.mycons;
		int varinum = ha.myvari;
			
		// Builds variables
		//count the number of the state path(t_i)
		for(int j=1;j<(nodearray.length);j++)
		{
			String name = ha.name+"t_"+j;
			prob.newVariable(name).
				                   setObjectiveCoefficient(1);
		}
	
		
		/*
		 * Builds constraints
		 * 1st part, check the initial condition is right
		 * 2nd and 3rd are the same as others
		 */
		
		//the second state

		int ConsNum = 0;
		int VariableNum = 0;
		// get the num i, which is the initial transtion in the tranVector
		
		int numi= -1;
		// Finds the transition whose label matches the first node. If no label matches, numi stays
		// -1 and the get call below throws.
		for(int i=0;i<ha.transitionVector.size();i++)
		{
			if(nodearray[0].equals(((Transition)ha.transitionVector.get(i)).label))
			{
				numi = i;
				break;
			}
		}
		
		Transition tempt = (Transition)ha.transitionVector.get(numi);
		int Snum3 = ha.SearchClocks(tempt.to);
		State st3 = (State)ha.stateVector.get(Snum3);
		for (int n=0; n<st3.constraintVector.size(); n++)
		{
			{
				Constraint cr = (Constraint)st3.constraintVector.get(n);
				Constraint crnew = ha.ChangeConsToSimplex(cr,ha.statearray,1);
				// A constraint that is left with no variables after conversion is a constant
				// check. A positive lower bound or a negative upper bound makes this automaton
				// fail immediately.
				if (crnew.variableVector.size() == 0)
				{
					if(crnew.lower > 0)
					{
						String result = "Error: In the state 2 The cons is small than the lower"; 
						System.out.println(result);
						return 1;
					}

					if(crnew.upper < 0)
					{
						String result = "Error: In the state 2 The cons is bigger than the upper"; 
						System.out.println(result);
						return 1;
					}
				}
			}
		}
		// A path with a single transition has no time variables, so only the initial state check
		// applies.
		if (transnum == 1)
		{
			String result = "The reachability constraint is satisfied";
			
			return 0;
		}
		
		// The array is sized by mycons, so the rows created below must not exceed that count or
		// the index will overflow.
		String [] cname = new String[consnum2];
		
		for(int j=1;j<transnum;j++)
		{
			for (int  i=0;i<ha.transitionVector.size(); i++)
			{
				// Every transition whose label equals the node is processed, so duplicate labels
				// add rows for each matching transition.
				if( nodearray[j].equals(((Transition)ha.transitionVector.get(i)).label))
				{
					Vector VariVector = new Vector();
					Transition temp = (Transition)ha.transitionVector.get(i);
					
					int Snum = ha.SearchClocks(temp.from);
					State st1 = (State)ha.stateVector.get(Snum);
					for (int n=0;n<st1.constraintVector.size(); n++)
					{
						Constraint cr = (Constraint)st1.constraintVector.get(n);
						
						cname[ConsNum] = ha.name+"c_"+ConsNum;
						prob.newConstraint(cname[ConsNum]).
				                       setType(LTE).
				                       setRightHandSide(cr.upper);
						ConsNum++;
						//fill into the constraints
						
						cname[ConsNum] = ha.name+"c_"+ConsNum;
						prob.newConstraint(cname[ConsNum]).
	                       setType(GTE).
	                       setRightHandSide(cr.lower);
						ConsNum++;
						// num1 and num2 point at the upper and lower rows just created, and the
						// coefficients of this constraint's variables go into both.
						int num1 = ConsNum-2;
						int num2 = num1+1;
						for (int m=0;m<cr.variableVector.size(); m++)
						{
							ParaVariable pv = (ParaVariable)cr.variableVector.get(m);
							
							//add the variable to variable vector
							int ind = ha.gettheindex(pv.variable);
							String vname = ha.name+"v_"+ind+"_"+j;
							// Each variable gets one column and one bounding pair per step j.
							// Later constraints in the same step reuse the column through
							// VariVector.
							if( !VariVector.contains(pv.variable))
							{
								VariVector.add(pv.variable);
								VariableNum++;
								//add the variable to the problem
								prob.newVariable(vname).
				                                                      setObjectiveCoefficient(1);
								//generate constraint 
								Constraint [] con = ha.ConsForVari(pv.variable,ha.statearray,j);
								
								cname[ConsNum] = ha.name+"c_"+ConsNum;
								prob.newConstraint(cname[ConsNum]).
			                       setType(GTE).
			                       setRightHandSide(con[0].lower);
								ConsNum++;
								
								cname[ConsNum] = ha.name+"c_"+ConsNum;
								prob.newConstraint(cname[ConsNum]).
			                       setType(LTE).
			                       setRightHandSide(con[1].upper);
								ConsNum++;
								int temp1 = ConsNum-2;
								int temp2 = temp1+1;

								for(int mn=0;mn<con[0].variableVector.size();mn++)
								{
									ParaVariable pvt = (ParaVariable)con[0].variableVector.get(mn);
									prob.setCoefficientAt(cname[temp1],pvt.variable,pvt.parameter);
									}
								
								for(int mn=0;mn<con[1].variableVector.size();mn++)
								{
									ParaVariable pvt = (ParaVariable)con[1].variableVector.get(mn);
									prob.setCoefficientAt(cname[temp2],pvt.variable,pvt.parameter);
								}
								
								
							} // variable finished
							prob.setCoefficientAt(cname[num1],vname,pv.parameter);
							prob.setCoefficientAt(cname[num2],vname,pv.parameter);
						}
					}
					
					// Guards on the transition get the same two-row encoding as the invariants of
					// the source state.
					for (int p=0;p<temp.constraintVector.size(); p++)
					{
						Constraint cr = (Constraint)temp.constraintVector.get(p);
						
						cname[ConsNum] = ha.name+"c_"+ConsNum;
						prob.newConstraint(cname[ConsNum]).
                       setType(LTE).
                       setRightHandSide(cr.upper);
						ConsNum++;
						//fill into the constraints
						
						cname[ConsNum] = ha.name+"c_"+ConsNum;
						prob.newConstraint(cname[ConsNum]).
	                       setType(GTE).
	                       setRightHandSide(cr.lower);
						ConsNum++;
						int num1 = ConsNum-2;
						int num2 = num1+1;
						
						for (int m=0;m<cr.variableVector.size(); m++)
						{
							ParaVariable pv = (ParaVariable)cr.variableVector.get(m);
							
							//add the variable to variable vector
							int ind = ha.gettheindex(pv.variable);
							String vname = ha.name+"v_"+ind+"_"+j;
							
							if( !VariVector.contains(pv.variable))
							{
								VariVector.add(pv.variable);
								VariableNum++;
								//add the variable to the problem
								prob.newVariable(vname).
				                                                      setObjectiveCoefficient(1);
									
								//generate constraint 
								Constraint [] con = ha.ConsForVari(pv.variable,ha.statearray,j);
								cname[ConsNum] = ha.name+"c_"+ConsNum;
								prob.newConstraint(cname[ConsNum]).
			                       setType(GTE).
			                       setRightHandSide(con[0].lower);
								ConsNum++;
								
								cname[ConsNum] = ha.name+"c_"+ConsNum;
								prob.newConstraint(cname[ConsNum]).
			                       setType(LTE).
			                       setRightHandSide(con[1].upper);
								ConsNum++;
								int temp1 = ConsNum-2;
								int temp2 = temp1+1;
								
								for(int mn=0;mn<con[0].variableVector.size();mn++)
								{
									ParaVariable pvt = (ParaVariable)con[0].variableVector.get(mn);
									prob.setCoefficientAt(cname[temp1],pvt.variable,pvt.parameter);
								}
								
								for(int mn=0;mn<con[1].variableVector.size();mn++)
								{
									ParaVariable pvt = (ParaVariable)con[1].variableVector.get(mn);
									prob.setCoefficientAt(cname[temp2],pvt.variable,pvt.parameter);
								}
								
								
							}
							prob.setCoefficientAt(cname[num1],vname,pv.parameter);
							prob.setCoefficientAt(cname[num2],vname,pv.parameter);
						}
					}
					// get the target state's constraints
					
					int Snum2 = ha.SearchClocks(temp.to);
					State st2 = (State)ha.stateVector.get(Snum2);
					for (int n=0; n<st2.constraintVector.size(); n++)
					{
						
						Constraint crt = (Constraint)st2.constraintVector.get(n);
						
						// The target state is evaluated at position j+1, while the variable names
						// still use step j.
						Constraint cr = ha.ChangeConsToSimplex(crt,ha.statearray,j+1);
						
						if (cr.variableVector.size() == 0)
						{
							if(cr.lower > 0)
							{
								String result = "Error: In the state "+(j+2)+" The cons is small than the lower"; 
								System.out.println(result);
								return 1;
							}
							if(cr.upper < 0)
							{
								String result = "Error: In the state "+(j+2)+" The cons is bigger than the upper"; 
								System.out.println(result);
								return 1;
							}
							
							//No row for this one; the other constraints still get theirs
							continue;
							
						}
						else
						{
						
							cname[ConsNum] = ha.name+"c_"+ConsNum;
							prob.newConstraint(cname[ConsNum]).
	                       setType(LTE).
	                       setRightHandSide(cr.upper);
							ConsNum++;
							//fill into the constraints
							
							cname[ConsNum] = ha.name+"c_"+ConsNum;
							prob.newConstraint(cname[ConsNum]).
		                       setType(GTE).
		                       setRightHandSide(cr.lower);
	                                                        ConsNum++;
							int num1 = ConsNum-2;
							int num2 = num1+1;
							for (int m=0;m<cr.variableVector.size(); m++)
							{
								ParaVariable pv = (ParaVariable)cr.variableVector.get(m);
								
								//add the variable to variable vector
								int ind = ha.gettheindex(pv.variable);
								String vname = ha.name+"v_"+ind+"_"+j;
								
								if( !VariVector.contains(pv.variable))
								{
									VariVector.add(pv.variable);
									VariableNum++;
									//add the variable to the problem
									prob.newVariable(vname).
					                                                      setObjectiveCoefficient(1);
									
									//generate constraint 
									Constraint [] con = ha.ConsForVari(pv.variable,ha.statearray,j);
									
									cname[ConsNum] = ha.name+"c_"+ConsNum;
									prob.newConstraint(cname[ConsNum]).
				                       setType(GTE).
				                       setRightHandSide(con[0].lower);
	                                                                        ConsNum++;
                                                       
	                                cname[ConsNum] = ha.name+"c_"+ConsNum;
	                                prob.newConstraint(cname[ConsNum]).
	                                       setType(LTE).
	                                       setRightHandSide(con[1].upper);
	                                                                        ConsNum++;
	                                int temp1 = ConsNum-2;
	                                int temp2 = temp1+1;                                       
	                                for(int mn=0;mn<con[0].variableVector.size();mn++)
									{
										ParaVariable pvt = (ParaVariable)con[0].variableVector.get(mn);
										prob.setCoefficientAt(cname[temp1],pvt.variable,pvt.parameter);
									}
									
									for(int mn=0;mn<con[1].variableVector.size();mn++)
									{
										ParaVariable pvt = (ParaVariable)con[1].variableVector.get(mn);
										prob.setCoefficientAt(cname[temp2],pvt.variable,pvt.parameter);
									}
									
								}
								prob.setCoefficientAt(cname[num1],vname,pv.parameter); 
								prob.setCoefficientAt(cname[num2],vname,pv.parameter); 
							}
						}
					}
				}
			}
		
			// the time of each transition is not negative
			String ttname = ha.name+"t_"+j;
			// Forces t_j >= 0 for each step, which gives the transnum-1 extra rows counted in the
			// constructor.
			cname[ConsNum] = ha.name+"c_"+ConsNum;
			prob.newConstraint(cname[ConsNum]).
	                     setType(GTE).
	                       setRightHandSide(0);
			
			prob.setCoefficientAt(cname[ConsNum], ttname, 1);
			ConsNum++;
		}
	return 0;
	}
}
