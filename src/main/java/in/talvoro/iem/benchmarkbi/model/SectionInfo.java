/*
 * Describes one section of a quiz as a title and the number of questions in it, read from JSON by
 * Jackson and parcelled as part of QuizIndex's SectionsInfos list. The Parcel constructor reads
 * the title and then the count, the same order writeToParcel writes them.
 */
package in.talvoro.iem.benchmarkbi.model;

import android.os.Parcel;
import android.os.Parcelable;

import in.talvoro.iem.benchmarkbi.utils.JSONKeys;

import org.codehaus.jackson.annotate.JsonProperty;

public class SectionInfo implements Parcelable,JSONKeys {
    private  String Section_Title;
    private long Question_Count;
    /**
     * Used by QuizIndex through createTypedArrayList, so this field must keep its name and type.
     */
    public static final Creator<SectionInfo> CREATOR = new Creator<SectionInfo>() {
        @Override
        public SectionInfo createFromParcel(Parcel in) {
            return new SectionInfo(in);
        }

        @Override
        public SectionInfo[] newArray(int size) {
            return new SectionInfo[size];
        }
    };

    public SectionInfo() {

    }
    /**
     * Lets code build a section directly, for example new SectionInfo("Reasoning", 35) for a
     * 35-question section, without going through JSON.
     */
    public SectionInfo(String section_title, long question_Count) {
        Section_Title = section_title;
        Question_Count = question_Count;
    }

    /**
     * Reads the string before the long to match writeToParcel; swapping them would corrupt every
     * later value in the enclosing QuizIndex parcel.
     */
    protected SectionInfo(Parcel in) {
        Section_Title=in.readString();
        Question_Count=in.readLong();
    }
    @JsonProperty("Section_Title")
    public String getSection_Title() {
        return Section_Title;
    }

    public void setSection_Title(String section_Title) {
        Section_Title = section_Title;
    }

    @JsonProperty("Question_Count")
    public long getQuestion_Count() {
        return Question_Count;
    }

    public void setQuestion_Count(long question_Count) {
        Question_Count = question_Count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Section_Title);
        dest.writeLong(Question_Count);
    }
}
