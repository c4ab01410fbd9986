/*
 * A Dialog shown as a full-screen, black-backed splash overlay that fades the R.id.loading_splash
 * layout in and out over one second. onInitParams sets the content view and window size, so it
 * must run before fadeIn or fadeout look up that layout. alphaAnimation tracks the running fade,
 * so a new fade cancels the old one, and only a finished fade-out dismisses the dialog. The back
 * key is swallowed while it shows.
 */
package com.taltanix.wow2.app;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltanix.wow2.R;

public class SplashActivity extends Dialog {
	/**
	 * The fade currently running, or null once one has ended.
	 */
	AlphaAnimation alphaAnimation;
	public SplashActivity(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
    protected void hideBottomUIMenu() {  
        //隐藏虚拟按键，并且全屏  
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Hides navigation and status bars; sticky immersive mode lets swiped-in bars hide again
        // on their own.
        attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        window.setAttributes(attributes);
   }  
	
	public void onInitParams (WindowManager.LayoutParams params)
	{
		// Must come before setContentView, since a window feature cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//隐藏虚拟按键
		hideBottomUIMenu();
		setContentView(R.layout.activity_splash);
		
		// A touch outside the dialog cancels it.
		setCanceledOnTouchOutside(true);
		
		Window dialogWindow = getWindow();
		{
			params.width=WindowManager.LayoutParams.MATCH_PARENT;
			params.height=WindowManager.LayoutParams.MATCH_PARENT;	
		}
		
		Configuration conf = getContext().getResources().getConfiguration();
		// Masks out the night bits of uiMode, so only dark mode takes this branch.
		int ui = conf.uiMode & Configuration.UI_MODE_NIGHT_MASK;
		if ( ui == Configuration.UI_MODE_NIGHT_YES ){
			ImageView img = findViewById(R.id.splash_img);	
			img.setBackground(getContext().getResources().getDrawable(R.drawable.white));
			img.setBackgroundColor(Color.BLACK);
		}
		
		dialogWindow.setBackgroundDrawable( new ColorDrawable(Color.BLACK));
		// The caller's params are edited to MATCH_PARENT in both directions and applied to the
		// window here.
		dialogWindow.setAttributes(params);
	}

	
	/**
	 * Returns the animation so the caller can attach its own end listener.
	 */
	protected AlphaAnimation playAnimation(int id,boolean show)
	{
		AlphaAnimation animation;
		if( show )
			animation = new AlphaAnimation( 0.0f, 1.0f );
		else 
			animation = new AlphaAnimation( 1.0f, 0.0f );
        
		animation.setDuration( 1000  );
		final RelativeLayout layout = findViewById(id);
		layout.startAnimation( animation );
		return animation;
	}

	public void fadeIn()
	{
		show();
		if( alphaAnimation != null ) {
			alphaAnimation.setAnimationListener(null); // a cancelled fadeout must not dismiss
			alphaAnimation.cancel();
		}
		alphaAnimation = playAnimation(R.id.loading_splash, true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				alphaAnimation = null;
			}
        });
	}

	public void  fadeout(){
		if( alphaAnimation != null )
			alphaAnimation.cancel();	
        // Cancelling a fade-in leaves its listener attached, which only clears alphaAnimation
        // before it is replaced here.
        alphaAnimation = playAnimation(R.id.loading_splash, false );
        alphaAnimation.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				alphaAnimation = null;
				// Only a fade-out that ends uninterrupted dismisses the dialog.
				dismiss();
			}
        });
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    switch (keyCode) {
	        // Returning true consumes the back key, so it cannot close the splash.
	        case KeyEvent.KEYCODE_BACK:
	            // 拦截返回键
	        	return true;
	        default:
	            break;
	    }
	    return super.onKeyDown(keyCode, event);
	}
}
