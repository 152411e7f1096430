/*
 * Runs a full-screen home screen that shows related apps as tiles in tabs, with every view sized
 * against a 960×640 background picture. On resume it builds the story, shiwu and shizi lists by
 * reading rows from the DaoHangUtil database and swapping in entries for installed packages whose
 * labels match. doClick then redraws the two tile rows for the current tab, and background music
 * starts. On pause the lists are dropped and the player is released, so the next resume reloads
 * installed state. Tapping a tile opens AppDialog or launches an app, and the static choice field
 * keeps the selected tab between visits.
 */
package com.cg.shiwu.xuekunchong.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cg.antgogo.util.AppInfo;
import com.cg.antgogo.util.DialogItem;
import com.cg.antgogo.util.FlagUtil;
import com.cg.shiwu.xuekunchong.R;
import com.cg.shiwu.xuekunchong.database.DaoHangUtil;
import com.cg.shiwu.xuekunchong.util.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Acts as its own click listener for the three tab buttons and as the touch listener for goView.
 */
public class HomePage extends Activity implements OnClickListener,OnTouchListener {
	
	/**
	 * Size of the reference background; every layout value is scaled as screen size × design pixel
	 * / these constants.
	 */
	private static final int PICTURE_WIDTH = 960;
	private static final int PICTURE_HEIGHT = 640;
	/**
	 * Tab ids passed to doClick, getAppList and clickedButton; SHIZI has a list and blank padding
	 * but no button highlight, and OTHERS only highlights its button.
	 */
	private static final int STORY = 0;
	private static final int SHIWU = 1;
	private static final int OTHERS = 3;
	private static final int SHIZI = 2;
	public ImageView butterFly,goView,leaf,littleLeaf,heartView;
	private Button storyBtn,shiwuBtn,othersBtn;
	private HorizontalScrollView scrollView;
	private LinearLayout layout2,layout3;
	/**
	 * One icon view per entry of appLists, in the same order, so setListener can pair them by
	 * index.
	 */
	private Vector<ImageView> imageViews;
	private ArrayList<AppInfo> appLists;
	/**
	 * Per-tab lists rebuilt in onResume and set to null in onPause.
	 */
	private ArrayList<AppInfo> storyList , swList , szList;
	private int width;
	private int height ;
	private DaoHangUtil myDatabase;
	/**
	 * Shared with getLocalApplist, which reopens, fills and closes it on each call.
	 */
	private Cursor cursor;
	private int count;
	/**
	 * Static, so the chosen tab outlives this activity instance and is restored by onResume.
	 */
	private static int choice = SHIWU;
	public ImageView gGao;
	public AnimationDrawable butterFlyAnimation;
	
