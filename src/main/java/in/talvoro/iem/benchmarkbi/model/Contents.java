/*
 * Holds one content record, an id and its text, which Jackson fills from the JSON keys named on
 * the getters and which Android can flatten into a Parcel and rebuild through CREATOR. Both
 * strings travel in the same order on write and on read.
 */
package in.talvoro.iem.benchmarkbi.model;

import android.os.Parcel;
import android.os.Parcelable;

import in.talvoro.iem.benchmarkbi.utils.JSONKeys;

import org.codehaus.jackson.annotate.JsonProperty;

public class Contents implements Parcelable, JSONKeys {

    private String Content_ID;
    private String Content;


    @JsonProperty("Content_ID")
    public String getContent_ID() {
        return Content_ID;
    }

    public void setContent_ID(String content_ID) {
        Content_ID = content_ID;
    }

    @JsonProperty("Content")
    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public Contents() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them, id then text; Parcel
     * values carry no names, so reordering either side swaps the two fields.
     */
    protected Contents(Parcel in) {
        Content_ID = in.readString();
        Content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Content_ID);
        dest.writeString(Content);
    }

    public static final Parcelable.Creator<Contents> CREATOR = new Parcelable.Creator<Contents>() {
        @Override
        public Contents createFromParcel(Parcel in) {
            return new Contents(in);
        }

        @Override
        public Contents[] newArray(int size) {
            return new Contents[size];
        }
    };
}
