/*
 * Holds the automaton being drawn: its states and transitions, the mouse selection, the transition
 * under construction, and its text fields such as name and variables. The current Command turns
 * canvas mouse events into edits of the two lists. The setCmdAs methods swap that Command, and all
 * commands share the selection fields, which clearAllSelected resets. writeIntoXMLFile serialises
 * the model with initial states ordered first, so a state's ID is its position in that order.
 * readXMLFileIntoGraphicsEntity parses a file, clears the model, and rebuilds it, resolving each
 * transition's source and target from those IDs.
 */
package DiagramEdit;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The editor's model: the states and transitions drawn on the DrawPanel, the automaton's fields,
 * and the current mouse command. Mouse points are divided by scale before the hit tests, since
 * the panel paints model coordinates scaled by it.
 */
public class GraphicsEntity {
	/**
	 * Gets the cursor changes, parents the editor dialogs and supplies the panel repainted after a
	 * load.
	 */
	private InternalMainFrame owner;

	/**
	 * Model-to-screen factor that toModel divides by; at 1.2 a click at (360,120) lands on model
	 * point (300,100).
	 */
	public double scale = 1;
	public List<State> states = new ArrayList<State>();
	public List<Transition> transitions = new ArrayList<Transition>();
	public List<State> select_states;
	/**
	 * The state under the mouse after the last hover in Move; a drag moves it and everything
	 * attached to it.
	 */
	public State select_one_state;
	public Transition select_one_transition;
	/**
	 * The transition CreateLine is building, null between transitions; it joins transitions only
	 * when a state click ends it.
	 */
	public Transition new_transition;
	/**
	 * Starts as Move, so hovering, dragging and double-click editing work before any tool is
	 * chosen.
	 */
	public Command cmd = new Move();

	public String name = "";
	private String variables = "";
	private String sharevariables1 = "";
	private String sharevariables2 = "";
	private String canshustr = "";
	/**
	 * Decides whether writeIntoXMLFile stores canshustr in the "parameter" attribute or an empty
	 * string.
	 */
	private boolean canshu;
	private boolean allowshowtip;
	/**
	 * Written as the root attribute "analyzer"; clear and a load reset it.
	 */
	private boolean analyze;

	public GraphicsEntity(InternalMainFrame owner) {
		this.owner = owner;
	}

	/** A mouse command; DrawPanel hands it the clicks, drags and moves on the canvas. */
	public abstract class Command {
		public void OnMouseClick(MouseEvent e) {
		}

		public void OnMouseDrag(MouseEvent e) {
		}

		public void OnMouseMove(MouseEvent e) {
		}

		protected Point toModel(MouseEvent e) {
			// The casts truncate, so at scale 1.2 a screen x of 361 becomes 300 (300.83 cut down).
			return new Point((int) (e.getX() / scale), (int) (e.getY() / scale));
		}
	}

	/** Draw Location: a click on empty canvas adds a state there. */
	private class CreateCircle extends Command {
		public void OnMouseClick(MouseEvent e) {
			Point p = toModel(e);
			// A click inside an existing state's box adds nothing, so states are never stacked on
			// one another.
			if (stateAt(p) == null)
				states.add(new State(p));
		}
	}

	/**
	 * Draw Transition: a click on a state starts it, clicks on empty canvas add bend points, and a
	 * click on a state ends it. Its ends lie 15 pixels from the state centres.
	 */
	private class CreateLine extends Command {
		public void OnMouseClick(MouseEvent e) {
			Point p = toModel(e);
			State s = stateAt(p);
			// Until a state is clicked, clicks on empty canvas are ignored and nothing is started.
			if (new_transition == null) {
				if (s != null) {
					new_transition = new Transition();
					new_transition.setSource(s);
					// The source centre becomes the first point; it is pulled to the rim once the
					// target is known.
					new_transition.addBendpoints(s.getPosition());
				}
			} else if (s == null) {
				// Each empty-canvas click appends a bend point, in click order.
				new_transition.addBendpoints(p);
			} else {
				Vector<Point> points = new_transition.getBendpoints();
				new_transition.setTarget(s);
				new_transition.addBendpoints(s.getPosition());
				State source = new_transition.getSource();
				// get(1) is the first bend point or, with none, the target centre just appended,
				// so at least two points always exist here; the last end uses the point before it
				// the same way.
				points.firstElement().setLocation(GraphicsMath.distanceToPoint(source.getPosition(), points.get(1), 15.0));
				points.lastElement().setLocation(GraphicsMath.distanceToPoint(s.getPosition(), points.get(points.size() - 2), 15.0));
				// The label position depends on every point, so it is refreshed only after both
				// ends have their final place.
				new_transition.refreshMiddlePoint();
				transitions.add(new_transition);
				// Cleared so that the next state click starts a fresh transition; this is how one
				// state click can end one edge and a second click on the same state start the
				// next.
				new_transition = null;
			}
		}
	}

