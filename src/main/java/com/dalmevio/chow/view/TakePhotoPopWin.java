package com.dalmevio.chow.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dalmevio.chow.R;

/**
 * Bottom menu for getting a picture: 拍照 (R.id.btn_take_photo), 从相册选择 (R.id.btn_pick_photo,
 * hidden when the album is forbidden) and 取消. The two picture buttons report to the caller's
 * listener; 取消 and a tap on the dimmed area close the menu.
 */
public class TakePhotoPopWin extends PopupWindow {

    public TakePhotoPopWin(Context context, View.OnClickListener itemsOnClick, boolean forbidAlbum) {
        // Full-screen and focusable (last argument true), so the root view covers the dimmed area
        // around the buttons.
        super(LayoutInflater.from(context).inflate(R.layout.layout_take_photo_pop, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        View view = getContentView();
        view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
        View pick = view.findViewById(R.id.btn_pick_photo);
        pick.setOnClickListener(itemsOnClick);
        // GONE rather than INVISIBLE, so the layout closes the gap left by the album button.
        pick.setVisibility(forbidAlbum ? View.GONE : View.VISIBLE);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        view.findViewById(R.id.btn_cancel).setOnClickListener(close);
        // Taps on the root outside the buttons close the menu. The buttons consume their own
        // clicks, so those never reach the root.
        view.setOnClickListener(close);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.take_photo_anim);
    }
}
