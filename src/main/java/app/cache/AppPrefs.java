/*
 * Keeps app state in static fields shared by every instance and mirrors most of it into private
 * SharedPreferences, writing each value through on save and reading it back lazily when the static
 * copy is empty. This covers the page number, index model, login model, zimu list and the two yd
 * flags. Models are stored as Gson JSON, either under the model's simple class name or under a
 * fixed key. Unreadable JSON reads back as null or as an empty list. Storage reads dereference the
 * Context without a check, while the save methods skip writing when it is null.
 */
package app.cache;

import com.zaldevel.ard.gif.tank.rxbus.RxBus;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.StringUtils;
import com.google.gson.Gson;

import com.google.gson.JsonSyntaxException;
import com.zaldevel.ard.gif.tank.model.AppConfig;
import com.zaldevel.ard.gif.tank.model.IndexModel;
import com.zaldevel.ard.gif.tank.model.KeyWordModel;
import com.zaldevel.ard.gif.tank.model.UserLoginModel;
import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel;

import java.util.ArrayList;
import java.util.List;

public class AppPrefs {
    public String prefName5 = "showyinsi_5";
    /**
     * Name of the preferences file used by every read and write here; it is this class's package,
     * so moving the class points at a different file and earlier data is no longer found.
     */
    public final String packageName = AppPrefs.class.getPackage().getName();
    /**
     * 保存当前浏览第几页数据
     */
    public static int cachePage = 1;

    public String prefName = "showyinsi";
    /**
     * Key read by isFlagEnabled, which treats a missing entry as true.
     */
    public String flagKey = "zz";
    /**
     * 主页面的 条目数据id
     */
    public static String[] indexItemIds;
    /**
     * getIndex returns this when set; otherwise it parses storage on each call without assigning
     * the result here.
     */
    public static IndexModel indexModel;
    public static KeyWordModel keyWordModel;
    /**
     * Once true these flags are never re-read; while false, each isYd1 or isYd3 call reads storage
     * again.
     */
    public static boolean yd1Flag;
    public static boolean yd3Flag;


    /**
     * Filled by the constructor and setUserLogin; logout puts a fresh model here rather than null.
     */
    public static UserLoginModel userLogin;

    /**
     * Holds the very list object passed to saveZimuList or parsed by getZimuList, so a caller
     * changing that list changes this cache before any save.
     */
    public static ArrayList<ZiMuModel> zimuList;

    public Context context;

    /**
     * Reads storage only while no login is cached, so the context must be non-null in that case.
     */
    public AppPrefs(Context context) {
        this.context = context;
        userLogin = getUserLogin();
    }

    public void setCachePage(int defPage) {
        cachePage = defPage;
        // The static value changes even without a Context; only the storage write is skipped, and
        // commit writes on the calling thread.
        if (null != context) {
            SharedPreferences prefs = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("cachePage", cachePage);
            editor.commit();
        }
    }

    public int getCachePage() {
        // A cached 1 counts as not loaded: a stored 5 is returned and cached, while a real page 1
        // makes every call read storage again.
        if (cachePage != 1) {
            return cachePage;
        }
        SharedPreferences prefs = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        cachePage = prefs.getInt("cachePage", 1);
        return cachePage;
    }

    public void setIndex(IndexModel index) {
        indexModel = index;
        // index must not be null. Ids are copied in item order, and null or empty items leave the
        // array null, so containsIndexId answers false.
        List<IndexModel.Index> items = index.items;
        if (items == null || items.size() == 0) {
            indexItemIds = null;
        } else {
            int length = items.size();
            indexItemIds = new String[length];
            for (int i = 0; i < length; i++) {
                indexItemIds[i] = items.get(i).m_id;
            }
        }
        Gson gson = new Gson();
        String json = gson.toJson(index);
        // Stored under the simple class name, the key getIndex reads back.
        saveString(IndexModel.class.getSimpleName(), json);
    }

    public void setKeyWord(KeyWordModel keyWord) {
        // Memory only, so getKeyWord returns null in a new process until this is called again.
        keyWordModel = keyWord;
    }

    public void setUserLogin(UserLoginModel userLogin) {
        AppPrefs.userLogin = userLogin;
        Gson gson = new Gson();
        String json = gson.toJson(userLogin);
        // Gson writes a null model as the JSON literal null, which getUserLogin parses back to
        // null.
        saveString(UserLoginModel.class.getSimpleName(), json);
    }

    public void addZimu(ZiMuModel item) {
        // With nothing saved yet, getZimuList returns a fresh list not held in zimuList; saveZimuList
        // then makes it the cached one.
        ArrayList<ZiMuModel> models = getZimuList();
        if (models == null) {
            models = new ArrayList<>();
        }
        models.add(item);
        saveZimuList(models);
    }

