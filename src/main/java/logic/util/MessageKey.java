/*
 * Builds and parses message keys made of a main key and a side key joined by "-": generation joins
 * the two parts, and split breaks a whole key back into a MessageKey. generation uses split to
 * avoid adding a second side key.
 */
package logic.util;

/**
 * 
 * 消息key的封装，由主key和副key组成
 */
public class MessageKey {
	private final static String divider = "-";
	public String mainKey;
	public String sideKey;
	public MessageKey(String mainKey, String sideKey) {
		super();
		this.mainKey = mainKey;
		this.sideKey = sideKey;
	}
	public MessageKey(){
		
	}
	/**
	 * 由主key和副key生成完整key，主key已带副key时原样返回
	 * @param mainKey
	 * @param sideKey
	 */
	public static String generation(String mainKey, String sideKey){
		if(mainKey == null){
			return null;
		}
		if(sideKey == null){
			return mainKey;
		}
		// A main key that already holds a divider is returned as is: ("a-b", "c") gives "a-b",
		// while ("a", "c") gives "a-c".
		MessageKey key = split(mainKey);
		if(key != null && key.sideKey != null){
			return mainKey;
		}
		StringBuilder generationKey = new StringBuilder();
		generationKey.append(mainKey);
		generationKey.append(divider);
		if(sideKey != null){
			generationKey.append(sideKey);
		}
		return generationKey.toString();
	}
	/**
	 * 把完整key拆分成主key和副key
	 * @param wholeKey
	 */
	public static MessageKey split(String wholeKey){
		if(wholeKey == null){
			return null;
		}
		MessageKey messageKey = null;
		// Only the first two parts are kept, so "a-b-c" gives main "a" and side "b".
		String[] keys = wholeKey.split(divider);
		if(keys != null){
			messageKey = new MessageKey();
			if(keys.length == 1){
				messageKey.mainKey = keys[0];
			}else if(keys.length >= 2){
				messageKey.mainKey = keys[0];
				messageKey.sideKey = keys[1];
			}
		}
		return messageKey;
	}
}
