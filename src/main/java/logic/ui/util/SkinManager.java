/*
 * Stores each user's chosen skin, a package name, through User_Dao and loads drawables by name
 * from that package, falling back to this application's own resources. storeSkinState and
 * isSkinChanged let a caller remember which skin was current for an object and later ask whether
 * it has changed since.
 */
package logic.ui.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

import logic.extenal.android.dao.User_Dao;
import logic.util.Util;

/**
 * 应用皮肤管理
 */
public class SkinManager {

    public static final String DEFAULT_SKIN = "com.android.ecp.yllh.skin.default";

    public static final String SKIN_APP_KEY = "com.android.ecp.yllh.skin";
    private User_Dao userDao;
    /**
     * Maps a caller-supplied object to the skin key that was current when storeSkinState was
     * called; no entry is ever removed.
     */
    private HashMap<Object, String> maps;
    private String userId;
    private Context context;


    public SkinManager(Context context, String userId) {
        userDao = new User_Dao(context);
        maps = new HashMap<Object, String>();
        this.userId = userId;
        this.context = context;

    }

    /**
     * An empty user id and a user with no stored skin both give DEFAULT_SKIN.
     */
    public String getCurrentSkin() {
        String skinKey = null;
        if (Util.isEmpty(userId)) {
            skinKey = DEFAULT_SKIN;
        } else {
            skinKey = userDao.getCurUserSkin(userId);
            if (Util.isEmpty(skinKey)) {
                skinKey = DEFAULT_SKIN;
            }
        }

        return skinKey;
    }

    public void setCurrentSkin(String skinKey) {
        // Without a user id the choice is dropped, and getCurrentSkin keeps returning the default.
        if (Util.isNotEmpty(userId)) {
            userDao.setCurUserSkin(userId, skinKey);
        }
    }

    public void storeSkinState(Object object) {
        maps.put(object, getCurrentSkin());
    }

    public boolean isSkinChanged(Object object) {
        // Starts as true: a null object or one never stored counts as changed, and only a stored
        // key equal to the current skin gives false.
        boolean result = true;
        if (object != null) {
            if (maps.containsKey(object)) {
                String objValue = maps.get(object);
                String curSkin = getCurrentSkin();
                if (objValue.equals(curSkin))
                    result = false;

            }
        }

        return result;
    }

    public Drawable getDrawable(String drawableName, String skinKey) {
        Drawable drawable;
        int id;
        Context targetC;
        if (skinKey.equals(DEFAULT_SKIN)) {
            id = context.getResources().getIdentifier(drawableName, "drawable",
                    context.getPackageName());
            drawable = context.getResources().getDrawable(id);
        } else {
            try {
                // A non-default key is opened as an installed package; any failure, such as a
                // missing package or getIdentifier returning 0 for an unknown name, falls back to
                // this application's drawable of the same name.
                targetC = context.createPackageContext(skinKey,
                        Context.CONTEXT_IGNORE_SECURITY);
                id = targetC.getResources().getIdentifier(drawableName,
                        "drawable", skinKey);
                drawable = targetC.getResources().getDrawable(id);
            } catch (Exception e) {
                // fall back to the drawable of this application
                id = context.getResources().getIdentifier(drawableName,
                        "drawable", context.getPackageName());
                drawable = context.getResources().getDrawable(id);
            }
        }

        return drawable;
    }
}
