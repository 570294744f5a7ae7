/*
 * Tests gen's template instantiation and the expvalue linear-form evaluator. One test parses
 * demo.ha into a DOM, selects its states and transitions by XPath and passes them to
 * gen.loadfromxml, then reads the instance file back. The other tests call gen.change and
 * expvalue.value directly on strings.
 */
package DiagramEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import testsupport.Ui;

/** How gen instantiates a template's expressions, and the linear evaluator beside it. */
public class TemplateExpressionTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 20000)
	public void automatonWithoutParametersIsCopied() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(Ui.copy("demo.ha", folder.getRoot()));
		NodeList states = (NodeList) XPathFactory.newInstance().newXPath().evaluate("/automata/state", doc, XPathConstants.NODESET);
		NodeList transitions = (NodeList) XPathFactory.newInstance().newXPath().evaluate("/automata/transition", doc, XPathConstants.NODESET);
		// With an empty array of parameter names nothing is replaced, so the guard must reach the
		// file whose path is returned unchanged and still XML-escaped.
		String instance = gen.loadfromxml(doc.getDocumentElement(), states, transitions, new String[0], 1,
				folder.getRoot().getPath() + File.separator, new String[] { "" });
		assertTrue(Files.readString(new File(instance).toPath()).contains("<guard>x&gt;=10</guard>"));
	}

	@Test
	public void parametersAreReplacedAloneAndProductsEvaluated() {
		// Only a whole identifier equal to a parameter name is replaced, so the p inside ap stays.
		// A product of two numbers is evaluated to a double (2*3 gives 6.0), while a product with
		// a variable is written as coefficient then name.
		assertEquals("ap>=3", gen.change("ap>=p", new String[] { "p" }, new String[] { "3" }, 1));
		assertEquals("x>=6.0", gen.change("x>=2*p", new String[] { "p" }, new String[] { "3" }, 1));
		assertEquals("2x>=3", gen.change("2*x>=p", new String[] { "p" }, new String[] { "3" }, 1));
	}

	@Test(timeout = 20000)
	public void linearFormOfSpacedDividedAndBadInput() {
		expvalue e = new expvalue();
		assertEquals("x+1.0", e.value("x + 1"));
		// 2*x/4 reduces to coefficient 0.5 on x, printed before the variable.
		assertEquals("0.5x", e.value("2*x/4"));
		try {
			// An equals sign is outside the evaluator's grammar and must raise
			// IllegalArgumentException.
			e.value("x=1");
			throw new AssertionError("no error for '='");
		} catch (IllegalArgumentException expected) {
		}
	}
}
