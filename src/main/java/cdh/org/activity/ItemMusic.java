package cdh.org.activity;

/**
 * One song row: its raw resource id, its title and its length in milliseconds.
 */
public class ItemMusic {

	private int id;
	private String caption;
	private int time;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCaption() {
		return caption;
	}
	public void setCaption(String caption) {
		this.caption = caption;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
}
