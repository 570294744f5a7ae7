/*
 * Models one edge of the diagram from a source State to a target State, carrying a guard, a name,
 * reset text and an initial flag, and draws it as a polyline through its bend points. The
 * bend-point list is the geometry every method works from. refreshMiddlePoint finds the point
 * halfway along the polyline, and draw and drawTipText place the name label and the tip box there.
 * isInBox and nearestPoint test a point against the segments. translate shifts the inner points
 * and re-anchors both ends near the States. The choose and moveup flags affect only how draw
 * colours and marks the edge.
 */
package DiagramEdit;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

public class Transition {

    private String guard;

    private String name;

    private String reset; //复位时钟

    private boolean initial;

    /**
     * The list is an ordered path from the source end to the target end. draw puts the arrowhead
     * on the last segment, so this order sets the direction.
     */
    private Vector<Point> bendpoints;

    private State source;

    private State target;

    /**
     * When set, draw paints the edge green and marks selectpoint. It has no effect while choose is
     * set.
     */
    private boolean moveup;

    /**
     * When set, draw paints the edge black with a handle on every bend point, overriding both
     * moveup and initial colouring.
     */
    private boolean choose;

    /**
     * Drawn only while moveup is true and choose is false.
     */
    private Point selectpoint = null;

    public Point getSelectpoint() {
        return selectpoint;
    }

    public void setSelectpoint(Point selectpoint) {
        this.selectpoint = selectpoint;
    }

    public String getGuard() {
        return guard;
    }

