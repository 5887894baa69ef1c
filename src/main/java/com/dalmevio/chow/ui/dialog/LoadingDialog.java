package com.dalmevio.chow.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.dalmevio.chow.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {
    private Context context;

    public LoadingDialog(Context context) {
        super(host(context));
        this.context = host(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
    }

    /** 改变提示文字(主线程调用) */
    public void setMessage(String message) {
        ((TextView) findViewById(R.id.tv_loading_message)).setText(message);
    }

    /** 页签页里的子页面借宿主页的窗口 */
    private static Context host(Context context) {
        while (context instanceof Activity && ((Activity) context).getParent() != null) {
            context = ((Activity) context).getParent();
        }
        return context;
    }

    /** 页面已关闭时不再显示 */
    @Override
    public void show() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        super.show();
    }
}
