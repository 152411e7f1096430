/*
 * Shows the start screen and makes sure the three story page lists in BaseData are filled before
 * play begins. If any list is null, onCreate shows a spinner and loads all three on a new thread.
 * getData opens one story database, joins background names and sound names by row position into
 * PageItem objects, and closes it again. The start image opens MainActivity, the back image
 * returns to HomePage, and the BACK key asks before ending the process.
 */
package com.cg.shiwu.xuekunchong.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cg.shiwu.xuekunchong.R;
import com.cg.shiwu.xuekunchong.database.DBHelper;
import com.cg.shiwu.xuekunchong.database.DBUtil;
import com.cg.shiwu.xuekunchong.util.BaseData;
import com.cg.shiwu.xuekunchong.util.Constant;
import com.cg.shiwu.xuekunchong.util.PageItem;

import java.util.ArrayList;
import java.util.List;


public class PromptActivity extends Activity implements View.OnClickListener{
	private static final int PICTURE_WIDTH=1024;
	private static final int PICTURE_HEIGHT=768;
	private ImageView start=null;//开始
	private ImageView back=null;//返回
	private int width;//屏幕宽度
	private int height;//屏幕高度		
	/**
	 * Replaced on every open call, so getData works on one database at a time and must close it
	 * before the next.
	 */
	private DBUtil dbUtil=null;
	private Cursor cursor=null;
	private int count;
	private static final String SQLITE1 = "shiwu1.sqlite";
	private static final String SQLITE2 = "shiwu2.sqlite";
	private static final String SQLITE3 = "shiwu3.sqlite";
	/**
	 * The handler cancels it once the data is loaded.
	 */
	private ProgressDialog progressDialog=null;//加载对话框
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.prompt);	
		
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		height=dm.heightPixels;
		width=dm.widthPixels;
		
		start=(ImageView)this.findViewById(R.id.imageView01);
		back=(ImageView)this.findViewById(R.id.imageView03);
		
		initView();
		
		start.setOnClickListener(this);
		// Going back finishes this activity after starting HomePage, unlike start, which leaves it
		// underneath MainActivity.
		back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(PromptActivity.this,HomePage.class);
				startActivity(intent);
				PromptActivity.this.finish();
			}
			
		});
		
		//如果数据源中没有数据，更新数据库
		if(BaseData.pageListBao==null||BaseData.pageListTong==null||BaseData.pageListYou==null){
			//弹出progressDialog 
			progressDialog= new ProgressDialog(this); 
			progressDialog.setTitle(""); 
			progressDialog.setMessage("数据加载中...");   
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
			if(!progressDialog.isShowing()){
				progressDialog.show();
			}
			
			//数据加载
			Thread th = new Thread() {   
		        public void run() {   
		            try{   
		               // handleMessage is called directly instead of being posted, so the database
		               // work below runs on this new thread, not the main thread.
		               Message msg = new Message();   
		               msg.what = 0;   
		               handler.handleMessage(msg);
		            }catch (Exception e) {   
		               e.printStackTrace();   
		            }   
		        }   
			};   
			th.start();   
		}
	}
	
	//更新数据
   	public Handler handler = new Handler(){ 
   		@Override   
		public void handleMessage(Message msg) { 
   			// The navigation database and the story databases are prepared first, and only then
   			// are the lists read from them.
   			if(msg.what == 0){
   				try {
					DBHelper dh = new DBHelper(PromptActivity.this);
					dh.createNavigation(Constant.DAOHANG);
					dh.createDataBase();
					// Each list comes from its own file: pageListBao from shiwu1, pageListTong
					// from shiwu3, pageListYou from shiwu2; MainActivity uses the same pairing
					// when it opens a story.
					BaseData.pageListBao=getData(SQLITE1);
					BaseData.pageListTong=getData(SQLITE3);
					BaseData.pageListYou=getData(SQLITE2);
					// Reached only when all three loads succeed; an exception jumps straight to
					// the catch.
					if(progressDialog!=null){
						progressDialog.cancel();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}  
   			}
   		}
   };

   	//获取数据
   	public List<PageItem> getData(String dbName)
	{
		// Two passes over two tables: StoryPage gives each page's sp_bgimage, then StoryPageDetail
		// writes spd_datasound into the page at the same position, so detail row i belongs to page
		// row i and that table needs no more rows than StoryPage.
		List<PageItem> tmp=null;
		List<PageItem> tmp1=null;
		open(dbName);
		cursor =dbUtil.fetchData("StoryPage");
		count = cursor.getCount();
		if (count > 0) {
			cursor.moveToFirst();
			tmp1= new ArrayList<PageItem>();
			for (int i = 0; i < count; i++) {
				PageItem item = new PageItem();
				item.bgName = cursor.getString(cursor
						.getColumnIndex("sp_bgimage"));
				// The value read is used as the log tag, and the fixed message marks which pass it
				// came from.
				Log.v(item.bgName, "2");
				tmp1.add(item);
				cursor.moveToNext();
			}			
		}	
		cursor.close();
		cursor =dbUtil.fetchData("StoryPageDetail",1);
		count=cursor.getCount();
		if (count > 0) {
			cursor.moveToFirst();
			tmp= new ArrayList<PageItem>();
			for (int i = 0; i < count; i++) {		
				PageItem item1=tmp1.get(i);
				item1.audioName = cursor.getString(cursor
						.getColumnIndex("spd_datasound"));	
				Log.v(item1.audioName, "1");
				tmp.add(item1);
				cursor.moveToNext();
			}	
		}
		cursor.close();
		close();
		// Null when StoryPageDetail has no rows, even if pages were read in the first pass.
		return tmp;	
	}
 	
    private void close(){
    	dbUtil.close();
    }
    
    /**
     * Builds a new DBUtil for the named file each time; close must follow before the next open.
     */
    private void open(String dbName){
    	dbUtil=new DBUtil(PromptActivity.this,dbName);
		dbUtil.open();
    }
   
	public void initView(){
		RelativeLayout.LayoutParams rp=(RelativeLayout.LayoutParams)start.getLayoutParams();
		// At 1024x768 these equal the design values; on a 2048x1536 screen every value doubles, so
		// start sits at 880, 712 and is 516 by 164.
		rp.setMargins(440*width/PICTURE_WIDTH, 356*height/PICTURE_HEIGHT, 0, 0);
		rp.width=258*width/PICTURE_WIDTH;
		rp.height=82*height/PICTURE_HEIGHT;
		start.setLayoutParams(rp);
		
		RelativeLayout.LayoutParams rp1=(RelativeLayout.LayoutParams)back.getLayoutParams();
		rp1.setMargins(10*width/PICTURE_WIDTH, 20*height/PICTURE_HEIGHT, 0, 0);
		rp1.width=86*width/PICTURE_WIDTH;
		rp1.height=86*height/PICTURE_HEIGHT;
		back.setLayoutParams(rp1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Confirming kills the current process; cancelling leaves everything as it was.
			new AlertDialog.Builder(PromptActivity.this)   
			.setIcon(R.drawable.alert_dialog_icon) 
			.setTitle("退出应用")
			.setMessage("您确定要退出?")      
			.setPositiveButton("确定", new DialogInterface.OnClickListener() { 
	             @Override
	             public void onClick(DialogInterface dialog, int which){
	               try{
	            	   Process.killProcess(Process.myPid());
	               }catch(Exception e){
	            	   e.printStackTrace();
	               }
	             } 
			}) 
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	             @Override
	             public void onClick(DialogInterface dialog, int which){
	             }
			}).show();
			// BACK is consumed here, so only the dialog's choice can end the app.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		Intent intent=null;
		// Only start is registered with this listener, so intent is set whenever startActivity
		// runs; this activity stays open, so leaving MainActivity returns here.
		if(v==start){
			intent=new Intent(PromptActivity.this, MainActivity.class);									
		}
		
		startActivity(intent);
	}
}
