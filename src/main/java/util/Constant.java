/*
 * Holds the web service base addresses and endpoint URLs built from them by concatenation, plus
 * standalone addresses of JSON text collections.
 */
package util;

public class Constant {
    /**
     * Fields are static but not final; the derived URLs are concatenated once at class
     * initialization, so reassigning DOMAIN later leaves them unchanged.
     */
    public static String DOMAIN="https://blossom.example/api/";
    public static String DOMAINV2 = "https://blossom.example/api/v2/";
    /**
     * The string ends at "page=", so callers append the page number.
     */
    public static String SEARCHAPI = Constant.DOMAIN+"search?page=";
    public static String SEARCHAPIV2 = Constant.DOMAINV2+"search?page=";
    public static String QUIZ = Constant.DOMAIN+"fquiz";
    public static String QUIZANS = Constant.DOMAIN+"answers";
    public static String TABBLOGLIST = Constant.DOMAIN+"blogs";
    /**
     * POSTDETAIL and POSTLIST are the same string, and TABBLOGLIST equals GETBLOGLIST; the
     * trailing slash expects an id to be appended.
     */
    public static String POSTDETAIL = Constant.DOMAIN+"blogs/";
    public static String GETUSER = Constant.DOMAIN+"user/";
    public static String POSTLIST = Constant.DOMAIN+"blogs/";
    /**
     * This base lacks the api/ segment, so account, token and postdata endpoints sit at the site
     * root.
     */
    public static String domainuser = "https://blossom.example/";
    public static String SEARCH = Constant.domainuser+"flowers/page/";
    public static String REGISTER=Constant.domainuser+"user/register";
    public static String LOGIN=Constant.domainuser+"token";
    public static String RESETPASSWORD=Constant.domainuser+"user/rpassword";
    public static String RESENDACTIVATION=Constant.domainuser+"user/ractivation";
    public static String UPDATEPASSWORD=Constant.domainuser+"user/upassword";
    public static String GETSUBSCRIPTION=Constant.domainuser+"postdata/getSubscription";
    public static String UPDATESUBSCRIPTION=Constant.domainuser+"postdata/updateSubscriptions";
    /**
     * Comments are read under DOMAIN but posted and edited under domainuser.
     */
    public static String GETCOMMENT=Constant.DOMAIN+"comments/";
    public static String POSTCOMMENT=Constant.domainuser+"postdata/comment/";
    public static String EDITCOMMENT=Constant.domainuser+"postdata/comment/update/";
    public static String GETBLOGLIST=Constant.DOMAIN+"blogs";
    /**
     * These text sources use plain http on a separate host from the service.
     */
    public static String ABOUT_SRI = "http://texts.example/sa.json";
    public static String ABOUT_MOTHER = "http://texts.example/m.json";
    public static String COMP_WORK = "http://texts.example/cwsa.json";
    public static String MOTHER_COLLECTED_WORK = "http://texts.example/cwm.json";
    public static String MOTHER_AGENDA = "http://texts.example/agenda.json";
    public static String BIRTH_CEN_LIB = "http://texts.example/sabcl.json";
    public static String BROWSE_FLOWER = "http://blossom.example/flowers.json";
    public static String SIGNIFICANCES = "http://blossom.example/significances.json";
    public static String VISIONAPI=Constant.domainuser+"postdata/visionapi";
    public static String DICTIONARY = "http://dictionary.texts.example/entries.json";
}
