/*
 * Pairs a numeric error code with the message reported for it.
 */
package syntaxAnalyzer;

class ErrorMsg
{
	int errorNumber = 0;
	String msg = null;
	
	ErrorMsg( int eNum, String m )
	{
		errorNumber = eNum;
		msg = m;
	}
}
