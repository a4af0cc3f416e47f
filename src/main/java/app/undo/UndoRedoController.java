/*
 * Connects the editor's undo and redo buttons to a BitmapHistory. Each click moves the history
 * cursor and passes the resulting bitmap to the editor's setBitmap with false. The history
 * listener refreshes button visibility after every change.
 */
package app.undo;

import android.graphics.Bitmap;
import android.view.View;

import com.weldator.valentineframe.R;
import com.weldator.valentineframe.activity.editimage.DecorateImageActivity;

public class UndoRedoController implements View.OnClickListener {
    public BitmapHistory history = new BitmapHistory();
    public DecorateImageActivity editor;
    public View rootView;
    public View undoButton;
    public View redoButton;

    public UndoRedoController(DecorateImageActivity editor, View rootView){
        this.editor = editor;
        this.rootView = rootView;

        undoButton = rootView.findViewById(R.id.undo_btn);
        redoButton = rootView.findViewById(R.id.redo_btn);

        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);

        updateButtons();
        history.addListener(historyListener);
    }

    public void updateButtons(){
        // A button shows only if one step would stay inside the list; with cursor 0 of two
        // entries, undo hides and redo shows.
        undoButton.setVisibility(history.cursor - 1 >= 0 && history.cursor - 1 < history.bitmaps.size() ? View.VISIBLE : View.INVISIBLE);
        redoButton.setVisibility(history.cursor + 1  >= 0 && history.cursor + 1 < history.bitmaps.size() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == undoButton){
            Bitmap past = history.undo();
            if (past != null && !past.isRecycled())
                editor.setBitmap(past, false);
        } else if (v == redoButton){
            Bitmap future = history.redo();
            if (future != null && !future.isRecycled())
                editor.setBitmap(future, false);
        }
    }

    public BitmapHistory.HistoryListener historyListener = bitmapHistory -> updateButtons();

    public void pushBitmaps(Bitmap originBitmap, Bitmap currentBitmap){
        if (originBitmap == null || originBitmap.isRecycled()) return;

        // The origin is pushed before the current bitmap, so one undo from the newest entry
        // returns the origin. A null or recycled currentBitmap is ignored by addBitmap.
        history.addBitmap(originBitmap);
        history.addBitmap(currentBitmap);
    }
}
