package comm.boysmakeover.photoeditor;

/**
 * One saved image in My Creativity: its file path and whether it is selected.
 */
public class SelectedImagesModel {

    private String path;
    private boolean checked;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
