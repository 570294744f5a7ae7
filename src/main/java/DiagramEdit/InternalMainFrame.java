/*
 * Builds an internal frame for editing a diagram of locations and transitions, kept in a
 * GraphicsEntity that the frame creates and also hands to its DrawPanel. Toolbar toggle buttons
 * set the entity's edit command. Zoom buttons change the entity's scale and pass it to the panel.
 * Text fields copy the name, variables, shared variables and parameters into the entity on key
 * release. The File menu writes the entity to XML or reads it back through a JFileChooser, and the
 * file field remembers the last file saved or opened. The analyzer action needs that file: it
 * rewrites the file, builds a HybridAutomata and an Analyzer from its path, and shows the result
 * in a dialog.
 */
package DiagramEdit;

import BACH.MainFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SpringLayout;
import javax.swing.filechooser.FileFilter;

import dalmenia.hybridautomata.HybridAutomata;

import syntaxAnalyzer.Analyzer;

/** 主界面面板 */
public class InternalMainFrame extends JInternalFrame {
	/**
	 * Static and not final, so the template checkbox of any frame changes the suffix that every
	 * frame's save and open filters use; it starts as ".ha" and becomes ".hat" while template is
	 * checked.
	 */
	public static String EXTENSION = ".ha";

	protected MainFrame owner;
	
	/**
	 * Points back at this frame; the listener classes use it to reach the frame's fields and as
	 * the parent of the file choosers and the result dialog.
	 */
	private InternalMainFrame handle_this;
	
	private JMenuBar menuBar;	//主菜单栏
	
	private JMenu menu_file;	//文件菜单
	private JMenuItem jmi_new;
	private JMenuItem jmi_open;
	private JMenuItem jmi_save;
	
	private JMenu menu_option;  //选项菜单
	private JCheckBoxMenuItem jcbmi_allowshowtip;  //允许显示提示信息的选择框
	/**
	 * When checked, this shows the parameters field, switches EXTENSION to ".hat" and makes the
	 * analyzer receive the parameter string as an extra argument.
	 */
	private JCheckBoxMenuItem jcbmi_template;
	
	private JPanel mainPanel;		//主面板
	
	private JPanel toolBarPanel;	//工具条面板
	private JToolBar toolBar;		//工具条
	
	/**
	 * These four mode toggles sit in ButtonGroup bg, and each listener also deselects the other
	 * three, so at most one edit mode is selected.
	 */
	private JToggleButton tbtn_DrawNode;	//画圆角
	private JToggleButton tbtn_DrawLine;	//画弧线
	private JToggleButton tbtn_Move;		//鼠标移动
	private JToggleButton tbtn_Delete;
	
	private JButton jbt_ZoomOut;
	private JButton jbt_Zoom ;
	private JButton jbt_ZoomIn;
	
	private ButtonGroup bg;
	
	private JButton jbt_analyzer;
	
	private JLabel jlb_name;			//显示名字的标签组件
	private JTextField jtf_name;		//显示名字的文本框组件
	private JLabel jlb_variables;		//变量标签组件
	private JTextField jtf_variables;	//变量文本框组件
	private JLabel jlb_sharevariable1;
	private JTextField jtf_sharevariable1;
	private JLabel jlb_sharevariable2;
	private JTextField jtf_sharevariable2;
	private  JLabel jlb_canshu;
	private JTextField jtf_canshu;
	private DrawPanel jpl_draw;		//绘图面板
	
	/**
	 * Null until a save or open succeeds, and reset to null by New; while it is null the analyzer
	 * refuses to run.
	 */
	private File file=null;
	/**
	 * Created first in the constructor and passed to DrawPanel, so the panel and this frame's
	 * listeners work on the same entity the constructor made.
	 */
	private GraphicsEntity graphicsentity;
	
	public JToggleButton getTbtn_DrawNode() {
		return tbtn_DrawNode;
	}


	public JToggleButton getTbtn_DrawLine() {
		return tbtn_DrawLine;
	}


	public JToggleButton getTbtn_Move() {
		return tbtn_Move;
	}


