/*
 * Captures the generic type List<ZiMuModel> for Gson; the constructor argument is ignored.
 */
package app.cache;

import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel;

import java.util.List;

public class ZiMuListToken extends com.google.gson.reflect.TypeToken<List<ZiMuModel>> {
    public ZiMuListToken(AppPrefs prefs) {}
}
