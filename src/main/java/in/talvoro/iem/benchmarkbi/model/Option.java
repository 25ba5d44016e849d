/*
 * Holds the text of the five answer options of a question, filled by Jackson through the setters
 * and copied in and out of a Parcel in a fixed order; the quiz result page picks one option by its
 * answer letter to judge each user answer.
 */
package in.talvoro.iem.benchmarkbi.model;

import android.os.Parcel;
import android.os.Parcelable;

import in.talvoro.iem.benchmarkbi.utils.JSONKeys;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The answer options A to E of one question; the JSON keys are the upper-case letters.
 */
public class Option implements Parcelable, JSONKeys {

    private String A;
    private String B;
    private String C;
    private String D;
    private String E;

    public Option() {
    }

    /**
     * The annotations pin each key to the capital letter, whatever key the getter name would map
     * to by default.
     */
    @JsonProperty("A")
    public String getA() {
        return A;
    }

    public void setA(String a) {
        A = a;
    }

    @JsonProperty("B")
    public String getB() {
        return B;
    }

    public void setB(String b) {
        B = b;
    }

    @JsonProperty("C")
    public String getC() {
        return C;
    }

    public void setC(String c) {
        C = c;
    }

    @JsonProperty("D")
    public String getD() {
        return D;
    }

    public void setD(String d) {
        D = d;
    }

    @JsonProperty("E")
    public String getE() {
        return E;
    }

    public void setE(String e) {
        E = e;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the options in the order writeToParcel writes them, A to E.
     */
    protected Option(Parcel in) {
        A = in.readString();
        B = in.readString();
        C = in.readString();
        D = in.readString();
        E = in.readString();
    }

    /**
     * Options left null are written and read back as null; the order A to E here must stay the
     * same as in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(A);
        dest.writeString(B);
        dest.writeString(C);
        dest.writeString(D);
        dest.writeString(E);
    }

    /**
     * Android reads this field by name when it rebuilds an Option from a parcel.
     */
    public static final Parcelable.Creator<Option> CREATOR = new Parcelable.Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel in) {
            return new Option(in);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };
}
