/*
 * Holds a quiz's ranking summary, namely the quiz identity, its date, a participant count and the
 * list of participants, filled from JSON by Jackson and passed between components as a Parcel.
 * Jackson uses the @JsonProperty names on the getters, so the JSON key "Participants" fills the
 * participantses list. The Parcel constructor and writeToParcel must keep one order, QuizID,
 * Category, QuizName, Date, TotalParticipants and then the list, which differs from the order
 * QuizIndex uses.
 */
package in.talvoro.iem.benchmarkbi.model;

import android.os.Parcel;
import android.os.Parcelable;

import in.talvoro.iem.benchmarkbi.utils.JSONKeys;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class QuizUserIndex implements Parcelable,JSONKeys {
    /**
     * Package-private fields, so other classes in this package can read or change them without
     * going through the accessors.
     */
    String QuizID,Category,QuizName,Date;
    /**
     * Read from JSON as its own value; nothing here derives it from the size of participantses, so
     * the two can differ.
     */
    long TotalParticipants;
    List<Participants> participantses;
    /**
     * Android rebuilds instances through this exactly named CREATOR field.
     */
    public static final Creator<QuizUserIndex> CREATOR = new Creator<QuizUserIndex>() {
        @Override
        public QuizUserIndex createFromParcel(Parcel in) {
            return new QuizUserIndex(in);
        }

        @Override
        public QuizUserIndex[] newArray(int size) {
            return new QuizUserIndex[size];
        }
    };

    /**
     * Reads in the same order writeToParcel writes; the typed list is rebuilt through
     * Participants.CREATOR, and a list written as null comes back null.
     */
    protected QuizUserIndex(Parcel in) {
        QuizID=in.readString();
        Category=in.readString();
        QuizName=in.readString();
        Date=in.readString();
        TotalParticipants=in.readLong();
        participantses=in.createTypedArrayList(Participants.CREATOR);
    }
   /**
    * Jackson needs this no-argument constructor before it calls the setters.
    */
   public  QuizUserIndex(){}
    @JsonProperty("QuizID")
    public String getQuizID() {
        return QuizID;
    }

    public void setQuizID(String quizID) {
        QuizID = quizID;
    }

    @JsonProperty("Category")
    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    @JsonProperty("QuizName")
    public String getQuizName() {
        return QuizName;
    }

    public void setQuizName(String quizName) {
        QuizName = quizName;
    }

    @JsonProperty("Date")
    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    @JsonProperty("TotalParticipants")
    public long getTotalParticipants() {
        return TotalParticipants;
    }

    public void setTotalParticipants(long totalParticipants) {
        TotalParticipants = totalParticipants;
    }

    @JsonProperty("Participants")
    public List<Participants> getParticipantses() {
        return participantses;
    }

    public void setParticipantses(List<Participants> participantses) {
        this.participantses = participantses;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract the Parcel constructor reads back; keep the two in
     * step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(QuizID);
        dest.writeString(Category);
        dest.writeString(QuizName);
        dest.writeString(Date);
        dest.writeLong(TotalParticipants);
        dest.writeTypedList(participantses);
    }

}
