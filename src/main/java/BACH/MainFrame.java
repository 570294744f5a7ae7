/*
 * Builds the top-level window: a desktop pane holding four internal frames with their borders and
 * title bars removed. These are the diagram editor, the single-automaton checker, the composite
 * checker and the welcome view. Each of four menu-bar buttons deselects the other three frames,
 * selects and maximizes its own, then resizes the outer window for that view. The constructor adds
 * every frame to the desktop before maximizing any, and it starts on the welcome view at 900 by
 * 480, not resizable. Closing the window ends the process.
 */
package BACH;

import DiagramEdit.InternalMainFrame;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.plaf.basic.BasicInternalFrameUI;

public class MainFrame extends JFrame implements ActionListener {
	JDesktopPane desktop;
	/**
	 * Reference to the outer frame for the anonymous listeners, where this would mean the listener
	 * itself.
	 */
	private MainFrame handle_this = this;
	private ImageIcon icon = new ImageIcon(InternalMainFrame.class.getResource("/icon/titlelogo.png"));

	// 工作界面组件声明
	// 图形编辑面板
	public InternalMainFrame diagramframe = new InternalMainFrame(this);
	// 普通自动机调用面板
	public check.UI.InternalMainFrame singlecheckframe;
	// 复合自动机调用面板
	public melroTix.ui.InternalMainFrame compositecheckframe;
	// 欢迎面板
	public InternalWelcomeFrame internalwelcomeframe;

	/* 用户操作界面声明 */
	private JMenuBar menuBar;
	/**
	 * Plain buttons placed straight on the menu bar instead of menus; each one's mouse listener
	 * switches the desktop to one view.
	 */
	private JButton diagrameditmenu;
	private JButton singlecheckmenu;
	private JButton compositecheckmenu;
	private JButton aboutmenu;