	/**
	 * Move: hovering marks the state or transition under the mouse, dragging moves the state with
	 * the ends of its transitions or the transition's bend point, and a double click opens the
	 * editor dialog.
	 */
	private class Move extends Command {
		/**
		 * The previous model point, so each drag event is applied as a delta from it.
		 */
		private Point last;

		public void OnMouseMove(MouseEvent e) {
			Point p = toModel(e);
			// Hovering records the start for the next drag; hover at (200,100) then drag to
			// (220,130) gives dx=20, dy=30.
			last = p;
			// Drops the previous selection and lowers its moveup flag before the new hit test.
			clearAllSelected();
			// A state under the mouse wins; transitions are tested only when no state is hit.
			select_one_state = stateAt(p);
			if (select_one_state == null) {
				select_one_transition = transitionAt(p);
				if (select_one_transition != null) {
					select_one_transition.setMoveup(true);
					Vector<Point> points = select_one_transition.getBendpoints();
					// Only inner points are checked, so the two rim ends can never be dragged on
					// their own; if several lie within the radius, the last one found is kept.
					for (int i = 1; i < points.size() - 1; i++) {
						if (points.get(i).distance(p) <= Transition.POINTRADIUS)
							select_one_transition.setSelectpoint(points.get(i));
					}
				}
			}
		}

		public void OnMouseDrag(MouseEvent e) {
			Point p = toModel(e);
			// A drag with no hover before it starts with a zero delta instead of a jump.
			if (last == null)
				last = p;
			int dx = p.x - last.x, dy = p.y - last.y;
			last = p;
			if (select_one_state != null) {
				owner.setCursor(Cursor.MOVE_CURSOR);
				select_one_state.translate(dx, dy);
				// Every transition touching the state moves by the same delta, and a loop on the
				// state is moved once because the two tests are joined by ||.
				for (Transition t : transitions) {
					if (t.getSource() == select_one_state || t.getTarget() == select_one_state)
						t.translate(dx, dy);
				}
			} else if (select_one_transition != null && select_one_transition.getSelectpoint() != null) {
				// With no state selected, only the hovered bend point moves, not the whole
				// transition.
				select_one_transition.getSelectpoint().translate(dx, dy);
			}
		}

		public void OnMouseClick(MouseEvent e) {
			// Every click restores the default cursor that a state drag switched to MOVE_CURSOR.
			owner.setCursor(Cursor.DEFAULT_CURSOR);
			// Single clicks only reset the cursor; the editor dialogs open on a double click.
			if (e.getClickCount() != 2)
				return;
			Point p = toModel(e);
			State s = stateAt(p);
			if (s != null) {
				new StateEditor(s, owner).setVisible(true);
			} else {
				Transition t = transitionAt(p);
				if (t != null)
					new TransitionEidtor(t, owner).setVisible(true);
			}
		}
	}

	/** Delete: a click removes a state with its transitions, or a transition. */
	private class Delete extends Command {
		public void OnMouseClick(MouseEvent e) {
			Point p = toModel(e);
			State s = stateAt(p);
			if (s != null) {
				states.remove(s);
				// Transitions to or from the state go with it, so no transition keeps a removed
				// end.
				transitions.removeIf(t -> t.getSource() == s || t.getTarget() == s);
			} else {
				// On a miss, transitionAt gives null; no null is ever added to transitions here,
				// so nothing is removed.
				transitions.remove(transitionAt(p));
			}
			// The removed objects may be the ones selected, so the selection is cleared.
			clearAllSelected();
		}
	}

	/**
	 * First state in list order whose box contains p, or null when none does.
	 */
	private State stateAt(Point p) {
		for (State s : states) {
			if (s.isInBox(p))
				return s;
		}
		return null;
	}

	/**
	 * First transition in list order whose isInBox accepts p, or null.
	 */
	private Transition transitionAt(Point p) {
		for (Transition t : transitions) {
			if (t.isInBox(p))
				return t;
		}
		return null;
	}