	public MediaPlayer player;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.home_page);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen size in pixels, read before initializeView because every scaled size depends on
		// it.
		height = dm.heightPixels;
		width = dm.widthPixels;
		scrollView = (HorizontalScrollView)findViewById(R.id.scrollView);
		storyBtn = (Button)findViewById(R.id.button01);
		shiwuBtn = (Button)findViewById(R.id.button02);
		othersBtn = (Button)findViewById(R.id.button04);
		butterFly = (ImageView)findViewById(R.id.imageView01);
		goView = (ImageView)findViewById(R.id.imageView02);
		leaf = (ImageView)findViewById(R.id.imageView03);
		littleLeaf = (ImageView)findViewById(R.id.imageView04);
		heartView = (ImageView)findViewById(R.id.heartView);
		
		layout2 = (LinearLayout)findViewById(R.id.layout02);
		layout3 = (LinearLayout)findViewById(R.id.layout03);
		gGao = (ImageView)findViewById(R.id.guang);	
		// Must run after all findViewById calls, since it edits the layout params of those views.
		initializeView();
		
		storyBtn.setOnClickListener(this);
		shiwuBtn.setOnClickListener(this);
		othersBtn.setOnClickListener(this);
		
		// Registers the pre-draw listener that starts the butterfly frames once the view is about
		// to be drawn.
		playAnimation();
		goView.setOnTouchListener(this);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The lists are null after onPause, so each return to this screen reloads database rows
		// and installed packages.
		if(storyList == null || swList == null || szList == null){
			storyList = getComparedList(STORY);
			swList = getComparedList(SHIWU);
			szList = getComparedList(SHIZI);
			
		}
		
		// getAppList only appends tiles, so old tiles are cleared first to avoid duplicates.
		removeAll();
		// When FlagUtil.back is set elsewhere, it is consumed here and the story tab is shown
		// instead of the remembered one.
		if(FlagUtil.back){
			FlagUtil.back = false;
			choice = STORY;
		}
		doClick(choice);
		
		startMusic();
		
		
	}
	@Override
	protected void onPause() {
		// Dropping the lists forces onResume to rebuild them, picking up apps installed or removed
		// while away.
		if(storyList != null || swList != null || szList != null){
			storyList = null;
			swList = null;
			szList = null;
		}
		
		releaseMediaplayer();
		super.onPause();
	}
	/**
	 * Starts the butterfly AnimationDrawable from the pre-draw pass, when the view is attached and
	 * laid out; returning true lets the frame draw.
	 */
	ViewTreeObserver.OnPreDrawListener opdl = new ViewTreeObserver.OnPreDrawListener() {
		
		@Override
		public boolean onPreDraw() {
			butterFlyAnimation.start();
			return true;
		}
	};
	public void setListener(){
		// Index i pairs imageViews with appLists, which holds because getAppList adds exactly one
		// icon view per list entry in order.
		if(imageViews != null && imageViews.size() >0){
			for (int i = 0; i < imageViews.size(); i++) {
				final AppInfo ai = appLists.get(i);
				imageViews.get(i).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent;
						String name = ai.packageName;
						try {
							// An empty package name marks a database entry that was not swapped
							// for an installed app: its details are copied into DialogItem's
							// static fields and AppDialog is opened without finishing this screen.
							if(name.equalsIgnoreCase("")){
								DialogItem.picId = ai.appIconId;
								DialogItem.name = ai.appName;
								DialogItem.desc = ai.descInfo;
								DialogItem.uri = ai.uri;
								DialogItem.price = ai.aPrice;
								DialogItem.edition = ai.versionName;
								DialogItem.size = ai.aSize;
								DialogItem.picUrl = ai.picUrl;
								intent = new Intent(HomePage.this, AppDialog.class);
								startActivity(intent);
							}else {
								// Compares against this app's own package so its tile opens
								// PromptActivity instead of relaunching itself.
								String pn = getPackageManager().getPackageInfo(getPackageName(), 0).packageName;
								if(name.equalsIgnoreCase(pn)){
									intent = new Intent(HomePage.this,PromptActivity.class);
								}else{
									intent = getPackageManager().getLaunchIntentForPackage(name);
									// Other installed apps get their launch intent tagged with
									// isLaunch, and this screen finishes after starting them.
									intent.putExtra("isLaunch", true);
								}
								
								startActivity(intent);
								finish();
							}
						} catch (NameNotFoundException e) {
							e.printStackTrace();
						}
						
					}
				});
			}
		}
	}
	
	/**
	 * Stops and releases the player, then clears the field so later calls skip it; startMusic
	 * relies on this to avoid holding two players.
	 */
	private void releaseMediaplayer(){
		if(player != null){
			if(player.isPlaying()){
				player.stop();
			}
			player.release();
			player = null;
		}
	}
	
	public void playAnimation(){
		// The animation list is set as background so getBackground can be cast to
		// AnimationDrawable for opdl to start.
		butterFly.setBackgroundResource(R.anim.butterfly);
		butterFlyAnimation 
			=(AnimationDrawable)butterFly.getBackground();
		butterFly.getViewTreeObserver().addOnPreDrawListener(opdl);
		
		Animation myTranslate=AnimationUtils.loadAnimation(this,R.anim.translate_action);
		leaf.startAnimation(myTranslate);
		
		Animation myTranslate1=AnimationUtils.loadAnimation(this,R.anim.translate_action1);
		littleLeaf.startAnimation(myTranslate1);
		
		
	}
	
	/**
	 * Places each view at its spot on the background picture; integer math multiplies before
	 * dividing so little precision is lost. On a 1280×720 screen the story button gets left
	 * 1280*36/960 = 48 and top 720*130/640 = 146.
	 */
	public void initializeView(){
		//与背景 对应的
		RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) storyBtn.getLayoutParams();
		rp.setMargins(width * 36 / PICTURE_WIDTH, height * 130 / PICTURE_HEIGHT, 0, 0);
		rp.width = width * 122 / PICTURE_WIDTH;
		rp.height = height * 40 / PICTURE_HEIGHT;
		
		RelativeLayout.LayoutParams rp1 = (RelativeLayout.LayoutParams) shiwuBtn.getLayoutParams();
		rp1.setMargins(width * 36 / PICTURE_WIDTH, height * 218 / PICTURE_HEIGHT, 0, 0);
		rp1.width = width * 124 / PICTURE_WIDTH;
		rp1.height = height * 55 / PICTURE_HEIGHT;
	
		RelativeLayout.LayoutParams rp2 = (RelativeLayout.LayoutParams) othersBtn.getLayoutParams();
		rp2.setMargins(width * 40 / PICTURE_WIDTH, height * 324 / PICTURE_HEIGHT, 0, 0);
		rp2.width = width * 123 / PICTURE_WIDTH;
		rp2.height = height * 49 / PICTURE_HEIGHT;
		
		RelativeLayout.LayoutParams rp3 = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
		rp3.setMargins(width * 238 / PICTURE_WIDTH, height * 72 / PICTURE_HEIGHT, 0, 0);
		rp3.width = width * 620 / PICTURE_WIDTH;
		rp3.height = height * 388 / PICTURE_HEIGHT;
		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout2.getLayoutParams();
		lp.height = height * 194 / PICTURE_HEIGHT;
		
		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) layout3.getLayoutParams();
		lp1.height = height * 194 / PICTURE_HEIGHT; //高度是一样的
		
		RelativeLayout.LayoutParams rp4 = (RelativeLayout.LayoutParams) butterFly.getLayoutParams();
		rp4.setMargins(width * 136 / PICTURE_WIDTH, height * 420 / PICTURE_HEIGHT, 0, 0);
		rp4.width = width * 92 / PICTURE_WIDTH;
		rp4.height = height * 41 / PICTURE_HEIGHT;
		
		RelativeLayout.LayoutParams rp5 = (RelativeLayout.LayoutParams) goView.getLayoutParams();
		rp5.setMargins(width * 768 / PICTURE_WIDTH, height * 430 / PICTURE_HEIGHT, 0, 0);
		rp5.width = width * 181 / PICTURE_WIDTH;
		rp5.height = height * 122 / PICTURE_HEIGHT;
		
		RelativeLayout.LayoutParams rp6 = (RelativeLayout.LayoutParams) leaf.getLayoutParams();
		// A negative top margin puts the leaf partly above the parent, scaled the same way.
		rp6.setMargins(width * 500 / PICTURE_WIDTH, height * -45 / PICTURE_HEIGHT, 0, 0);
		rp6.width = width * 69 / PICTURE_WIDTH;
		rp6.height = height * 45 / PICTURE_HEIGHT;
		
		RelativeLayout.LayoutParams rp7 = (RelativeLayout.LayoutParams) littleLeaf.getLayoutParams();
		rp7.setMargins(width * 240 / PICTURE_WIDTH, height * -30 / PICTURE_HEIGHT, 0, 0);
		rp7.width = width * 47 / PICTURE_WIDTH;
		rp7.height = height * 30 / PICTURE_HEIGHT;
		
		RelativeLayout.LayoutParams rp8 = (RelativeLayout.LayoutParams) heartView.getLayoutParams();
		rp8.setMargins(width * 870 / PICTURE_WIDTH, height *  260 / PICTURE_HEIGHT, 0, 0);
		rp8.width = width * 38 / PICTURE_WIDTH;
		rp8.height = height * 46 / PICTURE_HEIGHT;
		
		RelativeLayout.LayoutParams rp9 = (RelativeLayout.LayoutParams) gGao.getLayoutParams();
		rp9.setMargins(width * 150/ PICTURE_WIDTH, height * 544 / PICTURE_HEIGHT, 0, 0);
		rp9.width = width * 800 / PICTURE_WIDTH;
		rp9.height = height * 90 / PICTURE_HEIGHT;
	}
	
	/**
	 * Reads the Stories rows for one tab into AppInfo objects; returns null when no rows exist,
	 * and an empty list when every row is filtered out. The database is opened and closed on each
	 * call.
	 */
	private ArrayList<AppInfo> getLocalApplist(int param){
		ArrayList<AppInfo> ret = null;
		open();
		cursor = myDatabase.fetchData("Stories" , param);
		count = cursor.getCount();
		if(count > 0){
			ret = new ArrayList<AppInfo>();
			cursor.moveToFirst();
			for (int i = 0; i < count; i++) {
				AppInfo ai = new AppInfo();
				ai.aId = cursor.getInt(cursor.getColumnIndex("id"));
				ai.aPrice = cursor.getString(cursor.getColumnIndex("appprice"));
				ai.appName = cursor.getString(cursor.getColumnIndex("appname"));
				ai.aSize = cursor.getString(cursor.getColumnIndex("appsize"));
				ai.aType = cursor.getInt(cursor.getColumnIndex("apptype"));
				ai.descInfo = cursor.getString(cursor.getColumnIndex("appdesc"));
				ai.uri = cursor.getString(cursor.getColumnIndex("appurl"));
				ai.versionName = cursor.getString(cursor.getColumnIndex("appversion"));
				// Resolves the appimage column as a drawable name in this package; when none
				// exists the id is 0 and getAppList loads the same string as a file path instead.
				ai.appIconId = getResources().getIdentifier(cursor.getString(cursor.getColumnIndex("appimage")), "drawable", getPackageName());
				ai.picUrl = cursor.getString(cursor.getColumnIndex("appimage"));
				// Rows whose name equals Constant.APPNAME are skipped.
				if(!ai.appName.equalsIgnoreCase(Constant.APPNAME)){
					ret.add(ai);
				}
				cursor.moveToNext();
			}
		}
		cursor.close();
		close();
		return ret;
	}
	
	/**
	 * Creates a fresh DaoHangUtil each call; close must follow, because it closes only the most
	 * recently opened one.
	 */
	public void open() {
		myDatabase = new DaoHangUtil(this, Constant.DAOHANG);
		myDatabase.open();
	}

	public void close() {
		myDatabase.close();
	}
	
	
	/**
	 * Builds a tab's list: database rows, plus this app's own entry first for SHIWU, with each row
	 * replaced by the installed-package entry whose label matches ignoring case.
	 */
	public  ArrayList<AppInfo> getComparedList(int param){
		ArrayList<AppInfo> ret = getLocalApplist(param);
		if(ret != null){
			if(param == SHIWU){
				ret.add(0, getMyselfInfo());
			}
			// Installed entries carry isInstall, the real icon and a package name, which later
			// decide tile drawing and the click action.
			ArrayList<AppInfo> als = getInstalledPackInfo();
			//判断ret为空？ 到list中查找/所有的 获取是否 已经安装
			if(ret.size() >0){
				for (int i = 0; i < als.size(); i++) {
					AppInfo ai = als.get(i);
					for (int j = 0; j < ret.size(); j++) {
						AppInfo ai1 = ret.get(j);
						// Replacement keeps the row's position; the break means only the first
						// matching row is replaced per installed package.
						if(ai1.appName.equalsIgnoreCase(ai.appName)){
							ret.remove(j);
							ret.add(j, ai);
							break;
						}
					}
				}
			}
		}else {
			// With no database rows, SHIWU still shows this app alone and the other tabs stay
			// empty.
			ret = new ArrayList<AppInfo>();
			if(param == SHIWU){
				ret.add(getMyselfInfo());
			}
		}
		
		return ret;
	}
	
	
	/**
	 * Fills the two rows with tiles for the chosen tab; each tile is 155×194 design pixels:
	 * background, icon, optional lock overlay and a label below.
	 */
	public void getAppList(int param) {
		imageViews = new Vector<ImageView>();
		switch (param) {
		case STORY:
			appLists = storyList;
			break;
		case SHIWU:
			appLists = swList;
			break;
		case SHIZI:
			appLists = szList;
			break;
		}
		
		if(appLists.size() > 0){
			int length = appLists.size();
			int point;
			// The first row gets the larger half: 7 entries give point 4, so tiles 0–3 go in
			// layout2 and 4–6 in layout3; 6 entries give point 3.
			if(length % 2 == 0){
				point = length /2;
			}else {
				point = length /2 + 1;
			}
			String s = null;
			try {
				// This app's label, used to give its own tile the clicked background; if the
				// lookup fails s stays null and no tile is highlighted.
				s = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.loadLabel(getPackageManager()).toString();
			} catch (NameNotFoundException e1) {
				e1.printStackTrace();
			}
			for (int i = 0; i < length; i++) {
	
				final AppInfo ai = appLists.get(i);
				RelativeLayout rl = new RelativeLayout(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width * 155 / PICTURE_WIDTH, height * 194 / PICTURE_HEIGHT);
				rl.setLayoutParams(lp);
				
				if(i >= point){
					layout3.addView(rl);
				}else {
					layout2.addView(rl);
				}
				ImageView iv = new ImageView(this);
				RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(width * 155 / PICTURE_WIDTH, height * 142 / PICTURE_HEIGHT);
				iv.setLayoutParams(rp);
				if(ai.appName.equalsIgnoreCase(s)){
					iv.setImageResource(R.drawable.home_page_clicked_bg);
				}
				rl.addView(iv);
				
				ImageView iv1 = new ImageView(this);
				RelativeLayout.LayoutParams rp1 = new RelativeLayout.LayoutParams(width * 143 / PICTURE_WIDTH, height * 130 / PICTURE_HEIGHT);
				rp1.setMargins(width * 6 / PICTURE_WIDTH, height * 6 / PICTURE_HEIGHT, 0, 0);
				iv1.setLayoutParams(rp1);
				// Installed apps show their real icon; others use the bundled drawable, or an
				// image file when no drawable matched.
				if(ai.isInstall){
					iv1.setImageDrawable(ai.appIcon);
				}else{
					if(ai.appIconId == 0){
						iv1.setImageDrawable(Drawable.createFromPath(ai.picUrl));
					}else{
						iv1.setImageResource(ai.appIconId);
					}
					
				}
				
				rl.addView(iv1);
				imageViews.add(iv1);
				
				// Entries without a package name get a lock image over the icon.
				if(ai.packageName.equalsIgnoreCase("")){
					ImageView iv2 = new ImageView(this);
					RelativeLayout.LayoutParams rp2 = new RelativeLayout.LayoutParams(width * 148 / PICTURE_WIDTH, height * 136 / PICTURE_HEIGHT);
					rp2.setMargins(width * 6 / PICTURE_WIDTH, 0, 0 , 0);
					iv2.setLayoutParams(rp2);
					iv2.setImageResource(R.drawable.lock);
					rl.addView(iv2);
				}
				
				
				TextView tv = new TextView(this);
				RelativeLayout.LayoutParams rp2 = new RelativeLayout.LayoutParams(width * 155 / PICTURE_WIDTH, height * 52 / PICTURE_HEIGHT);
				// The label sits below the 142-pixel icon area, filling the remaining 52 of the
				// 194-pixel tile.
				rp2.setMargins(0, height * 142 / PICTURE_HEIGHT, 0, 0);
				tv.setLayoutParams(rp2);
				tv.setText(ai.appName);
				tv.setTextColor(Color.BLACK);
				tv.setTextSize(12);
				tv.setGravity(Gravity.CENTER);
				rl.addView(tv);
				
			}
		}
		
	}
	
	/**
	 * Adds one blank placeholder tile to layout2 for which 0 or layout3 for which 1; any other
	 * value builds a tile that is never attached.
	 */
	public void addShiwu(int which){
		RelativeLayout rl = new RelativeLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width * 155 / PICTURE_WIDTH, height * 194 / PICTURE_HEIGHT);
		rl.setLayoutParams(lp);
		if(which == 0){
			layout2.addView(rl);
		}else if (which == 1) {
			layout3.addView(rl);
		}
		ImageView iv = new ImageView(this);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(width * 120 / PICTURE_WIDTH, height * 120 / PICTURE_HEIGHT);
		rp.setMargins(width * 12 / PICTURE_WIDTH, height * 11 / PICTURE_HEIGHT, 0, 0);
		iv.setLayoutParams(rp);
		iv.setImageResource(R.drawable.blank);
		rl.addView(iv);
		
	}
	
	private void startMusic(){
		// Any earlier player is released first, so repeated onResume calls keep only one. Failures
		// while creating or starting are printed and the screen stays silent.
		releaseMediaplayer();
		try {
			player = MediaPlayer.create(this, R.raw.background);
			player.setLooping(true);
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
			//不抛出任何提示
		}
		
		
	}
	
	/**
	 * Loads label, version and icon for every installed package, keeping only those whose package
	 * name contains a fixed substring, all marked installed.
	 */
	public ArrayList<AppInfo> getInstalledPackInfo(){
		ArrayList<AppInfo> ret = new ArrayList<AppInfo>();
		List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
	    if(packages.size() > 0){
	    	for (int i = 0; i < packages.size(); i++) {
	    		PackageInfo packageInfo = packages.get(i);
	    		AppInfo tmpInfo =new AppInfo();
	    		tmpInfo.appName = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
	    		tmpInfo.packageName = packageInfo.packageName;
	    		tmpInfo.versionName = packageInfo.versionName;
	    		tmpInfo.versionCode = packageInfo.versionCode;
	    		tmpInfo.appIcon = packageInfo.applicationInfo.loadIcon(getPackageManager());
	    		tmpInfo.isInstall = true;
	    		if(tmpInfo.packageName.contains("com.cg")){
	    			ret.add(tmpInfo);
	    		}
			}
	    }
		return ret;
	}
	
	
	/**
	 * Describes this app as an installed entry; if the lookup fails, a mostly empty AppInfo is
	 * returned.
	 */
	public AppInfo getMyselfInfo(){
		AppInfo ret = new AppInfo();
		PackageManager pm = getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
			ret.appName = packageInfo.applicationInfo.loadLabel(pm).toString();
			ret.packageName = getPackageName();
			ret.versionName = packageInfo.versionName;
    		ret.versionCode = packageInfo.versionCode;
    		ret.appIcon = packageInfo.applicationInfo.loadIcon(pm);
    		ret.isInstall = true;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	
	//按 back键 退出应用程序
	

	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if (keyCode == KeyEvent.KEYCODE_BACK) {  
            // Confirming kills the whole process at once; cancel only dismisses the dialog.
            new AlertDialog.Builder(HomePage.this).setIcon(  
                            R.drawable.alert_dialog_icon).setTitle("关闭应用")  
                    .setMessage("您确定要退出吗？")  
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
  
                        @Override  
                        public void onClick(DialogInterface dialog,  
                                int which) {  
                        	//结束所有的 activity  结束当前进程
                        	android.os.Process.killProcess(android.os.Process.myPid());
                        }  
                    }).setNegativeButton("取消",  
                            new DialogInterface.OnClickListener() {  
                                @Override  
                                public void onClick(DialogInterface dialog,  
                                        int which) {  
                                }  
                            }).show();  
            // BACK is consumed here, so only the dialog's choice can end the app.
            return true;
        }  
        return super.onKeyDown(keyCode, event);  
    }  

	//根据 选中的节目  将按钮设为选中背景
	public void clickedButton(int param) {
		// All three buttons are reset to their plain background before one is highlighted, so only
		// one ever looks selected.
		storyBtn.setBackgroundResource(R.drawable.story);
		shiwuBtn.setBackgroundResource(R.drawable.shiwu);
		othersBtn.setBackgroundResource(R.drawable.others);
		switch (param) {
		case STORY:
			storyBtn.setBackgroundResource(R.drawable.story_1);
			break;
		case SHIWU:
			shiwuBtn.setBackgroundResource(R.drawable.shiwu_1);
			break;
		case OTHERS:
			othersBtn.setBackgroundResource(R.drawable.others_1);
			break;
		}
	}
	
	//根据选中的节目  获得节目列表
	public void getData(int param) {
		// Tiles must be built before listeners are attached, because setListener walks imageViews.
		getAppList(param);
		setListener();
	}
	
	@Override
	public void onClick(View v) {
		// Story and shiwu rebuild the grid in place and remember the choice for the next resume.
		if(v == storyBtn){
			choice = STORY;
			appLists= null;
			removeAll();
			doClick(STORY);
		}
		
		if(v == shiwuBtn){
			choice = SHIWU;
			appLists = null;
			removeAll();
			doClick(SHIWU);
		}
		
		// Others opens a separate screen without changing choice, so returning redraws the
		// previously chosen tab.
		if(v == othersBtn){
			clickedButton(OTHERS);
			Intent intent = new Intent(this,OtherappsPage.class);
			startActivity(intent);
		}
	}
	/**
	 * Highlights the button, draws the list tiles, then pads with blank tiles depending on the
	 * tab.
	 */
	private void doClick(int param){
		clickedButton(param);
		getData(param);
		if(param == SHIWU){
			// SHIWU pads each row to at least 5 tiles: with 7 entries layout2 holds 4 and gets 1
			// blank, layout3 holds 3 and gets 2.
			int c = layout2.getChildCount();
			if(c < 5){
				for (int i = 0; i < (5 - c); i++) {
					addShiwu(0);
				}
			}
			c = layout3.getChildCount();
			if(c < 5){
				for (int i = 0; i < (5 - c); i++) {
					addShiwu(1);
				}
			}
			
		}else if (param == SHIZI) {
			// SHIZI always adds 5 blanks to each row after any list tiles.
			for (int i = 0; i < 5; i++) {
				addShiwu(0);
				addShiwu(1);
			}
		}
	}
	/**
	 * Clears both tile rows; doClick and getAppList only add, so this runs before each redraw.
	 */
	public void removeAll(){
		if(layout2.getChildCount() > 0){
			layout2.removeAllViews();
		}
		
		if(layout3.getChildCount() > 0){
			layout3.removeAllViews();
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			float downx = event.getX();
			float downy = event.getY();
			// Coordinates are relative to goView, so the hotspot is its left 95 design pixels,
			// between 25 and 122 design pixels down.
			if(downx > 0 && downx < (width * 95 / PICTURE_WIDTH)
					&& downy > (height * 25 / PICTURE_HEIGHT)&& downy < (height * 122 / PICTURE_HEIGHT)){
				Intent intent = new Intent(this,PromptActivity.class);
				startActivity(intent);
				finish();
			}
		}
		
		// Returning false leaves the event unconsumed, so the rest of the gesture is not delivered
		// to this listener.
		return false;
	}
}
