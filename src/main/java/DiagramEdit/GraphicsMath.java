package DiagramEdit;

import java.awt.Point;

class GraphicsMath {

	/**
	 * Returns the point at State.INITIALHEIGHT/2 = 15 from a toward b; the distance argument is
	 * not used. Equal points give a itself.
	 */
	public static Point distanceToPoint(Point a, Point b, double distance) {
		int x = 0;
		int y = 0;
		double dst = Math.sqrt(Math.pow(b.y - a.y, 2) + Math.pow(b.x - a.x, 2));
		if (dst == 0)
			return new Point(a);
		double r = State.INITIALHEIGHT / 2.0;
		y = (int) (r * (b.y - a.y) / dst + a.y);
		x = (int) (r * (b.x - a.x) / dst + a.x);
		return new Point(x, y);
	}
}
