/*
 * Lists downloaded files as rows with a readable name and file size, and lets the user open or
 * delete each one. getView cleans up the file name for display and attaches two listeners: a row
 * tap that picks the EPUB reader or a PDF viewer by extension, and a delete button that confirms
 * in a dialog before removing the file from disk and from the list. Opening a PDF copies it into a
 * "documents" folder under the app's files directory and shares it with an outside viewer through
 * a FileProvider URI.
 */
package in.talvoro.iem.benchmarkbi.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.epub.MainActivityEPUB;
import in.talvoro.iem.benchmarkbi.utils.Filler;

import java.io.File;
import java.util.List;

public class MyDownloadsAdapter extends BaseAdapter {
    private static final String TAG = "MyDownloadsAdapter";
    List<File> files;
    Context context;
    LayoutInflater inflater;
    Filler filler;
    /**
     * Position of the row bound last; getView compares against it to choose the animation
     * direction.
     */
    int lastPosition = -1;
    Animation animation;

    public MyDownloadsAdapter(Context context, List<File> files) {
        this.files = files;
        this.context = context;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();


            // The inflater and filler are created only when a new row is inflated; binds on a
            // recycled row reuse the fields set earlier, so the first getView call must inflate.
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(
                    R.layout.download_list_item, parent,
                    false);

            holder.file_name_tx = convertView.findViewById(R.id.file_name_tx);
            holder.file_size_tx = convertView.findViewById(R.id.file_size_tx);
            holder.file_delete_ib = convertView.findViewById(R.id.file_delete_ib);


            filler = new Filler(context);


            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final File file = files.get(position);

        String name = file.getName();
        // Size text comes from the file's length in bytes.
        String fileSize = filler.getFileSize(file.length());
        String epub = ".epub";
        String pdf = ".pdf";



        // Only the first matching extension is removed, then dashes and underscores become spaces:
        // "Exam-Guide_2.pdf" shows as "Exam Guide 2".
        if(Filler.replaceExtenstionFilename(name).contains(epub)){
            name = name.replace(epub,"");
        }else if(Filler.replaceExtenstionFilename(name).contains(pdf)){
            name = name.replace(pdf, "");
        }

        name = name.replace("-"," ").replace("_", " ");


        holder.file_name_tx.setText(name);
        holder.file_size_tx.setText( fileSize);

        // The listener tests the raw file name again rather than the cleaned display name; a file
        // matching neither extension does nothing when tapped.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                String fileName = file.getName();


                if (Filler.replaceExtenstionFilename(fileName).contains(".epub")) {

                    openEpub(fileName);

                } else if (Filler.replaceExtenstionFilename(fileName).contains(".pdf")) {

                    openPdf(fileName);


                }


            }
        });

        final String finalName = name;
        holder.file_delete_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The dialog shows the cleaned display name, not the name on disk.
                builder.setTitle(finalName);
                builder.setMessage("Do you want to delete this file");
                builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                            // The row is removed and the list refreshed only if the delete on disk
                            // succeeds; on failure the list stays as it was.
                            if(file.delete()){
                                files.remove(file);
                                notifyDataSetChanged();
                            }

                    }
                });
                builder.setNegativeButton("Cancel" ,null);
                builder.show();
            }
        });

        animation = AnimationUtils.loadAnimation(
                context, (position > lastPosition) ? R.anim.push_up_in
                        : R.anim.push_up_out);
        convertView.startAnimation(animation);
        lastPosition = position;

        return convertView;
    }

   
    /**
     * The source is looked up by bare name in the app's files directory and copied into its
     * "documents" subfolder; the viewer receives the copy.
     */
    private void openPdf(String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        File fileWithinMyDir = new File(context.getFilesDir(), "documents/" + fileName);
        fileWithinMyDir.getParentFile().mkdir();

        Filler.copyFile(file, fileWithinMyDir);

        if (file.exists()) {
            Log.i(TAG, "onClick: file exist");

        } else {
            Log.i(TAG, "onClick: file deleted");

        }

        File fileDocDir = new File(context.getFilesDir() + "/documents");

        // The "documents" folder is made before the copy; the viewer opens only if it exists or
        // mkdir creates it; if mkdir fails, nothing is shown.
        if (!fileDocDir.exists()) {
            if (fileDocDir.mkdir()) {
                createViewer(fileWithinMyDir);
            }
        } else {
            createViewer(fileWithinMyDir);
        }

    }
    private void createViewer(File fileWithinMyDir) {

        // The authority string must match a FileProvider declared by the app, or getUriForFile
        // throws IllegalArgumentException.
        Uri pdfURI = FileProvider.getUriForFile(context, "in.talvoro.iem.benchmarkbi.provider", fileWithinMyDir);
        Intent intent = new Intent();
        // Read permission lets the chosen outside app open the content URI without file access of
        // its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Needed because the context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(pdfURI, "application/pdf");

        Log.i(TAG, "onClick: " + intent.getType());

        context.startActivity(Intent.createChooser(intent, "Choose an app to open"));
    }

    private void openEpub(String fileName) {
        // Only the bare file name is sent; the reader activity must locate the file itself.
        Intent intent = new Intent(context, MainActivityEPUB.class);
        intent.putExtra("file_name", fileName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private class ViewHolder {
        TextView file_name_tx,file_size_tx,file_delete_ib ;
    }
}
