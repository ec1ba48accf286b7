/*
 * Builds a full-screen loading dialog that the player cannot dismiss. It shows a picture chosen by
 * name, and its restart view calls the given DoRestart.
 */
package com.gm.kjfzd.jiuyou.loadview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gm88.gamedemo.R;
import com.gm88.gmutils.UCommUtil;

/**
 * 游戏加载中的全屏界面, picname 选择加载图片 (loading_pic_<picname>)
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, String picname, final DoRestart doRestart) {
        super(context);
        // requestWindowFeature has to come before setContentView, because the window throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_dialog);
        // ColorDrawable(0) is fully transparent, so only the layout is drawn over the screen that
        // the dialog covers.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCancelable(false);
        ImageView pic = findViewById(R.id.iv_loading_pic);
        // For picname "2" the lookup is drawable loading_pic_2; readResources returns 0 when no
        // drawable has that name.
        pic.setImageResource(UCommUtil.readResources(context, "loading_pic_" + picname, "drawable"));
        findViewById(R.id.tv_restart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRestart.doRes();
            }
        });
    }
}
