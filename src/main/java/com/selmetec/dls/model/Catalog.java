/*
 * Serializable container grouping a code, title, year and active flag with four typed lists whose
 * contents are read and replaced directly through public fields.
 */
package com.selmetec.dls.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Catalog implements Serializable {

	public String code;
	public String title;
	public boolean active;
	public List<Module> lectures;
	public List<Test> exams;
	public List<DownloadItem> events;
	public List<Assignment> notes;

	/**
	 * Starts every list empty so getExamCount returns 0 on a new instance.
	 */
	public Catalog()
	{
		this.lectures = new ArrayList<Module>();
		this.exams = new ArrayList<Test>();
		this.events = new ArrayList<DownloadItem>();
		this.notes = new ArrayList<Assignment>();
	}

	public int year;

	public int getExamCount()
	{
		return this.exams.size();
	}
}
