/*
 * Prepares images in two stateless helpers: one shrinks a picture file and writes it as a JPEG
 * into the cache for upload, the other cuts a bitmap into a round picture.
 */
package com.quateno.duizhuang.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.quateno.duizhuang.application.ProjectApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具
 */
public class ImageUtils {

    /**
     * 上传前的图片最长边 (px)
     */
    private static final int MAX_SIDE = 1280;

    /**
     * 压缩图片: decodes the file scaled down by a power of two until its longer side is at most
     * MAX_SIDE, and writes it as a JPEG of quality 80 into the app's cache directory, under the
     * original name with a .jpg ending. A file that does not decode as an image is returned as it
     * is.
     */
    public static File compressPathToFile(String path) {
        File source = new File(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only width and height, without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // For 4000x3000: 4000 > 1280 gives 2, 2000 > 1280 gives 4, 1000 stops, so about 1000x750
        // is loaded. If the bounds cannot be read, the sizes are not above MAX_SIDE and the loop
        // ends at once.
        while (Math.max(options.outWidth, options.outHeight) / inSampleSize > MAX_SIDE) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // Only powers of two are used.
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return source;
        }
        String name = source.getName();
        // Only an ending after the first character is cut: "photo.png" becomes "photo.jpg" and
        // ".hidden" becomes ".hidden.jpg".
        if (name.lastIndexOf('.') > 0) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        // Two sources with the same base name, such as "a.png" and "a.jpeg", write the same output
        // file, and the later one replaces the earlier.
        File file = new File(ProjectApplication.getContext().getCacheDir(), name + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return source;
        }
        // The pixels are freed here, after the JPEG is written.
        bitmap.recycle();
        return file;
    }

    /**
     * 圆形图片: the centre square of the bitmap, cut to a circle on a transparent ground.
     */
    public static Bitmap toCircleCorner(Bitmap bitmap) {
        // The circle's diameter is the shorter edge.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The opaque circle is drawn first; SRC_IN then keeps the bitmap's pixels only where the
        // circle is.
        canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // For 300x200: side 200, left 50, top 0, so source pixels 50 to 250 across are used.
        int left = (bitmap.getWidth() - side) / 2;
        int top = (bitmap.getHeight() - side) / 2;
        // The input bitmap is only read, never changed or recycled; the caller owns both bitmaps.
        canvas.drawBitmap(bitmap, new Rect(left, top, left + side, top + side), new Rect(0, 0, side, side), paint);
        return output;
    }
}
