/*
 * Holds a sentence's text and an id. The text-only constructor leaves the id at -1 until setId is
 * called.
 */
package kr.norrario.easyphone.model;

public class SentenceItem {
	private int id = -1;
	private String text = null;

	public SentenceItem(int id, String text) {
		setId(id);
		setText(text);
	}

	public SentenceItem(String text) {
		setText(text);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
