/*
 * Serializable holder of a key with parallel lists of values and labels; the applyReserved methods
 * accept an argument and store nothing, so only setKey, setValues and setLabels change state.
 */
package com.selmetec.dls.model;

import java.io.Serializable;
import java.util.List;

public class FilterSet implements Serializable {

	private String key;
	private List<String> values;
	private List<String> labels;
	
	public List<String> getValues() {
		return values;
	}
	public List<String> getLabels() {
		return labels;
	}
	public String getKey() {
		return key;
	}
	public void applyReservedList(List<String> list) {}
	public void applyReservedText(String value) {}
	/**
	 * Keeps the caller's list reference; values stays null until this is called.
	 */
	public void setValues(List<String> values) {
		this.values = values;
	}

	public void applyReservedFlag(boolean value) {}

	public void applyReservedCode(String countryCode) {}

	public void setLabels(List<String> labels) {
		this.labels = labels;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void applyReservedName(String value) {}
}
