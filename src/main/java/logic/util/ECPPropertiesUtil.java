/*
 * Loads a Properties object from an app raw resource that is found by name at run time.
 */
package logic.util;

import android.content.Context;

import java.util.Properties;

public class ECPPropertiesUtil {
    public static final String KEY_CHANNELTYPE = "channelType";

    public static Properties loadChannelTypeProperties(Context context_) {
        return loadPropertiesByRawFile(context_, "ecp");
    }

    public static Properties loadPropertiesByRawFile(Context context_, String fieldName_) {
        Properties props = new Properties();
        int id = 0;

        try {
            // getIdentifier returns 0 when no raw resource has that name, and openRawResource then
            // throws; the catch swallows this and any read error, so the caller gets an empty or
            // partly loaded Properties instead of an exception.
            id = context_.getResources().getIdentifier(fieldName_, "raw", context_.getPackageName());
            props.load(context_.getResources().openRawResource(id));
        } catch (Exception e) {

        }

        return props;
    }
}
