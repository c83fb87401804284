/*
 * Serializable holder for one archive entry, filled either through its setters or by copying from
 * a VideoSession; getters return the stored values unchanged.
 */
package com.selmetec.dls.model;

import com.selmetec.dls.features.videoarchive.data.VideoSession;

import java.io.Serializable;

public class ArchiveItem implements Serializable
{

	private String code;
	private String name;
	private String category;
	private String link;
	private String date;
	private int count;

	public ArchiveItem()
	{
	}

	/**
	 * Copies session fields into differently named fields: session.name becomes code, description
	 * becomes name, the course name becomes link, id becomes count and streamName becomes
	 * category; session must be non-null.
	 */
	public ArchiveItem(VideoSession session)
	{
		this.code = session.name;
		this.name = session.description;
		this.date = session.getFormattedDate();
		this.link = session.getCourseName();
		this.count = session.id;
		this.category = session.streamName;
	}

	public String getDate()
	{
		return date;
	}

	public int getCount()
	{
		return count;
	}

	public String getCode()
	{
		return code;
	}

	public String getLink()
	{
		return link;
	}

	public String getName()
	{
		return name;
	}

	public String getCategory()
	{
		return category;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public void setLink(String link)
	{
		this.link = link;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setCategory(String category)
	{
		this.category = category;
	}
}
