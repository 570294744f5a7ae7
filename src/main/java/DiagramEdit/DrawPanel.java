/*
 * Scrollable canvas that renders the diagram held in a GraphicsEntity and forwards mouse clicks,
 * drags and moves to that entity's cmd object, repainting after each. The cmd object changes the
 * entity's states, transitions and selections and paint reads them back, so both share all drawing
 * state through the entity. Press, release, enter and exit events are ignored.
 */
package DiagramEdit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ListIterator;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

public class DrawPanel extends JScrollPane implements MouseListener, MouseMotionListener {
	private InternalMainFrame owner;
	protected GraphicsEntity graphicsentity;
	private Dimension originalsize;
	private JMenuItem jmi[];
	private JPopupMenu jpm;

	public DrawPanel(GraphicsEntity graphicsentity, InternalMainFrame owner) {
		this.owner = owner;
		this.graphicsentity = graphicsentity;
		jmi = new JMenuItem[4];
		jmi[0] = new JMenuItem("复制");
		jmi[1] = new JMenuItem("粘贴");
		jmi[2] = new JMenuItem("剪切");
		jmi[3] = new JMenuItem("删除");
		jpm = new JPopupMenu();
		for (int i = 0; i < jmi.length; i++) {
			jpm.add(jmi[i]);
		}
		addMouseListener(this);
		addMouseMotionListener(this);
		setBackground(Color.WHITE);
		// The screen size is the unzoomed canvas size; zooming multiplies it.
		originalsize = Toolkit.getDefaultToolkit().getScreenSize();
		setSize(originalsize);
		setPreferredSize(originalsize);
	}

	/**
	 * Stores the scale in the entity, where paint reads it; at 1.5 on a 1920 by 1080 screen the
	 * canvas becomes 2880 by 1620.
	 */
	public void Zoom(double scale) {
		graphicsentity.scale = scale;
		repaint();
	}

	@Override
	public void paint(Graphics g) {
		setSize((int) (originalsize.width * graphicsentity.scale),
				(int) (originalsize.height * graphicsentity.scale));
		setPreferredSize(new Dimension(
				(int) (originalsize.width * graphicsentity.scale),
				(int) (originalsize.height * graphicsentity.scale)));
		Color originalColor = g.getColor();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		g.setColor(originalColor);
		Graphics2D g2 = (Graphics2D) g;
		// The white fill above runs before scaling, so it covers the panel in pixels; everything
		// after is drawn in model units multiplied by the scale.
		g2.scale(graphicsentity.scale, graphicsentity.scale);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		// Drawing order sets stacking: states, then borders of the multi-selection, then
		// transitions, each layer painting over the earlier ones.
		ListIterator<State> iter_state = graphicsentity.states.listIterator();
		while (iter_state.hasNext()) {
			iter_state.next().draw(g2);
		}

		if (graphicsentity.select_states != null) {
			iter_state = graphicsentity.select_states.listIterator();
			while (iter_state.hasNext()) {
				iter_state.next().drawBorder(g2);
			}
		}
		ListIterator<Transition> iter_transition = graphicsentity.transitions
				.listIterator();
		while (iter_transition.hasNext()) {
			iter_transition.next().draw(g2);
		}
		// A transition tip appears only when tips are allowed, one transition is selected and its
		// isMoveup is true.
		if (graphicsentity.isAllowshowtip()
				&& graphicsentity.select_one_transition != null
				&& graphicsentity.select_one_transition.isMoveup()) {
			graphicsentity.select_one_transition.drawTipText(g2);
		}
		if (graphicsentity.new_transition != null) {
			graphicsentity.new_transition.draw(g2);
		}
		// The single selected state is drawn last so its border and tip sit above every other
		// element.
		if (graphicsentity.select_one_state != null) {
			graphicsentity.select_one_state.drawBorder(g2);
			if (graphicsentity.isAllowshowtip())
				graphicsentity.select_one_state.drawTipText(g2);
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		graphicsentity.cmd.OnMouseClick(e);
		repaint();
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		graphicsentity.cmd.OnMouseDrag(e);
		repaint();
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		graphicsentity.cmd.OnMouseMove(e);
		repaint();
	}
}
