/*
 * Shows the fullscreen main menu: six image buttons placed from a 1024x768 design onto the real
 * screen, a welcome sound while the screen is in front, and click handling that either switches
 * the read mode or opens help or a story page. onCreate measures the display before initView,
 * because initView computes every margin and size from width and height. The welcome MediaPlayer
 * is created in onResume and released in onPause or on BACK. Before StoryPageActivity starts, the
 * static State fields receive the page list and database name for the chosen button.
 */
package com.cg.shiwu.xuekunchong.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cg.shiwu.xuekunchong.R;
import com.cg.shiwu.xuekunchong.util.BaseData;
import com.cg.shiwu.xuekunchong.util.State;


public class MainActivity extends Activity implements View.OnClickListener{
	/**
	 * Design resolution that all coordinates in initView are written for; each value is scaled by
	 * screen size over these.
	 */
	private static final int PICTURE_WIDTH=1024;
	private static final int PICTURE_HEIGHT=768;
	private static final String SQLITE1 = "shiwu1.sqlite";
	private static final String SQLITE2 = "shiwu2.sqlite";
	private static final String SQLITE3 = "shiwu3.sqlite";
	private int width;//屏幕宽度
	private int height;//屏幕高度
	private ImageView help=null;//帮助
	private ImageView readForme=null;//朗读给我
	private ImageView selfRead=null;//自己朗读
	private ImageView bao=null;
	private ImageView you=null;
	private ImageView tong=null;
	private MediaPlayer player;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);	
		
		// Full display size in pixels, read before initView runs because every position there is
		// derived from width and height.
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		height=dm.heightPixels;
		width=dm.widthPixels;
		
		help=(ImageView)this.findViewById(R.id.imageView01);
		readForme=(ImageView)this.findViewById(R.id.imageView02);
		selfRead=(ImageView)this.findViewById(R.id.imageView03);
		tong=(ImageView)this.findViewById(R.id.imageView04);
		bao=(ImageView)this.findViewById(R.id.imageView05);
		you=(ImageView)this.findViewById(R.id.imageView06);
		
		initView();

		help.setOnClickListener(this);
		readForme.setOnClickListener(this);
		selfRead.setOnClickListener(this);
		tong.setOnClickListener(this);
		bao.setOnClickListener(this);
		you.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		startAudio();
		super.onResume();
	}
	
	/**
	 * Runs on every resume; releasing any existing player first means two welcome sounds never
	 * play at once.
	 */
	public void startAudio(){
		releasePlayer();
		player = MediaPlayer.create(this,R.raw.welcome);
		player.start();
	}
	
	//适配各种分辨率
	public void initView(){
		// Each value is a design pixel count times screen size divided by 1024 or 768, in integer
		// math that drops the fraction; on a 1920x1080 screen the help margins become 1920*36/1024
		// = 67 and 1080*25/768 = 35. Multiplying before dividing keeps precision until the last
		// step.
		RelativeLayout.LayoutParams rp=(RelativeLayout.LayoutParams)help.getLayoutParams();
		rp.setMargins(width*36/PICTURE_WIDTH, height*25/PICTURE_HEIGHT, 0, 0);
		rp.width=width*210/PICTURE_WIDTH;
		rp.height=height*60/PICTURE_HEIGHT;
		help.setLayoutParams(rp);
		
		RelativeLayout.LayoutParams rp1=(RelativeLayout.LayoutParams)readForme.getLayoutParams();
		rp1.setMargins(width*908/PICTURE_WIDTH, height*112/PICTURE_HEIGHT, 0, 0);
		rp1.width=width*130/PICTURE_WIDTH;
		rp1.height=height*109/PICTURE_HEIGHT;
		readForme.setLayoutParams(rp1);	
		
		RelativeLayout.LayoutParams rp2=(RelativeLayout.LayoutParams)selfRead.getLayoutParams();
		rp2.setMargins(width*66/PICTURE_WIDTH, height*650/PICTURE_HEIGHT, 0, 0);
		rp2.width=width*130/PICTURE_WIDTH;
		rp2.height=height*113/PICTURE_HEIGHT;
		selfRead.setLayoutParams(rp2);
		
		RelativeLayout.LayoutParams rp3=(RelativeLayout.LayoutParams)tong.getLayoutParams();
		rp3.setMargins(width*46/PICTURE_WIDTH, height*160/PICTURE_HEIGHT, 0, 0);
		rp3.width=width*272/PICTURE_WIDTH;
		rp3.height=height*256/PICTURE_HEIGHT;
		tong.setLayoutParams(rp3);
		
		RelativeLayout.LayoutParams rp4=(RelativeLayout.LayoutParams)you.getLayoutParams();
		rp4.setMargins(width*480/PICTURE_WIDTH, height*20/PICTURE_HEIGHT, 0, 0);
		rp4.width=width*282/PICTURE_WIDTH;
		rp4.height=height*215/PICTURE_HEIGHT;
		you.setLayoutParams(rp4);
		
		RelativeLayout.LayoutParams rp5=(RelativeLayout.LayoutParams)bao.getLayoutParams();
		rp5.setMargins(width*188/PICTURE_WIDTH, height*378/PICTURE_HEIGHT, 0, 0);
		rp5.width=width*286/PICTURE_WIDTH;
		rp5.height=height*186/PICTURE_HEIGHT;
		bao.setLayoutParams(rp5);		
	}

	@Override
	public void onClick(View v) {
		// readForme and selfRead work as a pair: choosing one shows it selected and the other
		// unselected, and State.isReadForme is set to match.
		if(v==readForme){
			readForme.setImageResource(R.drawable.main_read_select);
			selfRead.setImageResource(R.drawable.main_selfread_unselect);
			State.isReadForme=true;//判断是不是自动朗读
		}else if(v==selfRead){
			readForme.setImageResource(R.drawable.main_read_unselect);
			selfRead.setImageResource(R.drawable.main_selfread_select);
			State.isReadForme=false;
		}else if(v==help){
			Intent intent=new Intent(MainActivity.this, HelpActivity.class);									
			startActivity(intent);
		}else if(v==tong){
			State.currentList=BaseData.pageListTong;//表示通
			State.currentSqlite = SQLITE3;//记录当前数据库
			Intent intent=new Intent(MainActivity.this, StoryPageActivity.class);									
			startActivity(intent);		
		}else if(v==you){
			State.currentList=BaseData.pageListYou;//表示有
			State.currentSqlite = SQLITE2;
			Intent intent=new Intent(MainActivity.this, StoryPageActivity.class);									
			startActivity(intent);		
		}else if(v==bao){
			State.currentList=BaseData.pageListBao;//表示爆
			State.currentSqlite = SQLITE1;
			Intent intent=new Intent(MainActivity.this, StoryPageActivity.class);									
			startActivity(intent);		
		}
	}
	
	/**
	 * Pairs with onResume, so the welcome sound stops whenever help or a story page covers this
	 * screen.
	 */
	protected void onPause() {
		releasePlayer();
		super.onPause();
	}
	
	private void releasePlayer()
	{
		// Setting player to null at the end makes later calls, such as onPause after onKeyDown, do
		// nothing.
		if (player != null ) 
		{
			player.stop();
			if (player.isPlaying())
				player.stop();
			player.release();
			player = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The player is released before finishing, and the key is still passed on to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			releasePlayer();
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