    public void setGuard(String guard) {
        this.guard = guard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReset() {
        return reset;
    }

    public void setReset(String reset) {
        this.reset = reset;
    }

    public boolean isInitial() {
        return initial;
    }

    public void setInitial(boolean initial) {
        this.initial = initial;
    }

    /**
     * Returns the live list, so changes made through it alter this edge directly. The midpoint
     * only follows once refreshMiddlePoint or draw runs.
     */
    public Vector<Point> getBendpoints() {
        return bendpoints;
    }

    /**
     * Replaces the bend-point list with the given vector, which is stored by reference.
     */
    public void setBendpoints(Vector<Point> bendpoints) {
        this.bendpoints = bendpoints;
    }

    public boolean isMoveup() {
        return moveup;
    }

    public void setMoveup(boolean moveup) {
        this.moveup = moveup;
        // Clearing selectpoint on every toggle stops a previously marked point from reappearing
        // the next time moveup is turned on.
        selectpoint = null;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    /**
     * 转移中点坐标
     */
    private Point middlepoint;

    /**
     * Pixel tolerance for the hit tests in isInBox and nearestPoint, and also the extra gap below
     * the midpoint for the name label.
     */
    public static final double PRECISION = 5;

    /**
     * Diameter of the bend-point handles, which are drawn at offset -5 so they centre on the
     * point. It is also the corner arc of the tip box.
     */
    public static final int POINTRADIUS = 10;

    public Transition() {
        this.guard = "";
        this.name = "";
        this.reset = "";
        this.initial = false;
        this.bendpoints = new Vector<Point>();
        this.source = null;
        this.target = null;
        this.moveup = false;
        this.choose = false;
        this.middlepoint = new Point();
    }

    public Transition(Transition trst) {
        this.guard = trst.guard;
        this.name = trst.name;
        this.reset = trst.reset;
        this.initial = trst.initial;
        // The list is a new Vector, but the Point objects, both States and middlepoint are the
        // same instances as in trst. Moving a point of one edge therefore moves it in the copy as
        // well.
        this.bendpoints = new Vector<Point>(trst.bendpoints);
        this.source = trst.source;
        this.target = trst.target;
        this.moveup = trst.moveup;
        this.choose = trst.choose;
        this.middlepoint = trst.middlepoint;
    }

    public Transition(String guard, String name, String reset, boolean initial, Vector<Point> bendpoints,
            State source, State target, boolean moveup, boolean choose, Point middlepoint) {
        super();
        this.guard = guard;
        this.name = name;
        this.reset = reset;
        this.initial = initial;
        // The vector is kept by reference, not copied.
        this.bendpoints = bendpoints;
        this.source = source;
        this.target = target;
        this.moveup = moveup;
        this.choose = choose;
        this.middlepoint = null;
    }

    @Override
    public Transition clone() {
        // Delegates to the copy constructor, so the clone shares the same points and States as the
        // original.
        return new Transition(this);
    }

    /**
     * 刷新转移中点坐标
     */
    public void refreshMiddlePoint() {
        // Two cursors walk inward from both ends at equal speed. distancebegin is the unwalked
        // part of segment i to i+1, and distanceend is the unwalked part of segment j-1 to j. Each
        // round subtracts the shorter remainder from the longer and advances the cursor whose
        // segment was used up. This repeats until the cursors meet on one point or on one segment.
        int i = 0;
        int j = bendpoints.size() - 1;
        //表明转移还没有初始化，不含有拐点
        if (j < 1) {
            return;
        }
        // With exactly two points the loop is skipped, and both values equal that one segment's
        // length, so the code below lands on its exact centre.
        double distancebegin = Point.distance(bendpoints.get(i).x, bendpoints.get(i).y, bendpoints.get(i + 1).x, bendpoints.get(i + 1).y);
        double distanceend = Point.distance(bendpoints.get(j - 1).x, bendpoints.get(j - 1).y, bendpoints.get(j).x, bendpoints.get(j).y);

        while (i < j - 1) {
            if (distancebegin > distanceend) {
                distancebegin -= distanceend;
                j--;
                if (i < j - 1) {
                    distanceend = Point.distance(bendpoints.get(j - 1).x, bendpoints.get(j - 1).y, bendpoints.get(j).x, bendpoints.get(j).y);
                } else {
                    distanceend = 0;
                    break;
                }
            } else if (distancebegin < distanceend) {
                distanceend -= distancebegin;
                i++;
                if (i < j - 1) {
                    distancebegin = Point.distance(bendpoints.get(i).x, bendpoints.get(i).y, bendpoints.get(i + 1).x, bendpoints.get(i + 1).y);
                } else {
                    distancebegin = 0;
                    break;
                }
            } else {
                i++;
                j--;
                if (i < j - 1) {
                    distancebegin = Point.distance(bendpoints.get(i).x, bendpoints.get(i).y, bendpoints.get(i + 1).x, bendpoints.get(i + 1).y);
                    distanceend = Point.distance(bendpoints.get(j - 1).x, bendpoints.get(j - 1).y, bendpoints.get(j).x, bendpoints.get(j).y);
                } else {
                    // Cursors on adjacent points leave the whole segment between them.
                    distancebegin = i < j ? bendpoints.get(i).distance(bendpoints.get(j)) : 0;
                    distanceend = 0;
                    break;
                }
            }
        }
        // i equals j when the walk ends exactly on a bend point, which is then the midpoint. For
        // example, (0,0),(10,0),(20,0) has equal segments and stops at i = j = 1, giving (10,0).
        if (i == j) {
            middlepoint = new Point(bendpoints.get(i));
        } else {
            // Example: (0,0),(30,0),(30,10) has segments of 30 and 10. The first round leaves
            // distancebegin at 20 with i=0 and j=1, and half of that measured back from (30,0)
            // gives (20,0), which is 20 along a path 40 long.
            Point p1 = bendpoints.get(i);
            Point p2 = bendpoints.get(j);
            if (p2.x != p1.x) {
                double k = (p2.getY() - p1.getY()) / (p2.getX() - p1.getX());
                double x, y;
                // A positive distancebegin is the unwalked stretch ending at p2, so the midpoint
                // is half of it back from p2. Otherwise distanceend is the stretch starting at p1,
                // and the midpoint is half of it forward from p1. Dividing by sqrt(1+k*k) turns a
                // length along the line into its x component, and the int cast truncates toward
                // zero.
                if (distancebegin > 0) {
                    if (p2.x > p1.x) {
                        x = p2.x - 0.5 * distancebegin / Math.sqrt(1 + k * k);
                    } else {
                        x = p2.x + 0.5 * distancebegin / Math.sqrt(1 + k * k);
                    }
                    y = p2.y + k * (x - p2.x);
                    middlepoint = new Point((int) x, (int) y);
                } else {
                    if (p2.x > p1.x) {
                        x = p1.x + 0.5 * distanceend / Math.sqrt(1 + k * k);
                    } else {
                        x = p1.x - 0.5 * distanceend / Math.sqrt(1 + k * k);
                    }
                    y = p1.y + k * (x - p1.x);
                    middlepoint = new Point((int) x, (int) y);
                }
            } else {
                // For a vertical segment the leftover distance is halved along y, up or down.
                int sign = p2.y > p1.y ? 1 : -1;
                if (distancebegin > 0) {
                    middlepoint = new Point(p1.x, (int) (p2.y - sign * 0.5 * distancebegin));
                } else {
                    middlepoint = new Point(p1.x, (int) (p1.y + sign * 0.5 * distanceend));
                }
            }
        }
    }

    /**
     * 画提示内容
     *
     * @param g2
     */
    public void drawTipText(Graphics2D g2) {
        Color originalColor = g2.getColor();
        g2.setColor(new Color(246, 223, 35)); //黄色背景
        // The box width is the widest of all the labels and values, measured with the current
        // font.
        double width = g2.getFontMetrics().getStringBounds("Name:", g2).getWidth();
        double height;
        double tmp_width;
        tmp_width = g2.getFontMetrics().getStringBounds("Guard:", g2).getWidth();
        if (tmp_width > width) {
            width = tmp_width;
        }
        tmp_width = g2.getFontMetrics().getStringBounds("reset", g2).getWidth();
        if (tmp_width > width) {
            width = tmp_width;
        }
        tmp_width = g2.getFontMetrics().getStringBounds("Initial:", g2).getWidth();
        if (tmp_width > width) {
            width = tmp_width;
        }
        tmp_width = g2.getFontMetrics().getStringBounds("true", g2).getWidth();
        if (tmp_width > width) {
            width = tmp_width;
        }
        tmp_width = g2.getFontMetrics().getStringBounds("false", g2).getWidth();
        if (tmp_width > width) {
            width = tmp_width;
        }
        tmp_width = g2.getFontMetrics().getStringBounds(name, g2).getWidth();
        if (tmp_width > width) {
            width = tmp_width;
        }
        // String.split drops trailing empty parts, but an empty guard still yields one empty part,
        // so it takes up one row.
        String[] strs_guard = guard.split(";");
        for (int i = 0; i < strs_guard.length; i++) {
            tmp_width = g2.getFontMetrics().getStringBounds(strs_guard[i], g2).getWidth();
            if (tmp_width > width) {
                width = tmp_width;
            }
        }
        String[] strs_reset = reset.split(";");
        for (int i = 0; i < strs_reset.length; i++) {
            tmp_width = g2.getFontMetrics().getStringBounds(strs_reset[i], g2).getWidth();
            if (tmp_width > width) {
                width = tmp_width;
            }
        }
        int cell_height = g2.getFontMetrics().getHeight();
        // The height counts six fixed rows (the four labels plus the name and initial values) and
        // one more row for each guard part and each reset part.
        height = cell_height * (6 + strs_guard.length + strs_reset.length);
        // Here the midpoint is built only when it is missing, whereas draw recomputes it on every
        // call.
        if (middlepoint == null) {
            refreshMiddlePoint();
        }
        // The box starts 5 pixels up and to the left of the midpoint. Text baselines begin half a
        // row below the midpoint and move down one font height per row.
        g2.fillRoundRect(middlepoint.x - 5, middlepoint.y - 5, (int) width + 5, (int) height + 5, POINTRADIUS, POINTRADIUS);
        g2.setColor(Color.BLACK);
        int tmp_height = cell_height / 2;
        g2.drawString("Name:", middlepoint.x, middlepoint.y + tmp_height);
        tmp_height += cell_height;
        g2.setColor(Color.BLUE);
        g2.drawString(name, middlepoint.x, middlepoint.y + tmp_height);
        tmp_height += cell_height;
        g2.setColor(Color.BLACK);
        g2.drawString("Initial:", middlepoint.x, middlepoint.y + tmp_height);
        tmp_height += cell_height;
        g2.setColor(Color.BLUE);
        if (initial) {
            g2.drawString("true", middlepoint.x, middlepoint.y + tmp_height);
        } else {
            g2.drawString("false", middlepoint.x, middlepoint.y + tmp_height);
        }
        tmp_height += cell_height;
        g2.setColor(Color.BLACK);
        g2.drawString("Guard:", middlepoint.x, middlepoint.y + tmp_height);
        g2.setColor(Color.BLUE);
        for (int i = 0; i < strs_guard.length; i++) {
            tmp_height += cell_height;
            g2.drawString(strs_guard[i], middlepoint.x, middlepoint.y + tmp_height);
        }
        tmp_height += cell_height;
        g2.setColor(Color.BLACK);
        g2.drawString("Reset:", middlepoint.x, middlepoint.y + tmp_height);
        g2.setColor(Color.BLUE);
        for (int i = 0; i < strs_reset.length; i++) {
            tmp_height += cell_height;
            g2.drawString(strs_reset[i], middlepoint.x, middlepoint.y + tmp_height);
        }
        // Restores the caller's colour so that later painting is unaffected.
        g2.setColor(originalColor);
    }

    /**
     * 画转移本身
     *
     * @param g2
     */
    public void draw(Graphics2D g2) {
        // Recomputed on every paint so the label and tip box follow any change to the bend points.
        refreshMiddlePoint();
        Color originalColor = g2.getColor();
        // Colour priority runs from choose (black) to moveup (green) to initial (red), with blue
        // otherwise.
        if (choose) {
            g2.setColor(Color.BLACK);
            for (int i = 0; i < bendpoints.size(); i++) {
                g2.fillOval(bendpoints.get(i).x - 5, bendpoints.get(i).y - 5, POINTRADIUS, POINTRADIUS);
            }
        } else {
            if (moveup) {
                g2.setColor(Color.GREEN);
                if (selectpoint != null) {
                    g2.fillOval(selectpoint.x - 5, selectpoint.y - 5, POINTRADIUS, POINTRADIUS);
                }
            } else {
                if (initial) {
                    g2.setColor(Color.RED);
                } else {
                    g2.setColor(Color.BLUE);
                }
            }
        }
        Point begin = null;
        Point end = null;
        // Nothing, not even the name, is drawn until the edge has two points. After the loop,
        // begin and end hold the last segment, which is where the arrowhead goes.
        if (bendpoints.size() > 1) {
            for (int i = 0; i < bendpoints.size() - 1; i++) {
                begin = bendpoints.get(i);
                end = bendpoints.get(i + 1);
                g2.drawLine(begin.x, begin.y, end.x, end.y);
            }

            Rectangle2D r_b = g2.getFontMetrics().getStringBounds(name, g2);
            // The name is centred horizontally on the midpoint and sits half its height plus
            // PRECISION below it.
            g2.drawString(name, (int) (middlepoint.x - r_b.getWidth() / 2), (int) (middlepoint.y + r_b
                    .getHeight() / 2 + PRECISION));
            // 在最后一段末端画箭头
            double r1 = 20, a = begin.x, b = begin.y, c = end.x, d = end.y, r2 = Math.sqrt(Math.pow(a - c, 2) + Math.pow(b - d, 2)), x1 = r1 * (a - c) / (r2 * 2) + c
                    + r1 * (b - d) / (r2 * 3), y1 = r1 * (b - d) / (r2 * 2) + d - r1 * (a - c) / (r2 * 3)
                    , x2 = r1 * (a - c) / (r2 * 2) + c - r1 * (b - d) / (r2 * 3)
                    , y2 = r1 * (b - d) / (r2 * 2) + d + r1 * (a - c) / (r2 * 3);
            // The arrowhead is a triangle with its tip at end. r2 is the last segment's length,
            // the base centre lies r1/2 = 10 pixels back toward begin, and the base corners sit
            // r1/3 (about 6.7) pixels to either side. Example: begin (0,0) and end (100,0) give
            // corners (90,6) and (90,-6) after truncation.
            int[] x = new int[]{end.x, (int) x1, (int) x2};
            int[] y = new int[]{end.y, (int) y1, (int) y2};
            Polygon p = new Polygon(x, y, 3);
            g2.fillPolygon(p);
            g2.setColor(originalColor);
        }
    }

    /**
     * 设置源位置
     *
     * @param source
     */
    public void setSource(State source) {
        this.source = source;
    }

    public State getSource() {
        return source;
    }

    /**
     * 设置目的位置
     *
     * @param target
     */
    public void setTarget(State target) {
        this.target = target;
    }

    public State getTarget() {
        return target;
    }

    public void addBendpoints(Point p) {
        // Stores a copy of p, so later changes to the caller's point do not move the edge. The
        // midpoint is refreshed at once.
        bendpoints.add(new Point(p));
        refreshMiddlePoint();
    }

    public Point nearestPoint(Point a, Point b, Point c) {
        // For a vertical segment only c.y is checked, strictly between the two end y values, and c
        // itself is returned. Otherwise c.x is not range-checked, and the test is the vertical gap
        // from c to the infinite line through a and b.
        if (b.x - a.x == 0) {
            if (c.y > a.y && c.y < b.y || c.y < a.y && c.y > b.y) {
                return c;
            } else {
                return null;
            }
        }
        // Example: a (0,0), b (10,10) and c (4,7) give a line y of 4 (truncated to int). The gap
        // of 3 is under 5, so a copy of c is returned.
        int tmp_y = (int) ((double) (b.y - a.y) * (c.x - a.x) / (b.x - a.x) + a.y);
        if (Math.abs(tmp_y - c.y) < PRECISION) {
            return new Point(c.x, c.y);
        } else {
            return null;
        }
    }

    public boolean isInBox(Point p) {
        // Returns true for the first segment within PRECISION of p. An edge with fewer than two
        // points is never hit.
        for (int i = 0; i < bendpoints.size() - 1; i++) {
            double bx = bendpoints.get(i).x, by = bendpoints.get(i).y, ex = bendpoints.get(i + 1).x, ey = bendpoints
                    .get(i + 1).y;
            // On a vertical segment the y range is inclusive with no slack, and x must be strictly
            // less than PRECISION away.
            if (bx == ex) {
                if (p.y < Math.min(by, ey) || p.y > Math.max(by, ey) || Math.abs(p.x - bx) >= PRECISION) {
                    continue;
                } else {
                    return true;
                }
            } else {
                // Otherwise x gets PRECISION of slack past either end, and the gap is measured
                // vertically to the line. Example: for segment (0,0)-(20,10) and p (10,7), the
                // line y is 5 and the gap is 2, so it counts as a hit.
                if (p.x < Math.min(bx, ex) - PRECISION || p.x > Math.max(bx, ex) + PRECISION) {
                    continue;
                } else {
                    double tmp = (p.x - bx) * (ey - by) / (ex - bx) + by;
                    if (Math.abs(tmp - p.y) < PRECISION) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Expects source and target to be set and at least one bend point to exist, because
     * firstElement throws NoSuchElementException on an empty Vector.
     */
    public void translate(int dx, int dy) {
        // middlepoint is shifted directly here, and draw recomputes it from the bend points
        // anyway.
        middlepoint.translate(dx, dy);
        // With a bend point the inner points move with the drag, and the end points are
        // re-anchored 15 pixels from their State toward the neighbouring bend point.
        if (bendpoints.size() > 2) {
            // The ends are placed before the inner points move, so each end aims at its
            // neighbour's position from before this drag step.
            Point a = source.getPosition(), b = bendpoints.get(1);
            double distance = 15.0;
            bendpoints.firstElement().setLocation(GraphicsMath.distanceToPoint(a, b, distance));
            a = target.getPosition();
            b = bendpoints.get(bendpoints.size() - 2);
            bendpoints.lastElement().setLocation(GraphicsMath.distanceToPoint(a, b, distance));
            for (int i = 1; i < bendpoints.size() - 1; i++) {
                bendpoints.get(i).translate(dx, dy);
            }
        } else {
            // A straight edge has only its two end points, each re-anchored 15 pixels from its
            // State toward the other State.
            Point a = source.getPosition(), b = target.getPosition();
            double distance = 15.0;
            bendpoints.firstElement().setLocation(GraphicsMath.distanceToPoint(a, b, distance));
            bendpoints.lastElement().setLocation(GraphicsMath.distanceToPoint(b, a, distance));
        }
    }
}
