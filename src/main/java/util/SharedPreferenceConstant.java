/*
 * Names the preference file and the keys under which PreferenceHelper stores each value; changing
 * a string here makes earlier stored values unreachable.
 */
package util;

public class SharedPreferenceConstant {
public static String SHARED_PREFERENCE_KEY="meldalin";
public static String TOKENTYPE="fsicount";
public static String DATABASECONFIGURE="databaseconfigure";
public static String DBVERSION="dbversion";
public static String ACCESSTOKEN="accesstoken";
public static String LOGIN_STATUS="loginstatus";
public static String USERNAME="username";
public static String PASSWORD="password";
public static String DOMAIN="http://blossom.example/";
public static String ISADMIN="isadmin";
public static String BLOGPOST="blogpoststring";
}
