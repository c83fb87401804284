/*
 * Serializable wrapper whose public items list starts empty; clearItems empties that same list in
 * place.
 */
package com.selmetec.dls.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NotificationList implements Serializable {
	
	public List<Notification2> items;
	
	public NotificationList()
	{
		this.items = new ArrayList<>();
	}

	public void clearItems()
	{
		this.items.clear();
	}
}
