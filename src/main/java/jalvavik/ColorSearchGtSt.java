/*
 * Realm persists each of this model's three fields: a slug and two strings named first and second.
 * Plain getters and setters read and write them without checks.
 */
package jalvavik;

import io.realm.RealmObject;

public class ColorSearchGtSt extends RealmObject {
    private String slug;
    private String first;
    private String second;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
