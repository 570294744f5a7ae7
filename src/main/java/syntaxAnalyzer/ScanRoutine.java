package syntaxAnalyzer;

/**
 * Hand-written scanner over one input string. Each Get* method leaves the result of one token in
 * symType plus sym_Int, sym_Float or id, and sets errorNumber and returns false on a lexical
 * error.
 */
public   class   ScanRoutine
{
/***Assumed table size***/

	final static int MAX_IDENTIFIER_LENGTH		=32;	/*maximum length of an identifier*/
	final static int MAX_RESET_CLOCKS			=20;	/*maximum length of a reset clock set*/
	final static int MAX_LEAVING_EDGES			=32;	/*maximum number of edges leaving a location*/
	final static int MAX_CLOCKS					=8;		/*maximum number of clocks in TANet*/
	final static int MAX_NODES					=128;	/*maximum number of nodes in a TA*/		
	final static int MAX_EDGES					=256;	/*maximum number of edges in a TA*/
	final static int MAX_ACTIONS				=128;	/*maximum number of actions in a TANet*/
	final static int MAX_TAS					=16;	/*maximum number of TA in a TANet*/
	final static int MAX_VAR_COUNT				=16;	/*max word count of system variables*/
	final static int MAX_VARIABLES				=16;	/*maximum number of variables in a TANet*/
	final static int MAX_EXPRESSION_LENGTH		=256;	/*maximum length of an expression*/
     
	String  checkedStr;
	int		nextCharCounter;
	char[]	sym_Id = new char[MAX_IDENTIFIER_LENGTH+1];	/*Identifier or expression string*/
    short	sym_Int;				    /* identifier int  value*/
	float	sym_Float;               	/*identifier float value*/
	String	symType;					 /* symbol type*/
	char 	CurChar;				    /*current check char*/
	int		errorNumber;		        /*error number of last compiling*/
    String id;                          /* id is string format of sym_id char array */
	/** text read so far, null terminated **/
	char[] processedText = new char[100000];
	int  curProcessedTextTop;
    

	SymTable symTable;                  /* symtable used in this class*/

	
	/**
	 * The constructor already scans the first token, so the first symType is ready before any
	 * caller asks for one.
	 */
	ScanRoutine( String scanStr )
	{
		id = "";
		symTable = new SymTable( );
		checkedStr = scanStr;
		nextCharCounter = 0;
		errorNumber = 0;
		InitScan( );
	}

	/**
	 * Returns 0 at end of input. Since 0 is neither a digit, a letter nor a skipped character,
	 * every scanning loop stops there.
	 */
	char NextChar()
	{
        	if ( nextCharCounter < checkedStr.length() )
            {
			CurChar = checkedStr.charAt( nextCharCounter++ );
			/** record the consumed character, newlines as "\r\n" **/
			if( CurChar == '\n' )
				processedText[ curProcessedTextTop++ ] = '\r';
			processedText[ curProcessedTextTop++ ] = CurChar;
			processedText[ curProcessedTextTop ] = 0;
			return CurChar;
		}
		else
		{
			return 0;
		}

	}

