/*
 * Shared state for all screens: every screen reads and writes the same object's public fields
 * directly, with nothing guarding their order. The setters only assign, so a field reads the same
 * whether set through them or directly.
 */
package app.moregame.model;

import android.graphics.Bitmap;

/**
 * The one editing state that the screens hand to each other: the picture being edited, the chosen
 * frame, the saved image and the folder where images are saved.
 */
public class SharedImageHolder {
    /**
     * Created once when the class loads, so getInstance always returns this one object and no
     * screen can replace it.
     */
    private static final SharedImageHolder instance = new SharedImageHolder();

    public static SharedImageHolder getInstance() {
        return instance;
    }

    public Bitmap bitmap;
    public Bitmap thumbnail;
    // the last saved image
    public String imagePath = "";
    // asset path of the chosen frame; empty until one is chosen
    public String selectedFrame = "";
    public String selectedFolder = "";
    // folder under external storage where images are saved and listed from
    public String folderName = "ValentineFrame";
    public String eventName = "";
    public EditorMode editorMode = EditorMode.DECORATE_IMAGE;
    public boolean recommendHandled;
    public boolean frameEditorOpened;
    public boolean hasChanges;
    public boolean active;

    public void setChanged(boolean changed) {
        hasChanges = changed;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }
}
