/*
 * Defines a bitmap lookup whose storage is supplied by subclasses: a soft-reference cache, a copy
 * on the SD card and a network fetch. loadImage returns a bitmap only from the cache; when the
 * entry is missing or its soft reference has been cleared by the garbage collector, it returns
 * null.
 */
package logic.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

public abstract class AsyncImageLoader {
    
    
    public Bitmap loadImage(final String url, final String imageId){
 
        // 如果缓存过就从缓存中取出数据    
        if(isInCache(imageId)){
            // A null reference and a cleared one both fall through to the null result.
            SoftReference<Bitmap> bitmap = loadImageInCache(imageId);    
            if(bitmap!=null){
                if(bitmap.get()!=null){
                    return bitmap.get();
                }
            }
        }
        final Runnable r = new Runnable() {    
            public void run() {    
                //从本地取图片
                Bitmap bitmap = loadImageFromSdcard(imageId);    
                //本地为空则从网络获取    
                if(bitmap==null){    
                    bitmap = loadImageFromNetwork(url, imageId);    
                }    
                //图片不为空，则需要将图片缓存    
                if(bitmap!=null){    
                    saveImageToCache(bitmap, imageId);   
                } 
            }      
        };    
        return null;    
    }

    /**
     * imageId is the key for the cache and the local file; url is passed only to the network
     * fetch.
     */
    protected abstract boolean isInCache(String imageId);

    protected abstract SoftReference<Bitmap>  loadImageInCache(String imageId);

    protected abstract void saveImageToCache(Bitmap bitmap, String imageId);

    protected abstract Bitmap loadImageFromNetwork(String url, String id);

    protected abstract Bitmap loadImageFromSdcard(String id);

}
