/*
 * Mutable holder for one row of the series list; every value, counts and dates included, is kept
 * as the text it was given.
 */
package SetterGetter;

/**
 * One series of a blog as the series list gives it: name (slug), its URL slug, author, number of
 * posts, date of the last post and the letter it sorts under.
 */
public class SeriesAllListGtSt {

    /**
     * Stored unparsed, so any date ordering follows the text format the source used.
     */
    private String LastDates;
    private String Slug;
    private String Author;
    private String SlugUrl;
    /**
     * Count is a String, so comparing it as text puts "10" before "9"; parse it to a number first
     * when order matters.
     */
    private String Count;
    private String Letter;

    public String getLastDates() {
        return LastDates;
    }

    public void setLastDates(String lastDates) {
        LastDates = lastDates;
    }

    public String getSlug() {
        return Slug;
    }

    public void setSlug(String slug) {
        Slug = slug;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getSlugUrl() {
        return SlugUrl;
    }

    public void setSlugUrl(String slugUrl) {
        SlugUrl = slugUrl;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public String getLetter() {
        return Letter;
    }

    public void setLetter(String letter) {
        Letter = letter;
    }
}
