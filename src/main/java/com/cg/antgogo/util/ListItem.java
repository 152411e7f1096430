package com.cg.antgogo.util;

import android.widget.ImageView;

//其他应用页面中的一行
public class ListItem {

	public String title;//名称
	public String picUrl;//图标名称
	public String info;//描述
	public String uri;//下载地址
	/**
	 * Holds a view, so an item is tied to the activity that built it.
	 */
	public ImageView iv;//下载图标
}
