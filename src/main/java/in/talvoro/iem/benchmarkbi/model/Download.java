package in.talvoro.iem.benchmarkbi.model;

/**
 * Download progress event posted on the Otto bus: percentage done for one file of one transfer.
 */
public class Download {

    private int progress;
    private String file_name;
    private int id;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
