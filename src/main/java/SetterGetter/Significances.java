/*
 * Mutable holder for one flower listed under a significance word, shown as a child row of the
 * expandable list.
 */
package SetterGetter;

/**
 * One occurrence of a significance word: the flower's name, its significance and its slug (url).
 */
public class Significances {
    private String name;
    private String significance;
    /**
     * The adapter sends this value as the "URLNAME" extra, which the description screen matches
     * against a stored slug.
     */
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSignificance() {
        return significance;
    }

    public void setSignificance(String significance) {
        this.significance = significance;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
