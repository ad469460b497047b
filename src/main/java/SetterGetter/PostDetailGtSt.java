/*
 * Holds the data for one post detail view: previous and next links, titles, series, author,
 * publish and update times, slug, url, content, numeric id and number, and an auth flag. Values
 * are stored as given, with no checks or derived fields. Unlike the listing and quiz holders in
 * this package, it does not implement Serializable.
 */
package SetterGetter;

public class PostDetailGtSt {

    /**
     * The previous and next links stay null until their setters run; nothing here fills them in.
     */
    private String PreviousUrl;
    private String NextUrl;
    /**
     * Title and TitlePost are separate fields; setting one never changes the other.
     */
    private String Title;
    private String SeriesTitle;
    private String SeriesSlug;
    private String Author;
    private String AuthorId;
    /**
     * Both timestamps are plain strings, with no parsing and no check that the update time follows
     * the publish time.
     */
    private String PublishedAt;
    private String UpdatedAt;
    private String Slug;
    private String Url;
    private String Content;
    private String TitlePost;
    /**
     * Id and Number default to 0 until set.
     */
    private int Id;
    private int Number;
    /**
     * Exposed through isAuth and setAuth, and false until set.
     */
    private boolean IsAuth;

    public String getUrl () {
        return Url;
    }

    public void setUrl (String url) {
        Url = url;
    }

    public String getSlug () {
        return Slug;
    }

    public void setSlug (String slug) {
        Slug = slug;
    }


    public boolean isAuth () {
        return IsAuth;
    }

    public void setAuth (boolean auth) {
        IsAuth = auth;
    }

    public String getTitle () {
        return Title;
    }

    public void setTitle (String title) {
        Title = title;
    }

    public String getContent () {
        return Content;
    }

    public void setContent (String content) {
        Content = content;
    }

    public int getId () {
        return Id;
    }

    public void setId (int id) {
        Id = id;
    }

    public int getNumber () {
        return Number;
    }

    public void setNumber (int number) {
        Number = number;
    }

    public String getAuthorId () {
        return AuthorId;
    }

    public void setAuthorId (String authorId) {
        AuthorId = authorId;
    }

    public String getSeriesSlug () {
        return SeriesSlug;
    }

    public void setSeriesSlug (String seriesSlug) {
        SeriesSlug = seriesSlug;
    }

    public String getPublishedAt () {
        return PublishedAt;
    }

    public void setPublishedAt (String publishedAt) {
        PublishedAt = publishedAt;
    }

    public String getSeriesTitle () {
        return SeriesTitle;
    }

    public void setSeriesTitle (String seriesTitle) {
        SeriesTitle = seriesTitle;
    }

    public String getTitlePost () {
        return TitlePost;
    }

    public void setTitlePost (String titlePost) {
        TitlePost = titlePost;
    }

    public String getAuthor () {
        return Author;
    }

    public void setAuthor (String author) {
        Author = author;
    }

    public String getNextUrl () {
        return NextUrl;
    }

    public void setNextUrl (String nextUrl) {
        NextUrl = nextUrl;
    }

    public String getPreviousUrl () {
        return PreviousUrl;
    }

    public void setPreviousUrl (String previousUrl) {
        PreviousUrl = previousUrl;
    }

    public String getUpdatedAt () {
        return UpdatedAt;
    }

    public void setUpdatedAt (String updatedAt) {
        UpdatedAt = updatedAt;
    }
}
