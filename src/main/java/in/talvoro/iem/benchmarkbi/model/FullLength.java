/*
 * Carries one exam entry as three strings, panel, exam and type, which Jackson binds from the keys
 * named on the getters and which move between components as a Parcel. The no-argument constructor
 * serves Jackson. The Parcel constructor, reached through CREATOR, rebuilds the three fields in
 * write order.
 */
package in.talvoro.iem.benchmarkbi.model;

import android.os.Parcel;
import android.os.Parcelable;

import in.talvoro.iem.benchmarkbi.utils.JSONKeys;

import org.codehaus.jackson.annotate.JsonProperty;

public class FullLength implements JSONKeys, Parcelable {


    private String ExamPanel;
    private String Exam;
    private String ExamType;

    public FullLength() {
    }

    @JsonProperty("ExamPanel")
    public String getExamPanel() {
        return ExamPanel;
    }

    public void setExamPanel(String examPanel) {
        ExamPanel = examPanel;
    }

    @JsonProperty("Exam")
    public String getExam() {
        return Exam;
    }

    public void setExam(String exam) {
        Exam = exam;
    }

    @JsonProperty("ExamType")
    public String getExamType() {
        return ExamType;
    }

    public void setExamType(String examType) {
        ExamType = examType;
    }

    /**
     * Read order must stay panel, exam, type to match writeToParcel; a Parcel holds bare values,
     * so a new field has to be added at the same place in both methods.
     */
    protected FullLength(Parcel in) {
        ExamPanel = in.readString();
        Exam = in.readString();
        ExamType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ExamPanel);
        dest.writeString(Exam);
        dest.writeString(ExamType);
    }

    public static final Parcelable.Creator<FullLength> CREATOR = new Parcelable.Creator<FullLength>() {
        @Override
        public FullLength createFromParcel(Parcel in) {
            return new FullLength(in);
        }

        @Override
        public FullLength[] newArray(int size) {
            return new FullLength[size];
        }
    };
}
