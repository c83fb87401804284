/*
 * Radio-button question kept as parallel lists indexed by option position: addOption appends
 * value, name and label, and addFlags appends required, checked and hidden flags, so calls must
 * keep both groups at the same length for index lookups to match. selectedIndex is -1 until set,
 * and isComplete, getRadioKey, getSelectedValue and buildParams all treat -1 as no selection.
 */
package com.selmetec.dls.model;

import java.util.ArrayList;
import java.util.List;

public class RadioOptions extends Question {

	private List<String> names;
	private List<Integer> values;
	private List<String> labels;
	private int selectedIndex;

	private List<Boolean> hidden;
	private List<Boolean> requiredFlags;
	private List<Boolean> checked;

	public RadioOptions() {
		this.names = new ArrayList<String>();
		this.values = new ArrayList<Integer>();
		this.labels = new ArrayList<String>();
		this.selectedIndex = -1;

		this.requiredFlags = new ArrayList<Boolean>();
		this.hidden = new ArrayList<Boolean>();
		this.checked = new ArrayList<Boolean>();
	}

	@Override
	public boolean isComplete() {
		
		if(this.selectedIndex != -1) {
			return true;
		}
		else {
			return false;
		}
	}

	public void addOption(int value, String name, String label) {
		this.values.add(value);
		this.names.add(name);
		this.labels.add(label);
	}

	public void addFlags(boolean required, boolean checked, boolean hidden) {
		this.requiredFlags.add(required);
		this.checked.add(checked);
		this.hidden.add(hidden);
	}

	public String getRadioKey() {

		String key = null;

		if (this.selectedIndex != -1) {
			key = "radio" + this.number;
		}
		return key;
	}

	public int getOptionCount() {
		return this.values.size();
	}

	public String getOptionLabel(int index) {
		return this.labels.get(index);
	}

	public String getOptionName(int index) {
		return this.names.get(index);
	}

	public int getSelectedValue() {

		int value = -1;

		if (this.selectedIndex != -1) {

			value = this.values.get(this.selectedIndex);
		}

		return value;
	}

	public boolean isRequiredAndHidden(int index) {
		return this.requiredFlags.get(index) && this.hidden.get(index);
	}

	public boolean isRequiredVisible(int index) {
		return this.requiredFlags.get(index) && !this.hidden.get(index);
	}

	public boolean isOptionalChecked(int index) {
		return !this.requiredFlags.get(index) && this.checked.get(index);
	}

	/**
	 * Unboxing a null Integer throws NullPointerException, and an index outside the lists other
	 * than -1 makes getSelectedValue throw.
	 */
	public void setSelectedIndex(Integer index) {
		this.selectedIndex = index;
	}

	/**
	 * Emits at most one pair, so paramDivider is not applied; with number 3 and a selected value
	 * of 20 it returns data[params][data][radio3]=20, while a stored value of -1 is treated like
	 * no selection and yields an empty string.
	 */
	@Override
	public String buildParams(String paramDivider) {

		String params = "";

		String key = getRadioKey();
		int value = getSelectedValue();

		if(key != null && value != -1) {
			params = "data[params][data][" + key + "]=" + value;
		}
		
		return params;
	}
}
