/*
 * Holds one news item with its text fields, media URLs, categories and a list of comments, filled
 * by Jackson from the keys named on the getters. writeToParcel and the Parcel constructor share
 * one fixed order, twelve strings then the comments list, so an item can be handed between Android
 * components and rebuilt through CREATOR. The comments list is parcelled with the Comments type's
 * own CREATOR, so each element must itself be Parcelable.
 */
package in.talvoro.iem.benchmarkbi.model;

import android.os.Parcel;
import android.os.Parcelable;

import in.talvoro.iem.benchmarkbi.utils.JSONKeys;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * News item bound from JSON through Jackson and parcelled between screens; bookMarkDate has no
 * JsonProperty and is only set locally, then kept in the stored bookmark list or a Parcel.
 */
public class NewsIndex implements Parcelable, JSONKeys {

    /**
     * Nested comments from the JSON "comments" array; it stays null when the key is absent, and
     * that null survives a Parcel round trip because writeTypedList marks a null list and
     * createTypedArrayList returns null for it.
     */
    private List<Comments> comments;
    private String NEWS_ID;

    /**
     * Kept as a plain String exactly as the JSON gives it; nothing here parses it into a date.
     */
    private String Date;

    private String main_category;

    private String sub_category;
    private String img_url;
    private String vdo_url;
    private String content;

    private String notification_content;
    private String news_tag;
    private String heading;
    private String footer;

    private String bookMarkDate;

    public NewsIndex() {
    }

    @JsonProperty("NEWS_ID")
    public String getNEWS_ID() {
        return NEWS_ID;
    }

    public void setNEWS_ID(String NEWS_ID) {
        this.NEWS_ID = NEWS_ID;
    }

    @JsonProperty("Date")
    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    @JsonProperty("main_category")
    public String getMain_category() {
        return main_category;
    }

    public void setMain_category(String main_category) {
        this.main_category = main_category;
    }

    @JsonProperty("sub_category")
    public String getSub_category() {
        return sub_category;
    }

    public void setSub_category(String sub_category) {
        this.sub_category = sub_category;
    }

    @JsonProperty("img_url")
    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    @JsonProperty("vdo_url")
    public String getVdo_url() {
        return vdo_url;
    }

    public void setVdo_url(String vdo_url) {
        this.vdo_url = vdo_url;
    }

    @JsonProperty("content")
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @JsonProperty("notification_content")
    public String getNotification_content() {
        return notification_content;
    }

    public void setNotification_content(String notification_content) {
        this.notification_content = notification_content;
    }

    @JsonProperty("news_tag")
    public String getNews_tag() {
        return news_tag;
    }

    public void setNews_tag(String news_tag) {
        this.news_tag = news_tag;
    }

    @JsonProperty("heading")
    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    @JsonProperty("footer")
    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    @JsonProperty("comments")
    public List<Comments> getComments() {
        return comments;
    }

    public void setComments(List<Comments> comments) {
        this.comments = comments;
    }


    /**
     * Reads in writeToParcel's order, where bookMarkDate comes third, right after Date, not in
     * field declaration order; any new field must go at the same position on both sides or every
     * later string shifts by one.
     */
    protected NewsIndex(Parcel in) {
        NEWS_ID = in.readString();
        Date = in.readString();
        bookMarkDate = in.readString();
        main_category = in.readString();
        sub_category = in.readString();
        img_url = in.readString();
        vdo_url = in.readString();
        content = in.readString();
        notification_content = in.readString();
        news_tag = in.readString();
        heading = in.readString();
        footer = in.readString();
        // Must stay last to match writeTypedList at the end of writeToParcel; it rebuilds an
        // ArrayList with Comments.CREATOR, or null if a null list was written.
        comments = in.createTypedArrayList(Comments.CREATOR);
    }

    /**
     * Zero means the flattened item carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(NEWS_ID);
        dest.writeString(Date);
        dest.writeString(bookMarkDate);
        dest.writeString(main_category);

        dest.writeString(sub_category);
        dest.writeString(img_url);
        dest.writeString(vdo_url);
        dest.writeString(content);
        dest.writeString(notification_content);
        dest.writeString(news_tag);
        dest.writeString(heading);
        dest.writeString(footer);
        dest.writeTypedList(comments);
    }

    /**
     * Android looks up this public static field by name to rebuild NewsIndex objects; newArray
     * returns an array of nulls of the requested length.
     */
    public static final Parcelable.Creator<NewsIndex> CREATOR = new Parcelable.Creator<NewsIndex>() {
        @Override
        public NewsIndex createFromParcel(Parcel in) {
            return new NewsIndex(in);
        }

        @Override
        public NewsIndex[] newArray(int size) {
            return new NewsIndex[size];
        }
    };

    /**
     * No JsonProperty; Jackson still writes and reads it as "bookMarkDate", so it survives in the
     * stored bookmark list as well as through the Parcel.
     */
    public String getBookMarkDate() {
        return bookMarkDate;
    }

    public void setBookMarkDate(String bookMarkDate) {
        this.bookMarkDate = bookMarkDate;
    }
}
