/*
 * Mutable holder filled field by field from JSON. Nothing is validated, so any field the source
 * lacks stays null, and getSlugs returns one string, never a list.
 */
package SetterGetter;

/**
 * One flower of a list read from JSON: name, thumbnail address and slug. setSlugs is called once
 * per element of the "_slugs" array, so the last one given is kept.
 */
public class FlowerListDto {
    private String thumbnail_url;
    private String name;
    private String slugs;

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlugs() {
        return slugs;
    }

    public void setSlugs(String slugs) {
        this.slugs = slugs;
    }
}
