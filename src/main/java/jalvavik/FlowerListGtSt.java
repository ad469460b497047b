/*
 * A flower record kept in Realm: its slug, name, thumbnail address and significance text, plus a
 * favourite flag, each reached through its getter and setter.
 */
package jalvavik;

import io.realm.RealmObject;

/**
 * A stored flower of the list. Queries name the fields "slug" and "isFav".
 */
public class FlowerListGtSt extends RealmObject {
    private String slug;
    private String name;
    private String thumbnail_url;
    private String significance;
    /**
     * Java's default makes this false on a new object until setFav is called.
     */
    private boolean isFav;

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public String getSignificance() {
        return significance;
    }

    public void setSignificance(String significance) {
        this.significance = significance;
    }

    public boolean isFav() {
        return isFav;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }
}