	/**
	 * Each setter builds a fresh command, so Move's last point restarts at null.
	 */
	public void setCmdAsCreateCircle() {
		cmd = new CreateCircle();
	}

	public void setCmdAsCreateLine() {
		cmd = new CreateLine();
	}

	public void setCmdAsCreateMove() {
		cmd = new Move();
	}

	public void setCmdAsDelete() {
		cmd = new Delete();
	}

	/**
	 * Dropping new_transition abandons an unfinished CreateLine transition.
	 */
	public void clearAllSelected() {
		if (select_one_transition != null)
			select_one_transition.setMoveup(false);
		select_states = null;
		select_one_state = null;
		select_one_transition = null;
		new_transition = null;
	}

	/** Empties the drawing and the fields, for a new automaton. */
	public void clear() {
		// scale, canshu and allowshowtip are left as they are.
		clearAllSelected();
		states.clear();
		transitions.clear();
		name = "";
		variables = "";
		sharevariables1 = "";
		sharevariables2 = "";
		canshustr = "";
		analyze = false;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVariables() {
		return variables;
	}

	public void setVariables(String variables) {
		this.variables = variables;
	}

	public String getsharevariables1() {
		return sharevariables1;
	}

	public void setsharevariables1(String sharevariables1) {
		this.sharevariables1 = sharevariables1;
	}

	public String getsharevariables2() {
		return sharevariables2;
	}

	public void setsharevariables2(String sharevariables2) {
		this.sharevariables2 = sharevariables2;
	}

	public String getcanshustr() {
		return canshustr;
	}

	public void setcanshustr(String canshustr) {
		this.canshustr = canshustr;
	}

	public void setcanshu(boolean canshu) {
		this.canshu = canshu;
	}

	public boolean isAllowshowtip() {
		return allowshowtip;
	}

	public void setAllowshowtip(boolean allowshowtip) {
		this.allowshowtip = allowshowtip;
	}

	public void setAnalyze(boolean analyze) {
		this.analyze = analyze;
	}

	/**
	 * Writes the automaton file: initial states first, then the transitions out of initial
	 * states, each with its drawing; empty texts are written as empty elements.
	 */
	public void writeIntoXMLFile(File file) {
		// Any failure is only printed; the caller is not told, and the file may be missing or
		// partial.
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("automata");
			root.setAttribute("name", name);
			root.setAttribute("automatavariables", variables);
			root.setAttribute("sharevariables1", sharevariables1);
			root.setAttribute("sharevariables2", sharevariables2);
			root.setAttribute("analyzer", String.valueOf(analyze));
			root.setAttribute("statesize", String.valueOf(states.size()));
			// The parameter string is written only when canshu is set; otherwise the attribute is
			// empty.
			root.setAttribute("parameter", canshu ? canshustr : "");
			doc.appendChild(root);
			// A stable partition: for states [a, b(initial), c] the order is b, a, c, and the IDs
			// become 0, 1, 2.
			List<State> ordered = new ArrayList<State>();
			for (State s : states)
				if (s.isInitial())
					ordered.add(s);
			for (State s : states)
				if (!s.isInitial())
					ordered.add(s);
			for (int i = 0; i < ordered.size(); i++) {
				State s = ordered.get(i);
				Element state = child(root, "state", null);
				state.setAttribute("ID", String.valueOf(i));
				child(state, "name", s.getName());
				child(state, "initial", String.valueOf(s.isInitial()));
				child(state, "invariant", s.getInvariant());
				child(state, "changerate", s.getChangeRate());
				Element constraint = child(state, "constraint", null);
				constraint.setAttribute("x", String.valueOf(s.getPosition().x));
				constraint.setAttribute("y", String.valueOf(s.getPosition().y));
				child(constraint, "height", String.valueOf(s.getHeight()));
				child(constraint, "width", String.valueOf(s.getWidth()));
			}
			// Transitions whose source is initial come first, keeping list order within each
			// group.
			List<Transition> trans = new ArrayList<Transition>();
			for (Transition t : transitions)
				if (t.getSource().isInitial())
					trans.add(t);
			for (Transition t : transitions)
				if (!t.getSource().isInitial())
					trans.add(t);
			for (Transition t : trans) {
				Element transition = child(root, "transition", null);
				child(transition, "name", t.getName());
				// indexOf the reordered list yields the same number as the state's ID attribute.
				child(transition, "sourceid", String.valueOf(ordered.indexOf(t.getSource())));
				child(transition, "sourcename", t.getSource().getName());
				child(transition, "targetid", String.valueOf(ordered.indexOf(t.getTarget())));
				child(transition, "targetname", t.getTarget().getName());
				child(transition, "initial", String.valueOf(t.isInitial()));
				child(transition, "guard", t.getGuard());
				child(transition, "reset", t.getReset());
				Element bendpoints = child(transition, "bendpoints", null);
				// Every point is written, the two rim ends included, so a load restores the exact
				// polyline.
				for (Point p : t.getBendpoints()) {
					Element point = child(bendpoints, "point", null);
					point.setAttribute("x", String.valueOf(p.x));
					point.setAttribute("y", String.valueOf(p.y));
				}
			}
			TransformerFactory.newInstance().newTransformer()
					.transform(new DOMSource(doc), new StreamResult(file));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends a new element under parent; null or empty text leaves it empty, which text() later
	 * reads back as "".
	 */
	private static Element child(Element parent, String tag, String text) {
		Element e = parent.getOwnerDocument().createElement(tag);
		if (text != null && !text.isEmpty())
			e.appendChild(parent.getOwnerDocument().createTextNode(text));
		parent.appendChild(e);
		return e;
	}

	/** Rebuilds the drawing and the fields from an automaton file, then repaints. */
	public void readXMLFileIntoGraphicsEntity(File file) {
		try {
			// Parsing comes before clear, so a file that cannot be read throws before the current
			// drawing is lost.
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
					.getDocumentElement();
			clear();
			name = root.getAttribute("name");
			variables = root.getAttribute("automatavariables");
			sharevariables1 = root.getAttribute("sharevariables1");
			sharevariables2 = root.getAttribute("sharevariables2");
			// Only the exact text "true" marks the automaton as analysed.
			analyze = "true".equals(root.getAttribute("analyzer"));
			canshustr = root.getAttribute("parameter");
			NodeList stateNodes = root.getElementsByTagName("state");
			for (int i = 0; i < stateNodes.getLength(); i++) {
				Element e = (Element) stateNodes.item(i);
				// The first constraint; without one the state sits at the origin and gets the
				// default size.
				Element c = (Element) e.getElementsByTagName("constraint").item(0);
				Point position = c == null ? new Point() : new Point(number(c.getAttribute("x")), number(c.getAttribute("y")));
				int height = c == null ? 0 : number(text(c, "height"));
				int width = c == null ? 0 : number(text(c, "width"));
				// A size of 0 or less falls back to the default: a missing height text gives
				// number("") = 0 and so INITIALHEIGHT.
				states.add(new State(text(e, "name"), text(e, "invariant"), "true".equals(text(e, "initial")),
						text(e, "changerate"), position, width > 0 ? width : State.INITIALWIDTH,
						height > 0 ? height : State.INITIALHEIGHT));
			}
			NodeList transitionNodes = root.getElementsByTagName("transition");
			for (int i = 0; i < transitionNodes.getLength(); i++) {
				Element e = (Element) transitionNodes.item(i);
				Transition t = new Transition();
				t.setName(text(e, "name"));
				// IDs index states, which were appended in file order, the same order in which the
				// writer numbered them.
				t.setSource(states.get(number(text(e, "sourceid"))));
				t.setTarget(states.get(number(text(e, "targetid"))));
				t.setInitial("true".equals(text(e, "initial")));
				t.setGuard(text(e, "guard"));
				t.setReset(text(e, "reset"));
				// The saved points already hold the rim ends, so nothing is recomputed here.
				NodeList points = e.getElementsByTagName("point");
				for (int j = 0; j < points.getLength(); j++) {
					Element p = (Element) points.item(j);
					t.addBendpoints(new Point(number(p.getAttribute("x")), number(p.getAttribute("y"))));
				}
				transitions.add(t);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Repaints even after a failed load, showing whatever the model holds.
		if (owner != null && owner.getJpl_draw() != null)
			owner.getJpl_draw().repaint();
	}

	private static String text(Element parent, String tag) {
		NodeList list = parent.getElementsByTagName(tag);
		// The first descendant with that tag, trimmed; a missing tag gives "".
		return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
	}

	private static int number(String s) {
		// Parsed as a double and truncated, so "12.7" gives 12; a non-numeric text throws, ending
		// the load in its catch.
		return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
	}
}
