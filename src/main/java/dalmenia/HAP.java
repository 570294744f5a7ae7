/*
 * Pairs an automaton name with the text of a path.
 */
package dalmenia;

public class HAP {
	String haname;
	String path;
	public HAP(String haName,String pathText)
	{
		this.haname=haName;
		this.path=pathText;
	}
}
