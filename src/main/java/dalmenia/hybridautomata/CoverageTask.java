package dalmenia.hybridautomata;

/**
 * This class is used to store the tasks of the on going coverage test case.
 * For instance, if there are 5 states and 5 transitions in the automata, 
 * it needs 10 tasks and saves another 10 paths now. This class is also used to 
 * track this dalmenia task and return it's percentage for the coverage test.
 * 
 * It only depends on the onGoingState and onGoingTrans.
 */
public class CoverageTask {
	/** 
	 * All tasks in strings.
	 */
	private String[] stateTask;
	private String[] transTask;
	private String[] statePairTask;
	private String[] transPairTask;
	
	/** 
	 * Save the path of this coverage test task.
	 */
	private String[] stateReachPath;
	private String[] transReachPath;

	private boolean[] stateCoverage;
	private boolean[] transCoverage;
	private boolean[] statePairCoverage;
	private boolean[] transPairCoverage;
	/** Save the percentage of the coverage criterion 
	 */
	private double statePer;
	private double transPer;
	private double statePairPer;
	private double transPairPer;
	/** 
	 * Create a CoverageTask object with the given tasks and initialize a set 
	 * of false stateCoverage and a set of null-string paths.
	 * @param state
	 * @param trans
	 * @param statePair
	 * @param transPair
	 */
	CoverageTask (String[] state, String[] trans, String[] statePair, String[] transPair){
		// The task arrays are kept by reference; only the path and coverage arrays are new.
		stateTask = state;
		transTask = trans;
		statePairTask = statePair;
		transPairTask = transPair;
		
		// Paths are only kept for state and transition tasks, not for pair tasks.
		stateReachPath = new String[stateTask.length];
		transReachPath = new String[transTask.length];

		stateCoverage = new boolean[state.length];
		for (int i = 0; i<state.length;i++){
			stateCoverage[i] = false;
		}
		transCoverage = new boolean[trans.length];
		for (int i = 0; i<trans.length;i++){
			transCoverage[i] = false;
		}
		statePairCoverage = new boolean[statePair.length];
		for (int i = 0; i<statePair.length;i++){
			statePairCoverage[i] = false;
		}
		transPairCoverage = new boolean[transPair.length];
		for (int i = 0; i<transPair.length;i++){
			transPairCoverage[i] = false;
		}
	}
	
	/** 
	 * (1) Set the criterion percentage, and check the percentage in the checkCT.
	 * (2) If percentage is not 100%, then we can not only make sure on going dalmenia
	 * needs to search on to find more coverage points or it should roll back at an 
	 * early point to search other paths and coverage points.
	 * @param state
	 * @param trans
	 * @param statePair
	 * @param transPair
	 */
	public void setPer(double state, double trans, 
					double statePair, double transPair){
		statePer = state;
		transPer = trans;
		statePairPer = statePair;
		transPairPer = transPair;
	}
	
	/** 
	 * Check whether the on going state or transition is an uncovered task.
	 * If it is not, then the this should roll back to search other paths.
	 * @param onGoingState
	 * @param onGoingTrans
	 * @return true if either one is still an uncovered task
	 */
	public boolean isInTask(String onGoingState, String onGoingTrans){
		int j = 0;
		/** Check the on going state in the state coverage task */
		for (j = 0; j<stateTask.length;j++){
			// The non-short-circuit '&' evaluates both sides, but the result is the same as '&&'
			// here.
			if (onGoingState.equals(stateTask[j])&!stateCoverage[j])
				return true;
		}
		/** Check the on going trans in the trans coverage task */
		for (j = 0; j<transTask.length;j++){
			if (onGoingTrans.equals(transTask[j])&!transCoverage[j])
				return true;
		}
		return false;
	}
	
	/** 
	 * Check whether the current task set reaches the criterion percentages.
	 * The pair percentages are taken as 100%.
	 * @return true if all criterion percentages are reached
	 */
	public boolean checkCT(){
		double statePer = getCTPercentage (stateCoverage);
		double transPer = getCTPercentage (transCoverage);
		// Pair coverage is taken as full, so the pair thresholds set in setPer can only fail if
		// above 1.
		double statePairPer = 1;
		double transPairPer = 1;
		boolean result = (statePer >= this.statePer)&&(transPer >= this.transPer)
						&&(statePairPer >= this.statePairPer)&&(transPairPer >= this.transPairPer);
		return result;
	}
	
	/** 
	 * Mark the state task reached by the last on going state as covered and save the path.
	 * @param onGoingState the on going states
	 * @param path the current path
	 */
	public void checkStateCT(String[] onGoingState, String path){
		for (int i = 0; i < stateTask.length; i++){
			if (!stateCoverage[i]){
				for (int j = onGoingState.length - 1; j < onGoingState.length; j++){
					if (stateTask[i].equals(onGoingState[j])){
						/** Change the flag of coverage. */
						stateCoverage[i] = true;
						/** Save the path of this coverage task */
						int index = path.lastIndexOf(stateTask [i]);
						int start1= path.indexOf('^');
						// If the task text is absent from the path, or occurs before the first
						// '^', substring throws.
						String path2 = path.substring(start1+1, index);
						int start2= path2.indexOf('^');
						stateReachPath[i] = path.substring(start1+start2+2, index)+stateTask[i];
					}
				}
			}
		}
	}
	
