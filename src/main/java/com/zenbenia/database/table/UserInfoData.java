/*
 * Holds one collected user data record and turns it into JSON in toString. There the fields split
 * into two groups: app and device details plus target go under a Base object, while the customer
 * number goes under Info, next to an Event object holding the sub-account number and the detail
 * data. The JSON string is then passed through ZenbeniaDataPrivate.formatJson before being
 * returned.
 */
package com.zenbenia.database.table;

import com.alibaba.fastjson.JSONObject;
import com.zenbenia.infocollect.ZenbeniaDataPrivate;

public class UserInfoData {

	private Long id;              //主键
	private String number;        //子帐号
	private String data;          //明细数据
	private String epoleStarNo;    //客户号
	private String appVersion;    //应用版本
	private String packageNo;     //包号
	private String time;          //数据发生时间
	private String system;        //系统
	private String device;        //设备型号
	private String deviceVersion; //设备版本
	private int target;           //目的

	public UserInfoData() {
	}

	public UserInfoData(Long id, String number, String data, String epoleStarNo,
						String appVersion, String packageNo, String time, String system,
						String device, String deviceVersion, int target) {
		this.id = id;
		this.number = number;
		this.data = data;
		this.epoleStarNo = epoleStarNo;
		this.appVersion = appVersion;
		this.packageNo = packageNo;
		this.time = time;
		this.system = system;
		this.device = device;
		this.deviceVersion = deviceVersion;
		this.target = target;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getData() {
		return data;
	}

	public String getDevice() {
		return device;
	}

	public String getDeviceVersion() {
		return deviceVersion;
	}

	public String getEpoleStarNo() {
		return epoleStarNo;
	}

	public Long getId() {
		return id;
	}

	public String getNumber() {
		return number;
	}

	public String getPackageNo() {
		return packageNo;
	}

	public String getSystem() {
		return system;
	}

	public int getTarget() {
		return target;
	}

	public String getTime() {
		return time;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setDeviceVersion(String deviceVersion) {
		this.deviceVersion = deviceVersion;
	}

	public void setEpoleStarNo(String epoleStarNo) {
		this.epoleStarNo = epoleStarNo;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setPackageNo(String packageNo) {
		this.packageNo = packageNo;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public String toString() {
		// The nesting built below is json holding Base and Info, with Info holding Event, so a
		// record reads as {Base:{AppVersion,…,Target}, Info:{EpoleStarNo, Event:{Number, Data}}}.
		JSONObject json = new JSONObject();
		JSONObject base = new JSONObject();
		JSONObject info = new JSONObject();
		JSONObject event = new JSONObject();

		// base
		base.put("AppVersion", appVersion);    //应用版本
		base.put("PackageNo", packageNo);     //包号
		base.put("Time", time);
		base.put("System", system);
		base.put("Device", device);
		base.put("DeviceVersion", deviceVersion);
		// target is an int, so it is written as a JSON number, and 0 is written even when it was
		// never set.
		base.put("Target", target);          //目的

		// info
		event.put("Number", number);
		event.put("Data", data);
		info.put("EpoleStarNo", epoleStarNo);
		info.put("Event", event);

		json.put("Base", base);
		json.put("Info", info);

		// fastjson's default serialization leaves out keys whose value is null, so unset string
		// fields vanish from the output rather than appearing as null.
		String jsonStr = json.toJSONString();
		// toString returns whatever formatJson makes of the compact string, not the compact string
		// itself.
		jsonStr = ZenbeniaDataPrivate.formatJson(jsonStr);

		return jsonStr;
	}
}
