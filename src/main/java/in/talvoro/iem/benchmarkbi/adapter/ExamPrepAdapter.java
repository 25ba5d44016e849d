package in.talvoro.iem.benchmarkbi.adapter;

import android.app.Activity;
import android.content.Context;

import in.talvoro.iem.benchmarkbi.model.PaidMaterial;
import in.talvoro.iem.benchmarkbi.utils.Constants;
import in.talvoro.iem.benchmarkbi.utils.DeepLink;
import in.talvoro.iem.benchmarkbi.utils.Filler;
import in.talvoro.iem.benchmarkbi.utils.OnClickListe;

import java.util.List;

/**
 * Exam-prep files: the study material rows, download and purchase, from the exam-prep folder;
 * payment results reach it through MasterActivity and ExamPrepFragment.
 */
public class ExamPrepAdapter extends StudyMaterialAdapter implements OnClickListe {
    String type;

    /**
     * context must be the hosting Activity, which receives the payment result.
     */
    public ExamPrepAdapter(Context context, List<PaidMaterial> paidMaterials, String type) {
        super((Activity) context, null, paidMaterials, Constants.EXAM_PREP_FOLDER);
        this.type = type;
        onClickListe = this;
        fromPage = "ExamPrepFragment";
        paidFolder = Constants.EXAM_PREP_FOLDER;
    }

    @Override
    public void onItemClick(String fileName) {
        String shareLink = "Please check the " + '"' + Filler.removeExtenstion(fileName) + '"' + " tips.";
        DeepLink deepLink = new DeepLink(activity, "2000", fileName, shareLink, type);
        deepLink.linkShare();
    }
}
