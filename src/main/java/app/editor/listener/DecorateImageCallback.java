/*
 * Passes a save result back to DecorateImageActivity: on success it stores the bitmap in the
 * shared singleton holder and gives it to the activity, and on failure it shows a short toast. The
 * activity reference is held for the callback's lifetime.
 */
package app.editor.listener;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.weldator.valentineframe.R;
import com.weldator.valentineframe.activity.editimage.DecorateImageActivity;

import app.moregame.listener.SaveCallback;
import app.moregame.model.SharedImageHolder;

public class DecorateImageCallback implements SaveCallback {

    public final DecorateImageActivity activity;

    public DecorateImageCallback(DecorateImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSaved(Bitmap savedImage) {
        // The image is stored first, so the shared holder already has it when setBitmap runs.
        SharedImageHolder.getInstance().bitmap = savedImage;
        activity.setBitmap(savedImage, true);

    }

    @Override
    public void onError(Exception e) {
        // The exception is neither shown nor logged; the user sees only the generic save error
        // string.
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.save_error), Toast.LENGTH_SHORT).show();
    }
}
