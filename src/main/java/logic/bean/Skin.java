/*
 * Plain mutable record of one downloadable skin package: where to fetch it and its icons, its
 * size, and its install and download progress state.
 */
package logic.bean;

import android.graphics.Bitmap;

public class Skin {

	public String name;
	public String version;
	public String packageName;
	public String appUrl;
	public String iconUrl;
	public String bigIconUrl;
	public long appSize;
	public int status;
	public boolean isInstalled;
	public boolean isUpdate;
	public boolean isDownloading;
	public int downloadPercent;
	public Bitmap bitmap;
}
