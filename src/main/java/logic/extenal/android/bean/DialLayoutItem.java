package logic.extenal.android.bean;

/**
 * 拨号页面 布局
 * @ClassName: DialLayoutItem 
 */
public class DialLayoutItem {
	
	/**
	 * One entry of the dial page layout: a tag, an icon resource and whether it is turned on.
	 */
	public String tag; //tag
	public int iconId;//图片
	public boolean isUseing; //是否开启
}
