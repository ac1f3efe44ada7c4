/*
 * Holds two boolean flags; the constructor calls ini so a new instance starts with both false.
 */
package info.androidx.workcalenf;

public class TagBean {
	private boolean calen;
	private boolean todocalen;

	public TagBean(){
		ini();
	}

	/**
	 * Can be called again to clear both flags for reuse.
	 */
	public void ini() {
		calen = false;
		todocalen = false;
	}

	public boolean isCalen() {
		return calen;
	}

	public void setCalen(boolean calen) {
		this.calen = calen;
	}

	public boolean isTodocalen() {
		return todocalen;
	}

	public void setTodocalen(boolean todocalen) {
		this.todocalen = todocalen;
	}

}
