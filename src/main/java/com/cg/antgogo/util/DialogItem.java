package com.cg.antgogo.util;

//传给应用详情对话框的数据
public class DialogItem {

	/**
	 * Static fields: only one set of details exists at a time, and each write replaces it.
	 */
	public static int picId;//图标资源
	public static String name;//应用名称
	public static String desc;//描述
	public static String uri;//下载地址
	public static String price;//价格
	public static String edition;//版本
	public static String size;//大小
	public static String picUrl;//图标名称
}
