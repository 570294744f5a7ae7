/*
 * Runs the same reachability check as the panel's Check button, but without a UI: it takes
 * automaton files and path strings as parallel arrays and semicolon-separated shared labels, and
 * returns the result text.
 */
package melroTix.ui;

import java.util.Vector;

import dalmenia.CompProblem;
import dalmenia.HAP;

public class checkonly {



	/**
	 * data1[i] and data2[i] form one HAP, so data2 needs at least data1's length; Totaltime counts
	 * from the caller's totalbegintime. A shared-label result of -1 or -2 is only printed, and any
	 * result other than 0 or 1, or an exception, returns "error".
	 */
	public String check(String[] data1,String[] data2,String

	rss,long totalbegintime,String sharelabel) {

		String[] svs = sharelabel.split("\\;");

		int length = svs.length;

		if (length == 1 && svs[0].equals("")) {

			length = 0;

			System.out.println("change here");

		}

				Vector model = new Vector();


				for(int i = 0 ; i < data1.length ; i++) {

					String dir = data1[i];

					String checkpath = data2[i];

					model.add(new HAP(dir, checkpath));

				}

			  CompProblem cp = new CompProblem(model);

			  cp.setReachabilitySpecification(rss);

			  //are there shared labels or not?

			  if (length != 0) {

				int rr = cp.checkmodelwithsharelabel(svs);

				 if ( rr == -1) {

					System.out.println("The paths of some automatas are not coupled w.r.t. the shared labels");

				  }

				  if (rr == -2) {

					  System.out.println("The shared labels are not occureed in all the given paths");

				  }

				

			   }

			  try

			  {

				long begintime = System.currentTimeMillis();

				int rs = cp.CheckTheProblem();

				long endtime = System.currentTimeMillis();

				long totalendtime = endtime - totalbegintime;

				endtime = endtime-begintime;

				if (rs == 0){ 

					return "The reachability constraint is satisfied"+"\n"+"Time: "+endtime+"ms"

							+"\n"+"Totaltime:"+totalendtime+"ms";

				}

			    if (rs == 1){

			    	 return "The reachability constraint is not satisfied"+"\n"+"Time: "+endtime+"ms"

								+"\n"+"Totaltime:"+totalendtime+"ms";

			    }

			  }

			  catch (Exception ex)

			  {

				  ex.printStackTrace();

			  }

 
		return "error";

     }

	

}
