/*
 * Callbacks: execCalc passes a calc string for a row, and backCalc passes only the row.
 */
package info.androidx.workcalenf;

public interface DialogCalcImple {
	public void execCalc(String calc,int rownum);
	public void backCalc(int rownum);
}
