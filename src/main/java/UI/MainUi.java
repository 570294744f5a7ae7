/*
 * Starts the simulation. It creates the train model and the core with the default template paths,
 * then shows a fixed-size window with the train view in the center.
 */
package UI;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class MainUi extends JFrame{
    public static int width = 1300;
    public static int height = 655;
    Thread t;
    public MainUi(TrainControl train, MainCore maincore){
        this.setLayout(new BorderLayout());
        // The view gets the frame width and the same train and core objects, so it shares their
        // state.
        trainui ui = new trainui(width,train,maincore);
        this.add(ui,"Center");
    }
    public static void main(String[] args) {
        //默认模板和链接：
        TrainControl train = new TrainControl();
        String path1 = "/icon/bound.sbs";
        String path2 = "/icon/trains.hat";
        MainCore maincore=new MainCore(path1,path2,train);
        MainUi frame=new MainUi(train,maincore);


        frame.setTitle(" CBTC Simulation Under BACH");
        frame.setLocationRelativeTo(null);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(width, height);
        frame.setVisible(true);
        // This runs after setLocationRelativeTo, so the window ends up in the top-left corner, not
        // centered.
        frame.setLocation(0,0);
    }
}
