/*
 * Serializable wrapper whose public groups list starts empty; clearGroups empties that same list
 * in place.
 */
package com.selmetec.dls.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupList implements Serializable {
	
	public List<CourseItem> groups;
	
	public GroupList()
	{
		this.groups = new ArrayList<>();
	}

	public void clearGroups()
	{
		this.groups.clear();
	}
}
