/*
 * Builds the lookup table the scanner uses to sort words and single characters into token types.
 * Each Symbol pairs a token type with its source text, and ScanRoutine.SearchSym walks the entries
 * in order, returning the type of the first entry whose text equals the scanned string, or
 * "WrongSym_Sym" when none does. Matching uses String.equals, so keywords are case-sensitive:
 * "From" scans as Id_Sym.
 */
package syntaxAnalyzer;

import java.util.Vector;

/**
 * Elements are cast to Symbol during lookup, so any other object added here fails with a
 * ClassCastException when a search reaches it.
 */
class SymTable extends Vector
{
	/**
	 * The Symbol constructor takes the type first and the text second. Texts must stay unique,
	 * because lookup stops at the first match and a later duplicate is never reached.
	 */
	SymTable()
	{
		//include system constant types
		add( new Symbol( "TA_Sym",                      "timedautomata"         ) );
    	add( new Symbol( "TANet_Sym",                   "network"               ) );
    	add( new Symbol( "Action_Sym",                  "action"                ) );
    	add( new Symbol( "From_Sym",                    "from"                  ) );
    	add( new Symbol( "To_Sym",                      "to"                    ) );
    	add( new Symbol( "When_Sym",                    "when"                  ) );
   		add( new Symbol( "Reset_Sym",                   "reset"                 ) );
    	add( new Symbol( "LeftBracket_Sym",             "("                     ) );   
    	add( new Symbol( "RightBracket_Sym",            ")"                     ) );    	
		add( new Symbol( "Colon_Sym",					":"                     ) );    	    	    	    	
		add( new Symbol( "SemiColon_Sym",			    ";"                     ) );
		add( new Symbol( "LessThan_Sym",			    "<"                     ) );
		// GetSymbol looks up one character at a time, so "<=" is reached by first finding "<" as
		// LessThan_Sym and then switching to LessEQ_Sym when '=' follows. The same holds for ">=",
		// ":=" and "!=".
		add( new Symbol( "LessEQ_Sym",				    "<="                    ) );
		add( new Symbol( "End_Sym",					    "endofnetwork"          ) );    	
	    add( new Symbol( "Comma_Sym",					","                     ) );    	    
	    add( new Symbol( "Clocks_Sym",		        	"clocks"                ) );       
	    add( new Symbol( "LeftSquareBracket_Sym",       "["                     ) );
    	add( new Symbol( "RightSquareBracket_Sym",      "]"                     ) );
    	add( new Symbol( "LeftCurveBracket_Sym",		"{"                     ) );
		add( new Symbol( "RightCurveBracket_Sym",		"}"                     ) );  
		add( new Symbol( "Nodes_Sym",	                "nodes"                 ) );	
		add( new Symbol( "Edges_Sym",					"edges"                 ) );
	    add( new Symbol( "Minus_Sym",		            "-"                     ) );    	    
    	add( new Symbol( "Add_Sym",			            "+"                     ) );
		add( new Symbol( "Greater_Sym",		            ">"                     ) );
		add( new Symbol( "GreaterEQ_Sym",				">="                    ) );
		add( new Symbol( "And_Sym",						"&"                     ) );
		add( new Symbol( "Or_Sym",						"|"                     ) );
    	add( new Symbol( "Times_Sym",		            "*"                     ) );
    	add( new Symbol( "Div_Sym",                     "/"                     ) );
    	add( new Symbol( "EQ_Sym",						"="                     ) );
    	add( new Symbol( "NEQ_Sym",						"!="                    ) );
    	add( new Symbol( "Not_Sym",			            "!"                     ) );
    	add( new Symbol( "Assign_Sym",			        ":="                    ) );
    	add( new Symbol( "Mod_Sym",			            "%"                     ) );
    	add( new Symbol( "Variables_Sym",		        "variables"             ) );
    	add( new Symbol( "If_Sym",			            "if"                    ) );
    	add( new Symbol( "SetVar_Sym",                     "set"             ) );
    	add( new Symbol( "Send_Sym",                     "send"             ));
    	add( new Symbol( "Receive_Sym",                     "receive"             ));
    	// A letter run such as "cr" is first scanned as an identifier and then reclassified by
    	// this table, so none of these words can serve as a plain name.
    	add( new Symbol( "ChangeRate_Sym",                     "cr"             ));

	}

}
