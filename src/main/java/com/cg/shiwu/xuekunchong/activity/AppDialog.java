/*
 * Shows a popup activity that describes one app, filled from the static fields of DialogItem. The
 * window is sized as a fraction of the screen width with a 947×640 shape. onCreate sizes the
 * window and stores that size in width and height, and only then calls initializeView, which
 * scales every child view from those two values, so that order must be kept. The close button
 * finishes the activity. The download button starts a thread that reports to
 * Constant.REPORT_SERVER through handler and connectServer, then opens DialogItem.uri with an
 * ACTION_VIEW intent and finishes.
 */
package com.cg.shiwu.xuekunchong.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cg.antgogo.util.DialogItem;
import com.cg.antgogo.util.MyFunctions;
import com.cg.shiwu.xuekunchong.R;
import com.cg.shiwu.xuekunchong.util.Constant;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

public class AppDialog extends Activity implements View.OnClickListener{
	private ImageView iconView, closeButton, downloadButton;
	private TextView priceView, titleView, descView;
	private ScrollView scrollView;
	private LinearLayout layout;
	private int width, height;
	/**
	 * Labels put in front of the price and version lines in priceView.
	 */
	private static final String PRICE = "价格：", VERSION = "版本：", SIZE = "大小：";
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		this.setContentView(R.layout.app_dialog);
		
		
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
					
		//0.6为横向比,高度根据提供的背景640/947
		int w = (int) (d.getWidth() * 0.6);
		// Example: on a 1080 px wide display, w = 648 and h = (int)(648.0 * 640 / 947) = 437.
		int h = (int) (d.getWidth() * 0.6 * 640 / 947);
		p.height = h;
		p.width = w;
		
    getWindow().setAttributes(p);     //设置生效
    
    
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm); 
    
    height = dm.heightPixels;
    width = dm.widthPixels;
    
    // These overwrite the screen metrics read just above, so initializeView scales from the window
    // size, not the screen size.
    height = h;
    width = w;
		
    
    
		layout = (LinearLayout) findViewById(R.id.layout);
		
		iconView = (ImageView) findViewById(R.id.imageView01);
		closeButton = (ImageView) findViewById(R.id.imageView02);
		downloadButton = (ImageView) findViewById(R.id.imageView03);
		
		priceView = (TextView) findViewById(R.id.textView01);
		titleView = (TextView) findViewById(R.id.textView02);
		descView = (TextView) findViewById(R.id.textView03);
		
		scrollView = (ScrollView) findViewById(R.id.scroll);
		
		initializeView();
		
		// A picId of 0 means there is no bundled resource, so the image is loaded from the file
		// path in picUrl.
		if(DialogItem.picId==0)
			iconView.setImageDrawable(Drawable.createFromPath(DialogItem.picUrl));
		else
			iconView.setImageResource(DialogItem.picId);
		titleView.setText(DialogItem.name);
		
		descView.setText(DialogItem.desc);
		// Price and version share one text view, on two lines.
		priceView.setText(PRICE+DialogItem.price+"\n"+VERSION+DialogItem.edition);
	}
	
	protected void onResume() {
		super.onResume();
	}
	
	protected void onStart() {
		super.onStart();
		
		// Listeners are attached here, after onCreate has found the views, and again on each
		// restart.
		closeButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
	}
	
	/**
	 * Each margin and size is a pixel value on a 947×640 design, scaled by width/947 across and
	 * height/640 down, with integer division truncating. Example: with width 648, the icon's left
	 * margin is 648 * 134 / 947 = 91.
	 */
	public void initializeView() {
		RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		// The layout fills 604/640 of the height and leaves 36/640 free below it.
		rp.setMargins(0, 0, 0, (height * 36 / 640));
		rp.height = height * 604 / 640;
		rp.width = width;
		
		RelativeLayout.LayoutParams rp1 = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
		rp1.setMargins(width * 134 / 947, height * 76 / 640, 0, 0);
		rp1.width = width * 270/947;
		rp1.height = height * 270/640;
		
		RelativeLayout.LayoutParams rp2 = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
		rp2.setMargins(width * 874 / 947, height * 270 / 640, 0, 0);
		rp2.width = width * 64 / 947;
		rp2.height = height * 64 / 640;
		
		RelativeLayout.LayoutParams rp3 = (RelativeLayout.LayoutParams) downloadButton.getLayoutParams();
		rp3.width = width * 345 / 947;
		rp3.height = height * 110 / 640;
		rp3.setMargins(width * 313/ 947, height * 530 / 640, 0, 0);
		
		RelativeLayout.LayoutParams rp4 = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
		rp4.width = width * 400 / 947;
		rp4.height = height * 290 / 640;
		rp4.setMargins(width * 446 / 947, height * 182 / 640, 0, 0);
        
        RelativeLayout.LayoutParams rp5 = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
		rp5.width = width * 356 / 947;
		rp5.height = height * 78 / 640;
		rp5.setMargins(width * 463 / 947, height * 80 / 640, 0, 0);
		
		RelativeLayout.LayoutParams rp6 = (RelativeLayout.LayoutParams) priceView.getLayoutParams();
		rp6.width = width * 184/ 947;
		rp6.height = height * 98 / 640;
		rp6.setMargins(width * 172 / 947, height * 380 / 640, 0, 0);
	}

	public void onClick(View v) {
		// There is no return after finish, so the download check below still runs, but it cannot
		// match the same view.
		if(v == closeButton)
			finish();
		
		if(v == downloadButton){
			// The server report runs directly on this background thread
			Thread thread = new Thread(){
				public void run(){
					try{
						Message m = new Message();
						// A what of 0 is the only code that handler acts on.
						m.what = 0;
						handler.handleMessage(m);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}	
			};
			thread.start();
			try{
				// The browse intent starts right after the thread, without waiting for the report.
				// If parsing or starting fails, the error is only printed and the dialog stays
				// open.
				Uri uri = Uri.parse(DialogItem.uri);
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(i);
				finish();
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
	}
	/**
	 * On what 0 it sends a report using the current DialogItem name.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(Message msg){
			if(msg.what==0)
				connectServer(DialogItem.name);
		}
	};
	
	/**
	 * Builds a query that carries the app name, the local date as year.month.day, a fixed model
	 * string and the device serial. Calendar.MONTH counts from zero, so March (2) becomes 3, and
	 * no field is zero-padded, so day 5 stays 5.
	 */
	public void connectServer(String s){
		Calendar c = Calendar.getInstance();
		int y =  c.get(Calendar.YEAR);
		int m = c.get(Calendar.MONTH) + 1;
		int d =  c.get(Calendar.DATE);
		String serial = MyFunctions.getSerialNumber();
		String path=Constant.REPORT_SERVER+"/VisAppsInFace.aspx?AppName="+s+"&LoginTime="+y+"."+m+"."+d+"&Model=android"+"&phone="+serial;
		try{
			URL url=new URL(path);
			HttpURLConnection conn=(HttpURLConnection) url.openConnection();
			// The connection timeout is 1000 ms. The outcome is only logged and never returned to
			// the caller.
			conn.setConnectTimeout(1000);
			conn.disconnect();
			if(conn.getResponseCode()==200){
				Log.v("成功", "AppDialog");
			}else{
				Log.v("失败", "AppDialog");
			}	
		}catch(MalformedURLException e){
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and still passes the key event on to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
