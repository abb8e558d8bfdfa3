/*
 * Describes one face entry: URL, phrase, category, type, order, hot and common flags, a resource
 * id and a local file path. The string constants give the key names matching those fields, four
 * named category labels and the three type values face, ani and cartoon.
 */
package logic.model;

public class SinaWeiboFace {
	public static final String FACE_CATEGORY_FREE = "管不着";
	public static final String FACE_CATEGORY_LEISURE = "休闲";
	public static final String FACE_CATEGORY_FUNNY = "搞怪";
	public static final String FACE_CATEGORY_MOOD = "心情";
	public static final String FACE_CATEGORY_DEFAULT = "";
	
	public static final String URL = "url";
	public static final String PHRASE = "phrase";
	
	public static final String CATEGORY = "category";
	public static final String TYPE = "type";
	public static final String ORDER = "order_number";
	public static final String IS_HOT = "is_hot";
	public static final String IS_COMMON = "is_common";
	
	public static final String TYPE_FACE = "face";
	public static final String TYPE_ANI = "ani";
	public static final String TYPE_CARTOON = "cartoon";
	
	public int index;
	public String url;
	public String phrase;
	public String category;
	public String type;
	public int resId;
	public int order;
	public boolean isHot;
	public boolean isCommon;
	public String filePath;

}
