/*
 * Loads a downscaled bitmap of the file path given as the tag, in two passes: bounds only, then
 * pixels.
 */
package com.quateno.duizhuang.album;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示本地图片的ImageView：tag 是图片文件的路径，设置后按缩小的尺寸读出显示
 */
public class MyImageView extends ImageView {

	private static final int MAX_SIZE = 200;

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		String path = (String) tag;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Example: a 4000×3000 image gives 4000/200 = 20; a longer side under 400 gives 1, which
		// is full size.
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / MAX_SIZE);
		options.inJustDecodeBounds = false;
		setImageBitmap(BitmapFactory.decodeFile(path, options));
	}
}
