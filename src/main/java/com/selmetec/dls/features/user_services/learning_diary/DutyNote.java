/*
 * A free-text note attached to a duty, filled by Gson from the JSON keys ID and Komentar, with
 * value equality over both fields.
 */
package com.selmetec.dls.features.user_services.learning_diary;

import com.google.gson.annotations.SerializedName;

public final class DutyNote {
	
	@SerializedName("ID")
	private final int id;
	
	@SerializedName("Komentar")
	private String text;
	
	public DutyNote(int id_, String text_) {
		id = id_;
		text = text_;
	}
	
	public int getId() {
		return id;
	}
	
	public String getText() {
		return text;
	}
	
	@Override
	public boolean equals(Object other_) {
		if (this == other_) return true;
		if (!(other_ instanceof DutyNote)) return false;
		DutyNote other = (DutyNote) other_;
		return id == other.id && (text == null ? other.text == null : text.equals(other.text));
	}
	
	@Override
	public int hashCode() {
		// Same as 31 * id plus the text's hash; for id 2 and a null text the hash is 62.
		int _hash = id * 31;
		_hash = _hash + (text == null ? 0 : text.hashCode());
		return _hash;
	}
	
	@Override
	public String toString() {
		return "DutyNote(id=" + id + ", text=" + text + ")";
	}
}
