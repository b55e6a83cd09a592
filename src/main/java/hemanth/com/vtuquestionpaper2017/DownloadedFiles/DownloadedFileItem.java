package hemanth.com.vtuquestionpaper2017.DownloadedFiles;

/**
 * Name, modification time and size text of one downloaded file, fixed at construction.
 */
public class DownloadedFileItem {

    private String name;
    private String time;
    private String size;

    public DownloadedFileItem(String name, String time, String size) {
        this.name = name;
        this.time = time;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getSize() {
        return size;
    }
}
