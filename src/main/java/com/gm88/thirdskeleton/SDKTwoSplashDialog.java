/*
 * Shows a full-screen, title-less splash dialog in two stages, each picking a drawable by screen
 * orientation. The first image stays for two seconds, a second image replaces it, and two seconds
 * later the dialog closes itself. Style, layout, view id and drawables are all looked up by name
 * at runtime through UCommUtil.readResources. Callers use start(), whose show() runs onCreate and
 * initView, so img exists before the delayed steps touch it.
 */
package com.gm88.thirdskeleton;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gm88.gmutils.UCommUtil;

import java.util.Timer;

/**
 * UC SDK的两段式闪屏窗口
 */
public class SDKTwoSplashDialog extends Dialog {

	/**
	 * Drawable names for the first stage: FIRST_IMAGE in landscape and SECOND_IMAGE in portrait.
	 */
	private final String FIRST_IMAGE = "splash_landscape";
	private final String SECOND_IMAGE = "splash_portrait";

	private ImageView img;
	private Context mContext;

	private Timer mTimer;

	public SDKTwoSplashDialog(Context context) {
		super(context, UCommUtil.readResources(context, "sdk_dialog", "style"));
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView in initView, or the window throws when the feature is
		// requested.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		initView();
	}

	private void initView() {
		View bannerLayout = LayoutInflater.from(mContext).inflate(
                UCommUtil.readResources(mContext, "sdk_splash", "layout"), null,
                false);
		this.setContentView(bannerLayout);

		img = bannerLayout.findViewById(UCommUtil.readResources(mContext, "sdk_imageView", "id"));
        if (UCommUtil.getIsLandScape(mContext)) {
            img.setImageResource(UCommUtil.readResources(mContext, FIRST_IMAGE, "drawable"));
        } else {
            img.setImageResource(UCommUtil.readResources(mContext, SECOND_IMAGE, "drawable"));
        }
	}

	public void start() {
		show();

		Handler handler = new Handler(mContext.getMainLooper());
		handler.postDelayed(new Runnable() {
			public void run() {

                // Runs 2000 ms after show() and picks the second-stage drawable by the orientation
                // at that moment.
                if (UCommUtil.getIsLandScape(mContext)) {
                    img.setImageResource(UCommUtil.readResources(mContext, "splash_landscape2", "drawable"));
                } else {
                    img.setImageResource(UCommUtil.readResources(mContext, "splash_portrait1", "drawable"));
                }

				// Created inside a main-looper callback, so this no-argument Handler also posts to
				// the main thread; dismiss happens about 4000 ms after show().
				new Handler().postDelayed(new Runnable() {

					public void run() {
						img = null;
						dismiss();
					}

				}, 2000);
			}
		}, 2000);

	}
}
