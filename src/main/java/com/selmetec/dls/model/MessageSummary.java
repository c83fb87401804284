/*
 * Serializable summary of one message: category and link objects, a count, subject, date and order
 * number, exposed through getters and setters that store values as given. The setReserved methods
 * take an argument and keep nothing, so calling them has no effect on any getter.
 */
package com.selmetec.dls.model;

import java.io.Serializable;

public class MessageSummary implements Serializable {

	private MessageTime category;
	private Notice link;
	private int count;
	private String subject;
	private String date;
	/**
	 * orderNumber and count default to 0 and the object fields to null until set.
	 */
	private int orderNumber;
	
	public Notice getLink() {
		return link;
	}
	public int getCount() {
		return count;
	}
	public MessageTime getCategory() {
		return category;
	}
	public int getOrderNumber() {
		return orderNumber;
	}
	public String getDate() {
		return date;
	}
	public String getSubject() {
		return subject;
	}
	public void setLink(Notice link) {
		this.link = link;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setReservedInt(int intValue) {}
	public void setCategory(MessageTime category) {
		this.category = category;
	}
	public void setOrderNumber(int orderNumber) {
		this.orderNumber = orderNumber;
	}
	public void setReservedCount(int predictedCount) {}
	public void setReservedIndex(int sortOrder) {}
	public void setReservedValue(int position) {}
	public void setReservedFlag(boolean value) {}
	public void setReservedToggle(boolean flag) {}
	public void setReservedOption(boolean option) {}
	public void setDate(String date) {
		this.date = date;
	}
	public void setReservedText(String value) {}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setReservedLabel(String value) {}
	public void setReservedNumber(int lineNumber) {}
}
