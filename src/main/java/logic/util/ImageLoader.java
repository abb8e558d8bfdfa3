/*
 * Implements the overridden memory, local-file and network image hooks of AsyncImageLoader. Memory
 * lookups, saves, removals and clearing go to the cache obtained from
 * ImageMemoryCache.getInstance(). File reads resolve a path for the imageId through CommonUtil.
 * Network loads call downloadBitmap and, when it yields a bitmap, save it to the path CommonUtil
 * gives for the same imageId, so a later file read can find it.
 */
package logic.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.lang.ref.SoftReference;

// 三级缓存思想
public class ImageLoader extends AsyncImageLoader {
    private static final int BUFFER_SIZE = 4096;

    // 内存缓存
    private ImageMemoryCache imageMemoryCache = null;

    private Context context;

    public ImageLoader(Context context) {
        imageMemoryCache = ImageMemoryCache.getInstance();
        this.context = context;
    }

    /*
     * 显示时判断控件是否缓存了图片.
     */
    @Override
    public boolean isInCache(String imageId) {
        boolean result = imageMemoryCache.isContains(imageId);
        return result;
    }

    /*
     * 请求网络图片，成功后保存到本地.
     */
    @Override
    public Bitmap loadImageFromNetwork(String imageUrl, String imageId) {
        // Lowers the calling thread's priority; the change lasts beyond this call and applies to
        // whatever the thread runs next.
        android.os.Process.setThreadPriority(10);
        Bitmap bitmap = downloadBitmap(imageUrl);
        // Only a non-null bitmap is saved; because downloadBitmap as defined here returns null,
        // this branch runs only when a subclass overrides it.
        if (bitmap != null) {
            String filePath = CommonUtil.getWritePathIgnoreError(imageId);
            CommonUtil.saveBitmap(filePath, bitmap);
        }
        return bitmap;
    }

    /*
     * 如果内存中没有缓存该图片,则在sdCard中查找.
     */
    @Override
    public Bitmap loadImageFromSdcard(String imageId) {
        String path = CommonUtil.getReadPath(imageId, null);
        // An empty path means there is no readable file for this id, so null is returned without
        // decoding anything.
        if (!TextUtils.isEmpty(path)) {
            Bitmap bitmap = CommonUtil.getImageInSdcard(path);
            return bitmap;
        }
        return null;
    }

    /*
     * 从内存缓存中取图片，以SoftReference返回，没有则返回null.
     */
    @Override
    public SoftReference<Bitmap> loadImageInCache(String imageId) {
        Bitmap bitmap = imageMemoryCache.get(imageId);
        if (bitmap != null) {
            // Each hit wraps the bitmap in a new SoftReference; null signals a miss.
            return new SoftReference<Bitmap>(bitmap);
        }
        return null;
    }

    @Override
    public void saveImageToCache(Bitmap bitmap, String imageId) {
        // Null bitmaps and empty ids are ignored, and an exception from put is printed and
        // swallowed so the caller continues.
        if (bitmap != null && !TextUtils.isEmpty(imageId)) {
            try {
                // 保存到内存
                imageMemoryCache.put(imageId, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 移除内存中指定的缓存.
     * 
     */
    public boolean removeImageFromCache(String imageId) {
        return imageMemoryCache.remove(imageId);
    }

    // 此处不做下载，始终返回null
    protected Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return bitmap;
    }

    /**
     * 清空内存的缓存
     */
    public void clear() {
        if (imageMemoryCache != null) {
            imageMemoryCache.clear();
        }
    }
}
