/*
 * Holds one flower record as a Realm object that can also be serialized with Java serialization.
 * It carries text fields for names, slug, image address, significance, family and a raw JSON
 * string, plus three boolean flags. Every accessor is a plain read or write with no checks, so
 * nulls and empty strings are kept exactly as given.
 */
package jalvavik;

import io.realm.RealmObject;

import java.io.Serializable;

public class FlowerDesGtSt extends RealmObject implements Serializable {

    private String bot_name;
    private String name;
    private String slug;
    private String image_url;
    private String significance;
    /**
     * Kept as plain text; nothing here parses or validates it.
     */
    private String json;
    private String family;
    /**
     * The three flags start as false, by Java field defaults, until their setters are called.
     */
    private boolean fmly;
    private boolean issig;
    private boolean isnullbotnicalname;


    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public boolean isFmly() {
        return fmly;
    }

    public void setFmly(boolean fmly) {
        this.fmly = fmly;
    }

    /**
     * The accessor names for these flags are issig and isnullbotnicalname rather than get-style
     * names, so callers must use them exactly as written.
     */
    public boolean issig() {
        return issig;
    }

    public void setIssig(boolean issig) {
        this.issig = issig;
    }

    public boolean isnullbotnicalname() {
        return isnullbotnicalname;
    }

    public void setIsnullbotnicalname(boolean isnullbotnicalname) {
        this.isnullbotnicalname = isnullbotnicalname;
    }

    public String getBot_name() {
        return bot_name;
    }

    public void setBot_name(String bot_name) {
        this.bot_name = bot_name;
    }

    public String getSignificance() {
        return significance;
    }

    public void setSignificance(String significance) {
        this.significance = significance;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }


}
