/*
 * Plain record of one registered device, filled by DeviceListTask.
 */
package com.zalravex.scocuk;

import java.util.Date;

public class DeviceInfo {
	int id;
	String caption;
	String type;
	String model;
	String deviceId;
	int subsUserId;
	String status;
	Date createDate;
	Date updateDate;
}