	/**
	 * The first character must be fetched before SkipSpace, because every Get* method reads
	 * CurChar as the lookahead.
	 */
	boolean InitScan()
    { 
		CurChar = NextChar( );
		SkipSpace( );
		if ( !GetNextToken() )
		{
			return false;
		}
         return true;
    }

/*****************************************************************************************************
// According to the string train str,in the global symbol table, search the corresponding type------
// return the symbol type string -------------------------------------------------------------------
****************************************************************************************************/
	String SearchSym( String strSym )
    {
		int i;				
		for ( i = 0; i < symTable.size(); i++ )
        {
			if ( strSym.equals( ( ( Symbol )symTable.get( i ) ).strSym ) ) 
            {
				return ( ( Symbol )symTable.get( i ) ).symType;
            }
		}
		return "WrongSym_Sym";
     }

/*****************************************************************************************************
// skip white space characters ---------------------------------------------------------------------
// space, tab, carriage return, newline, ';' and '*' are skipped -----------------------------------
****************************************************************************************************/
	void SkipSpace()
    {
		// ';' and '*' count as separators here, so they never reach GetSymbol as SemiColon_Sym or
		// Times_Sym tokens.
		while ( ( CurChar == ' ' ) || ( CurChar == '\t' ) || ( CurChar == '\r' ) || (CurChar == ';') || (CurChar == '\n') ||  (CurChar == '*') )
        {
			CurChar = NextChar( );
		}             
     }

/*****************************************************************************************************
// scan the interger next token --------------------------------------------------------------------
****************************************************************************************************/
    boolean GetInteger()
    {
		int iValue;
		iValue = 0;

		if ( !( CurChar >= '0' && CurChar <= '9' ) )
        {
			System.out.println( "ASSERT(CurChar >= '0' && CurChar <= '9');" );
		}

		while ( CurChar >= '0' && CurChar <= '9' )
        {
			iValue *= 10;
			iValue += ( CurChar - '0' );
			CurChar = NextChar( );
		}

		// A letter directly after the digits, as in "12a", is rejected rather than split into two
		// tokens.
		if ( ( CurChar >= 'a' && CurChar <= 'z' ) || ( CurChar >= 'A' && CurChar <= 'Z' ) )
        {
			errorNumber = 9001;
			return  false;
		}
		SkipSpace( );
		symType = "Int_Sym";
		sym_Int = ( short ) iValue;
		return true;
     }
   
  
    /**
     * Fraction example: "3.25" reads tempInt=25 and tempCounter=100, giving 3 + 25/100 = 3.25. A
     * '.' must be followed by a digit, or error 11001 is set.
     */
    boolean GetFloat()
    {
		float fValue;
		int tempInt;
		float tempFloat, tempCounter;
		char LastChar;                            
		LastChar = CurChar;

		fValue = 0;

		if ( CurChar >= '0' && CurChar <= '9' )
        {
			while ( CurChar >= '0' && CurChar <= '9' )
            {
				fValue *= 10;
				fValue += ( CurChar - '0' );
				LastChar = CurChar;
				CurChar = NextChar( );
			}

			if ( CurChar == '.' )
            {
				CurChar = NextChar( );
				if ( !( CurChar >= '0'&&CurChar <= '9' ) )
                {
					errorNumber = 11001;
					return false;
				}

				tempCounter=1; 
				tempInt = 0;
				tempFloat = 0;
				while ( CurChar>='0'&&CurChar<='9' )
				{
					tempInt *= 10;
					tempInt += ( CurChar - '0' );
					LastChar = CurChar;
					CurChar = NextChar( );	
					tempCounter=tempCounter*10;
				}
				if ( tempInt!=0 ) tempFloat = ((float)tempInt)/tempCounter;
                fValue+= tempFloat;
			}

			SkipSpace( );

			symType = "Float_Sym";
			sym_Float = fValue;
			return true;
			}
		else
        {
			System.out.println( "ASSERT(CurChar >= '0' && CurChar <= '9');" );
			errorNumber = 10001;
			return false;
		}
    }
   
  
    /**
     * Captures a bracketed expression as raw text in id, from the opening '(' to its matching ')'.
     * pi counts open brackets, so "(a+(b))" is taken whole. The text must stay under
     * MAX_IDENTIFIER_LENGTH-1 characters.
     */
    boolean Getexpression()  
    {                          
		int pi, iLen;  
		pi=0;
		
		pi++;
		iLen = 0;

		if ( iLen < MAX_IDENTIFIER_LENGTH - 1 )
        {
			sym_Id[iLen++] = CurChar;
			sym_Id[iLen] = 0;
		}
		CurChar = NextChar( );

		/** read up to the ')' matching the opening bracket **/
		while ( !( ( CurChar == ')') && pi==1 ) )
        {
			if ( (CurChar == ')') )
				pi--;
			if ( (CurChar == '(') )
				pi++;
			if ( iLen < MAX_IDENTIFIER_LENGTH - 1 )
            {
				sym_Id[iLen++] = CurChar;
				sym_Id[iLen] = 0;
				CurChar = NextChar( );
				// Reaching end of input, or meeting '<', '>', ';' or ',' inside the brackets,
				// means the ')' is missing, and error 2036 is set.
				if ( CurChar == 0 || CurChar == '<' || CurChar=='>'|| CurChar==';'|| CurChar==',')
				{
				errorNumber = 2036;
				return false;
				}
			}
			else
            {
				errorNumber = 9002;
				return  false;
			}
		} 
		
		if ( iLen < MAX_IDENTIFIER_LENGTH - 1 )
        {
			sym_Id[iLen++] = CurChar;
			sym_Id[iLen] = 0;
			
			id = "";
			for ( int i = 0; i < iLen; i++ )
            {
				id += sym_Id[ i ];
			}
			
			CurChar = NextChar( );
			SkipSpace( );
			
				symType = "expression";
				return true;
			
			
		}
		else
		{
			errorNumber = 9002;
			return false;
		}
    }

    /**
     * Letters, digits, '_' and '.' may continue a name. A name that matches a keyword gets the
     * keyword's type, otherwise Id_Sym.
     */
    boolean GetIdentifier()
    {
		int iLen;
		id = "";
		iLen = 0;

		if ( !( ( CurChar >= 'a' && CurChar <= 'z' )|| ( CurChar >= 'A' && CurChar <= 'Z' ) ) )
        {
			System.out.println( 
			"ASSERT((CurChar >= 'a' && CurChar <= 'z') || (CurChar >= 'A' && CurChar <= 'Z'));" );
		}
    /*Identifier could start from one letter, followed by other letters,
	    numbers, '_' or '.'*/
		while ( ( ( CurChar >= 'a' && CurChar <= 'z' ) || ( CurChar >= 'A' && CurChar <= 'Z' ) ) ||
				( CurChar >= '0' && CurChar <= '9' ) || CurChar == '_' || CurChar=='.' )
		{
			if ( iLen < MAX_IDENTIFIER_LENGTH - 1 )
            {
				sym_Id[iLen++] = CurChar;
				sym_Id[iLen] = 0;
				CurChar = NextChar( );
			}
			else
            {
				errorNumber = 9002;
				return  false;
			}
		}
    
		for ( int i = 0; i < iLen; i++ )
        {
			id += sym_Id[ i ];
		}	

		SkipSpace( );
		// GetLength finds the 0 written after the last character, so only the current name is
		// looked up, even if sym_Id holds a longer earlier name.
		symType = SearchSym( String.copyValueOf( sym_Id, 0, GetLength( sym_Id ) ) );
		if ( symType.equals("WrongSym_Sym") ) {
			symType = "Id_Sym";
		}
		return true;
     }
   
