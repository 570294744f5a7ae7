/*
 * Swing panel that lets the user pick one of three run modes, starts a TrainControl thread and
 * draws the train, its sbd and ma markers and a second car, while logging progress in a text area.
 * Pressing start disables the button and calls setpar, which sets the debug flags on the train and
 * the MainCore, resets the train and launches it on a new thread. A separate paint thread copies
 * the train's position into x and x2, repaints, appends log lines and then blocks in train.pop()
 * until the train's next push, so the display advances once per notification.
 */
package UI;

import DiagramEdit.InternalMainFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class trainui extends JPanel implements Runnable {
    /**
     * Screen copy of the train position, rounded in run().
     */
    private int x = 0; //小车1的位置
    private int x2 = 0; // 小车2的位置
    private int width; //宽度
    /**
     * -2 never comes out of parsestr, so the first message after a reset is always logged.
     */
    int pre = -2; //上一条通信信息中的编号
    /**
     * Last total value for which a cycle line was considered.
     */
    int roundpre = -2;
    int count = 0;


    private TrainControl train;
    private MainCore maincore;
    private JTextArea information; //系统运行信息
    Thread t_core;
    Thread t_train;
    Thread t_paint;

    int mode_select; //模式选择
    Image trainimg = null;
    JScrollPane jsp;
    Image bz = null;
    Image right = null;
    Image wrong = null;
    Image sbdimg = null;
    Image maimg = null;
    Image wirelessimg = null;
    Image background = null;

    JButton StartButton; //启动按钮

    /**
     * Vertical offset shared by the track, the status disc, the icons and the train images.
     */
    int base = 264;

    public trainui(int w,TrainControl train,MainCore maincore) {
        this.width = w;
        this.train = train;
        this.maincore = maincore;
        this.setLayout(new BorderLayout());
        information = new JTextArea("",10,20);
        JScrollPane jsp = new JScrollPane(information);
        information.setFont(new Font("Courier",Font.BOLD, 16));

        JPanel p2 = new JPanel( new GridLayout(1,2));
        add(p2,BorderLayout.SOUTH);

        // Indices 0, 1 and 2 select the three branches in setpar.
        final JComboBox<String> jcb_mode=new JComboBox<>(new String[]{"normal operation","abnormal operation","avoid abnormal operation with the monitoring of BACH"});//创建下拉列表框
        jcb_mode.setBounds(0, 0, 40, 20);

        p2.add(jsp);
        JPanel p3 = new JPanel();
        p2.add(p3);
        p3.setLayout(new FlowLayout());

        JLabel label = new JLabel("mode：");
        p3.add(label);

        p3.add(jcb_mode);

        StartButton = new JButton("start");
        StartButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                // Disabled while a run is under way; the paint thread re-enables it after the
                // train's 49th brake tick.
                StartButton.setEnabled(false);
                setpar(jcb_mode.getSelectedIndex());

            }
        });
        p3.add(StartButton);

        try{
            // Images come from the classpath next to InternalMainFrame; a failure is printed and
            // leaves the remaining images null.
            ImageIcon icon = new ImageIcon(InternalMainFrame.class.getResource("/icon/train2.png"));
            trainimg = icon.getImage();

            icon = new ImageIcon(InternalMainFrame.class.getResource("/icon/bz.png"));
            bz = icon.getImage();

            icon = new ImageIcon(InternalMainFrame.class.getResource("/icon/1.png"));
            right = icon.getImage();

            icon = new ImageIcon(InternalMainFrame.class.getResource("/icon/2.png"));
            wrong = icon.getImage();

            icon = new ImageIcon(InternalMainFrame.class.getResource("/icon/sbd2.png"));
            sbdimg = icon.getImage();

            icon = new ImageIcon(InternalMainFrame.class.getResource("/icon/ma.png"));
            maimg = icon.getImage();

            icon = new ImageIcon(InternalMainFrame.class.getResource("/icon/wireless.png"));
            wirelessimg = icon.getImage();

            icon = new ImageIcon(InternalMainFrame.class.getResource("/icon/background.png"));
            background = icon.getImage();

        }catch (Exception e){
            e.printStackTrace();
        }
        t_core = new Thread(maincore);
        // The paint thread starts now and waits in train.pop(), while the train thread itself
        // starts only in setpar.
        t_paint = new Thread(this);
        t_paint.start();
        t_core.start();

    }

    //选择运行模式
    public void setpar(int select){
        count =0;
        mode_select = select;
        // Uses the lock the paint thread holds while appending, so clearing the log cannot
        // interleave with an append.
        synchronized (information) {
            pre = -2;
            roundpre = -2;
            information.setText("");
        }

        // Mode 0 leaves both flags at 0, mode 1 sets only the train's debug, and mode 2 sets both
        // and also zeroes the MainCore count.
        if(select ==0) {
            train.setDebug(0);  //=0为正常模式
            maincore.setDebug(0);

        }else if(select ==1){
            train.setDebug(1); //=1为sbd计算错误及丢包
            maincore.setDebug(0);
        }else {
            train.setDebug(1);
            maincore.setDebug(1);
            maincore.setCount(0);
        }
        // The reset runs before the new thread starts, so it begins at x = 0 in mode 1, and its
        // push lets the paint thread redraw the cleared state.
        train.reset();
        //小车开始运动
        t_train = new Thread(train);
        t_train.start();

    }
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.drawImage(background, 0,0, this);
        g.setColor(Color.gray);
        // One tick every 100 pixels, with label i drawn at i + 98, next to its tick.
        for (int i = 0; i < width; i=i+100){
            g.fillRect(i+100,base+85,2,10);
            g.drawString(i+"",i+98,base+108);
        }


        g.setFont(new Font("宋体",Font.BOLD,22));
        //绘制小车1

        g.setColor(Color.red);
        // Pins the 320-pixel-wide label inside the panel once the train nears the right edge.
        if(x+320>width) {
            g.drawString(("x1:" + train.getX() +"  "+"sbd:" + train.getSbd2() + " ma:" + train.getMa()), width - 320, 100);
        }else {
            g.drawString(("x1:" + train.getX() +"  "+"sbd:" + train.getSbd2() + " ma:" + train.getMa()), x, 100);
        }

        g.drawString("x2:"+x2,x2+130,130);

        g.setColor(Color.GREEN);
        // A green disc while the train runs a normal stage, a red one once mode 4 (braking) is
        // set.
        if(train.getMode() !=4){
            g.fillArc(x+30, base+10,25,25,0,360);
        }

        g.setColor(Color.red);
        if(train.getMode() ==4){
            g.fillArc(x+30, base+10,25,25,0,360);
        }


        g.drawImage(wirelessimg, x + 75,base, this);

        // Markers sit at their track values plus fixed pixel offsets.
        g.drawImage(sbdimg, train.getSbd2()+90,base+48, this);
        g.drawImage(maimg,train.getMa()+40,base+47,this);

        g.setColor(Color.black);
        g.fillRect(train.getMa()+102,base+52,4,22);
        g.fillRect(train.getMa()+102,base+61,65,4);

        //小车的图片
        g.drawImage(trainimg, x , base+50, this);
        g.drawImage(trainimg, x2+100 , base+50, this);

        // Once misssig is set, x2 equals ma + 120, so this shows bz once the train passes the
        // second car's position.
        if(train.getX()>train.getMa()+120){
            g.drawImage(bz, train.getMa()+190,170, this);
        }

        // Only in mode 2; "is not reachable" does not contain "is reachable", so a single phrase
        // picks only one of the two images.
        if(mode_select ==2){
            if(train.getMessage().contains("is not reachable")) {
                g.drawImage(right, x + 26, 230, this);
            }
            if(train.getMessage().contains("is reachable")){
                g.drawImage(wrong, x + 22, 230, this);
            }
        }
    }

    @Override
    public void run() {
        while(true) {
            // Adding 0.5 before the cast rounds to the nearest whole number, so 15.5 becomes 16.
            x = (int) (train.getX() + 0.5);
            // Normally x2 ends up 570 ahead of x (x + 670 - 100); once misssig is set it is pinned
            // at ma + 120, so ma = 494 gives 614.
            if (train.getMisssig() == false) {
                x2 = (x + 670);
            } else {
                x2 = (train.getMa() + 220);
            }
            x2 = x2 - 100;
            repaint();
            //编号变化时把新的通信信息追加到文本框
            synchronized (information) {
                String result = information.getText();
                if(mode_select ==2 && train.getMessage().length()!=0) {

                    // A message is appended only when its first number differs from the last one
                    // seen, so repeats with the same number are logged once.
                    int parsed = parsestr(train.getMessage());
                    if (parsed != pre) {
                        result = result + "\n" + train.getMessage();
                    }
                    pre = parsed;
                }

                int round = train.getTotal();
                // total = 10 logs "Cycle:3"; roundpre keeps the several wakeups within one tick
                // from logging the same cycle twice.
                if(round %5 == 0) {
                    if(round!=roundpre) {
                        result = result + "\nCycle:" + (round / 5 + 1) + "      x:" + train.getX() + " sbd:" + train.getSbd2() + " ma:" + train.getMa();
                    }
                    roundpre = round;
                }
                information.setText(result);
                // Moving the caret to the end scrolls the view to the newest line.
                information.setCaretPosition(information.getText().length());
            }
            if(train.getBrakecount()==49){
                StartButton.setEnabled(true);
            }

            try{
                // Blocks until the train thread's next push().
                train.pop();
            }catch (Exception ex){
                ex.printStackTrace();
            }

            }}

    public JScrollPane getJsp() {
        return jsp;
    }

    public void setJsp(JScrollPane jsp) {
        this.jsp = jsp;
    }

    /**
     * Returns the first run of digits, e.g. 12 for "step 12 ok 7"; a string with no digits, or a
     * run too long for an int, makes Integer.parseInt throw NumberFormatException.
     */
    public int parsestr(String str){
        char[] ch = str.toCharArray();
        String ss="";
        Boolean is = false;
        for(int i =0;i<ch.length;i++){
            char c = ch[i];
            if(c>='0'&&c<='9'){
                ss = ss + c;
                is = true;
            }else if(is){
                break;
            }
        }
        return Integer.parseInt(ss);
    }

}
