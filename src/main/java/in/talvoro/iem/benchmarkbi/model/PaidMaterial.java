/*
 * A plain bean for one file entry: Jackson creates it with the no-argument constructor and fills
 * it through setters matched by the getter annotations, and the Parcel constructor and
 * writeToParcel copy all seven fields so an entry can be passed in an Intent or Bundle. Price and
 * paid status arrive as strings and are stored as given, with no parsing.
 */
package in.talvoro.iem.benchmarkbi.model;

import android.os.Parcel;
import android.os.Parcelable;

import in.talvoro.iem.benchmarkbi.utils.JSONKeys;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One study or exam-prep file as listed by the server, read through Jackson and passed between
 * Android components as a Parcelable.
 */
public class PaidMaterial implements Parcelable, JSONKeys {

    private String filename;
    private String folder;
    /**
     * Kept as a long, so sizes beyond the int range fit; it is the only field not parcelled as a
     * string.
     */
    private long size_bytes;
    private String paid_status;
    private String price_rs;
    private String category;
    private String type;

    /**
     * Jackson needs this to create the object before it calls the setters.
     */
    public PaidMaterial() {
    }

    @JsonProperty("filename")
    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    @JsonProperty("folder")
    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    @JsonProperty("size_bytes")
    public long getSize_bytes() {
        return size_bytes;
    }

    public void setSize_bytes(long size_bytes) {
        this.size_bytes = size_bytes;
    }

    /**
     * "true" when the server lists the file as bought by this user; type "free" marks a file anyone
     * may download.
     */
    @JsonProperty("paid_status")
    public String getPaid_status() {
        return paid_status;
    }

    public void setPaid_status(String paid_status) {
        this.paid_status = paid_status;
    }

    @JsonProperty("price_rs")
    public String getPrice_rs() {
        return price_rs;
    }

    public void setPrice_rs(String price_rs) {
        this.price_rs = price_rs;
    }

    @JsonProperty("category")
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected PaidMaterial(Parcel in) {
        filename = in.readString();
        folder = in.readString();
        // Read with readLong to match writeLong; reading it as a string or an int instead would
        // shift every later field.
        size_bytes = in.readLong();
        paid_status = in.readString();
        price_rs = in.readString();
        category = in.readString();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filename);
        dest.writeString(folder);
        dest.writeLong(size_bytes);
        dest.writeString(paid_status);
        dest.writeString(price_rs);
        dest.writeString(category);
        dest.writeString(type);
    }

    /**
     * Android reads this field by name to rebuild a PaidMaterial from a parcel and to make arrays
     * of them.
     */
    public static final Parcelable.Creator<PaidMaterial> CREATOR = new Parcelable.Creator<PaidMaterial>() {
        @Override
        public PaidMaterial createFromParcel(Parcel in) {
            return new PaidMaterial(in);
        }

        @Override
        public PaidMaterial[] newArray(int size) {
            return new PaidMaterial[size];
        }
    };
}
