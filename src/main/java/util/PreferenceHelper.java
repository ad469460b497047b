/*
 * Wraps one private preference file shared by all its static helpers, which save login state,
 * account details, database setup flags and a blog post serialized as JSON. Each value has a store
 * method and a getter that returns a fixed default until stored. All of them use their own Context
 * argument.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class PreferenceHelper {
    public static final String HOMESCREEN="homescreen";
    public static final String POSTSCREEN="postscreen";
    public static final String BOOKSCREEN="bookscreen";
    /**
     * Set by the constructor; the static helpers use their own Context instead.
     */
    Context con;
    public PreferenceHelper(Context con)
    {
       this.con =con;
    }

    /**
     * Every helper reads and writes this same file, so keys must be distinct across all values.
     */
    public static SharedPreferences getSharedSettings(Context context)
    {
        return context.getSharedPreferences(SharedPreferenceConstant.SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE);
    }

    public static void storeTokenType(Context context, String tokentype)
    {
        SharedPreferences.Editor editor = getSharedSettings(context).edit();
        editor.putString(SharedPreferenceConstant.TOKENTYPE, tokentype);
        // commit writes synchronously on the calling thread; its boolean result is ignored here.
        editor.commit();
    }

    public static String getTokenType(Context context)
    {
      SharedPreferences sp=getSharedSettings(context);
        // Returns null if no token type has been stored yet.
        return sp.getString(SharedPreferenceConstant.TOKENTYPE,null);
    }

    public static void StoreDatabaseStatus(Context context,boolean configured){
        SharedPreferences.Editor editor=getSharedSettings(context).edit();
        editor.putBoolean(SharedPreferenceConstant.DATABASECONFIGURE,configured);
        editor.commit();
    }
    public static boolean IsdatabaseConfigure(Context context){
        SharedPreferences sp= getSharedSettings(context);
        // Defaults to false until StoreDatabaseStatus is called.
        return sp.getBoolean(SharedPreferenceConstant.DATABASECONFIGURE, false);
          }
    public static void StoreDataBaseVersion(int version,Context context){
        final SharedPreferences.Editor editor = getSharedSettings(context).edit();
        editor.putInt(SharedPreferenceConstant.DBVERSION,version);
        editor.commit();
    }
    public static int GetDataBaseVersion(Context context,int oldversion){
        SharedPreferences sp=getSharedSettings(context);
        // Returns the caller's oldversion until a version is stored, e.g. GetDataBaseVersion(ctx,
        // 1) gives 1 on a fresh install.
        return sp.getInt(SharedPreferenceConstant.DBVERSION,oldversion);
    }
    public static void storeaccesstoken(Context context,String token){
        SharedPreferences.Editor editor = getSharedSettings(context).edit();
        editor.putString(SharedPreferenceConstant.ACCESSTOKEN,token);
        editor.commit();
    }
    public static String getaccesstoken(Context context){
        SharedPreferences sp=getSharedSettings(context);
        // null means no token has been saved.
        return sp.getString(SharedPreferenceConstant.ACCESSTOKEN,null);
    }
    public static void storeLoginstatus(Context context,boolean isLoggedin){
        SharedPreferences.Editor editor = getSharedSettings(context).edit();
        editor.putBoolean(SharedPreferenceConstant.LOGIN_STATUS,isLoggedin);
        editor.commit();
    }
    public static boolean checkloginstate(Context context){
        SharedPreferences sp=getSharedSettings(context);
        // false when no login status has been stored.
        return  sp.getBoolean(SharedPreferenceConstant.LOGIN_STATUS, false);
    }
    public static void StoreUsername(Context context,String username){
        SharedPreferences.Editor editor = getSharedSettings(context).edit();
        editor.putString(SharedPreferenceConstant.USERNAME,username);
        editor.commit();
    }
    public static String GetUsername(Context context){
        SharedPreferences sp=getSharedSettings(context);
        return sp.getString(SharedPreferenceConstant.USERNAME,null);
    }
    public static void storeIsAdmin(Context context,boolean isAdmin){
        SharedPreferences.Editor editor = getSharedSettings(context).edit();
        editor.putBoolean(SharedPreferenceConstant.ISADMIN,isAdmin);
        editor.commit();
    }
    public static boolean checkisadmin(Context context){
        SharedPreferences sp=getSharedSettings(context);
        // false when no admin flag has been stored.
        return  sp.getBoolean(SharedPreferenceConstant.ISADMIN, false);
    }
    public static void StorePassword(Context context,String password){
        SharedPreferences.Editor editor = getSharedSettings(context).edit();
        editor.putString(SharedPreferenceConstant.PASSWORD,password);
        editor.commit();
    }
    public static String GetPassword(Context context){
        SharedPreferences sp=getSharedSettings(context);
        return sp.getString(SharedPreferenceConstant.PASSWORD,null);
    }

    public static void SaveBlogobject(Context context, Object object){
        SharedPreferences.Editor editor = getSharedSettings(context).edit();
        // Gson serializes the object's fields; passing null produces the string "null".
        String json = new Gson().toJson(object);
        editor.putString(SharedPreferenceConstant.BLOGPOST,json);
        // apply writes asynchronously, unlike the commit used by the other store methods, though a
        // read right after sees the new value in memory.
        editor.apply();
    }
    public static <T> T getBlogObject(Context context, Class<T> model){
        SharedPreferences prefs  = getSharedSettings(context);
        // The contains check returns null when nothing was saved rather than parsing an empty
        // string.
        if(prefs.contains(SharedPreferenceConstant.BLOGPOST)) {
            String json = prefs.getString(SharedPreferenceConstant.BLOGPOST, "");
            // The caller picks the class to parse into, which should match the type that was
            // saved; a stored "null" parses back to null.
            return new Gson().fromJson(json,model);
        }
        return null;
    }


}
