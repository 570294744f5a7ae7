/*
 * Reads the transition elements of an automaton XML file and turns each into a Transition added to
 * the shared HybridAutomata, stopping at the first bad one. analyzeTransitions parses the file
 * with DOM and XPath, joins each transition's name, guard and reset texts into one
 * newline-separated string, and hands it with the source and target names to parseTransitionText.
 * parseTransitionText tokenizes that string through ScanRoutine and fills the label, linear clock
 * constraints and resets of the current transition field. Failures are reported by setting
 * Analyzer.errMessage, using the error code the last ScanRoutine left in the static scanRoutine
 * field. Clock, parameter and initial-location lookups read Analyzer's shared vectors and the
 * semicolon-separated canshu list.
 */
package syntaxAnalyzer;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import dalmenia.hybridautomata.Constraint;
import dalmenia.hybridautomata.HybridAutomata;
import dalmenia.hybridautomata.Transition;
import dalmenia.hybridautomata.Variable;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

// a class to analyze the transitions

public class TransitionsAnalyzer
{
	String xmlFileName = "";
	/**
	 * Semicolon-separated parameter names, set only by the three-argument constructor; while it is
	 * empty, iscanshu treats no identifier as a parameter.
	 */
	String canshu=""; 
	/**
	 * Transition being built; analyzeTransitions replaces it for each transition element and
	 * parseTransitionText writes its label, constraints and resets, so parseTransitionText needs
	 * it set before being called.
	 */
	public Transition transition;
		
	/**
	 * Static, so each constructor call replaces the automaton used by every instance.
	 */
	private static HybridAutomata hybridAutomata;

	/**
	 * Replaced by each parseTransitionText call so analyzeTransitions can read the error code of
	 * the scan that just failed.
	 */
	static ScanRoutine scanRoutine = new ScanRoutine("");
	/**
	 * Searched by error code to add a message text to a failure report.
	 */
	static ErrorMsgVector errorMsgVector = new ErrorMsgVector();
	/**
	 * Clocks not yet reset by a transition leaving an initial location; it is filled from
	 * Analyzer.clocksVector only in the constructors, so removals carry over between transitions
	 * parsed by the same instance.
	 */
	Vector tempVector = new Vector();
//	the constructor
	public TransitionsAnalyzer(String xmlFileName, HybridAutomata ha)
	{
		hybridAutomata = ha;
		this.xmlFileName = xmlFileName;
		
		// 初始化临时变量组
		tempVector.removeAllElements();
		// Copies references into a separate vector, so later removals from tempVector leave
		// Analyzer.clocksVector unchanged.
		for (Enumeration e = Analyzer.clocksVector.elements(); e.hasMoreElements(); ) 
			tempVector.addElement(e.nextElement());
	}

	public TransitionsAnalyzer(String xmlFileName, HybridAutomata ha,String s)
	{
		hybridAutomata = ha;
		this.xmlFileName = xmlFileName;
		canshu=s;
		// 初始化临时变量组
		tempVector.removeAllElements();
		for (Enumeration e = Analyzer.clocksVector.elements(); e.hasMoreElements(); ) 
			tempVector.addElement(e.nextElement());
	}
	
	
	