   	/**
   	 * Scans one-character symbols and combines a following '=' into a two-character operator.
   	 */
   	boolean GetSymbol()
    {

		char[] buf = new char[3];	/*single symbol character, null terminated*/

		buf[0] = CurChar;
		buf[1] = 0;
		buf[2] = 0;

		symType = SearchSym( String.copyValueOf( buf, 0, GetLength( buf ) ) );
		CurChar = NextChar( );

		if (symType.equals("WrongSym_Sym"))
        {
			// An unknown '.' still returns true with errorNumber set, so scanning can continue
			// past it.
			if(buf[0]=='.'){ /** for '.' **/
			errorNumber = 9003;			
			return true;
			}else{
				errorNumber = 9003;			
				return  false;     /** Sym not defined **/        
			}

		}
		/** two character symbols ending with '=' **/
		if (symType.equals("LessThan_Sym") ||symType.equals("Greater_Sym") ||symType.equals("Colon_Sym") ||symType.equals("Not_Sym"))
		{

			if (CurChar == '=') 
			{
				// Only the '=' is consumed here. CurChar still holds '=' until SkipSpace, and
				// SkipSpace does not skip '=', so the next token starts at '='.
				NextChar( );
				if (symType.equals("LessThan_Sym"))
				{ symType = "LessEQ_Sym"; }
				else if(symType.equals("Greater_Sym"))
				{ symType = "GreaterEQ_Sym"; }
				else if(symType.equals("Colon_Sym"))
				{ symType = "Assign_Sym"; }
				else if(symType.equals("Not_Sym"))
				{ symType = "NEQ_Sym"; }
			}
			
		}

		SkipSpace( );
		return true;
     }
   
	boolean GetNextToken()
    {
		// A '(' is read as an expression unless the character two positions back is 'r'. The
		// lookahead puts the preceding character at nextCharCounter-2, so for example "cr(" is
		// returned as a plain LeftBracket_Sym.
		if ( CurChar == '(' && nextCharCounter >= 2 && checkedStr.charAt(nextCharCounter-2 ) != 'r')
        {
			return Getexpression( );
		}
		else if ( CurChar >= '0' && CurChar <= '9' )
        {
			return GetFloat( );
		}
		else if ( ( CurChar >= 'a' && CurChar <= 'z' ) || ( CurChar >= 'A' && CurChar <= 'Z' ) )
        {
			return GetIdentifier( );
		}
		else if( CurChar == '-' || CurChar == '+' )
        {
			boolean suc_float = false, suc_ident = false;
			char LastChar;
			LastChar = CurChar;
			CurChar = NextChar( );

			if ( CurChar >= '0' && CurChar <= '9' )
            {
				suc_float = GetFloat( );
				if( suc_float )
                {
					if (LastChar == '-')
						sym_Float = 0.0f - sym_Float;
					return true;
				}
				else
					return false;
			} 
            else if ( ( CurChar >= 'a' && CurChar <= 'z' ) || ( CurChar >= 'A' && CurChar <= 'Z' ) )
            {
				// Scans ahead in checkedStr without consuming anything, up to the end of the string.
				int index = nextCharCounter;
				while( index < checkedStr.length() && ( ( checkedStr.charAt( index ) >= 'a' && checkedStr.charAt( index ) <= 'z' ) || 
					( checkedStr.charAt( index ) >= 'A' && checkedStr.charAt( index ) <= 'Z' ) ) ||
					( checkedStr.charAt( index ) >= '0' && checkedStr.charAt( index ) <= '9' ) || checkedStr.charAt( index ) == '_' || checkedStr.charAt( index ) == '.' )
				{
					index ++;
				}
				/** a signed identifier followed by '*' is read as identifier, otherwise as +1 or -1 **/
				if( index < checkedStr.length() && checkedStr.charAt( index ) == '*' )
				{
					return GetIdentifier( );
				}
				else
				{
					symType = "Float_Sym";
					sym_Float = 1.0f;
					if (LastChar == '-')
						sym_Float = -1.0f;
					return true;
				}
			}
            else if( CurChar == '(' )
            {
				return Getexpression( );
			}
			else
				return false;
			
		}
		else
        {
			return GetSymbol( );
		}
     }
   
    /*calculate the given string length*/
    int GetLength(char []  cArr )
    {
		// Searches only the first MAX_IDENTIFIER_LENGTH slots. If none holds 0, the length is reported as 0.
		for (int i = 0; i < MAX_IDENTIFIER_LENGTH; i++)
			if (cArr[i] == '\0') 
				return i;
		return 0;       
    }

}
