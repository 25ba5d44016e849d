/*
 * Holds one quiz question: section title, type, ids, the question text, an Option object, a
 * description, the answer, a status flag and the user's answer. Jackson binds each annotated
 * getter to its JSON key, two under different names: ContentID to "Content_ID" and AnsStatus to
 * "Flag". The Parcel methods carry nine strings and one nested Parcelable in one shared order, so
 * a question can be passed between Android components and rebuilt through CREATOR.
 */
package in.talvoro.iem.benchmarkbi.model;

import android.os.Parcel;
import android.os.Parcelable;

import in.talvoro.iem.benchmarkbi.utils.JSONKeys;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Single question bound from JSON and parcelled; UserAns has no JsonProperty and holds only what
 * the app sets locally.
 */
public class QuestionIndex implements Parcelable, JSONKeys {

    private String Section_Title;
    private String type;
    private String QuestID;
    private String ContentID;
    private String QuestionName;
    private Option Options;
    private String Description;
    private String Answer;
    private String AnsStatus;
    private String UserAns;

    public QuestionIndex() {
    }


    @JsonProperty("Answer")
    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }


    @JsonProperty("Section_Title")
    public String getSection_Title() {
        return Section_Title;
    }

    public void setSection_Title(String section_Title) {
        Section_Title = section_Title;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("QuestID")
    public String getQuestID() {
        return QuestID;
    }

    public void setQuestID(String questID) {
        QuestID = questID;
    }

    /**
     * The field is ContentID but the JSON key is "Content_ID", the same key the content record
     * uses for its id.
     */
    @JsonProperty("Content_ID")
    public String getContentID() {
        return ContentID;
    }

    public void setContentID(String contentID) {
        ContentID = contentID;
    }

    @JsonProperty("QuestionName")
    public String getQuestionName() {
        return QuestionName;
    }

    public void setQuestionName(String questionName) {
        QuestionName = questionName;
    }

    @JsonProperty("Options")
    public Option getOptions() {
        return Options;
    }

    public void setOptions(Option options) {
        Options = options;
    }

    @JsonProperty("Description")
    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * Exposes AnsStatus under the JSON key "Flag", so the Java name and the key in the data
     * differ.
     */
    @JsonProperty("Flag")
    public String getAnsStatus() {
        return AnsStatus;
    }

    public void setAnsStatus(String ansStatus) {
        AnsStatus = ansStatus;
    }

    /**
     * No JsonProperty and not sent by the server; Jackson still keeps it as "userAns" in the saved
     * quiz files, and it travels through the Parcel.
     */
    public String getUserAns() {
        return UserAns;
    }

    public void setUserAns(String userAns) {
        UserAns = userAns;
    }

    /**
     * Reads in the exact order writeToParcel writes; the Option sits sixth, between QuestionName
     * and Description, and moving it on one side only would make every string after it read the
     * wrong value.
     */
    protected QuestionIndex(Parcel in) {
        Section_Title = in.readString();
        type = in.readString();
        QuestID = in.readString();
        ContentID = in.readString();
        QuestionName = in.readString();
        // readParcelable needs Option's class loader to find the class named in the Parcel; a null
        // Options written by writeParcelable comes back as null.
        Options = in.readParcelable(Option.class.getClassLoader());
        Description = in.readString();
        Answer = in.readString();
        AnsStatus = in.readString();
        UserAns = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Section_Title);
        dest.writeString(type);
        dest.writeString(QuestID);
        dest.writeString(ContentID);
        dest.writeString(QuestionName);
        // Writes the Option's class name followed by its own fields, which is what readParcelable
        // relies on in the constructor.
        dest.writeParcelable(Options, flags);
        dest.writeString(Description);
        dest.writeString(Answer);
        dest.writeString(AnsStatus);
        dest.writeString(UserAns);
    }

    public static final Parcelable.Creator<QuestionIndex> CREATOR = new Parcelable.Creator<QuestionIndex>() {
        @Override
        public QuestionIndex createFromParcel(Parcel in) {
            return new QuestionIndex(in);
        }

        @Override
        public QuestionIndex[] newArray(int size) {
            return new QuestionIndex[size];
        }
    };
}
