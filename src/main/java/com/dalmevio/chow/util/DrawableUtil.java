/*
 * Builds drawables from image uris or resources and tints drawables already on views.
 * uriToDrawable loads through Universal Image Loader's loadImageSync, which blocks the calling
 * thread, so drawRightImage blocks too. setLayoutBackground instead loads on a new thread and
 * posts the result back to the view. When no tint list is given, each tint helper falls back to
 * R.color.main_color, read through the activity EallApplication reports. It then wraps the
 * drawable with DrawableCompat and puts the tinted wrapper in use.
 */
package com.dalmevio.chow.util;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmevio.chow.EallApplication;
import com.dalmevio.chow.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DrawableUtil {

	public static void drawRightImage(Activity activity,TextView textView,String uri,int height,int width){
		Drawable drawable = uriToDrawable(uri);
		// 宽高为dp，需转px
		drawable.setBounds(0, 0, DisplayUtil.dip2px(activity, width), DisplayUtil.dip2px(activity, height));
		// setCompoundDrawables uses the bounds set above rather than the intrinsic size, and
		// passing null for the other three sides removes any drawables there.
		textView.setCompoundDrawables(null, null, drawable, null);
	}

	public static Drawable uriToDrawable(String url){
		Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url);
		Drawable drawable = new BitmapDrawable(bitmap);
		return drawable;
	}

	public static Drawable toColorDrawable(Resources res,int id){
		return toColorDrawable(res, id, null);
	}

	public static Drawable toColorDrawable(Resources res,int id,ColorStateList colorStateList){
		ColorStateList tintList = colorStateList;
		// The fallback colour comes from the application's current activity, while the bitmap
		// below is decoded from the res passed in.
		if(tintList==null){
			Activity activity = EallApplication.getInstance().getActivity();
			tintList = activity.getResources().getColorStateList(R.color.main_color);
		}
		Bitmap bitmap = BitmapFactory.decodeResource(res, id);
		Drawable drawable = new BitmapDrawable(bitmap);
		Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
		DrawableCompat.setTintList(wrappedDrawable, tintList );
		// This returns the wrapper, which carries the tint.
		return wrappedDrawable;
	}

	public static void tintDrawable(ImageView imageView){
		tintDrawable(imageView, null);
	}

	public static void tintDrawable(ImageView imageView,ColorStateList colorStateList){
		ColorStateList tintList = colorStateList;
		if(tintList==null){
			Activity activity = EallApplication.getInstance().getActivity();
			tintList = activity.getResources().getColorStateList(R.color.main_color);
		}

		// Tints whatever drawable the ImageView holds now; a later call that sets a new image
		// replaces the tinted wrapper.
		Drawable drawable = imageView.getDrawable();
		Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
		DrawableCompat.setTintList(wrappedDrawable, tintList );
		// The wrapper, which carries the tint, is set in place of the original drawable.
		imageView.setImageDrawable(wrappedDrawable);
	}

	public static void tintDrawable(View view){
		tintDrawable(view, null);
	}

	public static void tintDrawable(View view,ColorStateList colorStateList){
		ColorStateList tintList = colorStateList;
		if(tintList==null){
			Activity activity = EallApplication.getInstance().getActivity();
			tintList = activity.getResources().getColorStateList(R.color.main_color);
		}

		Drawable drawable = view.getBackground();
		Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
		DrawableCompat.setTintList(wrappedDrawable, tintList );
		// setBackground exists only from Jelly Bean on; on older devices the view keeps its
		// untinted background.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
			view.setBackground(wrappedDrawable);
		}
	}

	public static void setLayoutBackground(final String url, final ViewGroup viewGroup){
		new Thread(new Runnable() {
			@Override
			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			public void run() {
				// The blocking load runs on this worker thread so the caller's thread is not held.
				final Drawable drawable = uriToDrawable(url);
				// 视图只能在主线程修改
				viewGroup.post(new Runnable() {
					@Override
					@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
					public void run() {
						viewGroup.setBackground(drawable);
					}
				});
			}
		}).start();

	}
}
