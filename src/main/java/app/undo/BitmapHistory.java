/*
 * Keeps a bounded list of bitmaps for undo and redo, with cursor pointing at the current entry.
 * addBitmap drops redo entries, appends the bitmap or moves it to the end, recycles the oldest
 * entries beyond capacity and points cursor at the newest. undo and redo only move cursor and read
 * the entry there, and every change notifies the registered listeners.
 */
package app.undo;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BitmapHistory {
    public LinkedList<Bitmap> bitmaps = new LinkedList<>();
    /**
     * Starts at -1, meaning no current entry. undo and redo move it without bounds checks, and
     * getCurrent returns null for any index outside the list.
     */
    public int cursor = -1;
    public final int capacity = 5;

    public List<HistoryListener> listeners = new ArrayList<>(2);

    public synchronized boolean addBitmap(Bitmap src){
        if (src == null || src.isRecycled()) return false;

        // Drop every redo state past the cursor before adding a new one
        while(!isAtLatest()){
            Bitmap last = bitmaps.pollLast();
            if (last != null && !last.isRecycled())
                last.recycle();
        }

        // An instance already in the list is moved to the end instead of being stored twice; with
        // [A, B], adding A gives [B, A].
        Bitmap matched = null;
        for (Bitmap b : bitmaps){
            if (src == b && !src.isRecycled()) {
                matched = src;
                break;
            }
        }

        if (matched != null){
            bitmaps.remove(matched);
            bitmaps.addLast(matched);

            trimToCapacity();
        } else {
            bitmaps.addLast(src);
            trimToCapacity();
        }
        // Example: with five entries, adding a sixth trims the first, leaving five and cursor 4.
        cursor = bitmaps.size() - 1;
        notifyListeners();

        return true;
    }

    public synchronized Bitmap undo(){
        cursor--;

        Bitmap bitmap = getCurrent();

        notifyListeners();

        return bitmap;
    }

    public synchronized Bitmap redo(){
        cursor++;

        Bitmap bitmap = getCurrent();

        notifyListeners();

        return bitmap;
    }

    public synchronized boolean isAtLatest(){
        return cursor == bitmaps.size() - 1;
    }

    public void notifyListeners(){
        for (HistoryListener l : listeners)
            l.onHistoryChanged(this);
    }

    // Recycles the oldest entries until the history fits its capacity
    public final synchronized void trimToCapacity(){
        while(bitmaps.size() > capacity){
            Bitmap first = bitmaps.pollFirst();
            if (first != null && !first.isRecycled())
                first.recycle();
        }
    }

    public void addListener(HistoryListener listener){
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    public Bitmap getCurrent(){
        if (cursor >= 0 && cursor < bitmaps.size()){
            Bitmap bitmap = bitmaps.get(cursor);

            if (bitmap != null && !bitmap.isRecycled()) return bitmap;
        }

        return null;
    }

    public interface HistoryListener{
        void onHistoryChanged(BitmapHistory history);
    }
}