	public JToggleButton getTbtn_Delete() {
		return tbtn_Delete;
	}


	public DrawPanel getJpl_draw() {
		return jpl_draw;
	}


	public GraphicsEntity getGraphicsentity() {
		return graphicsentity;
	}
	/*设置鼠标指针*/
	public void setCursor(int type)
	{
		// Overloads Component.setCursor(Cursor) with an int cursor type such as
		// Cursor.HAND_CURSOR, which is converted through Cursor.getPredefinedCursor.
		setCursor(Cursor.getPredefinedCursor(type));
	}
	public InternalMainFrame(MainFrame owner)
	{
		handle_this=this;
		// The entity must exist before the listeners and the DrawPanel are wired to it, and it is
		// given a reference back to this frame.
		graphicsentity=new GraphicsEntity(this);
		setTitle("Diagram Edit Tool");
		setBackground(Color.WHITE);
	    setMinimumSize(new Dimension(440, 300));		
	    
		/*创建主菜单栏*/
		menuBar = new JMenuBar();
		
		menu_file = new JMenu(" File ");//文件
		// Icons are looked up on the classpath under /icon, so each named png has to be packaged
		// with the application for the menu and toolbar to build.
		jmi_new = new JMenuItem( " New ",new ImageIcon(InternalMainFrame.class.getResource("/icon/new.png")));//用来创建新建菜单项的
		jmi_new.addActionListener(new MenuNewActionListener());//菜单中新建监听
		jmi_open = new JMenuItem( " Open ",new ImageIcon(InternalMainFrame.class.getResource("/icon/open.png")));
		jmi_open.addActionListener(new OpenFileAction());
		jmi_save = new JMenuItem( " Save ",new ImageIcon(InternalMainFrame.class.getResource("/icon/save.png")));
		jmi_save.addActionListener(new SaveFileAction());
		
		menu_option = new JMenu(" Option ");//选项
		jcbmi_allowshowtip=new JCheckBoxMenuItem("Show Information");//显示信息
		jcbmi_template=new JCheckBoxMenuItem("template");//模版
		// This listener reads jpl_draw, which is only assigned further down; that works because
		// item events can fire only after the constructor has finished.
		jcbmi_allowshowtip.addItemListener(new ItemListener()//添加项目监听
		{
			public void itemStateChanged(ItemEvent ae) {
				if(jcbmi_allowshowtip.isSelected())
					jpl_draw.graphicsentity.setAllowshowtip(true);//允许显示提示
				else
					jpl_draw.graphicsentity.setAllowshowtip(false);//不允许显示提示
			}
		});
		
		// Checking template writes the static EXTENSION, so the suffix applies to later saves and
		// opens in every frame. Unchecking restores ".ha" and hides the parameters field, but
		// leaves any parameter text already in the entity.
		jcbmi_template.addItemListener(new ItemListener()//添加项目监听
		{
			public void itemStateChanged(ItemEvent ae) {
				if(jcbmi_template.isSelected())
				{jpl_draw.graphicsentity.setcanshu(true);
				 jlb_canshu.setVisible(true);
				 jtf_canshu.setVisible(true);
				 InternalMainFrame.EXTENSION=".hat";//模版文件扩展名
				}	//设置模版可见
				else
				{jpl_draw.graphicsentity.setcanshu(false);
				 jlb_canshu.setVisible(false);
				 jtf_canshu.setVisible(false);
				 InternalMainFrame.EXTENSION=".ha";
				}	//设置模版不可见，默认文件扩展名
			}
		});
		
		// Move is the only toggle selected at start, so the toolbar opens in move mode.
		tbtn_Move = new JToggleButton("", new ImageIcon(InternalMainFrame.class.getResource("/icon/move.png")));				//移动图标
		tbtn_Move.setToolTipText("Move");//提示移动
		tbtn_Move.setSelected(true);//已选中
		tbtn_Move.addActionListener(new MoveActionListener());//添加动作监听
		
		tbtn_DrawNode = new JToggleButton("", new ImageIcon(InternalMainFrame.class.getResource("/icon/state.png")));		 //绘图状态按钮
		tbtn_DrawNode.setToolTipText("Draw Location");//画图
		tbtn_DrawNode.setSelected(false);
		tbtn_DrawNode.addActionListener(new DrawNodeActionListener());
		
		tbtn_DrawLine = new JToggleButton("", new ImageIcon(InternalMainFrame.class.getResource("/icon/transition.png")));		//绘图转换按钮
		tbtn_DrawLine.setToolTipText("Draw Transition");
		tbtn_DrawLine.setSelected(false);
		tbtn_DrawLine.addActionListener(new DrawLineActionListener());
		
		tbtn_Delete=new JToggleButton("", new ImageIcon(InternalMainFrame.class.getResource("/icon/delete.png")));          //删除
		tbtn_Delete.setToolTipText("Delete");
		tbtn_Delete.setSelected(false);
		tbtn_Delete.addActionListener(new DeleteActionListener());
		
		jbt_ZoomIn = new JButton("", new ImageIcon(InternalMainFrame.class.getResource("/icon/zoom in.png")));				//放大按钮
		jbt_ZoomIn.setToolTipText("Zoom In");
		jbt_ZoomIn.addActionListener(new ZoomInActionListener());
		
		jbt_Zoom = new JButton("", new ImageIcon(InternalMainFrame.class.getResource("/icon/zoom.png")));				//缩放按钮
		jbt_Zoom.setToolTipText("Original Size");
		jbt_Zoom.addActionListener(new ZoomActionListener());
		
		jbt_ZoomOut = new JButton("", new ImageIcon(InternalMainFrame.class.getResource("/icon/zoom out.png")));			//缩小按钮
		jbt_ZoomOut.setToolTipText("Zoom Out");
		jbt_ZoomOut.addActionListener(new ZoomOutActionListener());
		
		jbt_analyzer = new JButton("", new ImageIcon(InternalMainFrame.class.getResource("/icon/analyzer.png")));			//语法解析器按钮
		jbt_analyzer.setToolTipText("Syntax Analyzer");
		jbt_analyzer.addActionListener(new AnalyzerActionListener());
		
		
		jlb_name = new JLabel("Name:");//名称
		jtf_name = new JTextField("");
		jtf_name.setBackground(Color.WHITE);//文本框背景白色
		// The entity name is overwritten with the whole field text after every released key, so it
		// tracks what is typed without waiting for Enter.
		jtf_name.addKeyListener(new KeyListener(){ //添加事件缓冲器的按键监听
		
			public void keyPressed(KeyEvent e) { }
					
			public void keyReleased(KeyEvent e) {
				//将文本框内容同步到 graphicsentity 的名字
				graphicsentity.setName(jtf_name.getText());
					}
					
			public void keyTyped(KeyEvent e) { }
				}
					);
		
		// The parameter label and field start hidden and appear only while the template option is
		// checked.
		jlb_canshu = new JLabel("Parameters");
		jtf_canshu = new JTextField("");
		jlb_canshu.setVisible(false);
		jtf_canshu.setVisible(false);
		jtf_canshu.setBackground(Color.WHITE);
		jtf_canshu.addKeyListener(new KeyListener(){ //添加事件缓冲器的按键监听
		
			public void keyPressed(KeyEvent e) { }
					
			public void keyReleased(KeyEvent e) {
				//将文本框内容同步到 graphicsentity 的模版参数
				graphicsentity.setcanshustr(jtf_canshu.getText());
					}
					
			public void keyTyped(KeyEvent e) { }
				}
					);
		
		
		jlb_variables = new JLabel("Variables:");//变量
		jtf_variables = new JTextField("");//单行文本框，內容为空
		jtf_variables.setBackground(Color.WHITE);
		jtf_variables.addKeyListener(new KeyListener()//添加按键监听
				{ 
		
			public void keyPressed(KeyEvent e) { }
					
			public void keyReleased(KeyEvent e) {
				//将文本框内容同步到 graphicsentity 的变量
				graphicsentity.setVariables(jtf_variables.getText());
					}
					
			public void keyTyped(KeyEvent e) { }
				}
					);
		jlb_sharevariable1 = new JLabel("sharevariable1:");
		jtf_sharevariable1 = new JTextField("");
		jtf_sharevariable1.setBackground(Color.WHITE);
		jtf_sharevariable1.addKeyListener(new KeyListener() //添加按键监听
		{ 
		
			public void keyPressed(KeyEvent e) { }
					
			public void keyReleased(KeyEvent e) {
				//将文本框内容同步到 graphicsentity 的共享变量1
				graphicsentity.setsharevariables1(jtf_sharevariable1.getText());
					}
					
			public void keyTyped(KeyEvent e) { }
				}
					);
		jlb_sharevariable2 = new JLabel("sharevariable2:");
		jtf_sharevariable2 = new JTextField("");
		jtf_sharevariable2.setBackground(Color.WHITE);
		jtf_sharevariable2.addKeyListener(new KeyListener()//添加按键监听
		{ 
		
			public void keyPressed(KeyEvent e) { }
					
			public void keyReleased(KeyEvent e) {
				//将文本框内容同步到 graphicsentity 的共享变量2
				graphicsentity.setsharevariables2(jtf_sharevariable2.getText());
					}
					
			public void keyTyped(KeyEvent e) { }
				}
					);
		
		// Both shared-variable rows start hidden; their text still reaches the entity through the
		// key listeners and the save action.
		jlb_sharevariable1.setVisible(false);
		jtf_sharevariable1.setVisible(false);
		jlb_sharevariable2.setVisible(false);
		jtf_sharevariable2.setVisible(false);
		
		jpl_draw = new DrawPanel(graphicsentity,this);//绘图面板
		
		menu_file.add(jmi_new);
		menu_file.add(jmi_open);
		menu_file.add(jmi_save);
		
		menuBar.add(menu_file);
		
		menu_option.add(jcbmi_allowshowtip);
		menu_option.add(jcbmi_template);
		
		menuBar.add(menu_option);
		
		setJMenuBar(menuBar);
		
		mainPanel = new JPanel(new BorderLayout());
		
		/*主面板上第一部分是工具条，因此创建工具条面板*/
		toolBarPanel = new JPanel(new BorderLayout());
		toolBar = new JToolBar("Tool");
		toolBarPanel.add(toolBar, BorderLayout.NORTH);
		
		// The group keeps the four mode toggles mutually exclusive; the zoom and analyzer buttons
		// are plain buttons outside it.
		bg = new ButtonGroup();
		
		toolBar.add(tbtn_Move);
		bg.add(tbtn_Move);
		
		toolBar.add(tbtn_DrawNode);
		bg.add(tbtn_DrawNode);
		
		toolBar.add(tbtn_DrawLine);
		bg.add(tbtn_DrawLine);
		
		toolBar.add(tbtn_Delete);
		bg.add(tbtn_Delete);
		
		toolBar.add(jbt_ZoomIn);
		toolBar.add(jbt_Zoom);
		toolBar.add(jbt_ZoomOut);
		
		toolBar.add(jbt_analyzer);
		
		mainPanel.add(toolBarPanel, BorderLayout.NORTH);
		
		/*主面板上第二部分是绘图面板和参数面板，考虑到窗口放大的问题，两个面板之间采用分割面板，而且两个面板的大小暂时不允许改变*/
		
		JPanel jpl_top = new JPanel();
		// The top row is laid out left to right: each label sits 10 px after the previous field.
		// Each field starts 10 px after its label and ends a fixed distance past the label's east
		// edge.
		SpringLayout spl_top = new SpringLayout();//弹性布局管理器，可以精确设置组件的上下左右的位置
		
		jpl_top.setLayout(spl_top);
		jpl_top.add(jlb_name);
		jpl_top.add(jtf_name);
		// The 2 px and -2 px insets tie each component's top and bottom to the panel, so its
		// height follows the 25 px strip given by the split divider.
		spl_top.putConstraint(SpringLayout.NORTH, jlb_name, 2, SpringLayout.NORTH, jpl_top);
		spl_top.putConstraint(SpringLayout.SOUTH, jlb_name, -2, SpringLayout.SOUTH, jpl_top);
		spl_top.putConstraint(SpringLayout.NORTH, jtf_name, 2, SpringLayout.NORTH, jpl_top);
		spl_top.putConstraint(SpringLayout.SOUTH, jtf_name, -2, SpringLayout.SOUTH, jpl_top);
		spl_top.putConstraint(SpringLayout.WEST, jlb_name, 2, SpringLayout.WEST, jpl_top);
		// The name field's east edge is label east plus 100 and its west edge is label east plus
		// 10, so it is 90 px wide.
		spl_top.putConstraint(SpringLayout.EAST, jtf_name, 100, SpringLayout.EAST, jlb_name);
		spl_top.putConstraint(SpringLayout.WEST, jtf_name, 10, SpringLayout.EAST, jlb_name);
		
		jpl_top.add(jlb_variables);
		jpl_top.add(jtf_variables);
		spl_top.putConstraint(SpringLayout.NORTH, jlb_variables, 2, SpringLayout.NORTH, jpl_top);
		spl_top.putConstraint(SpringLayout.SOUTH, jlb_variables, -2, SpringLayout.SOUTH, jpl_top);
		spl_top.putConstraint(SpringLayout.NORTH, jtf_variables, 2, SpringLayout.NORTH, jpl_top);
		spl_top.putConstraint(SpringLayout.SOUTH, jtf_variables, -2, SpringLayout.SOUTH, jpl_top);
		spl_top.putConstraint(SpringLayout.WEST, jlb_variables, 10, SpringLayout.EAST, jtf_name);
		// Same scheme as the name row: 150 minus 10 gives the variables field a width of 140 px.
		spl_top.putConstraint(SpringLayout.EAST, jtf_variables, 150, SpringLayout.EAST, jlb_variables);
		spl_top.putConstraint(SpringLayout.WEST, jtf_variables, 10, SpringLayout.EAST, jlb_variables);
		
		jpl_top.add(jlb_canshu);
		jpl_top.add(jtf_canshu);
		spl_top.putConstraint(SpringLayout.NORTH, jlb_canshu, 2, SpringLayout.NORTH, jpl_top);
		spl_top.putConstraint(SpringLayout.SOUTH, jlb_canshu, -2, SpringLayout.SOUTH, jpl_top);
		spl_top.putConstraint(SpringLayout.NORTH, jtf_canshu, 2, SpringLayout.NORTH, jpl_top);
		spl_top.putConstraint(SpringLayout.SOUTH, jtf_canshu, -2, SpringLayout.SOUTH, jpl_top);
		// The parameter row is chained after the variables field; its width is 125 minus 10, which
		// is 115 px.
		spl_top.putConstraint(SpringLayout.WEST, jlb_canshu, 10, SpringLayout.EAST, jtf_variables);
		spl_top.putConstraint(SpringLayout.EAST, jtf_canshu, 125, SpringLayout.EAST, jlb_canshu);
		spl_top.putConstraint(SpringLayout.WEST, jtf_canshu, 10, SpringLayout.EAST, jlb_canshu);
		
		
		// The scroll bars appear only when the DrawPanel is larger than the viewport, for example
		// after zooming in.
		JScrollPane jsp = new JScrollPane();//编辑区操作面板，主要控制显示出绘制的图形和滚动条
		jsp.getViewport().add(jpl_draw);//在这个面板中添加绘图面板
		jsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);//设置为在需要时显示滚动条
		jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);			
		
		// A vertical split puts the attribute row above the scrolling drawing area; false turns
		// off continuous layout while dragging.
		JSplitPane jplp_edit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false, jpl_top, jsp);//分割面板，用来设置编辑区的上下分割，顶部堆放参数，底部堆放绘图面板
		// The divider is fixed at 25 px, 1 px thick and disabled, so the user cannot resize the
		// top strip.
		jplp_edit.setDividerLocation(25);
		jplp_edit.setDividerSize(1);//设置分割线的大小为1
		jplp_edit.setEnabled(false);
		jplp_edit.setMinimumSize(new Dimension(215, 360));
		
		mainPanel.add(jplp_edit, BorderLayout.CENTER);
		
		/*创建内容面板*/
		setContentPane(mainPanel);
			
	}
	/*放大缩放事件*/
	private final class ZoomInActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// The check runs before the multiply, so scale can pass 20 once. For example, 20
			// becomes 24 and then further clicks do nothing. Selection is cleared after each zoom
			// step.
			if(graphicsentity.scale<=20){
				graphicsentity.scale*=1.2;
				jpl_draw.Zoom(graphicsentity.scale);
				graphicsentity.clearAllSelected();
			}

		}
	}
	/*恢复原始大小事件*/
	private final class ZoomActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {

				// Resets to scale 1, clears the selection and lets the panel redraw at original
				// size.
				graphicsentity.scale=1;
				jpl_draw.Zoom(graphicsentity.scale);
				graphicsentity.clearAllSelected();

		}


	}
	/*缩小缩放事件*/
	private final class ZoomOutActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// The step is subtracted only while scale is at least 1.1, so this button never goes
			// below original size. Example: 1.44 goes to 1.34, 1.24, 1.14 and 1.04, then stops.
			// Zoom in multiplies and zoom out subtracts, so the two do not cancel: 1 goes to 1.2
			// and then back only to 1.1.
			if(graphicsentity.scale>=1.1){
				graphicsentity.scale-=0.1;
				jpl_draw.Zoom(graphicsentity.scale);
				graphicsentity.clearAllSelected();
			}

		}
	}
	/*打开语法解析器事件*/
	private final class AnalyzerActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// HybridAutomata and Analyzer both take a file path, so a diagram that has never been
			// saved or opened cannot be analyzed.
			if(file==null)
			{
				JOptionPane.showMessageDialog(null, "You should save the file before analyze it!", "Alert",JOptionPane.WARNING_MESSAGE);
			}
			else
			{
				// The current entity is written to the file first, with no prompt, so the analyzer
				// reads the diagram as it is on screen.
				handle_this.graphicsentity.writeIntoXMLFile(file);
				HybridAutomata ha =new HybridAutomata(file.getAbsolutePath());
				Analyzer analyzer;
				// In template mode, the parameter string held by the entity is passed as a third
				// argument to the Analyzer.
				if(jcbmi_template.isSelected())
				{
					analyzer =new Analyzer(file.getAbsolutePath(),ha,handle_this.graphicsentity.getcanshustr());
				}
				else{
					analyzer =new Analyzer(file.getAbsolutePath(),ha);
				}
					
				// The pass or fail result is stored with setAnalyze and the file is written again
				// after it. The result dialog opens only after that second write.
				if(analyzer.startAnalyzing())
				{
					graphicsentity.setAnalyze(true);
					AnalyzeResultDialog t=new AnalyzeResultDialog(handle_this);
					handle_this.graphicsentity.writeIntoXMLFile(file);
					t.setResultText("No syntax error in the automata!");
					t.setVisible(true);
				}
				else
				{
					graphicsentity.setAnalyze(false);
					AnalyzeResultDialog t=new AnalyzeResultDialog(handle_this);
					handle_this.graphicsentity.writeIntoXMLFile(file);
					// On failure the message is read from Analyzer's static errMessage after
					// startAnalyzing has returned.
					t.setResultText(Analyzer.errMessage);
					t.setVisible(true);
				}
			}
		}
		
	}
	/*删除事件*/
	private final class DeleteActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent arg0) {
			// The listener acts only when the click leaves the toggle selected. Deselecting the
			// other toggles repeats what the group already does, then the selection is dropped and
			// the panel redrawn in delete mode.
			if(tbtn_Delete.isSelected()){
				tbtn_DrawNode.setSelected(false);
				tbtn_Move.setSelected(false);
				tbtn_DrawLine.setSelected(false);
				graphicsentity.setCmdAsDelete();
				graphicsentity.clearAllSelected();
				jpl_draw.repaint();
			}
		}
	}
	/*退出系统事件*/
	private final class MenuCloseActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent arg0) {
			// dispose releases only this internal frame, and System.exit(0) then ends the whole
			// JVM, including the owner window.
			handle_this.dispose();		//释放本窗口所占用的资源
			System.exit(0);					//退出整个系统
		}
	}
	/*菜单创建事件*/
	private final class MenuNewActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// New empties the entity and every attribute field and forgets the file. It leaves the
			// zoom scale, the template option and EXTENSION as they are.
			graphicsentity.clear();
			handle_this.file=null;
			jtf_name.setText("");
			handle_this.jtf_variables.setText("");
			handle_this.jtf_sharevariable1.setText("");
			handle_this.jtf_sharevariable2.setText("");
			handle_this.jtf_canshu.setText("");
			jpl_draw.repaint();
		}
	}
	/*画线事件*/
	private final class DrawLineActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// Same pattern as delete: when the toggle is selected, the entity switches to line
			// creation and the selection is cleared before the repaint.
			if(tbtn_DrawLine.isSelected()){
				tbtn_DrawNode.setSelected(false);
				tbtn_Move.setSelected(false);
				tbtn_Delete.setSelected(false);
				graphicsentity.setCmdAsCreateLine();
				graphicsentity.clearAllSelected();
				jpl_draw.repaint();
			}
		}
	}
	/*画圆角矩形事件*/
	private final class DrawNodeActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			if(tbtn_DrawNode.isSelected()){
				tbtn_Move.setSelected(false);
				tbtn_DrawLine.setSelected(false);
				tbtn_Delete.setSelected(false);
				// This is the command used for drawing locations; the entity method keeps its
				// circle name.
				graphicsentity.setCmdAsCreateCircle();
				graphicsentity.clearAllSelected();
				jpl_draw.repaint();
			}
		}
	}
	/*移动事件*/
	private final class MoveActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			if(tbtn_Move.isSelected()){
				tbtn_DrawNode.setSelected(false);
				tbtn_DrawLine.setSelected(false);
				tbtn_Delete.setSelected(false);
				// Move mode is restored the same way, and it is the mode the frame starts in.
				graphicsentity.setCmdAsCreateMove();
				graphicsentity.clearAllSelected();
				jpl_draw.repaint();
			}
		}	
	}
	/*保存事件*/
	private final class SaveFileAction implements ActionListener {

		/**
		 * The key listeners copy text only on key release, so the fields are copied into the
		 * entity here to make sure the file gets their current text. A saved file counts as not
		 * analyzed until the analyzer runs on it again.
		 */
		@Override
		public void actionPerformed(ActionEvent ae) {
			
			handle_this.graphicsentity.name=handle_this.jtf_name.getText();
			handle_this.graphicsentity.setVariables(handle_this.jtf_variables.getText());
			handle_this.graphicsentity.setsharevariables1(handle_this.jtf_sharevariable1.getText());
			handle_this.graphicsentity.setsharevariables2(handle_this.jtf_sharevariable2.getText());
			handle_this.graphicsentity.setcanshustr(handle_this.jtf_canshu.getText());
			handle_this.graphicsentity.setAnalyze(false);
			JFileChooser chooser=new JFileChooser();//实例化这个类  
			FileFilter filter=new FileFilter()
					{  

						@Override
						public boolean accept(File pathname) {
							// Names without a dot are accepted, which lets folders show in the
							// chooser. Other names must end with EXTENSION, which is read at call
							// time. Example: "model.HA" lowercases to "model.ha" and passes while
							// the suffix is ".ha".
							String tmp=pathname.getName().toLowerCase();//小写
							if(!tmp.contains("."))
								return true;
							if(tmp.endsWith(EXTENSION))
								return true;
							return false;
						}

						@Override
						public String getDescription() {
							return "*"+EXTENSION;
						}
					
					};
			chooser.setFileFilter(filter);//设置文件选择器过滤器  
			int option=chooser.showSaveDialog(handle_this);//窗口  
			if (option==JFileChooser.APPROVE_OPTION)//如果为批准选项  
			{  
				File sf_tmp =chooser.getSelectedFile();//返回选择文件  
				File sf;
				// The suffix is appended when missing, and the check ignores case. For example,
				// "model" becomes "model.ha", "model.txt" becomes "model.txt.ha", and "Model.HA"
				// is kept as it is.
				if (!sf_tmp.getName().toLowerCase().endsWith(EXTENSION))
				{
					sf=new File(sf_tmp.getAbsolutePath()+EXTENSION);
				}
				else
					sf =sf_tmp;
				// A new path is written without a prompt; file is set first, so a later analyze
				// uses this path.
				if(!sf.exists())
				{
					file =sf;
					handle_this.graphicsentity.writeIntoXMLFile(sf);
				}
				else
				{
					int value=JOptionPane.showConfirmDialog(null,"Do you really want to overwrite this file!", "Warning",JOptionPane.YES_NO_OPTION);
					  // Anything but YES, closing the dialog too, leaves both the existing file and
					  // the file field untouched.
					  if(value!=JOptionPane.YES_OPTION)
						  return;
					  else
					  {
						    file =sf;
							handle_this.graphicsentity.writeIntoXMLFile(sf);
					  }
				}
			}  
			else
			{
				// Cancel, or an error from the dialog, only shows this alert; the entity fields
				// copied above stay updated and the analyze flag stays false.
				JOptionPane.showMessageDialog(null, "You didn't choose any file!", "Alert",JOptionPane.WARNING_MESSAGE);	
			}
		}
		
		
	}
	/*打开事件*/
	private final class OpenFileAction implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent ae) {
			JFileChooser chooser=new JFileChooser();//实例化这个类  		
			chooser.setMultiSelectionEnabled(true);//允许多选  
			FileFilter filter=new FileFilter()
			{  

				@Override
				public boolean accept(File pathname) {
					String tmp=pathname.getName().toLowerCase();//小写
					if(!tmp.contains("."))
						return true;
					// Same rule as the save filter; because EXTENSION is static, template mode
					// shows ".hat" files and hides ".ha" ones.
					if(tmp.endsWith(EXTENSION))
						return true;
					return false;
				}

				@Override
				public String getDescription() {
					return "*"+EXTENSION;
				}
			
			};
			chooser.setFileFilter(filter);//设置文件选择器过滤器  
			int option=chooser.showOpenDialog(handle_this);//窗口
			if (option==JFileChooser.APPROVE_OPTION)//如果为批准选项  
			{  
				File sf =chooser.getSelectedFile();//返回选择文件  
				if(sf!=null)
				{	
					if(sf.exists())
					{
						file=sf;
						// file is set before reading, so after an open the analyzer and any later
						// overwrite target the opened file.
						handle_this.graphicsentity.readXMLFileIntoGraphicsEntity(sf);
					}
					else
					{
						JOptionPane.showMessageDialog(null, "The ha file doesn't exist!", "Alert",JOptionPane.WARNING_MESSAGE);
					}
				} 
				else
				{
					// Reached when the chooser approves but returns no file.
					JOptionPane.showMessageDialog(null, "The ha file not exist!You can't overwrite it!", "Alert",JOptionPane.WARNING_MESSAGE);
				}
			}
			else
			{
				JOptionPane.showMessageDialog(null, "You didn't choose any file!", "Alert",JOptionPane.WARNING_MESSAGE);			
			}
			// The fields are refilled from the entity on every path, cancel included, so they
			// always end up matching the entity, which is unchanged when nothing was opened.
			handle_this.jtf_name.setText(handle_this.graphicsentity.getName());
			handle_this.jtf_canshu.setText(handle_this.graphicsentity.getcanshustr());
			handle_this.jtf_variables.setText(handle_this.graphicsentity.getVariables());
			handle_this.jtf_sharevariable1.setText(handle_this.graphicsentity.getsharevariables1());
			handle_this.jtf_sharevariable2.setText(handle_this.graphicsentity.getsharevariables2());
			
		}
		
	}



}
