package check.UI;

/**
 * One row of a list whose rows the user ticks: a name and whether it is ticked.
 */
public class ListFileSelectCellNode {
	private String fileName;
	private boolean selected = false;

	public ListFileSelectCellNode(String fileName){
		this.fileName = fileName;
	}

	public String getFileName(){
		return fileName;
	}

	public boolean isSelected(){
		return selected;
	}

	/**
	 * Rows start unticked; each call flips the tick.
	 */
	public void invertSelected(){
		selected = !selected;
	}
}
