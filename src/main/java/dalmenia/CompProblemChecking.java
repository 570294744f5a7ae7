/*
 * Searches for one path per hybrid automaton so that the whole model reaches its targets. The
 * constructor parses each XML text into an automaton. Traverse then works depth-first in model
 * order: for each candidate path of the current automaton, it records the automaton and path in
 * HAPVector and the shared labels the path uses in SLS, and adds the automaton's unused shared
 * labels to excludeList before recursing. Once every automaton has a path, checkCompProblem passes
 * the pairs to CompProblem. On failure it undoes these three pushes before trying the next path,
 * so the shared vectors act as stacks and Traverse should start at index 0.
 */
package dalmenia;

import java.util.Vector;

import dalmenia.hybridautomata.HybridAutomata;
import dalmenia.hybridautomata.State;
import dalmenia.hybridautomata.Transition;

public class CompProblemChecking {
	
	/**
	 * One Vector of used shared labels per automaton that already has a path, kept at the same
	 * index as its HAPVector entry.
	 */
	private Vector SLS;
	
	private Vector HAPVector;
	
	private Vector model;
	
	private Vector HAInmodel;
	
	private String [] target;
	
	private Vector SL;
	
	/**
	 * Shared labels that no automaton processed later may fire; Traverse truncates it to its
	 * earlier size when it backtracks.
	 */
	private Vector excludeList;
	
	private int [] lowbound;
	
	private int [] highbound;
	
	private double gtl;
	
	private double gth;
	
	public int numOfCheck;
	
	public String reachabilitySpecification = "";
	
	/**
	 * Number of automata currently on their last candidate path; when it equals the model size,
	 * Traverse reports failure.
	 */
	int lastNum;
	
	/**
	 * Automata are stored in model order, and target, lowbound and highbound are indexed by that
	 * same position.
	 */
	public CompProblemChecking(Vector SL,Vector model,String [] target,int []lowbound,int[] highbound,double gtl,double gth)
	{
		this.SL = SL;
		this.target = target;
		this.model = model;
		this.lowbound = lowbound;
		this.highbound = highbound;
		this.gtl = gtl;
		this.gth = gth;
		
		HAInmodel = new Vector();
		SLS=new Vector();
		HAPVector=new Vector();
		excludeList = new Vector();
		
		numOfCheck =0;
		lastNum = 0;
		
		for(int i=0;i<model.size();i++)
		{
			String HAtext=(String)model.get(i);
			HybridAutomata HA = new HybridAutomata(HAtext);
			HA.loadFromXML(HAtext);
			HA.initialState();
			HA.getAllSL(SL);
			HAInmodel.add(HA);
		}
	}
	
	/**
	 * A result code of 0 or 1 maps to a message; any other code, or an exception, leaves
	 * "exception".
	 */
	public String checkCompProblem()
	{
		String result = "exception";
		CompProblem compHA = new CompProblem(HAPVector,gtl,gth,true);
		String[] svs = new String[SL.size()];
		for(int i=0;i<SL.size();i++){
			svs[i]=(String)SL.get(i);
		}
		compHA.checkmodelwithsharelabel(svs);
		compHA.setReachabilitySpecification(reachabilitySpecification);
		try {
			int rs=compHA.CheckTheProblem();
			if(rs==0)
			   result="the target can be satisfied";
			if(rs==1)
			   result="the target can not be satisfied";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Keeps the order and any duplicates found in trans.
	 */
	public Vector updateSLS(String [] trans)
	{
		//collect the shared labels among the given transitions
		Vector shareLabel = new Vector();
		for(int i=0;i<trans.length;i++)
		{
			if(SL.contains(trans[i]))
			{
				shareLabel.add(trans[i]);
			}
		}
		return shareLabel;
	}
	
	/**
	 * Example: if the automaton shares a, b and c but the path used only a, then b and c are
	 * appended, each at most once.
	 */
	public void updateExcludeList(int HANum,Vector shareLabel)
	{
		Vector shareLabelInHA = ((HybridAutomata)HAInmodel.get(HANum)).shareLabelInHA;
		String trans = "";
		for(int i=0;i<shareLabelInHA.size();i++)
		{
			trans = (String) shareLabelInHA.get(i);
			if(!shareLabel.contains(trans))
			{
				if(!excludeList.contains(trans))
				{
					excludeList.add(trans);
				}
			}
		}
	}
	
	public String Traverse(int HANum)
	{	
		String result = "";
		if(HANum==model.size())
		{
			result = checkCompProblem();
			numOfCheck++;
			return result;
		}
		HybridAutomata HA =(HybridAutomata) HAInmodel.get(HANum);
			if(HA.onGoingVector.size()>0)
				HA.onGoingVector.removeAllElements();
			if(HA.SLSinHA.size()>0)
				HA.SLSinHA.removeAllElements();
			HA.getAllSL(SL);
			HA.initialSL(SLS);
			//actions in excludeList is prohibited from being executed in current HA
			if(HA.haveExcludeLabel(excludeList))
			{
				// Rebuilds a fresh copy from XML so that stripping excluded transitions leaves the
				// stored automaton intact; the k-- rechecks the element shifted into slot k.
				HybridAutomata HA2 = new HybridAutomata(HA.name);
				HA2.loadFromXML(HA.dir);
				Vector newTrans = HA2.transitionVector;
				for (int k=0;k<newTrans.size();k++) {
					Transition trans = (Transition)newTrans.get(k);
					if (excludeList.contains(trans.label)) {
						newTrans.remove(k);
						k--;
					}
				}
				HA2.transitionVector = newTrans;
				HA2.getAllSL(SL);
				HA2.initialSL(SLS);
				HA2.initialState();
				HA2.initialCheckedTrans();
				HA2.initialTrans();
				HA= HA2;
			}
			State inState= HA.getIniState();
			HA.onGoingVector.add(inState);
		while(!HA.isLastPath(highbound[HANum]))
		{
			// Each call yields the next path between the bounds, or "path is over" or an empty
			// string when none remains.
			String path = HA.getAllPaths(SLS,excludeList,target[HANum],inState,lowbound[HANum],highbound[HANum]);
			
			if(HA.isLastPath(highbound[HANum])&&!path.equals("path is over"))
				lastNum++;
			
			String haName = (String)model.get(HANum);
			if(path.equals("path is over")||path.equals(""))
			{
				return "the target can not be satisfied";
			}
			else
			{
				HAP2 hap = new HAP2(HA,path);
				HAPVector.add(hap);
				String [] trans =  HA.ChangeStateToTran(HA.GetTheLoc(path));
				Vector shareLabel = updateSLS(trans);
				SLS.add(shareLabel);
				int size =excludeList.size();
				updateExcludeList(HANum,shareLabel);
				HANum++;
				result=Traverse(HANum);
				if(result=="the target can be satisfied")
					return result;
				if(result == "The target can not be satisfied")
					return result;
				//backtrack: undo the choices made for this automaton
				HAPVector.remove(HANum-1);
				SLS.remove(HANum-1);
				while(excludeList.size()>size)
				{
					int i=excludeList.size();
					excludeList.remove(i-1);
				}
				HANum --;
				if(HA.isLastPath(highbound[HANum]))
					lastNum--;
			}
		}
		if(lastNum==model.size())
		{
			result = "The target can not be satisfied";
			return result;
		}
		return result;
	}
}
