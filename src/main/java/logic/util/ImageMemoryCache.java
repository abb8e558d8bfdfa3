package logic.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 进程内的图片内存缓存（单例），按键保存 Bitmap，超出容量时淘汰最久未用的。
 */
public class ImageMemoryCache {

	private static ImageMemoryCache instance;

	private final LruCache<String, Bitmap> cache;

	private ImageMemoryCache() {
		// 容量为可用内存的 1/8，按字节计
		int maxSize = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// This must count bytes like the capacity. LruCache's default of 1 per entry would
				// turn the limit into an entry count.
				return value.getByteCount();
			}
		};
	}

	/**
	 * Synchronized so that concurrent first calls create a single instance.
	 */
	public static synchronized ImageMemoryCache getInstance() {
		if (instance == null) {
			instance = new ImageMemoryCache();
		}
		return instance;
	}

	public Bitmap get(String key) {
		return cache.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		cache.put(key, bitmap);
	}

	/**
	 * @return 缓存中原来有这一项时为 true
	 */
	public boolean remove(String key) {
		return cache.remove(key) != null;
	}

	public boolean isContains(String key) {
		// get counts as a use, so checking also refreshes the entry's recency.
		return cache.get(key) != null;
	}

	public void clear() {
		cache.evictAll();
	}
}
