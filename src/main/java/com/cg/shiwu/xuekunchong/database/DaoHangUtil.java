package com.cg.shiwu.xuekunchong.database;

import android.content.Context;
import android.database.Cursor;

/**
 * Reads the navigation database (Stories), whose rows are grouped by apptype: 0 story, 1 shiwu,
 * 2 shizi, 3 other apps.
 */
public class DaoHangUtil extends DBUtil {

	public DaoHangUtil(Context context,String dbName){
		super(context,dbName);
	}
	
	//某一类型的应用，按编号排序
	@Override
	public Cursor fetchData(String table,int apptype){
		// Filters on apptype instead of spd_type, since this table groups rows that way, sorted by
		// id.
		return query(table,"apptype="+apptype,"id");
	}
}
