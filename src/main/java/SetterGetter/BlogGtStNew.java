/*
 * Plain serialisable holder for one blog tab; both fields stay null until set, and each getter
 * returns exactly what its setter last stored, with no checks.
 */
package SetterGetter;

import java.io.Serializable;

/**
 * One blog tab: its slug (used in the post list URL) and its title (the tab text).
 */
public class BlogGtStNew implements Serializable {

    private String Slug;
    private String Title;

    public String getSlug() {
        return Slug;
    }

    public void setSlug(String slug) {
        Slug = slug;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
