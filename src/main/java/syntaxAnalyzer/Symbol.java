package syntaxAnalyzer;

/**
 * One table entry: a type name and the spelling that maps to it.
 */
class Symbol
{
  /***********parsing string*******/     
	String	strSym;				  /* symbol string */
	String	symType;		      /* symbol type */




	/**
	 * The type comes first and the spelling second.
	 */
	Symbol( String type,String str)
	{
		symType = type;
		strSym  = str;
	}
}
