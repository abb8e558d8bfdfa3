package logic.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按目标尺寸缩小采样解码图片，省内存
 */
public class BitmapTools {

	/**
	 * 解码文件，结果不小于 width x height 时才按 2 的倍数缩小采样；无法解码时为 null
	 */
	public static Bitmap getBitmap(String path, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight without allocating pixels. The flag
		// must be cleared again, or the second decode returns no bitmap.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = sampleSize(opts, width, height);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * 同上，解码字节
	 */
	public static Bitmap getBitmap(byte[] data, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		opts.inSampleSize = sampleSize(opts, width, height);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}

	/**
	 * 最大的 2 的幂，使采样后的宽高仍不小于要求的宽高
	 */
	static int sampleSize(BitmapFactory.Options opts, int width, int height) {
		int sample = 1;
		// Example: 4000x3000 asked for 1000x700 gives 4, which decodes at 1000x750. A sample of 8
		// would drop to 500x375.
		while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		return sample;
	}
}
