/*
 * Decodes an image from a file path or a byte array, optionally downsampling it by a power of two,
 * then rotates it by the file's EXIF orientation and optionally clips it to rounded corners.
 * decodeBitmap drives the steps in order. A bounds-only pass through decodeSource fills
 * outWidth/outHeight, calculateSampleSize turns that into inSampleSize, and a second decode uses
 * fresh options. getExifRotation, rotateBitmap and toRoundedCorners then act on that result. A
 * file path wins over byte data when both are given.
 */
package cn.syterix.bobotv.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 图片工具类,方便图片进行各种处理
 *
 */
public class BitmapUtils
{

    /**
     * 解码图片文件<br/>
     * 
     * @param filePath
     *            图片文件路径
     * @param data
     *            图片的流数据
     * @param maxSize
     *            期望的最大图片边长，如果不需要作缩小处理，则填-1
     * @param oriented
     *            缩小倍率的计算依据。true按宽，false按宽高中的较大者。
     * @param cornerRadiusPixels
     *            是否需要将图片设置成圆角，大于0表示为圆角半径。
     * @return 解码后的图片，或者null
     */
    public static Bitmap decodeBitmap(String filePath, byte[] data, int maxSize, boolean oriented, int cornerRadiusPixels)
    {
        // options stays null when maxSize is 0 or less, so the full decode runs with default
        // options and decodeFile creates its own.
        BitmapFactory.Options options = null;
        if (maxSize > 0)
        {
            options = new BitmapFactory.Options();
            // 1、轻量级的解码，解码出图片大小
            options.inJustDecodeBounds = true;
            options.inInputShareable = true;
            options.inPurgeable = true;
            decodeSource(filePath, data, options);

            // 2、计算缩小倍率
            int scale = 1;
            if (oriented)
            {
                // Example: width 1000 and maxSize 200 give a sample size of 4; with oriented false
                // a taller image would use its height instead.
                scale = calculateSampleSize(options.outWidth, maxSize);
            } else
            {
                scale = calculateSampleSize(Math.max(options.outWidth, options.outHeight), maxSize);
            }

            // 3、设置缩小参数
            options = new BitmapFactory.Options();
            options.inSampleSize = scale;
        }

        // 4、解码
        Bitmap ret = null;
        try
        {
            // OutOfMemoryError is caught so ret stays null and the method returns null instead of
            // throwing.
            ret = decodeSource(filePath, data, options);
        } catch (OutOfMemoryError e)
        {
            Stringifier.stringify(e.toString());

            Logger.error(e.getLocalizedMessage());
        }

        // 5、调整图片方向（仅文件路径可读取Exif信息）
        int rotation = filePath != null ? getExifRotation(filePath) : 0;
        // A null decode result passes through rotateBitmap as null.
        ret = rotateBitmap(rotation, ret);

        // 6、指定圆角大小,对解码结果做一次处理
        if (cornerRadiusPixels > 0 && ret != null)
        {
            // Corners are rounded after rotation, so they fit the final orientation.
            ret = toRoundedCorners(ret, cornerRadiusPixels);
        }

        return ret;
    }

    // 解码图片
    private static Bitmap decodeSource(String filePath, byte[] data, BitmapFactory.Options options)
    {
        Bitmap ret = null;
        // Byte data is used only when filePath is null; if both are null the result is null.
        if (filePath != null)
        {
            ret = decodeFile(filePath, options);
        } else if (data != null)
        {
            ret = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        if (ret == null)
        {
            // Only a real decode is noted as failed, not the bounds-only pass.
            if (options != null && !options.inJustDecodeBounds)
            {
                Stringifier.stringify("decode image failed" + filePath);
            }
        }
        return ret;
    }

    // 解码图片文件
    private static Bitmap decodeFile(String filePath, BitmapFactory.Options options)
    {
        // Null options are replaced so the shareable and purgeable flags can still be set.
        if (options == null)
        {
            options = new BitmapFactory.Options();
        }
        options.inInputShareable = true;
        options.inPurgeable = true;

        FileInputStream is = null;
        Bitmap bmp = null;

        try
        {
            is = new FileInputStream(filePath);
            // An IOException, such as a missing file, leaves bmp null.
            bmp = BitmapFactory.decodeFileDescriptor(is.getFD(), null, options);
        } catch (IOException e)
        {
            Stringifier.stringify(e.toString());
        } finally
        {
            // The stream is closed in finally whether decoding succeeded or not.
            if (is != null)
            {
                try
                {
                    is.close();
                } catch (IOException e)
                {
                    Logger.error(e.getLocalizedMessage());
                }
            }
        }
        return bmp;
    }

    // 计算缩小倍率（2的幂），缩小后的边长小于期望值的2倍
    private static int calculateSampleSize(int origSize, int maxSize)
    {
        // Halves origSize while it is at least twice maxSize, doubling scale each time, for at
        // most 10 halvings (scale at most 1024). Example: 1000 and 200 give 1000→500 (scale 2),
        // then 500→250 (scale 4); 250 < 400 stops, so the result is 4.
        int scale = 1;
        final int MAX_SCALETIMES = 10;// 最多支持缩放10次
        int scaleTimes = 0;
        while (scaleTimes < MAX_SCALETIMES && origSize >= maxSize * 2)
        {
            scale = scale * 2;
            origSize = origSize / 2;
            ++scaleTimes;
        }
        return scale;
    }

    /**
     * 将图片处理成圆角图
     * 
     * @param origBmp
     *            原始图片
     * @param cornerRadiusPixels
     *            圆角半径
     * @return 圆角图片
     */
    public static Bitmap toRoundedCorners(Bitmap origBmp, float cornerRadiusPixels)
    {
        // The output is always ARGB_8888 at the input's size, whatever the source config.
        Bitmap retBmp = Bitmap.createBitmap(origBmp.getWidth(), origBmp.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(retBmp);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, origBmp.getWidth(), origBmp.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);

        int colorValue = 0xff424242;
        paint.setColor(colorValue);
        // The rounded rectangle acts as a mask; only its full alpha matters, not its colour.
        canvas.drawRoundRect(rectF, cornerRadiusPixels, cornerRadiusPixels, paint);
        // SRC_IN keeps source pixels only where the mask was drawn, so the corners outside it stay
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(origBmp, rect, rect, paint);
        return retBmp;
    }

    /**
     * 获取图片本身的旋转角度
     * 
     * @param path
     *            图片文件路径
     * @return 图片旋转角度，0,90，180，270
     */
    public static int getExifRotation(String path)
    {
        int rotate = 0;
        try
        {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // Only the three plain rotation tags map to an angle; flips, other values and a read
            // IOException all give 0.
            switch (orientation)
            {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotate = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotate = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotate = 270;
                break;
            default:
                break;
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * 处理照片旋转问题
     * 
     */
    public static Bitmap rotateBitmap(int orientationInDegrees, Bitmap bitmap)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(orientationInDegrees);
        if (bitmap != null)
        {
            // For 90 and 270 the output's width and height are swapped; filtering smooths the
            // resampled pixels.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } else
        {
            return null;
        }
    }

    public static class Stringifier
    {
        public static void stringify(Object obj)
        {
            // Calls toString on its argument, so a null argument throws NullPointerException.
            String str = obj.toString();
        }
    }
}
