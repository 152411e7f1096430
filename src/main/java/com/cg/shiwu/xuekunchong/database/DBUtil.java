package com.cg.shiwu.xuekunchong.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cg.shiwu.xuekunchong.util.Constant;

/**
 * Reads a story database copied by DBHelper. In StoryPageDetail, spd_type 1 rows hold each page's
 * narration and spd_type 2 rows its touch areas.
 */
public class DBUtil {

	private String dbName;
	private SQLiteDatabase db;
	
	public DBUtil(Context context,String dbName){
		this.dbName=dbName;
	}
	
	//打开数据库
	public void open(){
		// Read-only; open must come before any fetch, as query uses db.
		db=SQLiteDatabase.openDatabase(Constant.DB_PATH+dbName,null,SQLiteDatabase.OPEN_READONLY);
	}
	
	//关闭数据库
	public void close(){
		if(db!=null){
			db.close();
			// Set to null, so a second close does nothing.
			db=null;
		}
	}
	
	//表中所有数据
	public Cursor fetchData(String table){
		return query(table,null,null);
	}
	
	//表中某一类数据
	public Cursor fetchData(String table,int kind){
		// Keeps only rows of that spd_type, sorted by spd_id.
		return query(table,"spd_type="+kind,"spd_id");
	}
	
	protected Cursor query(String table,String selection,String orderBy){
		return db.query(table,null,selection,null,null,null,orderBy);
	}
}
