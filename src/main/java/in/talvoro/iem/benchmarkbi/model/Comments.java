/*
 * A plain bean with four text fields: Jackson fills it through the no-argument constructor and the
 * setters, using the keys named on the getters, and the Parcel constructor and writeToParcel copy
 * the same four fields so a comment can travel inside an Intent or Bundle.
 */
package in.talvoro.iem.benchmarkbi.model;

import android.os.Parcel;
import android.os.Parcelable;

import in.talvoro.iem.benchmarkbi.utils.JSONKeys;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One user comment on a news item, read from JSON through Jackson and parcelled inside NewsIndex.
 */
public class Comments implements Parcelable, JSONKeys {

    private String userName;
    private String userId;
    private String comment;
    private String date;

    /**
     * Jackson needs this no-argument constructor to create an instance before it calls the
     * setters.
     */
    public Comments() {
    }

    @JsonProperty("userName")
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("comment")
    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @JsonProperty("date")
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    protected Comments(Parcel in) {
        userName = in.readString();
        userId = in.readString();
        comment = in.readString();
        date = in.readString();
    }

    /**
     * A new field must be written here and read in the Parcel constructor at the same position, or
     * every later field is read into the wrong place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(userId);
        dest.writeString(comment);
        dest.writeString(date);
    }

    /**
     * Android reads this static field by name to rebuild Comments from a parcel and to make arrays
     * of them.
     */
    public static final Parcelable.Creator<Comments> CREATOR = new Parcelable.Creator<Comments>() {
        @Override
        public Comments createFromParcel(Parcel in) {
            return new Comments(in);
        }

        @Override
        public Comments[] newArray(int size) {
            return new Comments[size];
        }
    };
}
