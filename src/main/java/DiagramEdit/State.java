/*
 * Models one automaton state in the diagram: name, invariant text, flow-condition text, initial
 * flag, centre position and circle size. Drawing methods render the filled circle with its name
 * beneath, a selection rectangle around it, or a tip panel listing every property. isInBox does
 * hit testing, and translate moves the state by changing its position point in place.
 */
package DiagramEdit;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Rectangle2D;

public class State {
	// 状态基本属性
	private String name; // 状态名称
	private String invariant; // 状态不变式
	private boolean initial; // 是否为初始状态
	private String changeRate;// 状态流向
	/**
	 * Centre of the circle, not its corner; drawing and hit testing offset it by half the width
	 * and height.
	 */
	private Point position; // 在模型中的位置
	// 状态上圆的宽度和高度
	private int width, height;
	/**
	 * Default circle size; half of it, 15, is the smallest coordinate the point-taking
	 * constructors allow, so the circle never starts left of or above zero.
	 */
	public final static int INITIALWIDTH = 30;
	public final static int INITIALHEIGHT = 30;

	public String getName() {
		return name;
	}

	public String getInvariant() {
		return invariant;
	}

	public void setInvariant(String invariant) {
		this.invariant = invariant;
	}

	public String getChangeRate() {
		return changeRate;
	}

