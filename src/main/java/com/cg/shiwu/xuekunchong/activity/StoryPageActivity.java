/*
 * Shows one story page at a time from State.currentList, starting at the first page each time the
 * screen is created. It reads narration from raw resources and can play a sound when a touch area
 * is tapped. Button positions and touch areas are given in 1024x768 picture coordinates and scaled
 * to the real screen. State.pageIndex is shared state: the buttons move it, and showPage reads it.
 * Only one MediaPlayer is kept. It is released before any new sound starts and again on pause.
 */
package com.cg.shiwu.xuekunchong.activity;

import android.app.Activity;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cg.shiwu.xuekunchong.R;
import com.cg.shiwu.xuekunchong.database.DBUtil;
import com.cg.shiwu.xuekunchong.util.PageDetail;
import com.cg.shiwu.xuekunchong.util.PageItem;
import com.cg.shiwu.xuekunchong.util.State;

import java.util.ArrayList;
import java.util.List;


/**
 * Story reader: shows the pages of State.currentList from State.pageIndex, reads each page aloud
 * when State.isReadForme is set, and plays the sound of a touch area of State.currentSqlite.
 */
public class StoryPageActivity extends Activity implements View.OnClickListener,View.OnTouchListener{
	/**
	 * Design size of the page pictures. Every button position and touch area is given in these
	 * coordinates and scaled to the screen.
	 */
	private static final int PICTURE_WIDTH=1024;
	private static final int PICTURE_HEIGHT=768;
	private static final int TOUCH_AREA=2;//StoryPageDetail中触摸区域的类型
	private int width;//屏幕宽度
	private int height;//屏幕高度
	private ImageView page=null;//当前页图片
	private ImageView home=null;//返回菜单
	private ImageView pre=null;//上一页
	private ImageView next=null;//下一页
	private ImageView last=null;//最后一页
	/**
	 * Holds at most one player at a time. It is null when nothing is loaded.
	 */
	private MediaPlayer player;
	/**
	 * Keyed by zero-based page index. A page without touch areas has no entry, so get returns null
	 * for it.
	 */
	private SparseArray<List<PageDetail>> details;//每页的触摸区域
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.story_page);
		
		// The screen size must be known before initView runs, because setPosition scales every
		// button from width and height.
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		height=dm.heightPixels;
		width=dm.widthPixels;
		
		page=(ImageView)this.findViewById(R.id.imageView01);
		home=(ImageView)this.findViewById(R.id.imageView02);
		pre=(ImageView)this.findViewById(R.id.imageView03);
		next=(ImageView)this.findViewById(R.id.imageView04);
		last=(ImageView)this.findViewById(R.id.imageView05);
		
		initView();
		
		page.setOnTouchListener(this);
		home.setOnClickListener(this);
		pre.setOnClickListener(this);
		next.setOnClickListener(this);
		last.setOnClickListener(this);
		
		// Touch areas are read once per creation, from the story database named by
		// State.currentSqlite.
		details=getDetails();
		// The page is reset here and not in onResume. Coming back from a pause keeps the page, and
		// onResume then shows it and restarts its narration.
		State.pageIndex=0;//从第一页开始
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		showPage();
	}
	
	@Override
	protected void onPause() {
		// Stops the sound when the screen goes away. The next onResume creates a fresh player
		// through showPage.
		releasePlayer();
		super.onPause();
	}
	
	//读取每页的触摸区域
	private SparseArray<List<PageDetail>> getDetails(){
		SparseArray<List<PageDetail>> ret=new SparseArray<List<PageDetail>>();
		DBUtil dbUtil=new DBUtil(this,State.currentSqlite);
		dbUtil.open();
		Cursor cursor=dbUtil.fetchData("StoryPageDetail",TOUCH_AREA);
		// Rows arrive in spd_id order. Within a page the touch areas keep that order, and onTouch
		// plays the first one that matches.
		while(cursor.moveToNext()){
			PageDetail pd=new PageDetail();
			pd.imageX=cursor.getInt(cursor.getColumnIndex("spd_x"));
			pd.imageY=cursor.getInt(cursor.getColumnIndex("spd_y"));
			pd.width=cursor.getInt(cursor.getColumnIndex("spd_width"));
			pd.height=cursor.getInt(cursor.getColumnIndex("spd_height"));
			pd.soundName=cursor.getString(cursor.getColumnIndex("spd_datasound"));
			// sp_id counts the pages from 1, in the order of State.currentList.
			int index=cursor.getInt(cursor.getColumnIndex("sp_id"))-1;
			// The first row for a page creates its list. For example, every row with sp_id 1 lands
			// in the list for index 0.
			if(ret.get(index)==null){
				ret.put(index,new ArrayList<PageDetail>());
			}
			ret.get(index).add(pd);
		}
		cursor.close();
		dbUtil.close();
		return ret;
	}
	
	//显示当前页，自动朗读时播放本页声音
	private void showPage(){
		releasePlayer();
		// Precondition: State.currentList is not empty and pageIndex is within it, otherwise get
		// throws.
		PageItem item=State.currentList.get(State.pageIndex);
		page.setImageResource(getResources().getIdentifier(item.bgName, "drawable", getPackageName()));
		if(State.isReadForme){
			playSound(item.audioName);
		}
	}
	
	private void playSound(String name){
		releasePlayer();
		// getIdentifier gives 0 when no raw resource has that name, and then nothing plays.
		// MediaPlayer.create returns null when the sound cannot be prepared.
		int id=getResources().getIdentifier(name, "raw", getPackageName());
		if(id!=0){
			player=MediaPlayer.create(this,id);
			if(player!=null){
				player.start();
			}
		}
	}
	
	private void releasePlayer(){
		if(player!=null){
			// Only a playing player is stopped. Release frees it, and null marks that nothing is
			// left to free, so repeated calls do nothing.
			if(player.isPlaying()){
				player.stop();
			}
			player.release();
			player=null;
		}
	}
	
	//适配各种分辨率
	public void initView(){
		setPosition(home, 20, 20);
		setPosition(last, 908, 20);
		setPosition(pre, 20, 652);
		setPosition(next, 908, 652);
	}
	
	private void setPosition(ImageView v,int x,int y){
		RelativeLayout.LayoutParams rp=(RelativeLayout.LayoutParams)v.getLayoutParams();
		// Multiplying before dividing keeps integer precision. On a 1280x800 screen, x 908 gives
		// 1280*908/1024 = 1135, y 652 gives 800*652/768 = 679, and the 96-unit size becomes
		// 120x100.
		rp.setMargins(width*x/PICTURE_WIDTH, height*y/PICTURE_HEIGHT, 0, 0);
		rp.width=width*96/PICTURE_WIDTH;
		rp.height=height*96/PICTURE_HEIGHT;
		v.setLayoutParams(rp);
	}

	@Override
	public void onClick(View v) {
		// A button changes the page only when that really moves it. A tap at either end neither
		// reloads the picture nor restarts the narration.
		int lastIndex=State.currentList.size()-1;
		if(v==home){
			this.finish();
		}else if(v==pre){
			if(State.pageIndex>0){
				State.pageIndex--;
				showPage();
			}
		}else if(v==next){
			if(State.pageIndex<lastIndex){
				State.pageIndex++;
				showPage();
			}
		}else if(v==last){
			if(State.pageIndex!=lastIndex){
				State.pageIndex=lastIndex;
				showPage();
			}
		}
	}

	//点中本页的触摸区域时播放它的声音
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the first touch of a gesture is tested. Returning true keeps the rest of the
		// gesture coming to this view.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			List<PageDetail> list=details.get(State.pageIndex);
			if(list!=null){
				float x=event.getX();
				float y=event.getY();
				for(PageDetail pd:list){
					// Each rectangle is scaled like the buttons and is half-open. On a 1280-wide
					// screen, an area with imageX 100 and width 200 covers x from 125 up to, but
					// not including, 375.
					if(x>=width*pd.imageX/PICTURE_WIDTH&&x<width*(pd.imageX+pd.width)/PICTURE_WIDTH
							&&y>=height*pd.imageY/PICTURE_HEIGHT&&y<height*(pd.imageY+pd.height)/PICTURE_HEIGHT){
						playSound(pd.soundName);
						break;
					}
				}
			}
		}
		return true;
	}
}
