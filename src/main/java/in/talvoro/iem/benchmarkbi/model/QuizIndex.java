/*
 * Describes one quiz as the server's JSON sends it and carries it between Android components as a
 * Parcel. Jackson reads and writes the JSON names given by the @JsonProperty annotations on the
 * getters, and these do not always match the field names (for example "Contents" is held in
 * Content). The Parcel constructor must read every value in exactly the order writeToParcel writes
 * it, so adding, removing or reordering a field means editing both methods together. The three
 * nested lists and fullLength are themselves Parcelable and are flattened inside the same parcel.
 */
package in.talvoro.iem.benchmarkbi.model;

import android.os.Parcel;
import android.os.Parcelable;

import in.talvoro.iem.benchmarkbi.utils.JSONKeys;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class QuizIndex implements Parcelable,JSONKeys {
    private  String QuizID;
    private String Date;
    private String Category;
    private String QuizName;
    private long TotSections;
    private long Duration;
    private double Penalty;
    private long TotQuestions;
    /**
     * Each QuestionIndex is parcelled through its own CREATOR, so the element type must stay
     * Parcelable.
     */
    private List<QuestionIndex> Questions;
    private List<Contents> Content;
    private List<SectionInfo> SectionsInfos;
    private String Publish;
    private String cost;
    /**
     * lastQuePosition and prevDuration have no JsonProperty and are not sent by the server; they
     * survive in the saved quiz file under these names and by travelling inside the parcel.
     */
    private long lastQuePosition;
    private long prevDuration;
    /**
     * Parcelled with writeParcelable, which also records the concrete class name, so the reading
     * side needs a class loader that can find FullLength.
     */
    private FullLength fullLength;
    private String TopicName;
    /**
     * Android looks this CREATOR up by its exact name to rebuild a QuizIndex; removing it or
     * renaming it breaks unparcelling.
     */
    public static final Creator<QuizIndex> CREATOR = new Creator<QuizIndex>() {
        @Override
        public QuizIndex createFromParcel(Parcel in) {
            return new QuizIndex(in);
        }

        @Override
        public QuizIndex[] newArray(int size) {
            return new QuizIndex[size];
        }
    };

    /**
     * Needed by Jackson, which builds the object empty and then fills it through the setters.
     */
    public QuizIndex() {
    }

    /**
     * Must read in the order writeToParcel writes: strings, then the four numbers, the three
     * lists, Publish, cost, the two resume values, fullLength and TopicName last; any shift makes
     * later values read the wrong bytes.
     */
    protected QuizIndex(Parcel in) {
        QuizID = in.readString();
        Date = in.readString();
        Category = in.readString();
        QuizName = in.readString();
        TotSections = in.readLong();
        Duration = in.readLong();
        Penalty = in.readDouble();
        TotQuestions = in.readLong();
        // A null list written by writeTypedList comes back as null here rather than as an empty
        // list, so callers still have to check for null.
        Questions = in.createTypedArrayList(QuestionIndex.CREATOR);
        Content=in.createTypedArrayList(Contents.CREATOR);
        SectionsInfos=in.createTypedArrayList(SectionInfo.CREATOR);
        Publish=in.readString();
        cost=in.readString();
        lastQuePosition=in.readLong();
        prevDuration=in.readLong();
        fullLength=in.readParcelable(FullLength.class.getClassLoader());
        TopicName=in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(QuizID);
        dest.writeString(Date);
        dest.writeString(Category);
        dest.writeString(QuizName);
        dest.writeLong(TotSections);
        dest.writeLong(Duration);
        dest.writeDouble(Penalty);
        dest.writeLong(TotQuestions);
        // The lists may be null; writeTypedList records that, and the constructor restores it as
        // null.
        dest.writeTypedList(Questions);
        dest.writeTypedList(Content);
        dest.writeTypedList(SectionsInfos);
        dest.writeString(Publish);
        dest.writeString(cost);
        dest.writeLong(lastQuePosition);
        dest.writeLong(prevDuration);
        dest.writeParcelable(fullLength,flags);
        dest.writeString(TopicName);
    }

    @Override
    public int describeContents() {
        // No file descriptors are parcelled, so 0 is the correct flag set.
        return 0;
    }

    @JsonProperty("QuizID")
    public String getQuizID() {
        return QuizID;
    }

    public void setQuizID(String quizID) {
        QuizID = quizID;
    }

    @JsonProperty("Date")
    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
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

    @JsonProperty("TotSections")
    public long getTotSections() {
        return TotSections;
    }

    public void setTotSections(long totSections) {
        TotSections = totSections;
    }

    @JsonProperty("Duration")
    public long getDuration() {
        return Duration;
    }

    public void setDuration(long duration) {
        Duration = duration;
    }

    @JsonProperty("Penalty")
    public double getPenalty() {
        return Penalty;
    }

    public void setPenalty(double penalty) {
        Penalty = penalty;
    }

    @JsonProperty("TotQuestions")
    public long getTotQuestions() {
        return TotQuestions;
    }

    public void setTotQuestions(long totQuestions) {
        TotQuestions = totQuestions;
    }

    @JsonProperty("Questions")
    public List<QuestionIndex> getQuestions() {
        return Questions;
    }

    public void setQuestions(List<QuestionIndex> questions) {
        Questions = questions;
    }

    /**
     * The JSON key is "Contents" while the field and accessor say Content, so server data arrives
     * under the plural name.
     */
    @JsonProperty("Contents")
    public List<Contents> getContent() {
        return Content;
    }

    public void setContent(List<Contents> content) {
        Content = content;
    }

    /**
     * JSON key "SectionsInfos" keeps the plural on Sections, unlike the accessor names
     * getSectionInfos and setSectionInfos.
     */
    @JsonProperty("SectionsInfos")
    public List<SectionInfo> getSectionInfos() {
        return SectionsInfos;
    }

    public void setSectionInfos(List<SectionInfo> sectionInfos) {
        SectionsInfos = sectionInfos;
    }
    @JsonProperty("Publish")
    public String getPublish() {
        return Publish;
    }

    public void setPublish(String publish) {
        Publish = publish;
    }

    @JsonProperty("cost")
    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }
    @JsonProperty("FullLength")
    public FullLength getFullLength() {
        return fullLength;
    }

    public void setFullLength(FullLength fullLength) {
        this.fullLength = fullLength;
    }

    public long getLastQuePosition() {
        return lastQuePosition;
    }

    public void setLastQuePosition(long lastQuePosition) {
        this.lastQuePosition = lastQuePosition;
    }

    public long getPrevDuration() {
        return prevDuration;
    }

    public void setPrevDuration(long prevDuration) {
        this.prevDuration = prevDuration;
    }

    @JsonProperty("TopicName")
    public String getTopicName(){
        return TopicName;
    }

    public void setTopicName(String topicName) {
        TopicName = topicName;
    }

}
