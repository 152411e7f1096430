/*
 * Returns the device serial number read from the deprecated Build.SERIAL.
 */
package com.cg.antgogo.util;

import android.os.Build;

//公共方法
public class MyFunctions {

	//获取设备序列号
	@SuppressWarnings("deprecation")
	public static String getSerialNumber(){
		return Build.SERIAL;
	}
}
