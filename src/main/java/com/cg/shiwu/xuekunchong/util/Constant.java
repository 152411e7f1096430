/*
 * Holds fixed app settings: the app name, storage paths, the database file name, and a report
 * server address read once at class load from the report.server system property, with a built-in
 * fallback.
 */
package com.cg.shiwu.xuekunchong.util;

public class Constant {

	//应用名称
	public static final String APPNAME = "宝宝识昆虫";
	
	
	
	//需要将其他文件放的根本目录
	public static final String SDCARD_TEMP_PATH="/sdcard/learnkunchong/temp";


	
	//存放sqlite的路径
	public static final String DB_PATH = "/data/data/com.cg.shiwu.xuekunchong/databases/";
	
	
	//SQLITE数据库文件名
	public static final String DAOHANG="nbStory.sqlite";
	
	
	//统计服务器地址，可由系统属性report.server指定
	public static final String REPORT_SERVER = System.getProperty("report.server", "http://203.0.113.26:8081");
	
	
}
