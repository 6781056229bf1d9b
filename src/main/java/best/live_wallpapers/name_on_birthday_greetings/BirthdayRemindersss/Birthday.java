/*
 * Plain record for one saved birthday: an id, a name, the date as epoch milliseconds, an image
 * path and a note. Getters are public, but setters are package-private, so only classes in this
 * package can change a record after it is built.
 */
package best.live_wallpapers.name_on_birthday_greetings.BirthdayRemindersss;

public class Birthday {
	private int    id;
	private String name;
	/**
	 * BirthdayAdapter treats a year of 2050 in this value as a birthday saved without a year.
	 */
	private long   timeMillis;
	/**
	 * BirthdayAdapter reads the value "1" here as the bundled default picture and anything else as
	 * a file path.
	 */
	private String imagePath;
	private String note;

	public String getNote() {
		return note;
	}

	void setNote(String note) {
		this.note = note;
	}

	public Birthday() {

	}

	public Birthday(int id, String name, long timeMillis, String imagePath, String note) {
		this.id = id;
		this.name = name;
		this.timeMillis = timeMillis;
		this.imagePath = imagePath;
		this.note = note;
	}

	/**
	 * Leaves id at its default of 0.
	 */
	public Birthday(String name, long timeMillis, String imagePath, String note) {
		this.name = name;
		this.timeMillis = timeMillis;
		this.imagePath = imagePath;
		this.note = note;
	}

	public int getId() {
		return id;
	}

	void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	void setName(String name) {
		this.name = name;
	}

	public long getTimeMillis() {
		return timeMillis;
	}

	void setTimeMillis(long timeMillis) {
		this.timeMillis = timeMillis;
	}

	public String getImagePath() {
		return imagePath;
	}

	void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
