/*
 * Two static string-to-integer maps shared by data-access code; plain HashMaps with no locking
 * around them.
 */
package logic.shared.local.data;

import java.util.HashMap;

public class DaoStatic {

    //dao里用的账号映射表
    public static HashMap<String, Integer> rosterAccMap = new HashMap<String, Integer>();

    //localLookupKey映射表
    public static HashMap<String, Integer> localLookupKeyMap = new HashMap<String, Integer>();
}