	public void checkTransCT(String[] onGoingTrans, String[] onGoingState, String path){
		for (int i = 0; i < transTask.length;i++){
			if (!transCoverage[i]){
				for (int j = onGoingTrans.length - 1; j < onGoingTrans.length; j++){
					if (transTask[i].equals(onGoingTrans[j])){
						/** Change the flag */
						transCoverage[i] = true;
						/** Save the path of this coverage task */
						String stateOfTrans = onGoingTrans[j]+"^"+onGoingState[j+1];
						int index = path.lastIndexOf(stateOfTrans);
						int start1= path.indexOf('^');
						String path2 = path.substring(start1+1, index);
						int start2= path2.indexOf('^');
						transReachPath[i] = path.substring(start1+start2+2, index)+stateOfTrans;
					}
				}
			}
		}
	}
	
	/**
	 * @param onGoingState
	 */
	public void checkStatePairCT (String[] onGoingState){
		for (int i = 0; i < statePairTask.length; i++){
			// A pair task is written "first^second" and needs both parts, or pair[1] is out of
			// range.
			String[] pair = statePairTask[i].trim().split("\\^");
			if (!statePairCoverage[i]){
				//First find the ordered states in the onGoingState
				for (int j = 0; j<onGoingState.length; j++){
					if (pair[0].equals(onGoingState[j])){
						// The second item must come strictly later in the sequence; it need not
						// follow directly.
						for (int k = j+1; k < onGoingState.length; k++){
							if (pair[1].equals(onGoingState[k])){
							statePairCoverage[i] = true;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * @param onGoingTrans
	 */
	public void checkTransPairCT (String[] onGoingTrans){
		for (int i = 0; i < transPairTask.length; i++){
			String[] pair = transPairTask[i].trim().split("\\^");
			if (!transPairCoverage[i]){
				//First find the ordered transitions in the onGoingTrans
				for (int j = 0; j<onGoingTrans.length; j++){
					if (pair[0].equals(onGoingTrans[j])){
						for (int k = j+1; k < onGoingTrans.length; k++){
							if (pair[1].equals(onGoingTrans[k])){
							transPairCoverage[i] = true;
							}
						}
					}
				}
			}
		}
	}

	/** Compute the percentage of the coverage.*/
	public double getCTPercentage (boolean[] CT){
		// An empty task set counts as fully covered, so it never blocks checkCT.
		if (CT.length == 0) return 1.0;

		double coveredNum = 0;
		/** Check how many tasks have been covered. */
		for (int i = 0; i < CT.length; i++){
			if (CT[i]) {
				coveredNum++;
			}
		}
		/** Count the percentage */
		double percevtage = 0;
		if (CT.length > 0){
			percevtage = coveredNum/CT.length;
		}
		return percevtage;
	}

	/** Show the covered tasks of the set.
	 */
	public void showCT(){
		/** Show covered state tasks */
	for (int i = 0; i < stateTask.length; i++){
		if (stateCoverage[i]){
			System.out.println("EF"+stateTask[i]);
		}
	}
	/** Show covered transition tasks */
	for (int i = 0; i < transTask.length; i++){
		if (transCoverage[i]){
			System.out.println("EF"+transTask[i]);
		}
	}
	/** Show covered state pair tasks */
	for (int i = 0; i < statePairTask.length; i++){
			if (statePairCoverage[i]){
				System.out.println("EF"+statePairTask[i]);
			}
	}
	/** Show covered transition pair tasks */
	for (int i = 0; i < transPairTask.length; i++){
			if (transPairCoverage[i]){
				System.out.println("EF"+transPairTask[i]);
			}
	}
	}
	
	/** Get the reachability and path of the existing coverage task set.
	 * Return the readable string. 
	 */
	public String getReachablithAndPath(){
		// Only state and transition tasks are reported; pair tasks are left out.
		String result = "";
		for (int i = 0; i < stateTask.length; i++){
			if (stateCoverage[i]){
				result += stateTask[i]+" is reachable. \n" +
						"Path: "+stateReachPath[i]+"\n";
			}else{
				result += stateTask[i]+" is not reachable.\n";
			}
		}
		/** Show transition tasks and paths */
		for (int i = 0; i < transTask.length; i++){
			if (transCoverage[i]){
				result += transTask[i]+" is reachable. \n" +
						"Path: "+transReachPath[i]+"\n";
			}else{
				result += transTask[i]+" is not reachable.\n";
			}
		}
		return result;
	}
}