	public void setChangeRate(String changeRate) {
		this.changeRate = changeRate;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isInitial() {
		return initial;
	}

	public void setInitial(boolean initial) {
		this.initial = initial;
	}

	/**
	 * Returns the stored point itself, so changing it moves the state.
	 */
	public Point getPosition() {
		return position;
	}

	/**
	 * Stores the given point without copying or clamping, sharing the object with the caller.
	 */
	public void setPosition(Point position) {
		this.position = position;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	// 默认构造函数
	public State() {
		name = "";
		invariant = "";
		initial = false;
		changeRate = "";
		// 默认位置为（0，0），但是有个要求是状态控件不能放在（0，0）位置上，所以适当修正一下。
		position = new Point(0, 0);
		// Both clamps apply to the origin, so a default state starts at (15, 15).
		if (position.x < INITIALWIDTH / 2) {
			position.x = INITIALWIDTH / 2;
		}
		if (position.y < INITIALHEIGHT / 2) {
			position.y = INITIALHEIGHT / 2;
		}
		height = INITIALHEIGHT;
		width = INITIALWIDTH;
	}

	// 可指定初始位置的构造函数
	public State(Point position) {
		name = "";
		invariant = "";
		initial = false;
		changeRate = "";
		// Copied so later changes to the caller's point leave the state alone; each coordinate is
		// clamped on its own, so (3, 40) becomes (15, 40).
		this.position = new Point(position);
		if (position.x < INITIALWIDTH / 2) {
			this.position.x = INITIALWIDTH / 2;
		}
		if (position.y < INITIALHEIGHT / 2) {
			this.position.y = INITIALHEIGHT / 2;
		}
		height = INITIALHEIGHT;
		width = INITIALWIDTH;
	}

	public State(String name, String invariant, boolean initial,
			String changeRate, Point position, int width, int height) {
		// Takes every value as given, with no clamping or defaults; only the position is copied.
		this.name = name;
		this.invariant = invariant;
		this.initial = initial;
		this.changeRate = changeRate;
		this.position = new Point(position);
		this.height = height;
		this.width = width;
	}

	// 拷贝构造
	public State(State t) {
		// The copy gets its own position point, so moving it leaves the source in place.
		this(t.name, t.invariant, t.initial, t.changeRate, t.position, t.width,
				t.height);
	}

	// 判断一个点是否在本模型中
	public boolean isInBox(Point p) {
		// Strict bounds: with the default size and centre (100, 100), the point (114, 100) is
		// inside but (115, 100) is not.
		if (p.x - position.x < width / 2 && p.x - position.x > -width / 2
				&& p.y - position.y < height / 2 && p.y - position.y > -height
				/ 2)
			return true;
		else
			return false;
	}

	// 画出自身图形
	public void draw(Graphics2D g2) {
		// 获取原画笔的颜色
		Color originalColor = g2.getColor();
		// Initial states are red and others blue; drawBorder uses the same colours.
		if (initial) {
			g2.setColor(Color.RED);
		} else {
			g2.setColor(Color.BLUE);
		}
		// 绘制图形
		g2.fillOval(position.x - width / 2, position.y - height / 2, width,
				height);
		// 将状态名称写在状态的正下方，加5个像素的偏移
		Rectangle2D r_b = g2.getFontMetrics().getStringBounds(this.name, g2);
		// Centres the name under the circle, placed from the circle's bottom edge plus half the
		// text height and 5 more pixels.
		g2.drawString(this.name, (int) (position.x - r_b.getWidth() / 2.0),
				(int) (position.y + this.height / 2 + r_b.getHeight() / 2.0 + 5));
		// 重置画笔原颜色
		g2.setColor(originalColor);
	}

	// 绘制一个模型所有的属性
	public void drawTipText(Graphics2D g2) {
		// The locals width and height below shadow the fields; the circle size is not changed.
		Color originalColor = g2.getColor();
		// 黄色
		g2.setColor(new Color(246, 223, 35));
		// 计算出状态中最长的字符串的长度
		double width = g2.getFontMetrics().getStringBounds("Name:", g2)
				.getWidth();
		double height = 0.0;
		// Panel width is the widest of the fixed labels, the name and every invariant and
		// flow-condition part.
		double tmp_width = g2.getFontMetrics()
				.getStringBounds("Invariant:", g2).getWidth();
		if (tmp_width > width)
			width = tmp_width;
		tmp_width = g2.getFontMetrics().getStringBounds("FlowCondition:", g2)
				.getWidth();
		if (tmp_width > width)
			width = tmp_width;
		tmp_width = g2.getFontMetrics().getStringBounds("Initial:", g2)
				.getWidth();
		if (tmp_width > width)
			width = tmp_width;
		tmp_width = g2.getFontMetrics().getStringBounds("true", g2).getWidth();
		if (tmp_width > width)
			width = tmp_width;
		tmp_width = g2.getFontMetrics().getStringBounds("false", g2).getWidth();
		if (tmp_width > width)
			width = tmp_width;
		tmp_width = g2.getFontMetrics().getStringBounds(name, g2).getWidth();
		if (tmp_width > width)
			width = tmp_width;

		// 状态不变式中最长的长度
		// 拆分出所有的不变式
		String[] strs_invariant = invariant.split(";");
		// split drops trailing empty parts, so "a;b;" gives two rows, while an empty invariant
		// still gives one blank row.
		for (int i = 0; i < strs_invariant.length; i++) {
			tmp_width = g2.getFontMetrics()
					.getStringBounds(strs_invariant[i], g2).getWidth();
			if (tmp_width > width)
				width = tmp_width;
		}

		// 状态流向中最长的长度
		// 拆分出所有状态流向
		String[] strs_changeRate = changeRate.split(";");
		for (int i = 0; i < strs_changeRate.length; i++) {
			tmp_width = g2.getFontMetrics()
					.getStringBounds(strs_changeRate[i], g2).getWidth();
			if (tmp_width > width)
				width = tmp_width;
		}

		// 计算高度
		// 每个字的高度是相同的
		int cell_height = g2.getFontMetrics().getHeight();
		// 6行：Name、名称、Initial、初始值、Invariant、FlowCondition
		height = cell_height * (6 + strs_invariant.length + strs_changeRate.length);

		// 备注区域以状态位置{position.x,position.y}为左上角绘制
		g2.fillRoundRect(position.x - 5, position.y - 5, (int) width + 5,
				(int) height + 5, 10, 10);

		// The panel above has one cell per row: six fixed rows plus one per invariant and flow
		// part, so a 15-pixel cell with two invariants and one flow condition gives 15 times 9, or
		// 135 pixels, starting 5 pixels up and left of the centre.
		g2.setColor(Color.BLACK);
		// Baselines start half a cell below the centre and move down one cell per row.
		int tmp_height = cell_height / 2;
		g2.drawString("Name:", position.x, position.y + tmp_height);

		tmp_height += cell_height;
		g2.setColor(Color.BLUE);
		g2.drawString(name, position.x, position.y + tmp_height);

		tmp_height += cell_height;
		g2.setColor(Color.BLACK);
		g2.drawString("Initial:", position.x, position.y + tmp_height);

		tmp_height += cell_height;
		g2.setColor(Color.BLUE);
		if (initial) {
			g2.drawString("true", position.x, position.y + tmp_height);
		} else {
			g2.drawString("false", position.x, position.y + tmp_height);
		}

		tmp_height += cell_height;
		g2.setColor(Color.BLACK);
		g2.drawString("Invariant:", position.x, position.y + tmp_height);

		g2.setColor(Color.BLUE);
		for (int i = 0; i < strs_invariant.length; i++) {
			tmp_height += cell_height;
			g2.drawString(strs_invariant[i], position.x, position.y
					+ tmp_height);
		}

		tmp_height += cell_height;
		g2.setColor(Color.BLACK);
		g2.drawString("FlowCondition:", position.x, position.y + tmp_height);

		g2.setColor(Color.BLUE);
		for (int i = 0; i < strs_changeRate.length; i++) {
			tmp_height += cell_height;
			g2.drawString(strs_changeRate[i], position.x, position.y
					+ tmp_height);
		}

		g2.setColor(originalColor);
	}

	// 绘制外边框，模型被选择中的时候
	public void drawBorder(Graphics2D g2) {
		Color originalColor = g2.getColor();
		if (initial) {
			g2.setColor(Color.RED);
		} else {
			g2.setColor(Color.BLUE);
		}
		g2.drawRect((int) (position.getX() - width / 2),
				(int) (position.getY() - height / 2), width, height);
		g2.setColor(originalColor);
	}

	// 修改位置，使模型移动
	public void translate(int dx, int dy) {
		// Moves the stored point in place, so holders of the point from getPosition see the new
		// location.
		position.translate(dx, dy);
	}
}
