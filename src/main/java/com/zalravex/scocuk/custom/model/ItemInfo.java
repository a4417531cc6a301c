/*
 * Mutable holder for one item's content and click URLs, a date, and integer ids, skip time and
 * status. Setters store values exactly as given, so nothing enforces ranges or non-null URLs.
 * Reading a field that was never set gives its default.
 */
package com.zalravex.scocuk.custom.model;

import java.util.Date;

public class ItemInfo {
	private Date date;
	private String contentUrl;
	private String clickUrl;
	private int contentId;
	private int skipTime, platformId, sessionId;
	/**
	 * Starts at 0 until setStatus is called; the other ints also start at 0, and the URLs and date
	 * start as null.
	 */
	private int status = 0;
	/**
	 * @return the contentUrl
	 */
	public String getContentUrl() {
		// Null until setContentUrl is called.
		return contentUrl;
	}
	/**
	 * @param contentId the contentId to set
	 */
	public void setContentId(int contentId) {
		this.contentId = contentId;
	}
	/**
	 * @param contentUrl the contentUrl to set
	 */
	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}
	/**
	 * @param date the date to set
	 */
	public void setDate(Date date) {
		this.date = date;
	}
	/**
	 * @return the clickUrl
	 */
	public String getClickUrl() {
		return clickUrl;
	}
	/**
	 * @param skipTime the skipTime to set
	 */
	public void setSkipTime(int skipTime) {
		this.skipTime = skipTime;
	}
	/**
	 * @param clickUrl the clickUrl to set
	 */
	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}
	/**
	 * @return the skipTime
	 */
	public int getSkipTime() {
		return skipTime;
	}
	/**
	 * @param platformId the platformId to set
	 */
	public void setPlatformId(int platformId) {
		this.platformId = platformId;
	}
	/**
	 * @return the sessionId
	 */
	public int getSessionId() {
		return sessionId;
	}
	/**
	 * @param sessionId the sessionId to set
	 */
	public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
	}
	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}

}