	public boolean analyzeTransitions()
	{
		// Cleared before parsing, so after a failure the vector holds only the transitions
		// accepted before the bad one.
		this.hybridAutomata.transitionVector.removeAllElements();
				
		try
		{
			DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
			domFactory.setValidating(false); 
			domFactory.setNamespaceAware(true);
			// Keeps the parser from loading external general and parameter entities referenced by
			// the file.
			domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder domBuilder = domFactory.newDocumentBuilder();
			Document document = domBuilder.parse(new File(xmlFileName));
			
			String cond = "/automata/transition";
			
			XPathFactory xpathfactory = XPathFactory.newInstance();  
			XPath xpath = xpathfactory.newXPath();
			
			// Each match is a transition element directly under the automata root.
			NodeList lst = (NodeList) xpath.evaluate(cond, document, XPathConstants.NODESET);
			for (int i = 0; i < lst.getLength(); i++)
			{
				// Collects, in document order, the trimmed texts of the name, guard and reset
				// children, one per line; the parser takes the first token as the label, so the
				// label comes from whichever of these children appears first.
				String tempString = "";
				
				NodeList tmpList = lst.item(i).getChildNodes();
				
				for (int j = 0; j < tmpList.getLength(); j++)
				{
					if (tmpList.item(j).getNodeName() == "name") 
					{
						// An empty name element stops the whole analysis; a transition with no
						// name element at all is not caught here.
						if (!tmpList.item(j).hasChildNodes())
						{
							String errMsg = "";
							String sourcename = "";
							String targetname = "";
							
							// Used only so the message can say which locations the nameless
							// transition connects.
							for (int k = 0; k < tmpList.getLength(); k++)
							{
								if (tmpList.item(k).getNodeName() == "sourcename")
									sourcename = tmpList.item(k).getFirstChild().getNodeValue();
								if (tmpList.item(k).getNodeName() == "targetname")
									targetname = tmpList.item(k).getFirstChild().getNodeValue();
							}
							
							errMsg = errMsg + "Note: " + "Some Transition has no name!!\n" + 
							"The transition is from " + sourcename + " to " + targetname + ".\n";
							
							Analyzer.errMessage = errMsg;
							return false;
						}
						
						// Only the presence of the name text is checked here; its content is
						// validated later as the label.
						tempString = tempString + tmpList.item(j).getFirstChild().getNodeValue().trim() + "\n";
					}
						// conditions
					if (tmpList.item(j).hasChildNodes() &&
							(tmpList.item(j).getNodeName() == "guard" || tmpList.item(j).getNodeName() == "reset"))
					{
						// Empty guard or reset elements are skipped rather than reported.
						tempString = tempString + tmpList.item(j).getFirstChild().getNodeValue().trim() + "\n";
					}
				}
					// 读找from和to的节点
				String fromState = "";
				String toState = "";
				
				// If several sourcename children exist the last one wins; an empty one makes
				// getFirstChild return null, and the resulting exception is reported by the catch
				// below as an unreadable file.
				for (int j = 0; j < tmpList.getLength(); j++)
				{
					if (tmpList.item(j).getNodeName() == "sourcename") 
						fromState = (tmpList.item(j).getFirstChild().getNodeValue()).trim();
				}
				
				for (int j = 0; j < tmpList.getLength(); j++)
				{
					if (tmpList.item(j).getNodeName() == "targetname") 
						toState = (tmpList.item(j).getFirstChild().getNodeValue()).trim();
				}
				// A fresh Transition per element, because parseTransitionText writes into this
				// field.
				transition = new Transition();
				transition.from = fromState;
				transition.to = toState;
				//判断是否有到初始位置的转移
				 if(SearchInitStates(toState)>=0)
				   {
					  // A transition whose target is listed in Analyzer.initStatesVector is
					  // refused before its text is parsed.
					  String errMsg = "Transiton shouldn't to the initial location\n";
					  Analyzer.errMessage = errMsg;
					  return false;
				   }	
				// 对某条transition进行分析
				if (!parseTransitionText(tempString, fromState, toState))
				{
					String errMsg = "Error happens at: \"Automaton Transitions\".\n";
					errMsg = errMsg + "Its content is:\n \"" + tempString + "\"\n";
					
					// A nonzero code is matched against errorMsgVector and the first match's text
					// is appended; a code with no match adds no note.
					if (scanRoutine.errorNumber != 0)
					{
						for (int j = 0; j < errorMsgVector.size(); j++)
						{
							if (scanRoutine.errorNumber == ((ErrorMsg) errorMsgVector.get(j)).errorNumber)
							{
								errMsg = errMsg + "Note: " + ((ErrorMsg) errorMsgVector.get(j)).msg + "\n";
								break;
							}
						}
					}
					else
						errMsg = errMsg + "Note: " + "Unknown error\n";
					
					Analyzer.errMessage = errMsg;
					return false;
				}
				
				// Only transitions that parsed fully are added.
				hybridAutomata.transitionVector.addElement(transition);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Parser, file and XPath errors, plus any runtime exception from the loop above, end
			// up here.
			Analyzer.errMessage = "The automata file can not be read: " + e + "\n";
			return false;
		}

		// True only when every transition element parsed; a file with no transitions yields true
		// and an empty vector.
		return true;
	}
	//查找操作：第一个从临时的变量中查找，第二个从全部时钟变量中查找
	 int SearchClocks(String clockName)
  	 {
  		//查找变量是否已经被定义过
  		for (int i = 0; i < tempVector.size(); i++)
  		{
  			// Returns the position in tempVector, which the reset handling uses to remove the
  			// clock.
  			if (clockName.equals(((Variable)tempVector.get(i)).name)) 
  				return i;
  		}
  		
//  		没有找到
  		return -1;
  	 } 
	 /**
	  * Looks in Analyzer.clocksVector and then in clocksVector11; the index refers to whichever
	  * list matched, so callers here only test whether it is negative.
	  */
	 int SearchAnaClocks(String clockName)
  	 {
  		//查找变量是否已经被定义过
  		int i;
  		for (i = 0; i < Analyzer.clocksVector.size(); i++)
  		{
  			if (clockName.equals(((Variable)Analyzer.clocksVector.get(i)).name)) 
  				return i;
  		}
  		for (i = 0; i < Analyzer.clocksVector11.size(); i++)
  		{
  			if (clockName.equals(((Variable)Analyzer.clocksVector11.get(i)).name)) 
  				return i;
  		}
  		
//  		没有找到
  		return -1;
  	 } 
	 // 需要对每条transition进行分析并且形成一个transition的案例
		public boolean parseTransitionText(String instring, String fromState, String toState)
		{
			// Parses one transition text: a label, then clauses, each either a reset such as x = 3
			// or a linear clock constraint with one or two bounds such as 1 < x < 2, x <= 5, 5 > x
			// y > 1 or 3 x < 5.
			String from=fromState;
			String to=toState;
			String localVariable= "";
			Float localVariableValue = 0f;
			Float localVariableUpperBound = Float.POSITIVE_INFINITY;
			Float localVariableLowerBound = Float.NEGATIVE_INFINITY;
			
			ScanRoutine sr = new ScanRoutine(instring);
			scanRoutine = sr;
			// 第一个应该是标号
			if (!sr.symType.equals("Id_Sym"))
			{
				// symType is tested straight after construction, so the scanner already holds the
				// first token; it must be an identifier and becomes the label.
				sr.errorNumber = 11011;
				return false;
			}
			else
				transition.label = String.copyValueOf(sr.sym_Id,0,sr.GetLength(sr.sym_Id));
			
			if (!sr.GetNextToken())
			{
			// 只有标号的转移
				if(SearchInitStates(from)>=0)
				   {
					  // A label-only transition from an initial location resets nothing, so it
					  // passes only if earlier transitions on this instance already removed every
					  // clock from tempVector.
					  if(tempVector.isEmpty())
						  return true;
					  else
					  { 
						sr.errorNumber=11029;
						return false;
						}
				   }		    
			    return true;
			}
			tokens:
			do
			{
				// Bounds restart at infinity for each clause, so a bound from the previous clause
				// cannot leak into this one.
				localVariableUpperBound = Float.POSITIVE_INFINITY;
				localVariableLowerBound = Float.NEGATIVE_INFINITY;
				// A ChangeRate_Sym token passes this check but matches neither branch below, so
				// the loop just moves on to the next token.
				if (!sr.symType.equals("ChangeRate_Sym") && !sr.symType.equals("Id_Sym") && !sr.symType.equals("Float_Sym") && !sr.symType.equals("expression"))
				{
					sr.errorNumber = 11012;
					return false;
				}
				// 以数字或参数开头，例如1<x<2
				if(sr.symType.equals("Float_Sym")||sr.symType.equals("expression")||(sr.symType.equals("Id_Sym")&&iscanshu(sr.id)))
				{
				   // Clause opening with a number, expression or parameter: the leading value
				   // becomes a lower bound before < or <=, an upper bound before > or >=, or the
				   // coefficient of a following clock.
				   Constraint tempCons = new Constraint(Float.NEGATIVE_INFINITY, Float.POSITIVE_INFINITY);
				   float tempFloat;
				   // Expressions and parameters are read as 1 here, whichever role the value
				   // takes.
				   if(sr.symType.equals("expression")||(sr.symType.equals("Id_Sym")&&iscanshu(sr.id)))
				     tempFloat=1;
				   else
				     tempFloat = sr.sym_Float;
				//此时，会有<,<=,>,>=或者变量
				   if (!sr.GetNextToken())
					{
						return false;
					}
				   if(!sr.symType.equals("LessThan_Sym") && !sr.symType.equals("LessEQ_Sym") && 
							!sr.symType.equals("Greater_Sym") && !sr.symType.equals("GreaterEQ_Sym") && 
							!sr.symType.equals("Id_Sym"))
				   {
					   sr.errorNumber = 11013;
					   return false;
				   }
				   // Labelled block: finishing a bound jumps to its end, where the bounds are
				   // compared and the constraint stored.
				   bounds:
				   {
					   if(!sr.symType.equals("LessThan_Sym") && !sr.symType.equals("LessEQ_Sym"))
					   {
						   // Neither < nor >, so the token is a clock and tempFloat is its
						   // coefficient; 3 x y < 5 stores x with 3, y with 1 and upper bound 5,
						   // the lower bound staying at minus infinity.
						   if(!sr.symType.equals("Greater_Sym") && !sr.symType.equals("GreaterEQ_Sym"))
						   {
							   // 数字是变量的系数
							   localVariable=String.copyValueOf(sr.sym_Id,0,sr.GetLength(sr.sym_Id));
							   if(SearchAnaClocks(localVariable)<0)
							   {
								   sr.errorNumber = 11022;
								   return false;
							   }
							   tempCons.addVariable(localVariable, tempFloat);
							   if(!sr.GetNextToken())
								   return false;
							   do
							   {
								   if(!sr.symType.equals("Id_Sym") && !sr.symType.equals("Float_Sym") && !sr.symType.equals("expression"))
								   {
									   if(!sr.symType.equals("Greater_Sym") && !sr.symType.equals("GreaterEQ_Sym") && !sr.symType.equals("LessThan_Sym") && !sr.symType.equals("LessEQ_Sym"))
									   {
										   sr.errorNumber = 11013;
										   return false;
									   }
									   // > or >= gives a lower bound and < or <= an upper bound;
									   // whether the comparison is strict is not kept.
									   boolean big=false;
									   if(sr.symType.equals("Greater_Sym") || sr.symType.equals("GreaterEQ_Sym"))
										   big=true;
									   if(!sr.GetNextToken())
										   return false;
									   if(!sr.symType.equals("Float_Sym") && !sr.symType.equals("expression") && !(sr.symType.equals("Id_Sym")&&iscanshu(sr.id)))
									   {
										   sr.errorNumber = 11016;
										   return false;
									   }
									   if(big==true)
									   {
										   if(sr.symType.equals("expression")||(sr.symType.equals("Id_Sym")&&iscanshu(sr.id)))
											   localVariableLowerBound= 1f;
										   else
											   localVariableLowerBound= sr.sym_Float;
										   tempCons.setLowerBound(localVariableLowerBound);
										   break bounds;
									   }
									   if(sr.symType.equals("expression")||(sr.symType.equals("Id_Sym")&&iscanshu(sr.id)))
										   localVariableUpperBound= 2f;
									   else
										   localVariableUpperBound= sr.sym_Float;
									   tempCons.setUpperBound(localVariableUpperBound);
									   break bounds;
								   }
								   float parameter=1;
								   if(!sr.symType.equals("Id_Sym") && !sr.symType.equals("Float_Sym") && !sr.symType.equals("expression"))
								   {
									   sr.errorNumber = 11014;
									   return false;
								   }
								   // A number or parameter before a further clock is consumed, but
								   // that clock still gets coefficient 1.
								   if(sr.symType.equals("Float_Sym")||(sr.symType.equals("expression"))||(sr.symType.equals("Id_Sym")&&iscanshu(sr.id)))
								   {
									   parameter=1;
									   if(!sr.GetNextToken())
										   return false;
									   if(!sr.symType.equals("Id_Sym"))
									   {
										   sr.errorNumber = 11014;
										   return false;
									   }
								   }
								   localVariable=String.copyValueOf(sr.sym_Id,0,sr.GetLength(sr.sym_Id));
								   if(SearchAnaClocks(localVariable)<0)
								   {
									   sr.errorNumber = 11022;
									   return false;
								   }
								   tempCons.addVariable(localVariable, parameter);
							   } while(sr.GetNextToken());
							   // Reached only when the tokens end before a comparator and its
							   // bound.
							   return false;
						   }
						   // ">"或者">="，数字是上界
						   localVariableUpperBound =tempFloat;
						   // For 5 > x > 1 the 5 becomes the upper bound here; the clocks and the
						   // trailing lower bound 1 are read below.
						   tempCons.setUpperBound(localVariableUpperBound);
						   if(!sr.GetNextToken())
							   return false;
						   do
						   {
							   // After the clocks, any comparator other than > or >= is error
							   // 11013.
							   if(!sr.symType.equals("Id_Sym") && !sr.symType.equals("Float_Sym") && !sr.symType.equals("expression") && !(sr.symType.equals("Id_Sym")&&iscanshu(sr.id)))
							   {
								   if(!sr.symType.equals("Greater_Sym") && !sr.symType.equals("GreaterEQ_Sym"))
								   {
									   sr.errorNumber = 11013;
									   return false;
								   }
								   if(!sr.GetNextToken())
									   return false;
								   if(!sr.symType.equals("Float_Sym") && !sr.symType.equals("expression") && !(sr.symType.equals("Id_Sym")&&iscanshu(sr.id)))
								   {
									   sr.errorNumber = 11016;
									   return false;
								   }
								   if(sr.symType.equals("expression")||(sr.symType.equals("Id_Sym")&&iscanshu(sr.id)))
									   localVariableLowerBound= 1f;
								   else
									   localVariableLowerBound= sr.sym_Float;
								   tempCons.setLowerBound(localVariableLowerBound);
								   break bounds;
							   }
							   float parameter=1;
							   if(sr.symType.equals("Float_Sym")||(sr.symType.equals("expression"))||(sr.symType.equals("Id_Sym")&&iscanshu(sr.id)))
							   {
								   parameter=1;
								   if(!sr.GetNextToken())
									   return false;
								   if(!sr.symType.equals("Id_Sym"))
								   {
									   sr.errorNumber = 11014;
									   return false;
								   }
							   }
							   localVariable=String.copyValueOf(sr.sym_Id,0,sr.GetLength(sr.sym_Id));
							   if(SearchAnaClocks(localVariable)<0)
							   {
								   sr.errorNumber = 11022;
								   return false;
							   }
							   tempCons.addVariable(localVariable, parameter);
						   } while(sr.GetNextToken());
						   // As above, tokens ending before the closing bound fail the clause.
						   return false;
					   }
					   // "<"或者"<="，数字是下界
					   localVariableLowerBound =tempFloat;
					   // For 1 < x < 2 the leading 1 becomes the lower bound, the loop below adds
					   // x with coefficient 1, then < 2 sets the upper bound to 2.
					   tempCons.setLowerBound(localVariableLowerBound);
					   if (!sr.GetNextToken())
						   return false;
					   //多个变量相加
					   while(sr.symType.equals("Id_Sym")||sr.symType.equals("Float_Sym")||(sr.symType.equals("expression"))||(sr.symType.equals("Id_Sym")&&iscanshu(sr.id)))
					   {
						   float parameter=1;
						   if(sr.symType.equals("Float_Sym")||(sr.symType.equals("expression"))||(sr.symType.equals("Id_Sym")&&iscanshu(sr.id)))
						   {
							   if(!sr.GetNextToken())
								   return false;
							   if(!sr.symType.equals("Id_Sym"))
							   {
								   sr.errorNumber = 11014;
								   return false;
							   }
						   }
						   localVariable=String.copyValueOf(sr.sym_Id,0,sr.GetLength(sr.sym_Id));
						   if(SearchAnaClocks(localVariable)<0)
						   {
							   sr.errorNumber = 11022;
							   return false;
						   }
						   tempCons.addVariable(localVariable, parameter);
						   // The clause must still reach a comparator and bound, so running out of
						   // tokens here fails.
						   if(!sr.GetNextToken())
							   return false;
					   }
					   // After a leading lower bound only < or <= may close the clause.
					   if(!sr.symType.equals("LessThan_Sym") && !sr.symType.equals("LessEQ_Sym"))
					   {
						   sr.errorNumber=11013;
						   return false;
					   }
					   if (!sr.GetNextToken())
						   return false;
					   if(!sr.symType.equals("Float_Sym") && !sr.symType.equals("expression") && !(sr.symType.equals("Id_Sym")&&iscanshu(sr.id)))
					   {
						   sr.errorNumber = 11016;
						   return false;
					   }
					   // An expression or parameter as the closing upper bound is stored as 2.
					   if(sr.symType.equals("expression")||(sr.symType.equals("Id_Sym")&&iscanshu(sr.id)))
						   localVariableUpperBound= 2f;
					   else
						   localVariableUpperBound=sr.sym_Float;
					   tempCons.setUpperBound(localVariableUpperBound);
				   }
				   // Rejects bounds such as 5 < x < 2, where lower 5 exceeds upper 2; equal bounds
				   // pass.
				   if(localVariableLowerBound > localVariableUpperBound)
				   {
					   sr.errorNumber = 11017;
					   return false;
				   }
				   transition.addConstraint(tempCons);
				}
				// 以变量开头
				else if (sr.symType.equals("Id_Sym"))
				{
					// Clause opening with a clock that is not a parameter name: a reset or a
					// constraint.
					localVariable = String.copyValueOf(sr.sym_Id,0,sr.GetLength(sr.sym_Id));
					if(SearchAnaClocks(localVariable)<0)
					{
					   sr.errorNumber = 11022;
					   return false;
					}
					
					if(!sr.GetNextToken())
						return false;
//					 变量后面可以是赋值(=或==)，<,<=,>,>=，或者数字
					if(!sr.symType.equals("Assign_Sym") && !sr.symType.equals("EQ_Sym") &&
							!sr.symType.equals("LessThan_Sym") && !sr.symType.equals("LessEQ_Sym") && 
							!sr.symType.equals("Greater_Sym") && !sr.symType.equals("GreaterEQ_Sym") &&
							!sr.symType.equals("Float_Sym")) 
					{
						// Any other token, an expression included, is error 11012.
						sr.errorNumber = 11012;
						return false;
					}
					// x = 3 or x == 3 records a reset to 3; an expression or parameter value is
					// recorded as 1.
					if(sr.symType.equals("Assign_Sym") || sr.symType.equals("EQ_Sym"))
					{
						// reset
						if(!sr.GetNextToken())
							return false;
						if(!sr.symType.equals("Float_Sym") && !sr.symType.equals("expression") && !(sr.symType.equals("Id_Sym")&&iscanshu(sr.id)))
						{
							sr.errorNumber = 11015;
							return false;
						}
						if(sr.symType.equals("expression")||(sr.symType.equals("Id_Sym")&&iscanshu(sr.id)))
							localVariableValue = 1f;
						else
							localVariableValue =sr.sym_Float;
						transition.addReset(localVariable, localVariableValue);
						// A reset on a transition leaving an initial location marks the clock as
						// initialized by removing it from tempVector; a name SearchClocks cannot
						// find leaves the vector unchanged.
						if(SearchInitStates(from)>=0)
						 {
						  int tempindex= SearchClocks(localVariable);
						  if(tempindex>=0)
							  tempVector.remove(tempindex);
                          }
					}
					else
					{
				        Constraint tempCons = new Constraint(Float.NEGATIVE_INFINITY, Float.POSITIVE_INFINITY);
						// Given the check above only a number reaches here; x 2 y < 3 stores x and
						// y, both with coefficient 1, and upper bound 3, the number itself going
						// unused.
						if(sr.symType.equals("Float_Sym")||(sr.symType.equals("expression"))||(sr.symType.equals("Id_Sym")&&iscanshu(sr.id)))
						{
							float temp=1;
							tempCons.addVariable(localVariable, 1);
							if(!sr.GetNextToken())
								return false;
							if(!sr.symType.equals("Id_Sym"))
							{
								sr.errorNumber = 11014;
								return false;
							}
							localVariable=String.copyValueOf(sr.sym_Id,0,sr.GetLength(sr.sym_Id));
							if(SearchAnaClocks(localVariable)<0)
							{
								sr.errorNumber = 11022;
								return false;
							}
							tempCons.addVariable(localVariable, temp);
							if(!sr.GetNextToken())
								return false;
							do
							{
								// A comparator takes one bound, stores the constraint and jumps to
								// the outer loop's GetNextToken condition, so this form of clause
								// carries only one bound.
								if(!sr.symType.equals("Id_Sym") && !sr.symType.equals("Float_Sym") && !sr.symType.equals("expression") && !(sr.symType.equals("Id_Sym")&&iscanshu(sr.id)))
								{
									if(!sr.symType.equals("Greater_Sym") && !sr.symType.equals("GreaterEQ_Sym") && !sr.symType.equals("LessThan_Sym") && !sr.symType.equals("LessEQ_Sym"))
									{
										sr.errorNumber = 11013;
										return false;
									}
									boolean big=false;
									if(sr.symType.equals("Greater_Sym") || sr.symType.equals("GreaterEQ_Sym"))
										big=true;
									if(!sr.GetNextToken())
										return false;
									if(!sr.symType.equals("Float_Sym") && !sr.symType.equals("expression") && !(sr.symType.equals("Id_Sym")&&iscanshu(sr.id)))
									{
										sr.errorNumber = 11016;
										return false;
									}
									if(big==true)
									{
										if(sr.symType.equals("expression")||(sr.symType.equals("Id_Sym")&&iscanshu(sr.id)))
											localVariableLowerBound= 1f;
										else
											localVariableLowerBound= sr.sym_Float;
										tempCons.setLowerBound(localVariableLowerBound);
									}
									else
									{
										if(sr.symType.equals("expression")||(sr.symType.equals("Id_Sym")&&iscanshu(sr.id)))
											localVariableUpperBound= 2f;
										else
											localVariableUpperBound=sr.sym_Float;
										tempCons.setUpperBound(localVariableUpperBound);
									}
									if(localVariableLowerBound > localVariableUpperBound)
									{
										sr.errorNumber = 11017;
										return false;
									}
									transition.addConstraint(tempCons);
									continue tokens;
								}
								float parameter=1;
								// A clock name, or a number, expression or parameter coefficient
								// that the next branch reads, may follow here.
								if(!sr.symType.equals("Id_Sym") && !sr.symType.equals("Float_Sym") && !sr.symType.equals("expression"))
								{
									sr.errorNumber = 11014;
									return false;
								}
								if(sr.symType.equals("Float_Sym")||(sr.symType.equals("expression"))||(sr.symType.equals("Id_Sym")&&iscanshu(sr.id)))
								{
									parameter=1;
									if(!sr.GetNextToken())
										return false;
									if(!sr.symType.equals("Id_Sym"))
									{
										sr.errorNumber = 11014;
										return false;
									}
								}
								localVariable=String.copyValueOf(sr.sym_Id,0,sr.GetLength(sr.sym_Id));
								if(SearchAnaClocks(localVariable)<0)
								{
									sr.errorNumber = 11022;
									return false;
								}
								tempCons.addVariable(localVariable, parameter);
							} while(sr.GetNextToken());
							// Tokens ending before a comparator fail the parse.
							return false;
						}
						// Plain comparison: x < 3 gives upper bound 3 and x >= 1 lower bound 1,
						// with coefficient 1 for x.
						tempCons.addVariable(localVariable, 1);
						// 如果是"<"或者"<="，那么得到上界
						if(sr.symType.equals("LessThan_Sym") || sr.symType.equals("LessEQ_Sym"))
						{
							if(!sr.GetNextToken())
								return false;
							if(!sr.symType.equals("Float_Sym") && !sr.symType.equals("expression") && !(sr.symType.equals("Id_Sym")&&iscanshu(sr.id)))
							{
								sr.errorNumber = 11016;
								return false;
							}
							// An expression or parameter upper bound is stored as 2, as elsewhere
							// in this method.
							if(sr.symType.equals("expression")||(sr.symType.equals("Id_Sym")&&iscanshu(sr.id)))
								localVariableUpperBound= 2f;
							else
								localVariableUpperBound=sr.sym_Float;
							tempCons.setUpperBound(localVariableUpperBound);
						}
						// 如果是">"或者">="，那么得到下界
						else
						{
							if(!sr.GetNextToken())
								return false;
							if(!sr.symType.equals("Float_Sym") && !sr.symType.equals("expression") && !(sr.symType.equals("Id_Sym")&&iscanshu(sr.id)))
							{
								sr.errorNumber = 11016;
								return false;
							}
							// An expression or parameter lower bound is stored as 1.
							if(sr.symType.equals("expression")||(sr.symType.equals("Id_Sym")&&iscanshu(sr.id)))
								localVariableLowerBound= 1f;
							else
								localVariableLowerBound= sr.sym_Float;
							tempCons.setLowerBound(localVariableLowerBound);
						}
						transition.addConstraint(tempCons);
					}
				}
			} while(sr.GetNextToken());
	// 哪些状态变量没有被初始化（只查从初始位置出发的转移）
		if(tempVector.isEmpty() || SearchInitStates(from) < 0)
			return true;
		else
		{ 
			// Checked after every transition from an initial location whose clauses all parsed:
			// any clock still in tempVector, reset neither by this nor by an earlier transition on
			// this instance, is error 11029.
			sr.errorNumber=11029;
			return false;
		}
	}
	
	//	判断是否是参数
	boolean iscanshu(String s)
	{
		// canshu holds parameter names separated by semicolons, compared after trimming.
		if(!canshu.isEmpty()&&!s.isEmpty())
		{
			// split takes a regular expression, hence the escaped semicolon; each name is trimmed
			// before comparing, but s is compared as given.
			String[] result=canshu.split("\\;");
		   for(int i=0;i<result.length;i++)
		   {
			   if(result[i].trim().equals(s))  
				   return true;
		   }
		return false;
		}
		else
		{
			return false;
		}
	}
	
	 /**
	  * Returns the position of stateName in Analyzer.initStatesVector, or -1; callers only test
	  * whether it is negative.
	  */
	 public int SearchInitStates(String stateName)
	   {
			for (int i = 0; i < Analyzer.initStatesVector.size(); i++)
			{
				if (stateName.equals((String)Analyzer.initStatesVector.get(i))) 
					return i;
			}
		return -1;
		}
 
	
}
