/*
 * Holds one notification item with the same fields as a news item: text, media URLs, categories,
 * an unannotated bookmark date and a comments list. Jackson binds each annotated getter to its
 * JSON key, including the id, which uses "NEWS_ID" although the field is D_NEWS_ID. Parcel writing
 * and reading follow the same fixed order as NewsIndex, twelve strings then the typed comments
 * list, and CREATOR rebuilds instances.
 */
package in.talvoro.iem.benchmarkbi.model;

import android.os.Parcel;
import android.os.Parcelable;

import in.talvoro.iem.benchmarkbi.utils.JSONKeys;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class NotifyIndex implements Parcelable, JSONKeys {

    private List<Comments> comments;
    private String D_NEWS_ID;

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

    /**
     * Not annotated and set only through setBookMarkDate; in the Parcel it is written third, right
     * after Date.
     */
    private String bookMarkDate;

    public NotifyIndex() {
    }

    /**
     * Exposes D_NEWS_ID under the JSON key "NEWS_ID", the same key NewsIndex uses for its id.
     */
    @JsonProperty("NEWS_ID")
    public String getD_NEWS_ID() {
        return D_NEWS_ID;
    }

    public void setD_NEWS_ID(String d_NEWS_ID) {
        D_NEWS_ID = d_NEWS_ID;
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
     * Must read in writeToParcel's order; bookMarkDate sits third, before the categories, and any
     * inserted field has to go at the same position in both methods or every later value shifts.
     */
    protected NotifyIndex(Parcel in) {
        D_NEWS_ID = in.readString();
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
        // Last in the Parcel; returns a new ArrayList built with Comments.CREATOR, or null when
        // writeTypedList wrote a null list.
        comments = in.createTypedArrayList(Comments.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(D_NEWS_ID);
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
     * Creator here is Parcelable.Creator, visible unqualified because the class implements
     * Parcelable; Android finds this field by name when rebuilding a NotifyIndex.
     */
    public static final Creator<NotifyIndex> CREATOR = new Creator<NotifyIndex>() {
        @Override
        public NotifyIndex createFromParcel(Parcel in) {
            return new NotifyIndex(in);
        }

        @Override
        public NotifyIndex[] newArray(int size) {
            return new NotifyIndex[size];
        }
    };

    /**
     * Plain bean getter with no JSON key set on it; its value is carried in the Parcel alongside
     * the server fields.
     */
    public String getBookMarkDate() {
        return bookMarkDate;
    }

    public void setBookMarkDate(String bookMarkDate) {
        this.bookMarkDate = bookMarkDate;
    }
}
