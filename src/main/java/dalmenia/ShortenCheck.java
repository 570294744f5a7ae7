/*
 * Checks whether a set of hybrid automata, each held to one given path of locations, satisfies its
 * reachability constraints by building one linear program over all paths and solving it with a
 * dense simplex solver. The constructor loads each automaton, fixes its path and sums the row and
 * column counts used to size the problem. getsynno records which pairs of automata share
 * transition labels. checkmodelwithsharelabel stores the common order of chosen shared labels in
 * slseq. CheckTheProblem then adds every path's rows through addHA and equal-sum rows from slseq
 * through addConsFromSL before solving, while checkSynLoop separately compares the looped parts of
 * the paths and returns the smallest loop count less three, or -1.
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

import dalmenia.hybridautomata.Constraint;
import dalmenia.hybridautomata.HybridAutomata;
import dalmenia.hybridautomata.ParaVariable;
import dalmenia.hybridautomata.State;
import dalmenia.hybridautomata.Transition;

public class ShortenCheck{
	/**
	 * One HybridAutomata per entry of the constructor's vector, in the same order; the indexes
	 * used by getsynno, checkmodelwithsharelabel and CheckTheProblem all refer to this order.
	 */
	private Vector HA = new Vector();//store the objects HybridAutomata
	/**
	 * Running total of rows: the constructor adds each automaton's mycons, and CheckTheProblem
	 * adds the shared-label rows only after the Problem has been sized, so that later part only
	 * changes the printed count.
	 */
	int cons = 0;                   //store the total constraint num 
	/**
	 * Running total of columns summed from each automaton's myvari in the constructor and passed
	 * as the column size of the Problem.
	 */
	int vari = 0;                   //store the total variable num 
	/**
	 * Row type codes handed to setType for upper-bound (LTE) and lower-bound (GTE) rows.
	 */
	final byte    LTE = (byte) 11;
    final byte    GTE = (byte) 12;
    
    /**
     * ShareLabelSequence records made by checkcomplabel, one per pair whose paths take their
     * shared labels in the same order; addConsFromSL turns each into rows, so
     * checkmodelwithsharelabel must run before CheckTheProblem for them to count.
     */
    Vector slseq = new Vector(); 
    
    /**
     * Created only by CheckTheProblem; addHA and addConsFromSL write into it and so depend on that
     * call having created it first.
     */
    SizableProblemI prob = null;
    
	/**
	 * For each HAP the automaton is loaded, its path reduced to one location sequence and checked,
	 * and mycons widened to 2*mycons+transnum-1: a pair of rows per counted item plus one t_j >= 0
	 * row for each j from 1 to transnum-1, e.g. a count of 3 with 4 transitions gives 9.
	 */
	ShortenCheck(Vector HAP_vector){                  //Construct one by the path
		 for(int i = 0; i < HAP_vector.size(); i++){
			 HAP temphap = (HAP)HAP_vector.elementAt(i);  
			 HybridAutomata hybridautomata = new HybridAutomata(temphap.haname);
			 hybridautomata.loadFromXML(temphap.haname);
			 // initpath keeps the raw path because checkSynLoop reads the loop brackets and count
			 // from it, while statearray holds the flattened location sequence.
			 String singlepath = hybridautomata.GetTheSinglepath(temphap.path);
			 hybridautomata.initpath = temphap.path;
			 hybridautomata.statearray = hybridautomata.GetTheLoc(singlepath);
			 hybridautomata.CheckThePathRightness(hybridautomata.statearray);//check the right
			 int[] re = hybridautomata.CountTheVariaAndCons(hybridautomata.statearray); 
			 hybridautomata.myvari = re[0];
			 hybridautomata.mycons = re[1];
			 // The labels of the transitions between consecutive locations; their count sets how
			 // many t columns and t rows addHA makes.
			 String[] nodearray = hybridautomata.ChangeStateToTran(hybridautomata.statearray);
			 int transnum = nodearray.length;     
			 hybridautomata.mycons = 2*hybridautomata.mycons+transnum-1;
			 HA.add(hybridautomata);
			 cons += hybridautomata.mycons;  
		     vari += hybridautomata.myvari; 
	     }
		 
		}
	
	/**
	 * Locations are joined by '^' and a loop is written as '(' loop ')' count: for "a^b^(c^d)5^e"
	 * the count is 5, frall is "a^b^c" (everything up to and including the loop's first location)
	 * and checkloop is "c^d^c" (one full turn back to the start).
	 */
	public int checkSynLoop(){
			/*
	         collects, for every HA whose path has a loop, the path before
	         the loop and the loop itself, then checks them together
			 */
			boolean possible = false;
		    
		    Vector sl = new Vector();
		    for(int i = 0; i < this.HA.size(); i++){
	    		 HybridAutomata ha = (HybridAutomata)HA.elementAt(i);
	    		 // Only the first ')' is read, so one loop per path is handled; a path without it
	    		 // adds no entry, which later makes checksynvector return -1.
	    		 int backind = ha.initpath.indexOf(")");//look for the end of the loop
	    		 if(backind==-1) continue;
	    		 // Finds the '^' that follows the count, as in ")5^e"; with none, the count runs
	    		 // to the end of the string.
	    		 int nextind=ha.initpath.indexOf("^", backind-1);
	    		 int loopnum=-1;
	    		 String end = "";
	    		 if( nextind != -1){  //has loop num ^3 or ^5
	    			 loopnum = Integer.parseInt(ha.initpath.substring(backind+1, nextind));
	    			 end = ha.initpath.substring(nextind);
	    		 }else{
	    			 loopnum = Integer.parseInt(ha.initpath.substring(backind+1));
	    			 end="";
	    		 }
	    		 String t1="^";
	    		 String te = ha.initpath.substring(0,backind);//the te not include ')'
	    		 
	    		 
	    		 // The last '(' before the ')' opens the loop, so any earlier text falls into
	    		 // front.
	    		 int frontind = te.lastIndexOf("(");
	    		 String front = te.substring(0,frontind);   //the loc1-loc2-
	    		 String loop = te.substring(frontind+1);  //the loci...loc3^loc4
	    		
	    		 String[] loopt = loop.split("\\^");    //loopt[0] is the first loc of the loop
	    		 String frall = front.concat(loopt[0]);
	    		 String checkloop = loop.concat("^");
	    		 checkloop = checkloop.concat(loopt[0]);
	    		 
	    		 SynLoop slp = new SynLoop(ha,frall,checkloop,loopnum);
	    		 sl.add(slp);
	    	}
	    	
	    	// Returns -1 when some path has no loop, a loop count is 3 or less, or synchronised
	    	// paths disagree; otherwise the smallest loop count minus 3.
	    	int num = checksynvector(sl);
	    return num;
	    }
	
	 public int checksynvector(Vector ve){
	    	 //check the Vector of the before and loop pair for
	    	 //the non-synchronize HAs, if there are some errors return -1
	    	 //first: check the consistency of the loop number
	    	 //second: check the ha metrix fine
	    	 boolean poss=false;
	    	 int num = 0;
	    	 // Every automaton must contribute a loop; one without ')' in its path leaves ve
	    	 // shorter than HA.
	    	 if(ve.size() < this.HA.size()) return -1;
	    	 else{
	    		SynLoop slpppp = (SynLoop)ve.elementAt(0);
	    		// Seeded with the first count; the first pass always lowers it to that count minus
	    		// 3, so num ends as the minimum of loopnum-3 over all entries, e.g. counts 7 and 5
	    		// give 2.
	    		num=slpppp.loopnum;
	    		
	    		for(int i=0;i<ve.size();i++){
	    		SynLoop slp = (SynLoop)ve.elementAt(i);
	    		// A count of 3 or less would leave num at zero or below, so the check stops here.
	    		if(slp.loopnum<=3){
	    			System.out.println("The HA "+slp.ha.name +"'s loop num is not big enough, so stop shortening now ");
	    			return -1;
	    		}
	    		if(num > slp.loopnum-3)
	    			num = slp.loopnum-3;		
	    		HybridAutomata ha1 = slp.ha;
	    		
	    		//we need to split the path with ^
	    		String[] befores = slp.beforepath.split("\\^");             
	    		String[] beforet = ha1.ChangeStateToTran(befores);
	    		String[] loops = slp.looppath.split("\\^");              
	    		String[] loopt = ha1.ChangeStateToTran(loops);
		    	 // Walks the pairs that getsynno put in synha; with no pairs only the loop counts
		    	 // are checked.
		    	 for(int j = 0;j<ha1.synha.size();j++){
		    		 SynPair sp = (SynPair)ha1.synha.elementAt(j);
		    		 HybridAutomata ha2 = sp.pair2;
		    		 
		    		 // Only shared events are compared: each path is cut down to the labels in
		    		 // sysevent, in path order, and both automata must take the same number of
		    		 // them before the loop and within one turn of it.
		    		 String[] ha1sts = mapping(beforet, sp.sysevent);
		    		 String[] ha1lpsts =  mapping(loopt, sp.sysevent);
		    		
		    		 int k;
		    		 // The partner's entry is looked up by automaton name.
		    		 for(k=0;k<ve.size();k++){  
					     SynLoop slp2 = (SynLoop)ve.elementAt(k);
		    			 if(slp2.ha.name.equals(ha2.name)) break;
					 }//in the ve find hybrid automata with ha2
		    		 SynLoop slpget = (SynLoop)ve.elementAt(k);
		    		 
		    		 String[] befores2 = slpget.beforepath.split("\\^");             
					 String[] beforet2 = ha2.ChangeStateToTran(befores2);
					 String[] loops2 = slpget.looppath.split("\\^");              
					 String[] loopt2 = ha2.ChangeStateToTran(loops2);
					 
					 String[] ha2sts = mapping(beforet2, sp.sysevent);
		    		 String[] ha2lpsts =  mapping(loopt2, sp.sysevent);
                    if(ha1sts.length != ha2sts.length){
                     System.out.println("the before path is not consistency");
                    return -1;
                    }
                    if(ha1lpsts.length !=ha2lpsts.length){
                    System.out.println("the loop path is not consistency");
                    return -1;}
                   }
		}
	 }
	    	return num;
	    	
	}
	
    /**
     * Keeps, in path order, the labels of s1 that appear in s2, joined by '^' and split again.
     * With no match the result is empty.
     */
    public String[] mapping(String[] s1, Vector s2){
    	//this function is to return the current label
    	String res = "";
    	// Order follows s1: s1 {a,b,c} with s2 {c,a} gives {a,c}, and a label listed twice in s2
    	// is kept twice.
    	for(int i=0;i<s1.length;i++){
    		for(int j = 0;j<s2.size();j++){
    			String ss = (String)s2.elementAt(j);
    			if(s1[i].equals(ss)){
    				res = res.concat(s1[i]);
    				res = res.concat("^");
    			}
    		}
    	}
    	// Drops the trailing '^'; the isEmpty test below is needed because splitting an empty
    	// string yields one empty element, which would count as one label.
    	if(res.length()>=2)
		res = res.substring(0,res.length()-1);
    	if(res.isEmpty())
    		return new String[0];
    	String[] re = res.split("\\^");
    	
    	return re;
    }   


	    
	   /**
	    * Compares the transition labels of every unordered pair of automata and, when they share
	    * at least one label, gives both automata a SynPair holding those labels and pointing at
	    * the other; checksynvector reads these through synha.
	    */
	   public void getsynno(){
	    	 Vector trans = new Vector();
	    	 for(int i=0;i<this.HA.size();i++){
	    		 HybridAutomata hybridautomata = (HybridAutomata)this.HA.elementAt(i);
	    		 trans.add(hybridautomata.transitionVector);
	    	 }//push all the transitionvectors to trans vector 
	         for(int p=0;p<trans.size();p++){
	        	
	    		 Vector tep=(Vector)trans.elementAt(p);//first vector
	    		 HybridAutomata ha=(HybridAutomata)this.HA.elementAt(p);
	    		 for(int q=p+1;q<trans.size();q++){
	    			 Vector tep2 = (Vector)trans.elementAt(q);//another vector for compare
	    			 Vector sl = new Vector();
	    			 HybridAutomata ha2 = (HybridAutomata)this.HA.elementAt(q);
	    			 for(int m=0;m<tep.size();m++){
	    				 Transition tp = (Transition)tep.elementAt(m);
	    				 
	    				 for(int n=0;n<tep2.size();n++){
	    					 Transition tp2 = (Transition)tep2.elementAt(n);
	    					 if(tp.label.equals(tp2.label)){ 
	    						 // Each shared label is stored once even when several transitions
	    						 // carry it.
	    						 if(!sl.contains(tp.label))
	    			                    sl.add(tp.label);
	    					 }
	    						 
	    				 }
	    				 //every transitions in a vector compared with each of the other vector
	                  }
	    		      //every vector will store the common event
	    			 if(sl.size()!=0){
	    			  SynPair synp1 = new SynPair(ha,ha2,sl);
	    			  SynPair synp2 = new SynPair(ha2,ha,sl);
	    			  if(!ha.synha.contains(synp1))
	    				 ha.synha.add(synp1);
	                  
					 if(!ha2.synha.contains(synp2))
					      ha2.synha.add(synp2);
    		          }
	    		 }
	    	 }
	     }
	   
	 /**
	  * Checks each pair i < j against the labels in sls and returns -1 at the first pair whose
	  * paths take their shared labels in a different order or number. Returns -2 when no label of
	  * sls is found in any automaton, else 0; pairs that match are recorded in slseq along the
	  * way.
	  */
	 public int checkmodelwithsharelabel(String[] sls){
	    	 
	    	 int length=sls.length;
	    	 Vector found = new Vector();
	    	 for(int i=0;i<this.HA.size()-1;i++){
	    		 HybridAutomata hy = (HybridAutomata)this.HA.elementAt(i);
	    		 for(int j=i+1;j<this.HA.size();j++){
	    			 HybridAutomata hy2 = (HybridAutomata)this.HA.elementAt(j);
	    			 int res = checkcomplabel(hy,hy2,sls,found);
	    			 if(res==-1){
	    				 System.out.println(" "+res+" ha "+i+" and ha "+j+" doesn't match "+" sls: "+sls[0]+" "+sls[1]+" "+found.size());
	    				 return -1;
	    				 
	    			 }
	    			 
	    		 }
	    	 }
	    	 // found gathers labels seen in either automaton of any pair, so with a single
	    	 // automaton no pair runs and the result is -2.
	    	 if(found.size()==0){
	    		 System.out.println("No label in the textarea is found");
	    		 return -2;
	    	 }else return 0;
	    	
	 }
	   
	 /**
	  * Labels that Searchlabel finds in both automata are shared; those found in either go into
	  * found. Both paths are filtered to the shared labels and must match position by position:
	  * [e1,a,e2,b] and [a,f,b] with shared {a,b} both give [a,b] and pass, while [b,a] against
	  * [a,b] returns -1.
	  */
	 public int checkcomplabel(HybridAutomata hy, HybridAutomata hy2, String []sls, Vector found) {
			 Vector sl = new Vector();
			 String[]nodehy1=hy.ChangeStateToTran(hy.statearray);
			 String[]nodehy2=hy2.ChangeStateToTran(hy2.statearray);
		     for(int i=0;i<sls.length;i++){
			  int l1 = hy.Searchlabel(sls[i]);
			  int l2 = hy2.Searchlabel(sls[i]);
			  if(l1!=-1 && l2!=-1){
				  sl.add(sls[i]);
			  }if(l1!=-1 || l2!=-1){
				  found.add(sls[i]);
			  }
			  
		     }
		     if(sl.size()!=0){
		    	 String[] share1 = getsl(nodehy1, sl);
		    	 String[] share2 = getsl(nodehy2, sl);
		    	 if(share1.length != share2.length) {
		    		 System.out.println("1234");
		    		 return -1;
		    	 }
		    	 for(int jj=0;jj<share1.length;jj++){
		    		 if(!share1[jj].equals(share2[jj])) {
		    			 System.out.println("5678 "+jj+" "+share1.length);
		    			 return -1;
		    		 } 
		    	 }
		    	 
		    	 // The matched order is kept so addConsFromSL can tie the sums of t columns up to
		    	 // each shared label.
		    	 this.slseq.add(new ShareLabelSequence(hy,hy2,share1));
		     }//else no share label
		     
		     return 0;
	     }
		 /**
		  * Keeps the entries of node that are in sl, in node's order and with repeats, e.g. node
		  * [a,x,a,b] and sl {a,b} give [a,a,b].
		  */
		 public String[] getsl(String[] node, Vector sl){
			 LinkedList sl2 = new LinkedList();
			 for(int i=0;i<node.length;i++){
				 if(sl.contains(node[i])){
					 sl2.add(node[i]);
				 }
			 }//search
			 int numsl=sl2.size();
			 String[] share = new String[numsl];
			 for(int i=0;i<numsl;i++){
				 share[i] = (String)sl2.get(i);
				 
			 }
			 return share; 
		 }
		 
		 /**
		  * Returns 1 when a path check in addHA fails or the solver finds no feasible point, and 0
		  * when it finds an optimum or reports the objective unbounded, since an unbounded linear
		  * program still has a feasible point.
		  */
		 public int CheckTheProblem() throws Exception{
				int j=0,i=0;
				prob = new Problem(cons, vari);
				// Every column gets objective coefficient 1 and is maximised; only feasibility
				// decides the answer.
				prob.getMetadata().put("lp.isMaximize", "true");
				for (i=0; i<this.HA.size(); i++){
					 j = this.addHA((HybridAutomata)this.HA.elementAt(i));
					 if(j == 1) return 1;
				}
				// Must follow the addHA loop, because the shared-label rows refer to the t columns
				// that addHA creates.
				int addcon = addConsFromSL();//add the constraint from share label seq
				 this.cons += addcon;
				 
				System.out.println("Constraint num is "+this.cons);
				System.out.println("variable num is "+this.vari);
				
				String result;
				
				long beforetime=System.currentTimeMillis();
				try {

				System.out.println("Before the Process"+beforetime);
				LinearProgrammingI lp = new DenseSimplex(this.prob);  //use the simplex method
				lp.solve();
				
				long aftertime=System.currentTimeMillis();
				System.out.println("After the Process"+aftertime);

				System.out.println("All the Process taken"+(aftertime-beforetime));
				
				}catch(InfeasibleException e)
				{ 
					System.out.println("Unsolveable");
					result = "The reachability constraint is not satisfied";
					
					long aftertime=System.currentTimeMillis();
					System.out.println(result);
				System.out.println("After the Process"+aftertime);

				System.out.println("All the Process taken"+(aftertime-beforetime));
				
					return 1;
				}catch(UnboundedException e)
				    {
					System.out.println("The Reachability is right");
					result = "The reachability constraint is satisfied";
					System.out.println(result);
					long aftertime=System.currentTimeMillis();
					System.out.println("After the Process"+aftertime);

					System.out.println("All the Process taken"+(aftertime-beforetime));
				
					return 0;	
				    }catch (Exception e)
				    {e.printStackTrace(System.err);
				    // Any other solver failure is rethrown after its stack trace is printed.
				    throw e;
				    }
				result = "The reachability constraint is satisfied";
				System.out.println(result);
				return 0;
				
			}
		 
	 /**
	  * For each recorded sequence and each shared label k, finds its position index1 in the first
	  * path and index2 in the second, and adds the rows sum t_1..t_index1 of the first minus sum
	  * t_1..t_index2 of the second >= 0 and <= 0, which together force the two sums equal. Returns
	  * the rows added, two per label.
	  */
	 public int addConsFromSL() throws Exception{
		 int totalnum = 0;
		 for (int i=0;i<slseq.size();i++){
			 ShareLabelSequence seq = (ShareLabelSequence)slseq.elementAt(i);
			 String[] sequence = seq.sequence; 
			 HybridAutomata hy1 = seq.ha1;
		     HybridAutomata hy2 = seq.ha2;
			 String[] nodearray1 = hy1.ChangeStateToTran(hy1.statearray);
			 String[] nodearray2 = hy2.ChangeStateToTran(hy2.statearray);
			 int index1 = 0;
			 int index2 = 0;
			 for(int k=0;k<sequence.length;k++){
				 // The search starts at the previous match so repeated labels are matched in
				 // order; if a label is not found the index stays where it was.
				 for(int j=index1;j<nodearray1.length;j++){
					if(nodearray1[j].equals(sequence[k])){
						index1=j;
						break;
					} 
				 }//find for hybridautomata hy1
				 for(int j = index2; j<nodearray2.length;j++){
					 if(nodearray2[j].equals(sequence[k])){
							index2=j;
							break;
					 } 
				 }//find for hybridautomata hy2
				 // Row names join both automaton names, k and a suffix digit by string
				 // concatenation: automata A and B with k=0 give "AB01" and "AB02".
				 String cname1 = hy1.name+hy2.name+k+1;
				 String cname2 = hy1.name+hy2.name+k+2;
				 prob.newConstraint(cname1).setType(GTE).setRightHandSide(0.0);
				 prob.newConstraint(cname2).setType(LTE).setRightHandSide(0.0);
				 // An index of 0 adds no term from that side, so a label on the first transition
				 // contributes no t column.
				 for(int tt=1; tt<=index1; tt++){
					 String name =hy1.name + "t_"+(tt);
					 prob.setCoefficientAt(cname1, name , 1.0);
					 prob.setCoefficientAt(cname2, name, 1.0);
				 }
				 for(int tt=1; tt<=index2; tt++){
					 String name = hy2.name + "t_"+(tt);
					 prob.setCoefficientAt(cname1, name , -1.0);
					 prob.setCoefficientAt(cname2, name, -1.0);
				 }
				 totalnum+=2;
			 }
		 }
		 System.out.println("we add constraint num "+totalnum);
		 return totalnum;
		 
	 }
	 	 
	 /**
	  * Builds the rows of one automaton's path. It first checks the invariant of the location
	  * entered by the first transition, then for each later transition j adds rows for the source
	  * invariant, the transition's own constraints and the target invariant, plus a t_j >= 0 row.
	  * Returns 1 as soon as an invariant reduces to a constant outside its bounds, else 0.
	  */
	 public int addHA(HybridAutomata ha) throws Exception{
			 
			   int j;
			 					
			    String[] nodearray = ha.ChangeStateToTran(ha.statearray);
			    int transnum = nodearray.length;
			    int consnum2 = ha.mycons;
			    int varinum = ha.myvari;             
	            
			    // One t column per transition after the first, t_1 to t_(n-1); these are the
			    // columns addConsFromSL sums.
			    for(j=1;j<nodearray.length;j++){        //to add the variables
			    	String name = ha.name + "t_"+(j);//the name of the HA, then t_ and the num of the variable
	                prob.newVariable(name).setObjectiveCoefficient(1.0);
			    }                                       
			    String[] cname ;
			    int ConsNum=0;
			    int VariableNum=0;
			    int numi=-1;
			     
			     for(int i=0;i<ha.transitionVector.size();i++){
			    	 if(nodearray[0].equals(((Transition)ha.transitionVector.get(i)).label)){
					    numi=i;
		                break;
				 }
			    }
			     Transition tempt = (Transition)ha.transitionVector.get(numi);
			    int Snum3 = ha.SearchClocks(tempt.to);//locationid is the loc
			    State st3 = (State) ha.stateVector.get(Snum3);//the invariant of the target location, here add the loc2
			       
			    // ChangeConsToSimplex with index 1 rewrites each invariant for this point of the
			    // path; when no variable remains, it is a constant test that needs 0 to lie
			    // between lower and upper, so a lower of 2 returns 1.
			    for (int n=0;n<st3.constraintVector.size();n++) {
					Constraint cr =(Constraint)st3.constraintVector.get(n);//get the n constraint in the state
					Constraint crnew = ha.ChangeConsToSimplex(cr,ha.statearray,1);
					if(crnew.variableVector.size()==0){
						if(crnew.lower > 0) {
							String result = "Error: In the state 2 The cons is small than the lower";
							System.out.println(result);
							return 1;
						}
						
						if(crnew.upper < 0) {
							String result = "Error: In the state 2 The cons is bigger than the upper";
							System.out.println(result);
							return 1;
						}
						
					}
				}
			    // A path of one transition has no t columns and no later locations, so nothing
			    // more is added.
			    if(transnum==1){
		    		String result = "The reachability constraint is satisfied";
		    		return 0;//do no judging
		    	}
			    
			   
	            // Sized by the constructor's count; constant target invariants skip their rows, so
	            // some slots may stay unused.
	            cname = new String [consnum2];                              //to add the constraints
				for(j=1;j<transnum;j++){                               //this for is from loc2 to last but one loc
					for(int i=0;i<ha.transitionVector.size();i++){
						// Fresh for each candidate transition, so each v column of step j is
						// created, with its two bounding rows, only once across the source
						// invariant, the transition's constraints and the target invariant.
						Vector VariVector = new Vector();//store the name of the variable
		                if(nodearray[j].equals(((Transition)ha.transitionVector.get(i)).label)){              //find the same number loc with the loops loc
		                	Transition temp = (Transition)ha.transitionVector.get(i);
		                	int Snum = ha.SearchClocks(temp.from);//locationid is the loc
							State st1 = (State) ha.stateVector.get(Snum);     //the invariant of the source location
		                	for (int n=0;n<st1.constraintVector.size();n++) {       //this for is to add all constraints in the source 
		            			Constraint cr =(Constraint)st1.constraintVector.get(n);//get the n constraint in state1
		                        cname[ConsNum] = ha.name + "c_"+(ConsNum);
		            			// Each constraint becomes a pair of rows with the same terms, sum
		            			// <= upper and sum >= lower; num1 and num2 remember the pair
		            			// because new bounding rows may be added before its terms are set.
		            			prob.newConstraint(cname[ConsNum]).setType(LTE).setRightHandSide(cr.upper);
		                        ConsNum++;
		                        cname[ConsNum] = ha.name + "c_"+(ConsNum);
		                        prob.newConstraint(cname[ConsNum]).setType(GTE).setRightHandSide(cr.lower);
		                        ConsNum++;
		                        int num1 = ConsNum-2;
		                        int num2 = num1+1;//the num1 and num2 are the constranit position in the simplex frame
		            			for (int m=0;m<cr.variableVector.size();m++){
		            				ParaVariable pv = (ParaVariable)cr.variableVector.get(m);
		            				int ind = ha.gettheindex(pv.variable);
		            				// One column per automaton variable and step, e.g. automaton
		            				// H, index 2 and j 3 give "Hv_2_3".
		            				String vname = ha.name+"v_"+(ind)+"_"+j;
		            				
                                     if(VariVector.contains(pv.variable)==false){//if not contained
		            				   VariVector.add(pv.variable);
		            				   VariableNum++;
		            				   prob.newVariable(vname).setObjectiveCoefficient(1.0);
		            				   // ConsForVari gives a lower-bound constraint (con[0]) and
		            				   // an upper-bound one (con[1]) for this variable at step j;
		            				   // their terms are set on the column names those constraints
		            				   // carry.
		            				   Constraint[] con = ha.ConsForVari(pv.variable,ha.statearray,j);
		            				   cname[ConsNum] = ha.name + "c_"+(ConsNum);
		            				   prob.newConstraint(cname[ConsNum]).setType(GTE).setRightHandSide(con[0].lower);
		            				   ConsNum++;
		            				   cname[ConsNum] = ha.name + "c_"+(ConsNum);
		            				   prob.newConstraint(cname[ConsNum]).setType(LTE).setRightHandSide(con[1].upper);
		            				   ConsNum++;
		            				   int temp1 = ConsNum-2;
		            				   int temp2 = temp1+1;
		            				   for(int mn=0;mn<con[0].variableVector.size();mn++){
		            					   ParaVariable pvt = (ParaVariable)con[0].variableVector.get(mn);
		            					   prob.setCoefficientAt(cname[temp1], pvt.variable, pvt.parameter);
		            				   }
		            				   for(int mn=0;mn<con[1].variableVector.size();mn++){
		            					   ParaVariable pvt = (ParaVariable) con[1].variableVector.get(mn);
		            					   prob.setCoefficientAt(cname[temp2], pvt.variable, pvt.parameter);
		            				   }
		            				    
		            			    }                     
                                    // Set for every term, even when the column was already created
                                    // earlier in this step.
                                    prob.setCoefficientAt(cname[num1], vname , pv.parameter);
                                    prob.setCoefficientAt(cname[num2], vname , pv.parameter);
		            			}
		                }
		                	
		                // The matched transition's own constraints get the same pair of rows,
		                // still named with step j.
		                for(int p=0;p<temp.constraintVector.size();p++){
		                	Constraint cr =(Constraint)temp.constraintVector.get(p);
		                	
		                	cname[ConsNum] = ha.name + "c_"+(ConsNum);
		            		prob.newConstraint(cname[ConsNum]).setType(LTE).setRightHandSide(cr.upper);
		                    ConsNum++;
		                    cname[ConsNum] = ha.name + "c_"+(ConsNum);
		                    prob.newConstraint(cname[ConsNum]).setType(GTE).setRightHandSide(cr.lower);
		                    ConsNum++;
		                    int num1 = ConsNum-2;
		                    int num2 = num1+1;//the num1 and num2 are the constranit position in the simplex frame
		            		for (int m=0;m<cr.variableVector.size();m++){
		            			ParaVariable pv = (ParaVariable)cr.variableVector.get(m);
		            			int ind = ha.gettheindex(pv.variable);
		            			String vname = ha.name+"v_"+(ind)+"_"+j;
		            			
		            			if(VariVector.contains(pv.variable)==false){//if not contained
		            				VariVector.add(pv.variable);
		            				VariableNum++;
		            				prob.newVariable(vname).setObjectiveCoefficient(1.0);
		            				Constraint[] con = ha.ConsForVari(pv.variable,ha.statearray,j);
		            				cname[ConsNum] = ha.name +"c_"+(ConsNum);
		            				prob.newConstraint(cname[ConsNum]).setType(GTE).setRightHandSide(con[0].lower);
		            				ConsNum++;
		            				cname[ConsNum] = ha.name +"c_"+(ConsNum);
		            				prob.newConstraint(cname[ConsNum]).setType(LTE).setRightHandSide(con[1].upper);
		            				ConsNum++;
		            				int temp1 = ConsNum-2;
		            				int temp2 = temp1+1;
		            				for(int mn=0;mn<con[0].variableVector.size();mn++){
		            					ParaVariable pvt = (ParaVariable)con[0].variableVector.get(mn);
		            					prob.setCoefficientAt(cname[temp1], pvt.variable, pvt.parameter);
		            				}
		            				for(int mn=0;mn<con[1].variableVector.size();mn++){
		            					ParaVariable pvt = (ParaVariable) con[1].variableVector.get(mn);
		            					prob.setCoefficientAt(cname[temp2], pvt.variable, pvt.parameter);
		            				}
		            				    
		            			}                     
		                        prob.setCoefficientAt(cname[num1], vname , pv.parameter);
		                        prob.setCoefficientAt(cname[num2], vname , pv.parameter);
		                      
		                       
		            		}    
		                }
		                	// Target invariants are rewritten at index j+1, following index 1 for
		                	// the first target; the messages number this location j+2.
		                	int Snum2 = ha.SearchClocks(temp.to);//locationid is the loc
			                State st2 = (State) ha.stateVector.get(Snum2);
			               for (int n=0;n<st2.constraintVector.size();n++) {
			            			Constraint crt =(Constraint)st2.constraintVector.get(n);//get the n constraint in the target state
			            			Constraint cr = ha.ChangeConsToSimplex(crt,ha.statearray, j+1);
			            			if(cr.variableVector.size()==0){
			            				if(cr.lower > 0) {
			            					String result = "Error: In the state "+(j+2)+" The cons is small than the lower";
			            					System.out.println(result);
			            					return 1;
			            				}
			            				
			            				if(cr.upper < 0) {
			            					String result = "Error: In the state "+(j+2)+" The cons is bigger than the upper";
			            					System.out.println(result);
			            					return 1;
			            				}
			            				
			            				// A target constraint that reduces to a constant that
			            				// passes needs no row; the rest of that invariant still
			            				// gets its rows.
			            				continue;
			            			}
			            			cname[ConsNum] = ha.name + "c_"+(ConsNum);
				            		prob.newConstraint(cname[ConsNum]).setType(LTE).setRightHandSide(cr.upper);
				                    ConsNum++;
				                    cname[ConsNum] = ha.name + "c_"+(ConsNum);
				                    prob.newConstraint(cname[ConsNum]).setType(GTE).setRightHandSide(cr.lower);
				                    ConsNum++;
				                    int num1 = ConsNum-2;
				                    int num2 = num1+1;//the num1 and num2 are the constranit position in the simplex frame
				            		for (int m=0;m<cr.variableVector.size();m++){
				            			ParaVariable pv = (ParaVariable)cr.variableVector.get(m);
				            			int ind = ha.gettheindex(pv.variable);
				            			String vname = ha.name+"v_"+(ind)+"_"+j;
				            			
				            			if(VariVector.contains(pv.variable)==false){//if not contained
				            				VariVector.add(pv.variable);
				            				VariableNum++;
				            				prob.newVariable(vname).setObjectiveCoefficient(1.0);
				            				Constraint[] con = ha.ConsForVari(pv.variable,ha.statearray,j);
				            				cname[ConsNum] = ha.name +"c_"+(ConsNum);
				            				prob.newConstraint(cname[ConsNum]).setType(GTE).setRightHandSide(con[0].lower);
				            				ConsNum++;
				            				cname[ConsNum] = ha.name +"c_"+(ConsNum);
				            			    prob.newConstraint(cname[ConsNum]).setType(LTE).setRightHandSide(con[1].upper);
				            				ConsNum++;
				            				int temp1 = ConsNum-2;
				            				int temp2 = temp1+1;
				            				for(int mn=0;mn<con[0].variableVector.size();mn++){
				            					ParaVariable pvt = (ParaVariable)con[0].variableVector.get(mn);
				            					prob.setCoefficientAt(cname[temp1], pvt.variable, pvt.parameter);
				            				}
				            				for(int mn=0;mn<con[1].variableVector.size();mn++){
				            					ParaVariable pvt = (ParaVariable) con[1].variableVector.get(mn);
				            					prob.setCoefficientAt(cname[temp2], pvt.variable, pvt.parameter);
				            				}
				            				    
				            			}                     
				                        prob.setCoefficientAt(cname[num1], vname , pv.parameter);
				                        prob.setCoefficientAt(cname[num2], vname , pv.parameter);
				            		}
			            }
		        }
			  }   
			
		
		    // Runs once per j inside the loop, keeping each t_j non-negative; these transnum-1
		    // rows are the extra term in the constructor's count.
		    String ttname = ha.name +"t_"+j;
		    cname[ConsNum] = ha.name +"c_"+(ConsNum);
	    	prob.newConstraint(cname[ConsNum]).setType(GTE).setRightHandSide(0.0);
	    	prob.setCoefficientAt(cname[ConsNum], ttname, 1.0);
	    	ConsNum++;
	     }
		return 0;
		
	 }
}
