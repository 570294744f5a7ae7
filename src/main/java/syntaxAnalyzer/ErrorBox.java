/*
 * Shows an error text in a fixed-size dialog owned by the given frame, with a scrollable text area
 * and an OK button. The dialog becomes visible during construction, so setText changes the text of
 * a dialog already on screen. Pressing OK or closing the window disposes it.
 */
package syntaxAnalyzer;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class ErrorBox extends JDialog implements ActionListener {
  JScrollPane jScrollPane1 = new JScrollPane();
  JTextArea jTextArea1 = new JTextArea();
  JButton jButton1 = new JButton();

  public ErrorBox(Frame parent) {
    super(parent);
    // Needed so processWindowEvent receives window events even though no WindowListener is
    // registered.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try  {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception  {
    this.setTitle("Error message");
    // Null layout: every component is placed by the absolute bounds set below, within the 400 by
    // 200 window.
    getContentPane().setLayout(null);
    this.setBounds(40, 40, 400, 200);
    getContentPane().setBounds(0,0,400,200);
    jScrollPane1.setBounds(new Rectangle(30, 10, 340, 120));
    jTextArea1.setText("jTextArea1");
    jButton1.setBounds(new Rectangle(170, 140, 60, 25));
    jButton1.setText("OK");
    // OK is handled on mouse press, so the dialog is disposed as soon as the button is pressed,
    // before release.
    jButton1.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        jButton1_mousePressed(e);
      }
    });
    getContentPane().add(jScrollPane1, null);
    getContentPane().add(jButton1, null);
    jScrollPane1.getViewport().add(jTextArea1, null);
    // Shown once its children are added.
    setVisible(true);
    this.validate();
  }

  //Overridden so the dialog is disposed when the window is closed

  protected void processWindowEvent(WindowEvent e) {
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      cancel();
    }
    super.processWindowEvent(e);
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == jButton1) {
      cancel();
    }
  }

  void jButton1_mousePressed(MouseEvent e) {
    dispose();
  }

  public void setText(String text){
    jTextArea1.setText(text);
  }

  void cancel() {
  	dispose();
  }
}
