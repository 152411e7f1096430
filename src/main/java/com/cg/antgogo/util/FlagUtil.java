/*
 * One static flag, shared by every page in the process.
 */
package com.cg.antgogo.util;

//页面间的标志
public class FlagUtil {

	public static boolean back=false;//从其他应用页面返回
}
