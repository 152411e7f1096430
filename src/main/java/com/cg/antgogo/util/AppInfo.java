package com.cg.antgogo.util;

import android.graphics.drawable.Drawable;

//导航页中一个应用的信息，来自数据库或已安装的程序
public class AppInfo {

	public int aId;//编号
	public String appName="";//应用名称
	/**
	 * appName and packageName start as empty strings, not null; isInstall stays false until set.
	 */
	public String packageName="";//包名，未安装的应用为空
	public String versionName;//版本
	public int versionCode;//版本号
	public String aPrice;//价格
	public String aSize;//大小
	public int aType;//类型
	public String descInfo;//描述
	public String uri;//下载地址
	public int appIconId;//图标资源
	public String picUrl;//图标名称
	public Drawable appIcon;//已安装应用的图标
	public boolean isInstall=false;//是否已安装
}
