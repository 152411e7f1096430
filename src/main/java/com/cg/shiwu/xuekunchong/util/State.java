/*
 * Global mutable playback state; every field is static, so all code shares one copy.
 */
package com.cg.shiwu.xuekunchong.util;

import java.util.List;

//保存当前状态实体类
public class State {

	public static boolean isReadForme=true;//是否读SD卡数据
	public static String currentSqlite;//当前加载的SQLITE数据文件
	public static int pageIndex=0;//当前页
	
	public static List<PageItem> currentList;//根据哪个数据进行游戏
}
