package com.cg.shiwu.xuekunchong.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cg.shiwu.xuekunchong.R;


/**
 * Help screen: the help picture fills the screen, and a tap on it returns to the story menu.
 */
public class HelpActivity extends Activity implements View.OnClickListener{
	private ImageView help=null;//帮助图片
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.help);
		
		help=(ImageView)this.findViewById(R.id.imageView01);
		help.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A tap anywhere on the picture finishes, returning to the activity below this one.
		this.finish();
	}
}
