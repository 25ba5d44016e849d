/*
 * Holds JSON field names as string constants so parsing and request code share one spelling per
 * key. Interface fields are implicitly public static final, so any class reads them through
 * JSONKeys or by implementing it.
 */
package in.talvoro.iem.benchmarkbi.utils;

public interface JSONKeys {
    /**
     * The key carries a leading underscore.
     */
    String j_id = "_id";
    //====================JSON_______KEYS===============================================================================

    String jUSER_ID = "USER_ID";
    String juserId = "userId";
    String juserName = "userName";
    /**
     * Keys are case-sensitive, so userName and UserName name separate fields, and their constants
     * differ only by case.
     */
    String jUserName = "UserName";
    String jfullname = "fullname";
    String jmain_category = "main_category";
    String jsub_category = "sub_category";
    String jcategory = "category";
    String jcost = "cost";
    String jimg_url = "img_url";
    String jfooter = "footer";
    String jcontent = "content";
    String jcomments = "comments";
    String jSectionsInfos="SectionsInfos";


    //    Exam Details Json Keys-----------
    String jQuizID = "QuizID";
    String jQuestID = "QuestID";
    String jFlag = "Flag";
    String jSection_Title = "Section_Title";
    String jContents = "Contents";
    /**
     * Content and Contents are separate keys, and so are jContent and jcontent.
     */
    String jContent = "Content";
    /**
     * Five single-letter keys, A through E, each mapping to its own letter.
     */
    String jA = "A";
    String jB = "B";
    String jC = "C";
    String jD = "D";
    String jE = "E";
    String jOptions = "Options";
    String jDescription = "Description";
    String jContent_ID = "Content_ID";
    String jfolder = "folder";
    String jvdo_url = "vdo_url";


    //    Exam details---------------
    String jQuestions = "Questions";
    String jTotQuestions = "TotQuestions";
    String jTime = "Time";
    String jfilename = "filename";


    //    News Details----------------
    String jheading = "heading";
    String jnews_tag = "news_tag";
    /**
     * date here and Date below differ only in case and are different fields.
     */
    String jdate = "date";
    String jtype = "type";
    String jsize_bytes = "size_bytes";
    String jpaid_status = "paid_status";
    /**
     * comment and comments are distinct keys.
     */
    String jcomment = "comment";

   //    FAQ Details----------------
    String jQuestion_Count  = "Question_Count";
//Answer
    String jAnswer = "Answer";

//NEWS_DETAILS
    String jNEWS_ID="NEWS_ID";

    String jnotification_content="notification_content";
    String jprice_rs="price_rs";
    //Exam Details
    String jExam="Exam";
    String jMobnum="Mobnum";
    String jMail_id="Mail_id";

    String jCategory="Category";
    String jQuizName="QuizName";
    String jTopicName="TopicName";
    String jDate="Date";
    String jExamType="ExamType";
    String jDuration="Duration";
    String jParticipants="Participants";
    String jTotalParticipants="TotalParticipants";
    String jQuestionName="QuestionName";
    String jTotSections="TotSections";
    String jExamPanel="ExamPanel";
    String jScore="Score";
    String jNegativeScore="NegativeScore";
    String jPenalty="Penalty";
    String jFullLength="FullLength";
    String jPublish="Publish";

}
