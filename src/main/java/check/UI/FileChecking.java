package check.UI;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Tells whether a .ha file has passed the editor's syntax analysis, which the editor records in
 * the root attribute "analyzer".
 */
public class FileChecking {
	/**
	 * False for a missing or unparsable file, and for any value other than "true" after trimming.
	 */
	public static boolean isAnalyzer(String path){
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File(path)).getDocumentElement();
			return "true".equals(root.getAttribute("analyzer").trim());
		} catch (Exception e) {
			return false;
		}
	}
}
