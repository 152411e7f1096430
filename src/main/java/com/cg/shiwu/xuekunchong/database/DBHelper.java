/*
 * Copies bundled asset files byte for byte into the database directory, overwriting any file of
 * the same name. createNavigation copies one named file, and createDataBase copies the three story
 * files in order.
 */
package com.cg.shiwu.xuekunchong.database;

import android.content.Context;

import com.cg.shiwu.xuekunchong.util.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the sqlite files shipped in the assets to Constant.DB_PATH, where DBUtil and DaoHangUtil
 * open them.
 */
public class DBHelper {

	//故事数据库文件名
	private static final String[] STORIES={"shiwu1.sqlite","shiwu2.sqlite","shiwu3.sqlite"};
	private Context context;
	
	public DBHelper(Context context){
		this.context=context;
	}
	
	//复制导航数据库
	public void createNavigation(String name) throws IOException{
		copyDataBase(name);
	}
	
	//复制三个故事数据库
	public void createDataBase() throws IOException{
		for(int i=0;i<STORIES.length;i++){
			copyDataBase(STORIES[i]);
		}
	}
	
	private void copyDataBase(String name) throws IOException{
		File dir=new File(Constant.DB_PATH);
		if(!dir.exists()){
			// The directory must exist before FileOutputStream can create the file in it.
			dir.mkdirs();
		}
		InputStream in=context.getAssets().open(name);
		OutputStream out=new FileOutputStream(Constant.DB_PATH+name);
		try{
			byte[] buffer=new byte[1024];
			int length;
			// read returns -1 at the end of the asset, which ends the loop.
			while((length=in.read(buffer))>0){
				out.write(buffer,0,length);
			}
			out.flush();
		}finally{
			out.close();
			in.close();
		}
	}
}
