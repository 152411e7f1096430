/*
 * Lists other apps read from the navigation database as scrolling rows, each with an icon, a text
 * block and a download image that opens the app's URI. onCreate measures the screen, scales the
 * back button and scroll area from a 960x640 design, then reads every row through getOthersApplist
 * and builds one view row per entry with addListItem, which also records a ListItem for it. Click
 * listeners are attached only after all rows exist. The back button and the BACK key both set
 * FlagUtil.back before finishing.
 */
package com.cg.shiwu.xuekunchong.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cg.antgogo.util.AppInfo;
import com.cg.antgogo.util.FlagUtil;
import com.cg.antgogo.util.ListItem;
import com.cg.shiwu.xuekunchong.R;
import com.cg.shiwu.xuekunchong.database.DaoHangUtil;
import com.cg.shiwu.xuekunchong.util.Constant;

import java.util.ArrayList;

public class OtherappsPage extends Activity implements View.OnClickListener{
	private static final int PICTURE_WIDTH=960;
	private static final int PICTURE_HEIGHT=640;
	private Button back=null;
	private ScrollView scroll=null;
	private LinearLayout layout=null;
	private int height;
	private int width;
	/**
	 * Filled by addListItem in row order; it is created in onCreate just before rows are added, so
	 * addListItem must not run earlier.
	 */
	private ArrayList<ListItem> lists=null;//存放listItem
	private ArrayList<AppInfo> appList=null;//存放集合
	private DaoHangUtil myDatabase=null;//数据库
	private Cursor cursor=null;
	private int count;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.other_apps_page);
		
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		height=dm.heightPixels;
		width=dm.widthPixels;
		
		back=(Button)this.findViewById(R.id.backButton);
		back.setOnClickListener(this);
		
		scroll=(ScrollView)this.findViewById(R.id.scroll);
		layout=(LinearLayout)this.findViewById(R.id.layout);
		
		initializeView();
		
		//读取数据库
		appList=this.getOthersApplist();		
		// getOthersApplist returns null when the query has no rows, which leaves the scroll area
		// empty and lists unset.
		if(appList!=null){
			lists=new ArrayList<ListItem>();
			for(int i=0;i<appList.size();i++){
				AppInfo ai=appList.get(i);
				this.addListItem(ai.picUrl, ai.appIconId, ai.appName,ai.aPrice,ai.versionName,ai.aSize,ai.descInfo,ai.uri);
			}
			//设置每个下载图标的点击事件
			if(lists.size()>0){//如果有数据
				for(int i=0;i<lists.size();i++){
					// li is final so each anonymous listener keeps its own row and opens that
					// row's uri.
					final ListItem li=lists.get(i);
					li.iv.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							// Any failure to parse or launch, such as no app handling the URI, is
							// printed and the page stays open.
							try{
					    		Uri uri = Uri.parse(li.uri);
					    		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					    		OtherappsPage.this.startActivity(intent);
							}catch(Exception e){
								e.printStackTrace();
							}
							
						}						
					});
				}
			}	
		}

	}
	
	//打开数据库
	public void open(){
		// Constant.DAOHANG names the navigation database that PromptActivity creates through
		// DBHelper.createNavigation.
		myDatabase = new DaoHangUtil(this,Constant.DAOHANG);
		myDatabase.open();
	}
	
	//关闭数据库
    public void close()
    {
    	myDatabase.close();
    }
    
	//获取其他应用列表	
	private ArrayList<AppInfo> getOthersApplist(){
		ArrayList<AppInfo> ret=null;
		open();
		//获取应用集合
		cursor = myDatabase.fetchData("Stories",3);
		count = cursor.getCount();
		if (count > 0) {
			ret =new ArrayList<AppInfo>();
			// The cursor starts on the first row and advances once per pass, so exactly count rows
			// are read.
			cursor.moveToFirst();
			for (int i = 0; i < count; i++) {		
				AppInfo ai=new AppInfo();
				ai.aId=cursor.getInt(cursor
						.getColumnIndex("id"));
				ai.aPrice=cursor.getString(cursor
						.getColumnIndex("appprice"));
				ai.appName=cursor.getString(cursor
						.getColumnIndex("appname"));
				ai.aSize=cursor.getString(cursor
						.getColumnIndex("appsize"));
				ai.aType=cursor.getInt(cursor
						.getColumnIndex("apptype"));
				ai.descInfo=cursor.getString(cursor
						.getColumnIndex("appdesc"));
				ai.uri=cursor.getString(cursor
						.getColumnIndex("appurl"));
				ai.versionName=cursor.getString(cursor
						.getColumnIndex("appversion"));
				// appimage is read twice: as a drawable name for appIconId, which getIdentifier
				// returns as 0 when no such drawable exists, and as picUrl, which addListItem then
				// loads as a file path.
				ai.appIconId=this.getResources().getIdentifier(cursor.getString(cursor
						.getColumnIndex("appimage")), "drawable", this.getPackageName());
				ai.picUrl = cursor.getString(cursor
						.getColumnIndex("appimage"));
				ret.add(ai);
				cursor.moveToNext();
			}			
		}
		// Cursor and database are both closed before returning, so the list holds only plain
		// copied values.
		cursor.close();
		close();
		return ret;
	}

	
	//适配不同分辨率
	public void initializeView(){		
		// Scaled like the rows: on a 1280x720 screen the scroll view becomes 1280*574/960 = 765
		// pixels wide and 720*280/640 = 315 high. The existing params objects are changed in
		// place.
		RelativeLayout.LayoutParams rp=(RelativeLayout.LayoutParams)back.getLayoutParams();
		rp.setMargins(width*78/PICTURE_WIDTH, height*50/PICTURE_HEIGHT, 0, 0);
		rp.width=width*100/PICTURE_WIDTH;
		rp.height=height*30/PICTURE_HEIGHT;
		
		RelativeLayout.LayoutParams rp1=(RelativeLayout.LayoutParams)scroll.getLayoutParams();
		rp1.setMargins(width*244/PICTURE_WIDTH, height*150/PICTURE_HEIGHT, 0, 0);
		rp1.width=width*574/PICTURE_WIDTH;
		rp1.height=height*280/PICTURE_HEIGHT;
	}
	
	//添加列表
	@SuppressWarnings("deprecation")
	private void addListItem(String picUrl, int picId, String title,String price,String version,String size,String info,String uri){
		RelativeLayout rl=new RelativeLayout(this);
		// Each row is as wide as the scroll area, 574 design pixels, and 140 design pixels high;
		// on a 720 pixel tall screen that is 140*720/640 = 157.
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(574*width/PICTURE_WIDTH, 140*height/PICTURE_HEIGHT);
		rl.setLayoutParams(lp);
		rl.setBackgroundResource(R.drawable.others_page_bg_1);
		layout.addView(rl);
		
		ImageView iv = new ImageView(this);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(120*width/PICTURE_WIDTH,120*height/PICTURE_HEIGHT);
		rp.setMargins(0,10*height/PICTURE_HEIGHT, 0, 0);
		iv.setLayoutParams(rp);
		// A zero id means getIdentifier found no drawable with that name, so picUrl is loaded as a
		// file path instead.
		if(picId==0){
			iv.setImageDrawable(Drawable.createFromPath(picUrl));
		}else{
			iv.setImageResource(picId);
		}
		rl.addView(iv);
		
		TextView tv=new TextView(this);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(12);
		RelativeLayout.LayoutParams rp1=new RelativeLayout.LayoutParams(345*width/PICTURE_WIDTH, 122*height/PICTURE_HEIGHT);
		rp1.setMargins(122*width/PICTURE_WIDTH, 8*height/PICTURE_HEIGHT, 0, 0);
		tv.setLayoutParams(rp1);
		// Title on the first line, size, version and price on the second, description after it;
		// the text box starts at 122 design pixels, just right of the 120 pixel icon.
		tv.setText(title+"\n大小:"+size+"  版本:"+version+"  价格: "+price+"\n"+info);
		rl.addView(tv);
		
		ImageView iv1=new ImageView(this);
		RelativeLayout.LayoutParams rp2=new RelativeLayout.LayoutParams(80*width/PICTURE_WIDTH, 60*height/PICTURE_HEIGHT);
		rp2.setMargins(480*width/PICTURE_WIDTH, 48*height/PICTURE_HEIGHT, 0, 0);
		iv1.setLayoutParams(rp2);
		iv1.setImageResource(R.drawable.others_page_download);
		rl.addView(iv1);
		
		ListItem li=new ListItem();
		li.title=title;
		li.picUrl=picUrl;
		li.info=info;
		li.uri=uri;
		// Only the download image is kept; onCreate attaches its click listener once all rows are
		// built.
		li.iv=iv1;
		lists.add(li);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Set before finishing, the same as the back button does in onClick.
			FlagUtil.back=true;
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Only the back button uses this listener; each download image gets its own.
		FlagUtil.back=true;
		this.finish();
	}
}
