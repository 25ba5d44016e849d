/*
 * Lists quizzes and decides each row's state from files in the app's quiz folder. A file named
 * quizName plus "$Submitted" marks a finished quiz, a file named quizName marks one in progress,
 * and neither means it still has to be fetched. setData uses these checks to choose which label a
 * row shows. A row tap repeats them in saveAndCallActivity to open QuizResultActivity, resume
 * QuizTestActivity from the saved file, or fetch the quiz by id through apil, which this class
 * gets from Scont. A fetched response is gunzipped JSON. Its "result" is parsed into QuizIndex
 * objects, and the first one opens the test.
 */
package in.talvoro.iem.benchmarkbi.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.talvoro.iem.benchmarkbi.QuizResultActivity;
import in.talvoro.iem.benchmarkbi.QuizTestActivity;
import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.model.QuizIndex;
import in.talvoro.iem.benchmarkbi.utils.Constants;
import in.talvoro.iem.benchmarkbi.utils.Filler;
import in.talvoro.iem.benchmarkbi.utils.Scont;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.zip.GZIPInputStream;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizListAdapter extends BaseAdapter implements Scont {

    List<QuizIndex> quizIndices;
    private static final String TAG = "QuizListAdapter";
    Context context;
    Filler filler;

    public QuizListAdapter(Context context,  List<QuizIndex> quizIndices) {
        this.quizIndices = quizIndices;
        this.context = context;
    }

    @Override
    public int getCount() {
        return quizIndices.size();
    }

    @Override
    public Object getItem(int position) {
        return quizIndices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.quiz_list_item, parent, false);

            holder.quizName = convertView.findViewById(R.id.quizName);
            holder.questions_count_tx = convertView.findViewById(R.id.questions_count_tx);
            holder.quiz_download_tx = convertView.findViewById(R.id.quiz_download_tx);
            holder.see_result_tx = convertView.findViewById(R.id.see_result_tx);
            holder.resume_tx = convertView.findViewById(R.id.resume_tx);

            convertView.setTag(holder);
        } else {
            // view already defined, retrieve view holder
            holder = (ViewHolder) convertView.getTag();
        }
        // A new Filler is made on every bind, and the row's click handler uses this shared field.
        filler = new Filler(context);
        final QuizIndex quizIndex = quizIndices.get(position);
        setData(holder,quizIndex);

        // The listener is set again on each bind so a recycled row opens the quiz now shown in it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                saveAndCallActivity(quizIndex);
            }
        });
        return convertView;
    }

    /**
     * The submitted file is checked before the in-progress file, so a quiz that has both opens its
     * result screen. In each case, only the first object read from the file is passed on.
     */
    private void saveAndCallActivity(QuizIndex quizIndex) {

        File folder = new File(context.getFilesDir() + File.separator +
                 Constants.QUIZ_FOLDER);

        Intent intent = new Intent(context, QuizTestActivity.class);

        if(folder.exists()){
            Log.i(TAG, "onClick: Folder Exist");

            File file = new File(folder, quizIndex.getQuizName());
            String name =quizIndex.getQuizName()+"$Submitted";
            File submittedFile = new File(folder, name);

            try {
                if(submittedFile.exists()){
                    Intent resultIntent = new Intent(context, QuizResultActivity.class);
                    resultIntent.putExtra("quizIndex",((List<QuizIndex>)filler.fileToPojo(name,QuizIndex.class, folder)).get(0));
                    resultIntent.putExtra("newTest","Existing");
                    context.startActivity(resultIntent);
                    Log.i(TAG, "saveAndCallActivity: Finished ");
                }else if(file.exists()) {
                    Log.i(TAG, "saveAndCallActivity: Resume ");
                    intent.putExtra("quizIndex",((List<QuizIndex>)filler.fileToPojo(quizIndex.getQuizName(),QuizIndex.class, folder)).get(0));
                    context.startActivity(intent);
                }else{
                    Log.i(TAG, "saveAndCallActivity: New ");
                    getQuizData(quizIndex,intent);
                }
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        }else{
            // Without the folder there can be no saved file, so the quiz is always fetched from
            // the network.
            Log.i(TAG, "onClick: Folder Not Exist");
            getQuizData(quizIndex,intent);
        }
    }

    /**
     * When offline, only a toast is shown. When online, a loading dialog appears before the
     * request and both callbacks dismiss it.
     */
    private void getQuizData(QuizIndex quizIndex,final Intent intent) {
        if(filler.isOnline()) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.transp_loading);
            dialog.show();

            Call<ResponseBody> responseBodyCall = apil.getQuizById(quizIndex.getQuizID());
            responseBodyCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {
                        try {
                            // The body is read as gzip-compressed UTF-8 text.
                            GZIPInputStream gzipStream = new GZIPInputStream(response.body().byteStream());
                            BufferedReader reader = new BufferedReader(new InputStreamReader(gzipStream, "UTF-8"));

                            String raw_string = filler.streamToString(reader);
                            JSONObject jsonObject = new JSONObject(raw_string);

                            // "result" and "message" are handled separately, so a reply carrying
                            // both opens the test and also shows the toast.
                            if (jsonObject.has("result")) {
                                String result = jsonObject.getString("result");
                                List<QuizIndex > quizIndices = filler.stringToPojo(result, QuizIndex.class);

                                // A null or empty result list starts nothing.
                                if(quizIndices != null && quizIndices.size()>0) {
                                    intent.putExtra("quizIndex",quizIndices.get(0));
                                    context.startActivity(intent);
                                }
                            }

                            if (jsonObject.has("message")) {
                                String message = jsonObject.getString("message");
                                filler.showToast(message);
                            }

                        } catch (IOException | JSONException | ClassNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            // The body is closed in finally so it is released even when decoding
                            // or parsing fails.
                            response.body().close();
                        }

                    } else {
                        Log.i(TAG, "onResponse: failure");
                    }

                    // The dialog is dismissed whether the response succeeded or not.
                    if(dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.i(TAG, "onFailure: ");
                    t.printStackTrace();

                    if(dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }else {
            filler.showToast("Please check your Network Connection..");
        }
    }

    /**
     * Uses the same file checks, in the same order, as saveAndCallActivity, so a row's label
     * matches what a tap on it does. For example, if the folder holds "Quiz 1" and "Quiz
     * 1$Submitted", the row shows the see-result label.
     */
    private void setData(ViewHolder holder, QuizIndex quizIndex) {
        holder.quizName.setText(quizIndex.getQuizName());
        String filename = quizIndex.getQuizName() +"$Submitted";
        File folder = new File(context.getFilesDir() + File.separator +
                Constants.QUIZ_FOLDER);
        if(folder.exists()){
            File file = new File(folder, quizIndex.getQuizName());
            File submittedFile = new File(folder, filename);


            if(submittedFile.exists()) {
                Log.i(TAG, "setData: Finished");
                holder.quiz_download_tx.setVisibility(View.GONE);
                holder.resume_tx.setVisibility(View.GONE);
                holder.see_result_tx.setVisibility(View.VISIBLE);
            }else if(file.exists()){
                Log.i(TAG, "setData: Resume");
                holder.quiz_download_tx.setVisibility(View.GONE);
                holder.resume_tx.setVisibility(View.VISIBLE);
                holder.see_result_tx.setVisibility(View.GONE);
            }else{
                setGetQuiz(holder);
            }
        }else{
            setGetQuiz(holder);
        }
    }

    /**
     * Shows the get-quiz label and hides the other two. It is used both when the folder is missing
     * and when the folder has neither file.
     */
    private void setGetQuiz(ViewHolder holder) {
        Log.i(TAG, "setData: Folder not exist");
        holder.quiz_download_tx.setText(context.getResources().getText(R.string.get_quiz));
        holder.quiz_download_tx.setVisibility(View.VISIBLE);
        holder.see_result_tx.setVisibility(View.GONE);
        holder.resume_tx.setVisibility(View.GONE);
    }

    private class ViewHolder {
        TextView quizName,questions_count_tx,quiz_download_tx,see_result_tx,resume_tx;
    }


}
