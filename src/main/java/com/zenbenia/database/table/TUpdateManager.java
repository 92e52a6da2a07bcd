/*
 * Plain data holder for one table update record: an id, the table name, a language code, the
 * update time and whether the update succeeded, filled through the full constructor or the
 * setters.
 */
package com.zenbenia.database.table;

import java.util.Date;

public class TUpdateManager {

	private Long id;       //id
	private String TableName;       //表名
	private int Language;   //语言
	private Date DateTime;        //更新时间
	private boolean Result; //更新结果

	public TUpdateManager() {
	}

	public TUpdateManager(Long id, String TableName, int Language, Date DateTime,
						  boolean Result) {
		this.id = id;
		this.TableName = TableName;
		this.Language = Language;
		// The Date reference is kept as passed, with no copy, so later changes to that Date object
		// also show through getDateTime.
		this.DateTime = DateTime;
		this.Result = Result;
	}

	public Date getDateTime() {
		return DateTime;
	}

	public Long getId() {
		return id;
	}

	public int getLanguage() {
		return Language;
	}

	public boolean getResult() {
		return Result;
	}

	public String getTableName() {
		return TableName;
	}

	public void setDateTime(Date dateTime) {
		DateTime = dateTime;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setLanguage(int language) {
		Language = language;
	}

	public void setResult(boolean result) {
		Result = result;
	}

	public void setTableName(String TableName) {
		this.TableName = TableName;
	}
}
