/*
 * Holds the display fields of one post in a listing: date, title, slug, number, links, author,
 * series, video, excerpt and image, plus a numeric id and a page count. Every value is stored
 * exactly as given, with no validation or derived fields. All fields are strings or ints, so the
 * whole object can go through Java serialization.
 */
package SetterGetter;

import java.io.Serializable;

public class FlowerPostListGtSt implements Serializable {

    /**
     * Stored as text; no date parsing happens here.
     */
    private String Posteddate;
    private String Title;
    private String Slug;
    /**
     * The post number is kept as a string, unlike Id, so no numeric range applies to it.
     */
    private String PostNumber;
    private String Url;
    private String Author;
    private String AuthorId;

    private String SeriesTitle;
    private String SeriesSlug;
    private String Videourl;
    private String ExcerptContent;
    private String Imageurl;
    /**
     * Defaults to 0 until setId is called, so 0 cannot be told apart from an unset id.
     */
    private int Id;
    /**
     * Package-private and defaulting to 0; it sits on each item, so a list of these posts repeats
     * the total page count on every element that sets it.
     */
    int totalpagescount;

    public int getTotalpagescount() {
        return totalpagescount;
    }

    public void setTotalpagescount(int totalpagescount) {
        this.totalpagescount = totalpagescount;
    }

    public String getSlug() {
        return Slug;
    }

    public void setSlug(String slug) {
        Slug = slug;
    }

    public String getVideourl () {
        return Videourl;
    }

    public void setVideourl (String videourl) {
        Videourl = videourl;
    }

    public int getId () {
        return Id;
    }

    public void setId (int id) {
        Id = id;
    }

    public String getPosteddate () {
        return Posteddate;
    }

    public void setPosteddate (String posteddate) {
        Posteddate = posteddate;
    }

    public String getTitle () {
        return Title;
    }

    public void setTitle (String title) {
        Title = title;
    }

    public String getPostNumber () {
        return PostNumber;
    }

    public void setPostNumber (String postNumber) {
        PostNumber = postNumber;
    }

    public String getUrl () {
        return Url;
    }

    public void setUrl (String url) {
        Url = url;
    }

    public String getAuthor () {
        return Author;
    }

    public void setAuthor (String author) {
        Author = author;
    }

    public String getAuthorId () {
        return AuthorId;
    }

    public void setAuthorId (String authorId) {
        AuthorId = authorId;
    }

    public String getSeriesTitle () {
        return SeriesTitle;
    }

    public void setSeriesTitle (String seriesTitle) {
        SeriesTitle = seriesTitle;
    }

    public String getSeriesSlug () {
        return SeriesSlug;
    }

    public void setSeriesSlug (String seriesSlug) {
        SeriesSlug = seriesSlug;
    }

    public String getExcerptContent () {
        return ExcerptContent;
    }

    public void setExcerptContent (String excerptContent) {
        ExcerptContent = excerptContent;
    }

    public String getImageurl () {
        return Imageurl;
    }

    public void setImageurl (String imageurl) {
        Imageurl = imageurl;
    }
}
