/*
 * Holds a contact's name and phone number as given to the constructor, with getters and no setters
 * for them.
 */
package kr.norrario.easyphone.model;

public class ContactEntry {
	private String name = null;
	private String number = null;
	private boolean checked = false;

	public ContactEntry(String name, String number) {
		this.name = name;
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

}