    public final void saveString(String key, String value) {
        // No Context means the value is silently not stored; commit's result is not checked.
        if (null == context) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public final void saveBoolean(String key, boolean value) {
        if (null == context) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public final void saveZimuList(ArrayList<ZiMuModel> zimuList) {
        // A null list is stored as an empty one.
        if (zimuList == null) {
            zimuList = new ArrayList<>();
        }
        // Caches the caller's list object itself, not a copy.
        AppPrefs.zimuList = zimuList;
        saveString("locals_zimu", new Gson().toJson(zimuList));
    }


    public void setYd1(boolean yd1) {
        yd1Flag = yd1;
        saveBoolean("yd1", yd1);
    }

    public boolean containsIndexId(String id) {
        // getIndex is called only to rebuild indexItemIds from storage; if indexModel is already
        // set it returns early and the ids stay as they are.
        if (indexItemIds == null || indexItemIds.length == 0) {
            getIndex();
        }
        if (indexItemIds == null || indexItemIds.length == 0) {
            return false;
        }
        // Scans a copy and stops at the first id StringUtils.isEqual matches.
        String[] it = indexItemIds.clone();
        for (String sid : it) {
            if (StringUtils.isEqual(id, sid)) {
                return true;
            }
        }
        return false;
    }

    public KeyWordModel getKeyWord() {
        return keyWordModel;
    }

    public void setYd3(boolean yd3) {
        yd3Flag = yd3;
        saveBoolean("yd3", yd3);
    }

    /**
     * A parsed model is not stored in the static field, so while it is null each call, including
     * the three in isLogin, reads and parses storage again; empty or unparsable storage gives
     * null.
     */
    public UserLoginModel getUserLogin() {
        if (userLogin != null) {
            return userLogin;
        }
        SharedPreferences prefs = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        String model = prefs.getString(UserLoginModel.class.getSimpleName(), "");
        if (StringUtils.isEmpty(model)) {
            return null;
        }
        UserLoginModel m = null;
        try {
            m = new Gson().fromJson(model, UserLoginModel.class);
        } catch (JsonSyntaxException e) {
        }
        return m;
    }

    /**
     * Posts an AppConfig with what set to 2 on RxBus; it touches no preferences and needs no
     * instance.
     */
    public static void sendAppConfig() {
        AppConfig v2RayConfig = new AppConfig();
        v2RayConfig.what = 2;
        RxBus.post(v2RayConfig);
    }

    /**
     * Empty storage yields a new list that is not cached; a parsed list, or the empty list from a
     * parse error, becomes the cache.
     */
    public ArrayList<ZiMuModel> getZimuList() {
        if (zimuList != null) {
            return zimuList;
        }
        String json = context.getSharedPreferences(packageName, Context.MODE_PRIVATE).getString("locals_zimu", "");
        if (StringUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        ArrayList<ZiMuModel> list;
        try {
            // Parse failures give an empty list.
            list = new Gson().fromJson(json, new ZiMuListToken(this).getType());
        } catch (JsonSyntaxException e) {
            list = new ArrayList<>();
        }
        zimuList = list;
        return list;
    }

    public IndexModel getIndex() {
        if (indexModel != null) {
            return indexModel;
        }
        SharedPreferences prefs = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        String model = prefs.getString(IndexModel.class.getSimpleName(), "");
        if (StringUtils.isEmpty(model)) {
            return null;
        }
        IndexModel m = null;
        try {
            m = new Gson().fromJson(model, IndexModel.class);
        } catch (JsonSyntaxException e) {
        }
        // Only a successful parse rebuilds indexItemIds, the same way setIndex does.
        if (m == null) {
            return null;
        }
        List<IndexModel.Index> items = m.items;
        if (items == null || items.size() == 0) {
            indexItemIds = null;
        } else {
            int length = items.size();
            indexItemIds = new String[length];
            for (int i = 0; i < length; i++) {
                indexItemIds[i] = items.get(i).m_id;
            }
        }
        return m;
    }

    /**
     * Logged in means a model exists whose uid is neither empty nor "0".
     */
    public boolean isLogin() {
        if (StringUtils.isNull(getUserLogin())) {
            return false;
        }
        if (StringUtils.isEmpty(getUserLogin().uid)) {
            return false;
        }
        if (StringUtils.isEqual(getUserLogin().uid, "0")) {
            return false;
        }
        return true;
    }

    public boolean isFlagEnabled() {
        SharedPreferences sp = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        return sp.getBoolean(flagKey, true);
    }

    public boolean isVip() {
        // isLogin runs first so getUserLogin() is non-null before vip_rank is read; only the exact
        // string "1" counts.
        return isLogin() && StringUtils.isEqual(getUserLogin().vip_rank, "1");
    }

    public boolean isYd1() {
        if (!yd1Flag) {
            yd1Flag = context.getSharedPreferences(packageName, Context.MODE_PRIVATE).getBoolean("yd1", false);
        }
        return yd1Flag;
    }

    public boolean isYd3() {
        if (!yd3Flag) {
            yd3Flag = context.getSharedPreferences(packageName, Context.MODE_PRIVATE).getBoolean("yd3", false);
        }
        return yd3Flag;
    }

    public void logout() {
        // Stores an empty model instead of null, so getUserLogin returns it afterwards and isLogin
        // rests on its uid.
        setUserLogin(new UserLoginModel());
    }

    /**
     * Writes the cached model as it stands, for changes made to its fields in place; the cached
     * object is not replaced.
     */
    public void saveUserLogin() {
        Gson gson = new Gson();
        String json = gson.toJson(userLogin);
        saveString(UserLoginModel.class.getSimpleName(), json);
    }


}
