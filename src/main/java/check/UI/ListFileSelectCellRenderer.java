package check.UI;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shows each ListFileSelectCellNode as a check box with its name, ticked when it is selected.
 */
public class ListFileSelectCellRenderer extends JCheckBox implements ListCellRenderer {
	/**
	 * One check box paints every row, so each call sets its text, tick and colours afresh. The
	 * list's selection colours are separate from the tick.
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus){
		ListFileSelectCellNode node = (ListFileSelectCellNode)value;
		setText(node.getFileName());
		setSelected(node.isSelected());
		setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		return this;
	}
}
