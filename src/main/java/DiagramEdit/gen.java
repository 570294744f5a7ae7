/*
 * Instantiates one automaton template from a DOM tree into a standalone .ha XML file, renaming its
 * parameters and transition labels and folding constant arithmetic in its expressions. loadfromxml
 * copies the template's root attributes, states and transitions into a new document, and passes
 * each invariant and guard (type 1), changerate (type 2) and reset (type 3) text through change.
 * change swaps each standalone parameter name, as judged by ispar, for its instance value, then
 * hands the result to parseex, which replaces parenthesized groups, numeric products, right-hand
 * sides and interval bounds with the result of ComplierMain.answer. cut splits the same kinds of
 * expression differently and evaluates the segments through expvalue, and getinput prints strings
 * with their lengths. Every method is static and builds its result in locals, so no state is
 * shared between calls.
 */
package DiagramEdit;

import expression.ComplierMain;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class gen {
	
	/**
	 * Prints each string immediately followed by its character count, one string per output line;
	 * an empty array prints nothing.
	 */
	static void getinput(String[] input){
		for(int i=0;i<input.length;i++){
			System.out.print(input[i]);
			System.out.println(input[i].length());
		}
	}
    
    /**
     * Decides whether the match of canshu at index stands alone. Spaces around the match are
     * skipped, and the match is rejected when the nearest non-space character before or after it
     * is an ASCII letter or underscore; digits and other symbols do not block it. Example: in
     * "a+kxk *2", index 2 is accepted ('+' before, '*' after), while "kxkb" at index 0 is rejected
     * because of 'b'.
     */
    static boolean ispar(String s1,String canshu,int index){
    	boolean start = false;
        boolean end = false;
        int startindex = index;
        int endindex = index + canshu.length();
        if(startindex==0){
        	start = true;
        }
        //检查前一个字符
        else{
        	// Step back from the character just before the match, stopping at position 0 even if
        	// that character is a space.
        	startindex--;
            while(startindex>0&&s1.charAt(startindex) == ' '){
            	startindex--;
            	
            }
             // True only when the scan reached position 0 on a space, that is, only spaces precede
             // the match.
             if(s1.charAt(startindex) == ' '){
         	   start = true;
            }
      	   else{
      	 	   // Because spaces are skipped first, "a kxk" is rejected as well: the 'a' counts as
      	 	   // directly before the name.
      	 	   if(s1.charAt(startindex)>='A'&&s1.charAt(startindex)<='Z'||s1.charAt(startindex)>='a'&&s1.charAt(startindex)<='z'||s1.charAt(startindex)=='_'){
      	 		   //前面是字母，不是单独参数
      	 		   start = false;
      	 		   return false;
      	 	   }
      	 	   else{
      	 		   start = true;
      	 	   }
         }
       }
       //检查后面一个字符是不是字母
        if(endindex>=s1.length()){
        	// A match that ends the string has nothing after it, so it is accepted once the start
        	// check has passed.
        	end = true;
        	return true;
        }
        else{
            // Skip trailing spaces; reaching the end means only spaces follow, which counts as
            // standalone.
            while(endindex<s1.length()&&s1.charAt(endindex) == ' '){
         	   endindex++;
            }
             if(endindex>=s1.length()){
         	   end = true;
         	   return true;
            }
        	   else{
        	 	   if(s1.charAt(endindex)>='A'&&s1.charAt(endindex)<='Z'||s1.charAt(endindex)>='a'&&s1.charAt(endindex)<='z'||s1.charAt(endindex)=='_'){
        	 		   //后面是字母，不是单独参数
        	 		   end = false;
        	 		   return false;
        	 	   }
        	 	   else{
        	 		   end = true;
        	 		   return true;
        	 	   }
           }
        	
        }
        
    }
    
    /**
     * Rebuilds exp segment by segment, passing each operand to expvalue.value and copying
     * separators verbatim. Types 1, 3 and 4 split on comparison operators and ';'. Type 2
     * evaluates each right-hand side after '=' and the two bounds of a bracketed interval. Any
     * other type returns an empty string.
     */
    static String cut(String exp,int type){
    	String newstring = "";
    	expvalue expval = new expvalue();
    	switch(type){
    	case 1://按比较运算符和分号切分，逐段求值
    		int i=0;
    		int beginindex=0,endindex=0;
    		int fuhaobegin = 0,fuhaoend=0;
    		while(i<exp.length()){
    			// An operator is one of > < ! = optionally followed by '='. Example: "x+1>=2;y<3"
    			// becomes value("x+1") + ">=" + value("2") + ";" + value("y") + "<" + value("3").
    			if(exp.charAt(i)=='>'||exp.charAt(i)=='<'||exp.charAt(i)=='!'||exp.charAt(i)=='='){
    		    	endindex = i;
    		    	fuhaobegin = i;
    		    	if(exp.charAt(i)=='='){
        				i++;
        				if(exp.charAt(i)=='='){
        					i++;
        				}
        				fuhaoend = i;
        			}
    		    	else{
    		    		i++;
    		    		if(exp.charAt(i)=='='){
    		    			i++;
    		    		}
    		    		fuhaoend = i;
    		    	}
    		    	// The operand ends where the operator starts; the next operand begins right
    		    	// after the operator.
    		    	newstring = newstring + expval.value(exp.substring(beginindex, endindex));
    		    	newstring = newstring + exp.substring(fuhaobegin, fuhaoend);
    		    	beginindex = fuhaoend;
    			}
    			
    			else if(exp.charAt(i)==';'){
    				endindex=i;
    				i++;
    				
    		    	newstring = newstring + expval.value(exp.substring(beginindex, endindex));
    		    	newstring = newstring + ";";
    				beginindex = i;
    				
    			}
    			else {
    				i++;
    			    continue;
    			}
    			
    		
    		}
	    		// The text after the last separator is passed to value as well, even when it is
	    		// empty, as it is after a trailing ';'.
	    		newstring = newstring + expval.value(exp.substring(beginindex));
    		break;
    	case 2://按赋值号和区间[a,b]切分，逐段求值
    	    // Example: "x'=[1+1,3];y'=2" gives "x'=[" + value("1+1") + "," + value("3") + "]" +
    	    // ";y'=" + value("2"). The ';' after ']' travels with the next name, because the copy
    	    // up to '=' starts there.
    	    i=0;
            beginindex=0;
            endindex=0;
    		while(i<exp.length()){
    			// Everything up to and including the next '=' is copied unevaluated, so the
    			// assigned name on the left never reaches value.
    			while(exp.charAt(i)!='='){
    				i++;
    			}
    			if(exp.charAt(i)=='='){
    				i++;
    			}
    			
        		newstring = newstring + exp.substring(beginindex, i);
    			beginindex = i;
    			// A plain right-hand side runs to the next ';' or to the end of exp.
    			if(exp.charAt(i)!='['){
        			while(i<exp.length()&&exp.charAt(i)!=';'){
        				i++;
        			}
        			newstring = newstring + expval.value(exp.substring(beginindex, i));
        			if(i<exp.length()&&exp.charAt(i)==';'){
        				newstring = newstring + ";";
        				i++;
        				beginindex = i;
        			}
    			}
    			else{
    				// An interval is split at its first ',' and at the ']' that follows, and each
    				// bound is evaluated on its own.
    				newstring = newstring + "[";
    				i++;
    				beginindex = i;
    				while(i<exp.length()&&exp.charAt(i)!=','){
    					i++;
    				}
    				newstring = newstring + expval.value(exp.substring(beginindex, i));
    				newstring = newstring + ",";
    				i++;
    				beginindex=i;
    				while(i<exp.length()&&exp.charAt(i)!=']'){
        				i++;
        			}
    				newstring = newstring + expval.value(exp.substring(beginindex, i));
    				newstring = newstring + "]";
    				i++;
    				beginindex=i;
    			}
    			
    		}
    		break;
    	// Same split and evaluation as type 1.
    	case 3://按比较运算符和分号切分，逐段求值
    		i=0;
    		beginindex=0;
    		endindex=0;
    		 fuhaobegin = 0;
    		 fuhaoend=0;
    		while(i<exp.length()){
    			if(exp.charAt(i)=='>'||exp.charAt(i)=='<'||exp.charAt(i)=='!'||exp.charAt(i)=='='){
    		    	endindex = i;
    		    	fuhaobegin = i;
    		    	if(exp.charAt(i)=='='){
        				i++;
        				if(exp.charAt(i)=='='){
        					i++;
        				}
        				fuhaoend = i;
        			}
    		    	else{
    		    		i++;
    		    		if(exp.charAt(i)=='='){
    		    			i++;
    		    		}
    		    		fuhaoend = i;
    		    	}
    		    	newstring = newstring + expval.value(exp.substring(beginindex, endindex));
    		    	newstring = newstring + exp.substring(fuhaobegin, fuhaoend);
    		    	beginindex = fuhaoend;
    			}
    			
    			else if(exp.charAt(i)==';'){
    				endindex=i;
    				i++;
    				
    		    	newstring = newstring + expval.value(exp.substring(beginindex, endindex));
    		    	newstring = newstring + ";";
    				beginindex = i;
    				
    			}
    			else {
    				i++;
    			    continue;
    			}
    			
    		
    		}
	    		newstring = newstring + expval.value(exp.substring(beginindex));
    		break;
    	// Same split and evaluation as types 1 and 3.
    	case 4://按比较运算符和分号切分，逐段求值
    		i=0;
    		 beginindex=0;
    		 endindex=0;
    		 fuhaobegin = 0;
    		 fuhaoend=0;
    		while(i<exp.length()){
    			if(exp.charAt(i)=='>'||exp.charAt(i)=='<'||exp.charAt(i)=='!'||exp.charAt(i)=='='){
    		    	endindex = i;
    		    	fuhaobegin = i;
    		    	if(exp.charAt(i)=='='){
        				i++;
        				if(exp.charAt(i)=='='){
        					i++;
        				}
        				fuhaoend = i;
        			}
    		    	else{
    		    		i++;
    		    		if(exp.charAt(i)=='='){
    		    			i++;
    		    		}
    		    		fuhaoend = i;
    		    	}
    		    	newstring = newstring + expval.value(exp.substring(beginindex, endindex));
    		    	newstring = newstring + exp.substring(fuhaobegin, fuhaoend);
    		    	beginindex = fuhaoend;
    			}
    			
    			else if(exp.charAt(i)==';'){
    				endindex=i;
    				i++;
    				
    		    	newstring = newstring + expval.value(exp.substring(beginindex, endindex));
    		    	newstring = newstring + ";";
    				beginindex = i;
    				
    			}
    			else {
    				i++;
    			    continue;
    			}
    			
    		
    		}
	    		newstring = newstring + expval.value(exp.substring(beginindex));
    		break;
    	}
    	return newstring;
    }  
/**
 * change 
 * @param expr:输入的表达式
 * @param canshu:模式库中的董参数名字，如kxk
 * @param args:实例化后的实际值名字，如kxk__Automata7
 * @param type：需要转换的表达式类型1:guard; 2:changerate 3:reset
 */
    static String change(String expr,String[]canshu,String[] args, int type){
    	String newstring = "";
        int index;
       // canshu and args are paired by position; args must be at least as long as canshu. An
       // empty name, as from an empty parameter attribute, is skipped.
       // Parameters are replaced in array order, so a later name can match text put in by an
       // earlier replacement.
       for(int i=0;i<canshu.length;i++){
    	   if(canshu[i].length()>0&&expr.contains(canshu[i])){
    		   index = expr.indexOf(canshu[i]);
    		   while(index!=-1){
    			   // Example: expr "kxk>=2" with canshu {"kxk"} and args {"kxk__Automata7"}
    			   // becomes "kxk__Automata7>=2". The next search starts at index 1 and finds
    			   // nothing.
    			   if(ispar(expr,canshu[i],index)){
    				   newstring = expr.substring(0,index);
    				   newstring = newstring+args[i];
    				   newstring = newstring+expr.substring(index+canshu[i].length(),expr.length());
    				   expr = newstring;
    			   }
    			   
    			   // Searching resumes one past the start of the hit, so the inserted name is
    			   // rescanned; a hit inside it is replaced only if ispar accepts it.
    			   index = expr.indexOf(canshu[i],index+1);
    		   }
    	   }
       }
       // Substitution runs before evaluation, so parseex and ComplierMain.answer receive the
       // instance names, not the template names.
       expr = parseex(expr,type);
       return expr;
    }
    
    /**
     * Rewrites exp by replacing sub-expressions with the double returned by ComplierMain.answer,
     * added through string concatenation. Type 1 evaluates each top-level parenthesized group and
     * each product of plain numbers. Type 2 evaluates each right-hand side after '=' and each
     * interval bound. Type 3 evaluates each right-hand side after '='. Any other type returns an
     * empty string.
     */
    public static String parseex(String exp,int type){
    	double tmp = 0;
    	boolean is=false;
    	String exp1 = "";
    	String newstr = "";
    	ComplierMain comp = new ComplierMain();
    	switch(type){
    	case 1:
    		// pi is the parenthesis depth, and is marks that characters go into exp1 instead of
    		// newstr.
    		int pi = 0;
	    	for (int i = 0; i < exp.length(); i++) {
	    		// A '*' outside every parenthesis is dropped before a variable, as the model
	    		// writes "2x"; between numbers it stays and the product is evaluated below.
	    		if(exp.charAt(i)=='*'&&pi==0){
	    			String rest = exp.substring(i+1).trim();
	    			if(rest.isEmpty()||Character.isLetter(rest.charAt(0)))
	    				continue;
	    		}
	            // The '(' itself falls through to the else branch below and is kept in exp1, so
	            // the whole group is evaluated with its outer parentheses. Example: "x+(1+3)>=2"
	            // becomes "x+" + answer("(1+3)") + ">=2".
	            if (exp.charAt(i) == '(') {
	            	is = true;
	            	pi++;
	            }
	            if(exp.charAt(i)==')')
	            	pi--;
	            // Only the ')' that closes the outermost group triggers evaluation; nested groups
	            // stay inside exp1.
	            if (exp.charAt(i) ==')'&&pi==0) {
	                is = false;
	                exp1 += ')';
	                tmp = comp.answer(exp1);
	                if(tmp==-111111){
	                	System.out.println("hello1");
	                }
	                exp1 = "";
	                newstr = newstr + tmp;
	            } else {
	                if (!is)
	                    newstr = newstr + exp.charAt(i);
	                if (is) {
	                    exp1 = exp1 + exp.charAt(i);
	                }
	
	            }
	        	}
	    	// Numeric products left outside parentheses, such as "2 * 3.5", are evaluated as
	    	// "2*3.5". The lookbehind rejects a number that follows a letter, underscore, dot or
	    	// digit. Because of this, the trailing digit of an instance name such as
	    	// "kxk__Automata7*2" is not taken as a factor, and a lone "2" is not a product.
	    	Matcher product = Pattern.compile("(?<![A-Za-z_.\\d])\\d+(\\.\\d+)?(\\s*\\*\\s*\\d+(\\.\\d+)?)+").matcher(newstr);
	    	StringBuffer evaluated = new StringBuffer();
	    	// appendReplacement copies the text between matches together with each evaluated
	    	// value; appendTail then adds whatever follows the last match.
	    	while (product.find())
	    		product.appendReplacement(evaluated, String.valueOf(comp.answer(product.group().replace(" ", ""))));
	    	product.appendTail(evaluated);
	    	newstr = evaluated.toString();
	    	break;
    	case 2:
    		// Example: "x'=[1,2];y'=3" becomes "x'=[" + answer("1") + "," + answer("2") + "];y'="
    		// + answer("3"). The ';' right after ']' is copied as is, because is is already false
    		// by then.
    		for (int i = 0; i < exp.length(); i++) {
                if (exp.charAt(i) == '='||exp.charAt(i) == '[') {
                    is = true;
                    newstr = newstr + exp.charAt(i);
                }
                else {
                	// A ';' ending a plain right-hand side, or a ']' ending an interval, evaluates
                	// the pending text. The separator itself is then copied by the final else,
                	// because is is now false.
                	if((exp.charAt(i) == ';'&&exp.charAt(i-1) != ']')||exp.charAt(i)==']') {
                		is = false;
                		tmp = comp.answer(exp1);
                		if(tmp==-111111)
                			System.out.println("hello2");
                		newstr = newstr + tmp;
                		exp1 = "";
                    
                	}
                	// The last character closes the final right-hand side and is evaluated with it
                	// instead of being copied.
                	if((i == exp.length() - 1)&&exp.charAt(i)!=']'){
                		is = false;
                		exp1 += exp.charAt(i);
                		tmp = comp.answer(exp1);
                		if(tmp==-111111)
                			System.out.println("hello3");
                		newstr = newstr + tmp;
                		exp1 = "";
                	}
                	else if(exp.charAt(i)==','){
                		is = true;
                		tmp = comp.answer(exp1);
                		if(tmp==-111111)
                			System.out.println("hello4");
                		newstr = newstr + tmp;
                		exp1 = "";
                		newstr = newstr + exp.charAt(i);

                	}
                	else if(is) {
                		exp1 = exp1 + exp.charAt(i);
                	} else
                		newstr = newstr + exp.charAt(i);
                }
    		}
    		break;
    	case 3:
    		// Example: "x=y+1;z=2" becomes "x=" + answer("y+1") + ";z=" + answer("2"); the text
    		// before each '=' is copied unchanged.
    		for (int i = 0; i < exp.length(); i++) {
                if (exp.charAt(i) == '=') {
                    is = true;
                    newstr = newstr + exp.charAt(i);
                }
                else {
                	// The ';' is then copied by the final else, since is is false by then, unless
                	// it is the last character.
                	if (exp.charAt(i) == ';') {
                		is = false;
                		tmp = comp.answer(exp1);
                		if(tmp==-111111)
                			System.out.println("hello5");
                		newstr = newstr + tmp;
                		exp1 = "";
                	}
                	if (i == exp.length() - 1) {
                		is = false;
                		exp1 = exp1 + exp.charAt(i);
                		tmp = comp.answer(exp1);
                		if(tmp==-111111)
                			System.out.println("hello6");
                		newstr = newstr + tmp;
                		exp1 = "";
                	} else if (is) {
                		exp1 = exp1 + exp.charAt(i);
                	} else
                		newstr = newstr + exp.charAt(i);
                }
            }
    		break;
    	}
    	
    	return newstr;
    }
    
    
    /**
     * Builds the instance document from the template root's attributes and the given state and
     * transition node lists. It writes the document to targetpath + name + automataindex + ".ha"
     * and returns that path. Any exception is printed and turns the result into an empty string,
     * so callers test for "" to detect failure. This includes a missing root attribute, for which
     * getNamedItem returns null.
     */
    public static String loadfromxml(Node root_old, NodeList lstStates, NodeList lstTrans,
    		String[] args,int automataindex,String targetpath, String[] labelarray){
    	String return_path = "";
    	try {
			//获得自动机属性
            NamedNodeMap attributes =root_old.getAttributes();
            Node analyzerNode = attributes.getNamedItem("analyzer");       
            String analyzer = analyzerNode.getNodeValue().trim();

            Node automatavariablesNode = attributes.getNamedItem("automatavariables");         
            String automatavariables = automatavariablesNode.getNodeValue().trim();
            
            Node nameNode = attributes.getNamedItem("name");         
            String name = nameNode.getNodeValue().trim();

            Node statesizeNode = attributes.getNamedItem("statesize");         
            String statesize = statesizeNode.getNodeValue().trim();
 
            Node canshuNode = attributes.getNamedItem("parameter");         
            String canshutable = canshuNode.getNodeValue().trim();

            Node sharevariablesNode_1 = attributes.getNamedItem("sharevariables1");         
            String sharevariables1 = sharevariablesNode_1.getNodeValue().trim();
            Node sharevariablesNode_2 = attributes.getNamedItem("sharevariables2");         
            String sharevariables2 = sharevariablesNode_2.getNodeValue().trim();
			
			//创建一棵DOM树
            DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
            DocumentBuilder builder=null;
            try{
                    // If builder creation fails, builder stays null, newDocument throws, and the
                    // outer catch returns an empty path.
                    builder=dbf.newDocumentBuilder();
            }catch(Exception ee){
            }
            Document doc=builder.newDocument();
            //往doc总添加根元素automata
            Element root = doc.createElement("automata");
            // The instance index is appended to the automaton name; for example, "Tank" with index
            // 2 gives "Tank2", which also names the output file.
            root.setAttribute("name", name + automataindex);
            root.setAttribute("analyzer", analyzer);
            root.setAttribute("automatavariables", automatavariables);
            root.setAttribute("statesize", statesize);   
            root.setAttribute("sharevariables1", sharevariables1);   
            root.setAttribute("sharevariables2", sharevariables2); 
            doc.appendChild(root);
            //parameter按分号切分为参数名
            String[] canshu = canshutable.split("\\;");
            //往根元素automata下面添加子元素state          
            for(int i = 0;i<lstStates.getLength();i++){
            	NodeList tmplst = lstStates.item(i).getChildNodes();
            	Element state_element = doc.createElement("state");
            	state_element.setAttribute("ID", String.valueOf(i));
            	root.appendChild(state_element);
            	for(int j = 0;j<tmplst.getLength();j++){
            		 if(tmplst.item(j).getNodeName()=="name"){
            			 Element name_element = doc.createElement("name");
            			 state_element.appendChild(name_element);
            			 // getFirstChild is expected to be a text node; an element without one
            			 // makes getNodeValue fail, and the whole file is abandoned with an empty
            			 // path.
            			 Text tName = doc.createTextNode(tmplst.item(j).getFirstChild().getNodeValue());
            			 name_element.appendChild(tName);
            		 }
            		 if(tmplst.item(j).getNodeName()=="initial"){
            			 Element initial_element = doc.createElement("initial");
            			 state_element.appendChild(initial_element);
            			 Text tInitial = doc.createTextNode(tmplst.item(j).getFirstChild().getNodeValue());
            			 initial_element.appendChild(tInitial);
            		 }
            		 if(tmplst.item(j).getNodeName()=="invariant"&&tmplst.item(j).hasChildNodes()){
            			 Element invariant_element = doc.createElement("invariant");
            			 state_element.appendChild(invariant_element);
            			 // The invariant text is lowercased before substitution while canshu is
            			 // not, so only lowercase parameter names can match.
            			 Text tInvariant = doc.createTextNode(change(tmplst.item(j).getFirstChild().getNodeValue().toLowerCase(),
                     			canshu,args,1));
            			 invariant_element.appendChild(tInvariant);
            			 
            		 }
            		 if(tmplst.item(j).getNodeName()=="changerate"&&tmplst.item(j).hasChildNodes()){
            			 
            			 Element changerate_element = doc.createElement("changerate");
            			 state_element.appendChild(changerate_element);
            			 // Change rates use type 2, which evaluates each right-hand side and each
            			 // interval bound.
            			 Text tChangeRate = doc.createTextNode(change(tmplst.item(j).getFirstChild().getNodeValue().toLowerCase(),
                     			canshu,args,2));
            			 changerate_element.appendChild(tChangeRate);
            		 }
            		 if(tmplst.item(j).getNodeName()=="constraint"&&tmplst.item(j).hasChildNodes()){
            			 String x = "";
            			 String y = "";
            			 String height = "";
            			 String width = "";
            			 // Height and width stay empty strings when their child elements are
            			 // absent; the empty elements are still written.
            			 x=tmplst.item(j).getAttributes().getNamedItem("x").getNodeValue();
            			 y=tmplst.item(j).getAttributes().getNamedItem("y").getNodeValue();
            			 NodeList temp = tmplst.item(j).getChildNodes();
            			 for(int k = 0;k<temp.getLength();k++){
            				 Node detail = temp.item(k);
            				 if(detail.getNodeName()=="height"){
            					 height = detail.getTextContent();
            				 }
            				 if(detail.getNodeName()=="width"){
            					 width = detail.getTextContent();
            				 }
            			 }
            			 
            			 Element constraint_element = doc.createElement("constraint");
            			 state_element.appendChild(constraint_element);
            			 constraint_element.setAttribute("x", x);
            			 constraint_element.setAttribute("y", y);
            			 Element height_constraint_element = doc.createElement("height");
            			 constraint_element.appendChild(height_constraint_element);
            			 Text tHeight = doc.createTextNode(height);
            			 height_constraint_element.appendChild(tHeight);
            			 Element width_constraint_element = doc.createElement("width");
            			 constraint_element.appendChild(width_constraint_element);
            			 Text tWidth = doc.createTextNode(width);
            			 width_constraint_element.appendChild(tWidth);
            		 }
            	}
            	
            }
            
            //往根元素automata下面添加子元素transition
            for(int i = 0;i<lstTrans.getLength();i++){
            	NodeList tmplst = lstTrans.item(i).getChildNodes();
            	Element transition_element = doc.createElement("transition");
            	root.appendChild(transition_element);
            	for(int j = 0;j<tmplst.getLength();j++){
            		 if(tmplst.item(j).getNodeName()=="name"){
            			 Element name_element = doc.createElement("name");
            			 transition_element.appendChild(name_element);
            			 String label = tmplst.item(j).getFirstChild().getNodeValue();
            			 // Example: label "go" with index 3 becomes "go__3" unless labelarray
            			 // contains "go"; a zero-length labelarray renames every label.
            			 String labelname = label + "__" + automataindex;
            			//标签在labelarray中或labelarray为空串时保留原名
            			 if(labelarray.length==1&&labelarray[0].equals("")){
            				 labelname = label;
            			 }else if(labelarray.length!=0){
            				 for(int k=0;k<labelarray.length;k++){
            					 if(labelarray[k].equals(label)){
            						 labelname = label;
            						 break;
            					 }
            				 }
            			 }
            			 
            			 Text tName = doc.createTextNode(labelname);
            			 name_element.appendChild(tName);
            		 }
            		 if(tmplst.item(j).getNodeName()=="sourceid"){
            			 Element sourceID_element = doc.createElement("sourceid");
            			 transition_element.appendChild(sourceID_element);
            			 Text tSourceID = doc.createTextNode(tmplst.item(j).getFirstChild().getNodeValue());
            			 sourceID_element.appendChild(tSourceID);
            		 }
            		 if(tmplst.item(j).getNodeName()=="sourcename"){
            			 Element sourcename_element = doc.createElement("sourcename");
            			 transition_element.appendChild(sourcename_element);
            			 Text tSourceName = doc.createTextNode(tmplst.item(j).getFirstChild().getNodeValue());
            			 sourcename_element.appendChild(tSourceName);
            		 }
            		 if(tmplst.item(j).getNodeName()=="targetid"){
            			 Element targetID_element = doc.createElement("targetid");
            			 transition_element.appendChild(targetID_element);
            			 Text tTargetID = doc.createTextNode(tmplst.item(j).getFirstChild().getNodeValue());
            			 targetID_element.appendChild(tTargetID);
            		 }
            		 if(tmplst.item(j).getNodeName()=="targetname"){
            			 Element targetName_element = doc.createElement("targetname");
            			 transition_element.appendChild(targetName_element);
            			 Text tTargetName = doc.createTextNode(tmplst.item(j).getFirstChild().getNodeValue());
            			 targetName_element.appendChild(tTargetName);
            		 }
            		 if(tmplst.item(j).getNodeName()=="initial"){
            			 Element initial_element = doc.createElement("initial");
            			 transition_element.appendChild(initial_element);
            			 Text tInitial = doc.createTextNode(tmplst.item(j).getFirstChild().getNodeValue());
            			 initial_element.appendChild(tInitial);
            		 }
            		 if(tmplst.item(j).getNodeName()=="guard"&&tmplst.item(j).hasChildNodes()){
            			 Element guard_element = doc.createElement("guard");
            			 transition_element.appendChild(guard_element);
            			 Text tGuard = doc.createTextNode(change(tmplst.item(j).getFirstChild().getNodeValue().toLowerCase(),
                     			canshu,args,1));
            			 guard_element.appendChild(tGuard);
            		 }
            		 if(tmplst.item(j).getNodeName()=="reset"&&tmplst.item(j).hasChildNodes()){
            			 Element reset_element = doc.createElement("reset");
            			 transition_element.appendChild(reset_element);
            			 // Resets use type 3: each value after '=' is evaluated, and the assigned
            			 // names are copied.
            			 Text tReset = doc.createTextNode(change(tmplst.item(j).getFirstChild().getNodeValue().toLowerCase(),
                     			canshu,args,3));
            			 reset_element.appendChild(tReset);
                 		
            		 }
            		 if(tmplst.item(j).getNodeName()=="bendpoints"&&tmplst.item(j).hasChildNodes()){
            			 String x = "";
            			 String y = "";
            			 Element bendpoints_element = doc.createElement("bendpoints");
            			 transition_element.appendChild(bendpoints_element);
            			 NodeList temp = tmplst.item(j).getChildNodes();
            			 for(int k = 0;k<temp.getLength();k++){
            				 Node detail = temp.item(k);
            				 if(detail.getNodeName()=="point"){
            					 // Point coordinates are copied as strings, without parsing.
            					 x = detail.getAttributes().getNamedItem("x").getNodeValue();
            					 y = detail.getAttributes().getNamedItem("y").getNodeValue();
            				 }
            				 Element point_element = doc.createElement("point");
                 			 bendpoints_element.appendChild(point_element);
                 			 point_element.setAttribute("x", x);
                 			 point_element.setAttribute("y", y);
            			 }
            			
            		 }
            	}            	
            }
            File dirname = new File(targetpath);
            // mkdir creates only the last directory level, so the parent of targetpath must
            // already exist or the write below fails.
            if(!dirname.isDirectory()){
            	dirname.mkdir();
            }
    		//将DOM树写入.ha文件
    		Source source = new DOMSource(doc); 
            
    		// targetpath is concatenated without a separator, so it must end with one; for
    		// example, "out/" + "Tank" + 2 gives "out/Tank2.ha".
    		return_path = targetpath+name+automataindex+".ha";
            
            StreamResult result = new StreamResult(return_path); 
            TransformerFactory tf = TransformerFactory.newInstance(); 
            Transformer transformer = tf.newTransformer();
            // The serialized XML, including its declaration, uses the GB2312 encoding.
            transformer.setOutputProperty("encoding","GB2312"); 
            transformer.transform(source,result); 
		} catch (Exception e) {
			// Failure reaches the caller only as the empty return value.
			e.printStackTrace();
			return_path = "";
		}
         return return_path;
    	
    }
}
