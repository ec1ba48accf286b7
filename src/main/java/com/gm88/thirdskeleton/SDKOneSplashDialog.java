/*
 * Shows a full-screen splash image with a transparent window background, picks the image by screen
 * orientation, and closes itself three seconds after start is called.
 */
package com.gm88.thirdskeleton;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gm88.gmutils.UCommUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SDKOneSplashDialog extends Dialog {

    private Timer mTimer;
    private Context mContext;

    public SDKOneSplashDialog(Context context) {
        super(context, UCommUtil.readResources(context, "sdk_dialog", "style"));
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and fullscreen flags are set before initView calls setContentView, since
        // window features can't be requested once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 显示为全屏
        initView();
    }

    private void initView() {
        setContentView(UCommUtil.readResources(mContext, "sdk_splash", "layout"));
        // ColorDrawable(0) is fully transparent, so only the splash image is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ImageView ivSplash = findViewById(UCommUtil.readResources(mContext, "sdk_imageView", "id"));
        // Landscape screens get splash_landscape and portrait ones splash_portrait; whichever one
        // is chosen must exist as a drawable in the host package.
        if (UCommUtil.getIsLandScape(mContext)) {
            ivSplash.setImageResource(UCommUtil.readResources(mContext, "splash_landscape", "drawable"));
        } else {
            ivSplash.setImageResource(UCommUtil.readResources(mContext, "splash_portrait", "drawable"));
        }
    }

    /**
     * dismiss runs on the Timer's background thread. Dialog.dismiss posts itself to the dialog's
     * own thread in that case. The Timer is then cancelled, so its thread ends.
     */
    public void start() {
        // The dialog appears at once and the timer closes it 3000 ms later; start does not block,
        // so callers go on while the splash is visible.
        show();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                dismiss();
                mTimer.cancel();
            }
        }, 3000);
    }
}
