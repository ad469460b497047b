/*
 * Mutable holder for one search hit: setters store each value as given and getters return it
 * unchanged, with no parsing or checks.
 */
package SetterGetter;

/**
 * One text search result. The slug is the result's "url" and opens the flower's description;
 * TotalPagesCount is the page total of the result set the item came in.
 */
public class FlowerSearchGtSt {
    /**
     * Being an int, this reads 0 until setTotalPagesCount runs, while every String field reads
     * null until set. Every item of one result set carries the same total, so any one of them
     * gives it.
     */
    private int TotalPagesCount;
    private String _id;
    private String slug;
    private String thumbnail_url;
    private String description;
    private String name;

    public int getTotalPagesCount() {
        return TotalPagesCount;
    }

    public void setTotalPagesCount(int totalPagesCount) {
        TotalPagesCount = totalPagesCount;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