	public MainFrame() {
		super("BACHOL");
		// 图形编辑面板
		diagramframe.setVisible(true);
		// The cast holds only when the look and feel supplies a BasicInternalFrameUI; removing the
		// north pane drops the frame's title bar and its window buttons.
		BasicInternalFrameUI diagramUI = (BasicInternalFrameUI) diagramframe.getUI();
		diagramframe.setBorder(null);
		diagramUI.setNorthPane(null);

		// 普通自动机调用面板
		singlecheckframe = new check.UI.InternalMainFrame();
		singlecheckframe.setVisible(true);
		BasicInternalFrameUI singleCheckUI = (BasicInternalFrameUI) singlecheckframe.getUI();
		singlecheckframe.setBorder(null);
		singleCheckUI.setNorthPane(null);

		// 复合自动机调用面板
		compositecheckframe = new melroTix.ui.InternalMainFrame();
		compositecheckframe.setVisible(true);

		BasicInternalFrameUI melroTixUI = (BasicInternalFrameUI) compositecheckframe.getUI();
		compositecheckframe.setBorder(null);
		melroTixUI.setNorthPane(null);

		// 欢迎界面
		internalwelcomeframe = new InternalWelcomeFrame();
		internalwelcomeframe.setVisible(true);
		BasicInternalFrameUI welcomeUI = (BasicInternalFrameUI) internalwelcomeframe.getUI();
		internalwelcomeframe.setBorder(null);
		welcomeUI.setNorthPane(null);

		// 组件初始化
		menuBar = new JMenuBar();
		diagrameditmenu = new JButton("LHA Editor");

		singlecheckmenu = new JButton("LHA Checker");
		compositecheckmenu = new JButton("CLHA Checker");
		aboutmenu = new JButton("About");

		// 组件属性设置

		setIconImage(icon.getImage());
		// 设置屏幕显示的位置（50像素) 和显示的大小
		int inset = 50;
		// Location is 50 pixels in from the top-left screen corner, size the screen less 100 each
		// way. On a 1920 by 1080 screen that is (50, 50) sized 1820 by 980; the end of the
		// constructor then resizes the window to 900 by 480 and keeps this location.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds(inset, inset, screenSize.width - inset * 2, screenSize.height - inset * 2);
		// 图形编辑界面监听
		diagrameditmenu.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
				// Only a single left click counts; the second event of a double click carries a
				// click count of 2 and is ignored, after the first has already switched the view.
				if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 1)
					try {
						// An already selected frame is skipped, so a repeat click does not resize
						// the window again. A vetoed setSelected or setMaximum jumps past the
						// remaining steps.
						if (!diagramframe.isSelected()) {
							singlecheckframe.setSelected(false);
							compositecheckframe.setSelected(false);
							internalwelcomeframe.setSelected(false);
							diagramframe.setSelected(true);
							diagramframe.setMaximum(true);
							// The editor view gets 900 by 600, the two checker views 500 by 480,
							// and the welcome view 900 by 480 with resizing off.
							handle_this.setSize(900, 600);
							handle_this.setResizable(true);
						}
					} catch (PropertyVetoException pve) {
						pve.printStackTrace();
					}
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

		});

		// 普通自动机上运行的界面监听
		singlecheckmenu.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 1)
					try {
						// Same switching steps as the editor button, aimed at the single-automaton
						// checker.
						if (!singlecheckframe.isSelected()) {
							diagramframe.setSelected(false);
							compositecheckframe.setSelected(false);
							internalwelcomeframe.setSelected(false);
							singlecheckframe.setSelected(true);
							singlecheckframe.setMaximum(true);
							handle_this.setResizable(true);
							handle_this.setSize(500, 480);
						}
					} catch (PropertyVetoException pve) {
						pve.printStackTrace();
					}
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

		});

		// 复合自动机界面监听
		compositecheckmenu.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 1)
					try {
						// Same switching steps, aimed at the composite checker.
						if (!compositecheckframe.isSelected()) {
							diagramframe.setSelected(false);
							singlecheckframe.setSelected(false);
							internalwelcomeframe.setSelected(false);
							compositecheckframe.setSelected(true);
							compositecheckframe.setMaximum(true);
							handle_this.setResizable(true);
							handle_this.setSize(500, 480);
						}
					} catch (PropertyVetoException pve) {
						pve.printStackTrace();
					}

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

		});

		// 关于按钮监听
		aboutmenu.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 1)
					try {
						// Returns to the welcome view and locks the window size, matching the
						// startup state.
						if (!internalwelcomeframe.isSelected()) {
							diagramframe.setSelected(false);
							singlecheckframe.setSelected(false);
							compositecheckframe.setSelected(false);
							internalwelcomeframe.setSelected(true);
							internalwelcomeframe.setMaximum(true);
							handle_this.setResizable(false);
							handle_this.setSize(900, 480);
						}
					} catch (PropertyVetoException pve) {
						pve.printStackTrace();
					}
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

		});

		// menuBar,将按钮加入菜单栏
		menuBar.add(diagrameditmenu);
		menuBar.add(singlecheckmenu);
		menuBar.add(compositecheckmenu);
		menuBar.add(aboutmenu);
		setJMenuBar(menuBar);

		// 默认显示欢迎界面
		desktop = new JDesktopPane();
		desktop.setAutoscrolls(true);
		// Frames join the desktop before any setMaximum call so maximizing has the desktop to size
		// against.
		desktop.add(diagramframe);
		desktop.add(singlecheckframe);
		desktop.add(compositecheckframe);
		desktop.add(internalwelcomeframe);

		try {
			// Startup view: only the welcome frame is maximized and selected.
			diagramframe.setMaximum(false);
			singlecheckframe.setMaximum(false);
			compositecheckframe.setMaximum(false);
			internalwelcomeframe.setMaximum(true);
			internalwelcomeframe.setSelected(true);
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}

		setContentPane(desktop);
		handle_this.setSize(900, 480);
		handle_this.setResizable(false);
		// A JFrame only hides on close by default; exiting here ends the process with any views or
		// dialogs still open.
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
	}

	public static void main(String[] args) {
		// Entry point; the constructor has already chosen the welcome view, so only showing
		// remains.
		new MainFrame().setVisible(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {

	}
}
