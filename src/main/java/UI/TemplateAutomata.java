package UI;

import DiagramEdit.gen;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * A template automaton (.hat) with its bound information (.sbs: the target location and the step
 * bound of the check), both read from the classpath. loadfromxml instantiates the template with
 * given parameter values through DiagramEdit.gen.
 */
public class TemplateAutomata {
    private String target;
    private int bound;
    private Document template;

    /**
     * Both are classpath resource paths, relative to this class's package unless they start with
     * "/". A missing resource or a missing "target" or "bound" key makes the constructor throw;
     * bound must be an integer.
     */
    public TemplateAutomata(String sbsPath, String hatPath) throws Exception {
        Properties sbs = new Properties();
        try (InputStream in = TemplateAutomata.class.getResourceAsStream(sbsPath)) {
            sbs.load(in);
        }
        target = sbs.getProperty("target").trim();
        bound = Integer.parseInt(sbs.getProperty("bound").trim());
        try (InputStream in = TemplateAutomata.class.getResourceAsStream(hatPath)) {
            template = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        }
    }

    public String getTarget() {
        return target;
    }

    public int getBound() {
        return bound;
    }

    /**
     * The template instantiated with pars, in the order of its parameter attribute; gen writes
     * the instance to a file in the temporary folder, which is read back.
     */
    public Document loadfromxml(String[] pars) {
        try {
            XPath xpath = XPathFactory.newInstance().newXPath();
            NodeList states = (NodeList) xpath.evaluate("/automata/state", template, XPathConstants.NODESET);
            NodeList transitions = (NodeList) xpath.evaluate("/automata/transition", template, XPathConstants.NODESET);
            // The instance is written to the system temporary folder and parsed back from there.
            String folder = System.getProperty("java.io.tmpdir") + File.separator;
            // pars are bound in the order of the template's parameter attribute.
            String path = gen.loadfromxml(template.getDocumentElement(), states, transitions, pars, 0,
                    folder, new String[]{""});
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the caller gets null.
            return null;
        }
    }
}
