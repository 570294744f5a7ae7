/*
 * Simplifies an infix arithmetic expression in at most one variable to the linear form a·x + b and
 * returns it as text. value first splits the trimmed input into tokens, with "#" appended as an
 * end marker. It then runs an operator-precedence evaluation: isp and icp priorities decide when a
 * stacked operator is applied. jisuan pushes each operand as a coefficient/constant pair onto two
 * parallel stacks, and each operator pops two pairs and pushes their combination. The single pair
 * left at the end is formatted, using the last variable name the tokenizer saw.
 */
package DiagramEdit;

public class expvalue {

	
	/**
	 * Priority of an operator already on the stack. '(' is low here (1) but high on arrival (6),
	 * so it is always pushed and lets any operator stack above it. Each arithmetic operator ranks
	 * higher on the stack than on arrival, so equal operators are applied left to right. An empty
	 * string prints "error!" and then throws from charAt(0).
	 */
	public int isp(String s)      // 栈内 优先级
	{
		if (s.length() == 0)
		{
			System.out.println("error!");
		}
		if (s.charAt(0) == '#')
		{
			return 0;
		}
		if (s.charAt(0) == '(')
		{
			return 1;
		}
		if (s.charAt(0) == '*' || s.charAt(0) == '/' || s.charAt(0) == '%')
		{
			return 5;
		}
		if (s.charAt(0) == '+' || s.charAt(0) == '-')
		{
			return 3;
		}
		if (s.charAt(0) == ')')
		{
			return 6;
		}
		return -1;
	}
	/**
	 * ')' at 1 equals a stacked '(' so the pair cancels, and '#' at 0 equals the bottom '#'
	 * marker, which ends evaluation. Example: '*' (4) arriving over '+' (3) is pushed, while '+'
	 * (2) arriving over '*' (5) makes the '*' apply first.
	 */
	public int icp(String s)       // 入栈 优先级
	{
		if (s.length() == 0)
		{
			System.out.println("error!");
		}
		if (s.charAt(0) == '#')
		{
			return 0;
		}
		if (s.charAt(0) == '(')
		{
			return 6;
		}
		if (s.charAt(0) == '*' || s.charAt(0) == '/' || s.charAt(0) == '%')
		{
			return 4;
		}
		if (s.charAt(0) == '+' || s.charAt(0) == '-')
		{
			return 2;
		}
		if (s.charAt(0) == ')')
		{
			return 1;
		}
		return -1;
	}
	/**
	 * Only the first one or two characters are looked at: "-x" gives 1, "-2.5" gives 0, a lone "-"
	 * gives -1, and "(" gives -1.
	 */
	public int isdigitorvalue(String s)
	{
		//return 1 代表变量
		//return 0 代表常数
		//return -1 代表运算符
		if ((s.charAt(0) >= 'A') && (s.charAt(0) <= 'Z') || (s.charAt(0) >= 'a') && (s.charAt(0) <= 'z'))
		{
			return 1;
		}
		if ((s.charAt(0) >= '0') && (s.charAt(0) <= '9') || s.charAt(0) == '-')
		{
			if (s.charAt(0) == '-')
			{
				if (s.length() == 1)
				{
					return -1;
				}
				if (((s.charAt(1) >= 'a') && (s.charAt(1) <= 'z')) || ((s.charAt(1) >= 'A') && (s.charAt(1) <= 'Z')))
				{
					return 1;
				}
				else
				{
					return 0;
				}
			}
			else
			{
				return 0;
			}
		}
		return -1;
	}
	// s1 holds the variable coefficients, s0 the constant terms
	public void jisuan(String token,Stack s1,Stack s0)
		{
			   String valuename="";
			   if (isdigitorvalue(token)==0)
			   {
				   s1.Push("0");
				   s0.Push(token);
			   }
			   if (isdigitorvalue(token)==1)
			   {
				   if (token.charAt(0)=='-')
				   {
					   valuename=token.substring(1);
					   s1.Push("-1");
					   s0.Push("0");
				   }
				   else
				   {
					   valuename=token;
					   s1.Push("1");
					   s0.Push("0");
				   }   
			   }
			   String  data1_1="";
			   String  data1_0="";
			   String  data2_1="";
			   String  data2_0="";
			   if (isdigitorvalue(token)==-1)
			   {
				   // The first pop is the right-hand operand. For "5-2", data1 is (0,2) and data2
				   // is (0,5), so the '-' case gives 5-2 = 3.
				   data1_1=s1.Pop();
				   data1_0=s0.Pop();
				   data2_1=s1.Pop();
				   data2_0=s0.Pop();
				   double d1_0 = Double.parseDouble(data1_0);
				   double d1_1 = Double.parseDouble(data1_1);
				   double d2_0 = Double.parseDouble(data2_0);
				   double d2_1 = Double.parseDouble(data2_1);
				   switch (token.charAt(0))
				   {
				    case '+':
				    	double resultd0 = d1_0 + d2_0;
				    	double resultd1 = d1_1 + d2_1;
						s1.Push(String.valueOf(resultd1));
						s0.Push(String.valueOf(resultd0)); 
						break;
				    case'-':
					 	resultd0 = d2_0 - d1_0;
				    	resultd1 = d2_1 - d1_1;
						s1.Push(String.valueOf(resultd1));
						s0.Push(String.valueOf(resultd0)); 
						break;
				    case '*':
				    	// (a1 x + b1)(a2 x + b2) keeps only the linear part: constant b1 b2 and
				    	// coefficient a1 b2 + b1 a2. Example: (2x+3)*4 pops (0,4) and then (2,3),
				    	// giving coefficient 0*3 + 4*2 = 8 and constant 3*4 = 12.
				    	if (d1_1*d2_1!=0)
						{
							System.out.println("error,not linear expr");
						}
						resultd0 = d1_0*d2_0;
						resultd1 = d1_1*d2_0 + d1_0*d2_1;
						s1.Push(String.valueOf(resultd1));
						s0.Push(String.valueOf(resultd0));
					    break;
					case '/':
						if (d1_1!=0)
						{
							System.out.println("error,not linear expr");
						}
						// (a x + b)/c gives (a/c, b/c). Dividing by zero or by a variable term
						// yields (0,0) rather than infinity or NaN.
						if (d1_1==0 && d1_0!=0)
						{
							resultd0 = d2_0/d1_0;
							resultd1 = d2_1/d1_0;
						}
						else 
						{
							resultd0 = 0;
							resultd1 = 0;
						}
						s1.Push(String.valueOf(resultd1));
						s0.Push(String.valueOf(resultd0));
						break;
					case '%':
						if (d1_1!=0 || d2_1!=0)
						{
							System.out.println("error,not linear expr");
						}
						// Remainder is taken on constants only, and the result's coefficient is
						// set to 0. Example: 7%3 gives (0, 1.0).
						if (d1_1==0 && d1_0!=0)
						{
							resultd0 = d2_0%d1_0;
							resultd1 = 0;
						}
						else 
						{
							resultd0 = 0;
							resultd1 = 0;
						}
						s1.Push(String.valueOf(resultd1));
						s0.Push(String.valueOf(resultd0));
						break;
				   }
			   }	
		}
	public String value(String e)
	{
		// Holds at most 1000 tokens; a longer expression throws ArrayIndexOutOfBoundsException.
		String[] token=new String[1000];
		int count=0;
		String expr=e.trim()+'#';
		String valuename="";
		int tokenbeginindex =0;
		// Each pass tests the current character against every token kind in turn, so one pass can
		// cut several tokens. tokenbeginindex marks where the current token starts, and whitespace
		// moves it past the blank. Letter runs also set valuename, so the last variable seen names
		// the result.
		for(int i =0;i<expr.length();)
		{	
			    int start = i;
			    if (((expr.charAt(i) >= 'a') && (expr.charAt(i) <= 'z')) || ((expr.charAt(i) >= 'A') && (expr.charAt(i) <= 'Z')))
				{
			    	while (i < expr.length() && (((expr.charAt(i) >= 'a') && expr.charAt(i) <= 'z') || ((expr.charAt(i) >= 'A') && (expr.charAt(i) <= 'Z'))))
					{
						i++;
					}
			    	   	token[count]=expr.substring(tokenbeginindex, i);
			    	   	valuename = token[count];
			    	    count++;    			
						tokenbeginindex = i;
					}
				if (expr.charAt(i) >= '0' && expr.charAt(i) <= '9')
				{
					while ((i < expr.length()) && ((expr.charAt(i) >= '0' && expr.charAt(i) <= '9')||expr.charAt(i)=='.'))
					{
						i++;
					}
					token[count]=expr.substring(tokenbeginindex, i);
					count++;    			
					tokenbeginindex = i;
				}
				if (expr.charAt(i) == '+')
				{			
					i++;
					token[count]=expr.substring(tokenbeginindex, i);
					count++;    			
					tokenbeginindex = i;
				}
				if (expr.charAt(i) == '-')
				{
					// A '-' at the very start or right after '(' is a sign, not an operator, and
					// it takes in the digits, dots and letters that follow. For example, "-x+3"
					// splits as "-x", "+", "3", "#".
					if (i==0 || expr.charAt(i-1)=='(')
					{
						i++;
						while ((i <expr.length()) && ((expr.charAt(i) >= '0' && expr.charAt(i) <= '9')||
						expr.charAt(i)=='.' || (expr.charAt(i) >= 'a') && expr.charAt(i) <= 'z'|| ((expr.charAt(i) >= 'A') && (expr.charAt(i) <= 'Z'))))
						{
							i++;
						}
						token[count]=expr.substring(tokenbeginindex, i);
						count++;    			
						tokenbeginindex = i;
					}
					else
					{
						i++;
				 	  	token[count]=expr.substring(tokenbeginindex, i);
						count++;    			
						tokenbeginindex = i;
					}
				}
				if (expr.charAt(i) == '*')
				{
					i++;
					token[count]=expr.substring(tokenbeginindex, i);
					count++;    			
					tokenbeginindex = i;
				}
				if (expr.charAt(i) == '/')
				{
					i++;
					token[count]=expr.substring(tokenbeginindex, i);
					count++;    			
					tokenbeginindex = i;
				}
				if (expr.charAt(i) == '%')
				{
					i++;
					token[count]=expr.substring(tokenbeginindex, i);
					count++;    			
					tokenbeginindex = i;
				}
				if (expr.charAt(i) == '(')
				{
					i++;
					token[count]=expr.substring(tokenbeginindex, i);
					count++;    			
					tokenbeginindex = i;
				}
				if (expr.charAt(i) == ')')
				{
					i++;
					token[count]=expr.substring(tokenbeginindex, i);
					count++;    			
					tokenbeginindex = i;
				}
				if (Character.isWhitespace(expr.charAt(i)))
				{
					i++;
					tokenbeginindex = i;
				}
				if (expr.charAt(i) == '#')
				{
					i++;
					token[count]=expr.substring(tokenbeginindex, i);
					count++;    			
					tokenbeginindex = i;
				}
				// A pass that consumed nothing means the character fits no token kind.
				if (i == start)
				{
					throw new IllegalArgumentException("unknown character '" + expr.charAt(i) + "' in " + e);
				}
		}
		   			// stack holds operators above a bottom "#"; temp is the current token and c is
		   			// the index of the next one.
		   			Stack stack = new Stack();
		   			stack.Push("#");
		   			String temp = token[0];
		   			String temp2 = "";
		   			String op = "";
		   			int c = 1;
		   			Stack s1 = new Stack();
		   			Stack s0 = new Stack();
		   		// Reference comparison with "#": a token cut from the input is never the literal, so
		   		// the loop ends when the final "#" pops the one on the stack.
		   		while (!stack.IsEmpty()&& !(temp == "#"))
		   			{
		   				// Operands go straight to jisuan. For an operator, a lower stacked
		   				// priority pushes it. A higher one applies the stacked operator and keeps
		   				// temp for another comparison. An equal one pops a matching '(' (and moves
		   				// on) or the bottom '#'. Trace of "2*(x+1)": the ')' applies '+' to get
		   				// (1,1), cancels the '(', and then '#' applies '*' to (1,1) and (0,2),
		   				// giving (2,2).
		   				if (isdigitorvalue(temp) >= 0)
		   				{
		   					jisuan(temp,s1,s0);
		   					temp = token[c];
		   					c++;
		   				}
		   				else
		   				{
		   					temp2 =stack.getTop();
		   					if (isp(temp2) < icp(temp))
		   					{	
		   						stack.Push(temp);
		   						temp = token[c];
		   						c++;
		   					}
		   					else if(isp(temp2) > icp(temp))
		   					{
		   						op=stack.Pop();
		   						jisuan(op,s1,s0);
		   					}
		   					else
		   					{
		   						op=stack.Pop();
		   						if (op.equals("("))
		   						{
		   							temp = token[c];
		   							c++;
		   						}
		   					}
		   				}
		   			}
		   		// Coefficient and constant count as 0 or 1 within 1e-5. Examples: "2*(x+1)" gives
		   		// "2.0x+2.0", "x" gives "x", "5" gives "5", and "x-3" gives "x+-3.0".
		   		String d1=s1.Pop();
				String d0=s0.Pop();
				if ((Double.parseDouble(d1)-0) < 1e-5 && (Double.parseDouble(d1)-0  > -1e-5))
				{
		            return d0;
				}
				else if ((Double.parseDouble(d1)-1) < 1e-5 && Double.parseDouble(d1)-1 > -1e-5 && Double.parseDouble(d0)-0 < 1e-5 && Double.parseDouble(d0)-0 > -1e-5)
				{
					return valuename;
				}
				else if ((Double.parseDouble(d1)-1 < 1e-5) && (Double.parseDouble(d1)-1 > -1e-5) && ((Double.parseDouble(d0)-0 > 1e-5) || (Double.parseDouble(d0)-0 < -1e-5)))
				{
					return valuename+"+"+d0;
				}
				else if (Double.parseDouble(d0)-0 < 1e-5 && Double.parseDouble(d0)-0 > -1e-5)
				{
					return d1+valuename;
				}
				else
				{
					return d1+valuename+"+"+d0;
				}
	}

}
