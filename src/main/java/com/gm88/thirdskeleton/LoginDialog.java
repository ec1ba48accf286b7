/*
 * Shows a bottom-anchored, full-width dialog with two buttons that report the user's choice
 * through onSelectCallback and then close the dialog. The style, layout, view ids and animation
 * are all looked up by name in the host package at runtime, so those resource names must exist
 * there. The constructor keeps the context and callback; onCreate wires the buttons and sizes the
 * window before setting the content view.
 */
package com.gm88.thirdskeleton;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 选择框
 */

public class LoginDialog extends Dialog {

    /**
     * Cast from the constructor's context, so the dialog must be created with an Activity or the
     * constructor throws ClassCastException.
     */
    private Activity mContext;
    private static final String TAG = LoginDialog.class.getName();
    /**
     * callback
     */
    private onSelectCallback mSelectBack;

    public LoginDialog(Context context, onSelectCallback selectBack) {
        super(context, context.getResources().getIdentifier(
                "loginSelectDialog", "style", context.getPackageName()));
        mContext = (Activity) context;
        mSelectBack = selectBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources r = mContext.getResources();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(r.getIdentifier("dialog_chang_avatar", "layout", mContext.getPackageName()), null);
        // Without a callback the buttons get no listeners, so tapping them neither reports nor
        // dismisses; only a touch outside closes the dialog.
        if (null != mSelectBack) {
            view.findViewById(r.getIdentifier("txt_btn_wechat", "id", mContext.getPackageName())).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mSelectBack.selectWeixin();
                    LoginDialog.this.dismiss();
                }
            });
            view.findViewById(r.getIdentifier("txt_btn_qq", "id", mContext.getPackageName())).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mSelectBack.selectQQ();
                    LoginDialog.this.dismiss();
                }
            });
        }

        // requestFeature has to run before setContentView further down, because a window feature
        // can't be requested once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = mContext.getResources().getIdentifier(
                "selectDialogAnimation", "style", mContext.getPackageName());
        // With BOTTOM gravity, y lifts the window 10 pixels up from the bottom edge of the screen.
        lp.y = 10;

        setContentView(view);
        // 设置当触摸窗口外边的时候,是否对话框自动消失
        setCanceledOnTouchOutside(true);

    }

    public interface onSelectCallback {
        void selectWeixin();

        void selectQQ();
    }
}
