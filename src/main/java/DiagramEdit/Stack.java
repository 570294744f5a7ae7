/*
 * Fixed-capacity stack of up to 10000 strings; index marks the top and is -1 when empty. Pop and
 * getTop return the text "error!" on an empty stack.
 */
package DiagramEdit;

public class Stack {
	String[] stringarray = new String[10000];
	int index = -1;
	int max = 10000;

	Stack() {

	}

	public String Pop() {
		if (index > -1) {
			String temp = stringarray[index];
			index--;
			return temp;
		}
		return "error!";
	}

	public String getTop() {
		if (index > -1) {
			return stringarray[index];
		}
		return "error!";
	}

	public void Push(String s) {
		// When full, the pushed value is dropped silently.
		if (index < max - 1) {
			index++;
			stringarray[index] = s;
		}
	}

	public boolean IsEmpty() {
		if (index == -1) {
			return true;
		}
		return false;
	}
}
