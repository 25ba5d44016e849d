/*
 * Holds one participant's result: identity and contact strings, a long time value, a date string
 * and two double scores, bound from the JSON keys named on the getters. The fields are
 * package-private, so classes in the model package can reach them without the accessors.
 * writeToParcel and the Parcel constructor move the eight values in one fixed order with matching
 * typed calls.
 */
package in.talvoro.iem.benchmarkbi.model;

import android.os.Parcel;
import android.os.Parcelable;

import in.talvoro.iem.benchmarkbi.utils.JSONKeys;

import org.codehaus.jackson.annotate.JsonProperty;

public class Participants implements Parcelable, JSONKeys {

    String USER_ID;
    String UserName;
    /**
     * Primitive, so it reads as 0 rather than null when the JSON omits it; the same holds for
     * Score and NegativeScore.
     */
    long Time;
    String Date;
    String Mobnum;
    String Mail_id;

    double Score;
    double NegativeScore;

    public Participants() {
    }

    @JsonProperty("USER_ID")
    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    @JsonProperty("UserName")
    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    @JsonProperty("Time")
    public long getTime() {
        return Time;
    }

    public void setTime(long time) {
        Time = time;
    }

    @JsonProperty("Date")
    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    @JsonProperty("Mobnum")
    public String getMobnum() {
        return Mobnum;
    }

    public void setMobnum(String mobnum) {
        Mobnum = mobnum;
    }

    @JsonProperty("Mail_id")
    public String getMail_id() {
        return Mail_id;
    }

    public void setMail_id(String mail_id) {
        Mail_id = mail_id;
    }

    @JsonProperty("Score")
    public double getScore() {
        return Score;
    }

    public void setScore(double score) {
        Score = score;
    }

    @JsonProperty("NegativeScore")
    public double getNegativeScore() {
        return NegativeScore;
    }

    public void setNegativeScore(double negativeScore) {
        NegativeScore = negativeScore;
    }

    /**
     * Each read must match both the position and the type of its write, long for Time and double
     * for the scores; reading a long where a string was written would misalign every later value.
     */
    protected Participants(Parcel in) {
        USER_ID = in.readString();
        UserName = in.readString();
        Time = in.readLong();
        Date = in.readString();
        Mobnum = in.readString();
        Mail_id = in.readString();
        Score = in.readDouble();
        NegativeScore = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(USER_ID);
        dest.writeString(UserName);
        dest.writeLong(Time);
        dest.writeString(Date);
        dest.writeString(Mobnum);
        dest.writeString(Mail_id);
        dest.writeDouble(Score);
        dest.writeDouble(NegativeScore);
    }

    /**
     * Rebuilds participants through the protected Parcel constructor; newArray gives a null-filled
     * array of the given size.
     */
    public static final Parcelable.Creator<Participants> CREATOR = new Parcelable.Creator<Participants>() {
        @Override
        public Participants createFromParcel(Parcel in) {
            return new Participants(in);
        }

        @Override
        public Participants[] newArray(int size) {
            return new Participants[size];
        }
    };
}
