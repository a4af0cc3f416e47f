/*
 * Hosts the photo decoration screen: a PhotoEditor wraps PhotoEditorView, and six bottom nav items
 * open frames, filters, crop, stickers, text and brush tools, each swapping content into the
 * shared tool window (toolContent) and the categoryList strip. The current image lives in the
 * SharedImageHolder singleton; setBitmap writes it back there and records replacements in
 * UndoRedoController. Three broadcast receivers reload the image or close the screen when
 * "changeImageSource", "changeCropImageSource" or "forceQuit" is broadcast. Saving goes two ways:
 * scheduleSave posts a SaveImageRunnable that writes a PNG and finishes in SaveImageCallback,
 * while saveToGallery renders through SaveImageTask and hands the bitmap to the frame screens. The
 * receivers are registered at the end of onCreate and unregistered in onDestroy.
 */
package com.weldator.valentineframe.activity.editimage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldator.valentineframe.R;
import com.weldator.valentineframe.customview.PhotoEditorView;

import app.moregame.DialogActivity;
import app.moregame.FrameData;
import app.moregame.StickerDatabase;
import app.picker.adapter.FilterAdapter;
import app.picker.adapter.OnFilterSelectedListener;
import app.photo.core.adapter.StickerAdapter;
import app.picker.adapter.ToolAdapter;
import app.editor.listener.DecorateImageCallback;
import app.editor.listener.TextDialogFragment;
import app.photo.core.editor.MultiTouchListener;
import app.photo.core.editor.PhotoEditor;
import app.photo.core.editor.PhotoEditorListener;
import app.photo.core.editor.SaveCallback;
import app.photo.core.editor.SaveImageTask;
import app.photo.core.editor.SaveSettings;
import app.photo.core.editor.TextEditClickListener;
import app.photo.core.editor.TextGestureCallback;
import app.photo.core.editor.TextStyleBuilder;
import app.moregame.model.EditorMode;
import app.moregame.model.FilterType;
import app.moregame.model.SharedImageHolder;
import app.moregame.model.StickerCategory;
import app.moregame.model.StickerModel;
import app.moregame.model.ViewType;
import app.undo.UndoRedoController;
import app.ads.InstallHelper;
import app.ads.AppSettings;
import app.moregame.ads.ImageUtils;
import app.frame.core.util.StatusBarUtils;
import app.photo.core.view.BrushDrawingView;
import app.photo.core.view.BrushMode;
import app.photo.core.view.BrushToolView;
import kotlin.Pair;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DecorateImageActivity extends DialogActivity implements PhotoEditorListener, View.OnClickListener, BrushToolView.PropertiesChangeListener, StickerAdapter.OnStickerSelectedListener, ToolAdapter.OnToolSelectedListener, OnFilterSelectedListener {

    /**
     * The six bottom nav items, in the order added in onCreate; resetNavItems restyles every
     * entry, so a new nav item must be added here to get the unselected look.
     */
    public ArrayList<LinearLayout> navItems;
    /**
     * The brush panel's pen, eraser and color tabs; index 0, the pen, is the tab highlighted
     * whenever the brush panel opens.
     */
    public ArrayList<LinearLayout> brushTabs;
    public LinearLayout undoRedoPanel;
    /**
     * Written by SaveImageCallback: true after a successful file save, false after a failure, and
     * null until a save has ended.
     */
    public Boolean saveSucceeded;
    public LinearLayout toolbar, toolContent, toolWindow,toolList, brushPanel;
    public ImageView hideButton;
    /**
     * Last bitmap accepted by setBitmap; it is compared by reference there, so passing the same
     * object again is ignored.
     */
    public Bitmap currentBitmap;
    public RecyclerView categoryList, filterRecycler, stickerRecycler;
    /**
     * toolAdapter is rebuilt each time the filter or brush tools open, while
     * stickerCategoryAdapter is built once in onCreate and reattached on every sticker tap.
     */
    public ToolAdapter toolAdapter, stickerCategoryAdapter;
    public StickerAdapter stickerAdapter;
    public BrushToolView brushToolView;

    public PhotoEditor photoEditor;
    public PhotoEditorView photoEditorView;
    /**
     * Static, so the last chosen filter is shared by every instance of this screen and outlives
     * any one of them.
     */
    public static FilterType currentFilter = FilterType.NONE;
    public StickerDatabase stickerDatabase;
    public FilterAdapter filterAdapter;
    public UndoRedoController undoRedoController;
    /**
     * Counts the bitmap replacements pushed into undoRedoController by setBitmap with isRecreate
     * true.
     */
    public int undoCount = 0;

    /**
     * On "changeImageSource", clearAll first removes the editor's current additions, then the new
     * shared bitmap replaces the old one with an undo entry.
     */
    public BroadcastReceiver changeImageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bitmap srcBitmap = SharedImageHolder.getInstance().bitmap;
            photoEditor.clearAll();
            setBitmap(srcBitmap, true);
        }
    };

    /**
     * Unlike changeImageReceiver this keeps the views already added; it applies the bitmap from
     * SharedImageHolder with an undo entry.
     */
    public BroadcastReceiver cropReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bitmap srcBitmap = SharedImageHolder.getInstance().bitmap;
            setBitmap(srcBitmap, true);
        }
    };

    /**
     * Finishes the screen and resets the shared holder (no changes, no folder, no frame, no
     * bitmap) so later reads of the holder find none of this session's state.
     */
    public BroadcastReceiver forceQuitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
            SharedImageHolder.getInstance().setChanged(false);
            SharedImageHolder.getInstance().selectedFolder = "";
            SharedImageHolder.getInstance().selectedFrame = "";
            SharedImageHolder.getInstance().bitmap = null;
        }
    };


    //region static shortcut

    public static void showMessage(DecorateImageActivity context, String message) {
        context.showToast(message);
    }

    public static void showErrorMessage(DecorateImageActivity context, String message) {
        context.showToast(message);
    }

    /**
     * The three message shortcuts differ only in name; each shows message as a toast through the
     * activity's showToast.
     */
    public static void showHint(DecorateImageActivity context, String message) {
        context.showToast(message);
    }

    /**
     * Assigns and returns the new value, so a caller can use the result in an expression.
     */
    public static Boolean setSaveSucceeded(final DecorateImageActivity activity, Boolean saveSucceeded) {
        return activity.saveSucceeded = saveSucceeded;
    }

    /**
     * scheduleSave writes a PNG file after a delay, whereas triggerSaveToGallery renders the
     * edited bitmap and passes it on to the frame screens.
     */
    public static void triggerSave(DecorateImageActivity activity) {
        activity.scheduleSave();
    }

    public static void triggerSaveToGallery(DecorateImageActivity activity) {
        activity.saveToGallery();
    }

    /**
     * The intent carries no image; onCreate reads it from SharedImageHolder.bitmap.
     */
    public static void openEditor(final Activity context) {
        context.startActivity(new Intent(context, DecorateImageActivity.class));
    }
    //endregion

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.Companion.setStatusBarColor(DecorateImageActivity.this,R.color.colorPrimaryDark);
        setContentView(R.layout.activity_edit_image);
        Context context = getApplicationContext();
        // Built from the application context; it serves the default sticker folder below and every
        // folder switch in onToolSelected.
        stickerDatabase = new StickerDatabase(context);
        Log.i("abc", "filterPair size " + stickerDatabase.getAllStickers().size());
        photoEditorView = findViewById(R.id.photoEditorView);
        undoRedoPanel = findViewById(R.id.redo_undo_panel);

        toolWindow = findViewById(R.id.ll_tool_window);
        toolWindow.setOnClickListener(this);

        categoryList = findViewById(R.id.category_list);

        hideButton = findViewById(R.id.img_hide);

        toolbar = findViewById(R.id.ll_toolbar);
        toolList=findViewById(R.id.ll_tool_list);
        toolContent = findViewById(R.id.ll_tool_content_list);
        brushPanel = findViewById(R.id.ll_brush);
        brushPanel.setVisibility(View.GONE);

        // Undo history for whole-bitmap replacements, shown in the redo/undo panel; setBitmap
        // feeds it when isRecreate is true.
        undoRedoController = new UndoRedoController(DecorateImageActivity.this, undoRedoPanel);

        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);

        // A single BrushToolView is reused for the whole session; setBrushMode re-adds it to
        // toolContent and only changes its mode.
        brushToolView = new BrushToolView(DecorateImageActivity.this);
        brushToolView.setPropertiesChangeListener(DecorateImageActivity.this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(DecorateImageActivity.this, LinearLayoutManager.HORIZONTAL, false);
        categoryList.setLayoutManager(layoutManager);

        // The hide button closes the tool window and restores the default layout: undo/redo panel
        // and tool list visible, brush panel and filter preview hidden.
        hideButton.setOnClickListener(view -> {
            hideToolContent();
            undoRedoPanel.setVisibility(View.VISIBLE);
            toolList.setVisibility(View.VISIBLE);
            brushPanel.setVisibility(View.GONE);
            photoEditorView.hideFilterView();
        });

        // clipFrame is set on the builder before PhotoEditor is built; the listener is set right
        // after, so text edits and view add/remove events reach this activity.
        PhotoEditor.Builder builder = new PhotoEditor.Builder(DecorateImageActivity.this, photoEditorView);
        builder.clipFrame = true;
        photoEditor = new PhotoEditor(builder);
        photoEditor.onPhotoEditorListener = DecorateImageActivity.this;

        // filterRecycler and stickerRecycler are built in code once and later moved in and out of
        // toolContent; each open empties toolContent first because an Android view can have only
        // one parent.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams
                (RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        filterRecycler = new RecyclerView(getApplicationContext());
        filterRecycler.setLayoutParams(params);
        LinearLayoutManager filterLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        filterRecycler.setLayoutManager(filterLayoutManager);
        // Each filter entry pairs a label with its FilterType; a tap ends in onFilterSelected.
        ArrayList<Pair<String, FilterType>> filterPairArrayList = FrameData.DataProvider.getFilterList();
        filterAdapter = new FilterAdapter(DecorateImageActivity.this, DecorateImageActivity.this, filterPairArrayList);
        filterRecycler.setAdapter(filterAdapter);

        // The sticker grid uses 8 columns inside a list fixed at 128 dp high.
        RecyclerView.LayoutParams stickerParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                ImageUtils.Companion.dp(128)
        );
        stickerRecycler = new RecyclerView(getApplicationContext());
        stickerRecycler.setLayoutParams(stickerParams);
        GridLayoutManager stickerLayoutManager = new GridLayoutManager(getApplicationContext(), 8);
        stickerRecycler.setLayoutManager(stickerLayoutManager);

        // This folder is shown until a category is picked; case 0 of onToolSelected loads the same
        // folder.
        ArrayList<StickerModel> stickerModels =
                stickerDatabase.getStickersByFolder("stickers/valentine1");

        stickerAdapter = new StickerAdapter(DecorateImageActivity.this, DecorateImageActivity.this, stickerModels);
        stickerRecycler.setAdapter(stickerAdapter);

        // Category entries for the sticker strip come from FrameData; a tap on one is reported to
        // onToolSelected.
        ArrayList<Pair<Integer, StickerCategory>> items = FrameData.DataProvider.getStickerList();
        stickerCategoryAdapter = new ToolAdapter(DecorateImageActivity.this, items, true);
        stickerCategoryAdapter.listener = DecorateImageActivity.this;

        // Each nav item is expected to hold an icon as child 0 and a label as child 1, which
        // resetNavItems and highlightTool restyle.
        navItems = new ArrayList<>();
        navItems.add(findViewById(R.id.nav_frames));
        navItems.add(findViewById(R.id.nav_filters));
        navItems.add(findViewById(R.id.nav_tools));
        navItems.add(findViewById(R.id.nav_sticker));
        navItems.add(findViewById(R.id.nav_text));
        navItems.add(findViewById(R.id.nav_brush));

        for (LinearLayout navItem : navItems) navItem.setOnClickListener(this);

        // Needs photoEditor already built, because resetNavItems also turns brush drawing off.
        resetNavItems();

        brushTabs = new ArrayList<>();
        brushTabs.add(findViewById(R.id.brushPen));
        brushTabs.add(findViewById(R.id.eraserPen));
        brushTabs.add(findViewById(R.id.chose_color));

        for (LinearLayout navItem : brushTabs) navItem.setOnClickListener(this);

        // The brush tabs start with the pen selected, matching setBrushMode(BrushMode.BRUSH) used
        // when the brush panel opens.
        highlightTools();
        highlightTool(brushTabs.get(0));

        // Marks the shared image as changed on entry, then shows the bitmap other screens left in
        // SharedImageHolder; isRecreate false keeps this first image out of the undo history.
        SharedImageHolder.getInstance().setChanged(true);
        setBitmap(SharedImageHolder.getInstance().bitmap, false);

        // Registered last; each receiver is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("changeImageSource");
        registerReceiver(changeImageReceiver, intentFilter);

        IntentFilter intentFilterCrop = new IntentFilter("changeCropImageSource");
        registerReceiver(cropReceiver, intentFilterCrop);

        IntentFilter intentFilterForceQuit = new IntentFilter("forceQuit");
        registerReceiver(forceQuitReceiver, intentFilterForceQuit);
    }

    public final void noop() {
    }

    /**
     * Views removed here (filter list, sticker grid, brush tool view) are free to be re-added to
     * toolContent later.
     */
    public final void hideToolContent() {
        toolContent.removeAllViews();
        toolWindow.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        Log.i("aaaaaaa",brushPanel.getVisibility()+" ");
        // Back unwinds one level at a time: leaving the brush panel restores the tool list and
        // turns drawing off; otherwise an open tool window is closed; only with nothing open is
        // the quit dialog shown.
        if (brushPanel.getVisibility()==View.VISIBLE){
            toolList.setVisibility(View.VISIBLE);
            undoRedoPanel.setVisibility(View.VISIBLE);
            photoEditor.setBrushDrawingMode(false);
            brushPanel.setVisibility(View.GONE);
            hideToolContent();
        }else {
            Log.i("aaaaaaa",toolContent.getVisibility()+" ");
            if (toolWindow.getVisibility()==View.VISIBLE){
                hideToolContent();
            }else {
                Log.i("aaaaaaa","show Save");
                AlertDialog.Builder builder = new AlertDialog.Builder(DecorateImageActivity.this);
                builder.setMessage(getString(R.string.quit_without_save));
                // Save opens the same save menu as the save button.
                builder.setPositiveButton(getString(R.string.save), (dialog, id) -> {
                    showSaveMenu();
                });
                builder.setNegativeButton(getString(R.string.keep_editing), (dialog, id) -> {
                    dialog.dismiss();
                });
                // Quit goes through the "forceQuit" broadcast rather than a direct finish(), so
                // forceQuitReceiver both finishes the screen and resets SharedImageHolder.
                builder.setNeutralButton(getString(R.string.quit_action), (dialog, id) -> {
                    InstallHelper.Companion.logEvent(DecorateImageActivity.this, "quit_decor_image");
                    sendBroadcast(new Intent("forceQuit"));
                    dialog.dismiss();
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }
    //region Save Image
    public final void showSaveMenu() {

        // With pending changes the user picks between saving a frame and saving an image; without
        // them the image is saved at once through scheduleSave.
        if (SharedImageHolder.getInstance().hasChanges) {
            ContextThemeWrapper menuContext = new ContextThemeWrapper(
                    DecorateImageActivity.this,
                    R.style.MyPopupMenu
            );
            PopupMenu popupMenu = new PopupMenu(menuContext, findViewById(R.id.btn_save));
            popupMenu.getMenuInflater().inflate(R.menu.popup_saving, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.save_frame:
                            // Frame mode is set before saveToGallery, the same as the nav_frames
                            // button does.
                            SharedImageHolder.getInstance().editorMode = EditorMode.FRAME_EDITOR;
                            triggerSaveToGallery(DecorateImageActivity.this);
                            break;
                        case R.id.save_image:
                            triggerSave(DecorateImageActivity.this);
                            break;
                        default:
                            break;
                    }
                    // Returns true for every item, unknown ids included, marking the click as
                    // handled.
                    return true;
                }
            });
            popupMenu.show();
        } else {
            scheduleSave();
        }
    }

    public final void scheduleSave() {
        // The progress dialog shows first; the Handler created on this thread runs
        // SaveImageRunnable 2000 ms later on the same thread, and SaveImageCallback dismisses the
        // dialog when the save ends.
        showProgress("Saving Image");
        try {
            new Handler().postDelayed(new SaveImageRunnable(DecorateImageActivity.this), 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("MissingPermission")
    public final void saveToGallery() {
        // Runs only when checkOrRequestPermission returns true for write access to external
        // storage.
        if (checkOrRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showProgress("Saving...");
            try {

                SaveSettings.Builder settingsBuilder = new SaveSettings.Builder();
                // clearViewsEnabled and transparencyEnabled reach SaveImageTask through the built
                // SaveSettings.
                settingsBuilder.clearViewsEnabled = true;
                settingsBuilder.transparencyEnabled = true;
                SaveSettings saveSettings = settingsBuilder.build();
                SaveCallback saveCallback = new SaveCallback() {
                    @Override
                    public void onSaveSucceeded(@NonNull Bitmap bitmap) {
                        // The rendered bitmap replaces the shared one before either frame screen
                        // opens, so those screens read the decorated image.
                        SharedImageHolder.getInstance().bitmap = bitmap;
                        Log.i("aaaaa",bitmap.toString()+"");
                        // With selectedFrame empty the user is told to pick a frame and sent to
                        // ChooseFrameActivity; otherwise FrameActivity opens and "passed_bitmap"
                        // is broadcast.
                        if(SharedImageHolder.getInstance().selectedFrame.equals("")){
                            showHint(DecorateImageActivity.this,getApplicationContext().getString(R.string.must_choose_frame));
                            ChooseFrameActivity.Companion.launch(DecorateImageActivity.this);
                        }else{
                            FrameActivity.Companion.start(DecorateImageActivity.this);
                            FrameActivity.Companion.getPassedBitmapAction();
                            Intent intent = new Intent("passed_bitmap");
                            sendBroadcast(intent);
                        }
                        // The progress dialog is dismissed after success and after failure alike.
                        dismissDialog();
                    }

                    @Override
                    public void onSaveFailed(@NonNull Exception e) {
                        dismissDialog();
                    }
                };
                // Rendering runs through the parent view's saveFilter with a SaveImageTask, which
                // reports back to saveCallback.
                photoEditor.parentView.saveFilter(new SaveImageTask(photoEditor, saveSettings, saveCallback));
            } catch (Exception e) {
                // If building or starting the task throws, the dialog closes and the exception
                // message is shown as a toast.
                e.printStackTrace();
                dismissDialog();
                showToast(e.getMessage());
            }
        }
    }
    //endregion


    public final void resetNavItems() {
        // Unselected look: item_clicked_ll background with the text color on icon and label;
        // children at positions 0 and 1 that are not an ImageView or TextView are left untouched.
        for (LinearLayout navItem : navItems) {
            navItem.setBackgroundResource(R.drawable.item_clicked_ll);
            if (navItem.getChildAt(0) instanceof ImageView)
                ((ImageView) navItem.getChildAt(0)).setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.text)
                );

            if (navItem.getChildAt(1) instanceof TextView)
                ((TextView) navItem.getChildAt(1)).setTextColor(
                        ContextCompat.getColor(getApplicationContext(), R.color.text)
                );
        }

        // Switching nav items therefore always leaves brush drawing mode; nav_brush turns it back
        // on after calling this.
        photoEditor.setBrushDrawingMode(false);
    }

    public final void highlightTools() {
        // Same unselected styling as resetNavItems, applied to the brush tabs, without touching
        // brush drawing mode.
        for (LinearLayout item : brushTabs) {
            item.setBackgroundResource(R.drawable.item_clicked_ll);
            if (item.getChildAt(0) instanceof ImageView)
                ((ImageView) item.getChildAt(0)).setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.text)
                );

            if (item.getChildAt(1) instanceof TextView)
                ((TextView) item.getChildAt(1)).setTextColor(
                        ContextCompat.getColor(getApplicationContext(), R.color.text)
                );
        }
    }


    public final void highlightTool(LinearLayout tool) {
        // Selected look: gradient background with white icon tint and label; callers reset the
        // whole group first so only one item appears selected.
        tool.setBackgroundResource(R.drawable.gradient_nav_selected);

        if (tool.getChildAt(0) instanceof ImageView)
            ((ImageView) tool.getChildAt(0))
                    .setColorFilter(
                            ContextCompat.getColor(getApplicationContext(), R.color.white)
                    );

        if (tool.getChildAt(1) instanceof TextView)
            ((TextView) tool.getChildAt(1))
                    .setTextColor(
                            ContextCompat.getColor(getApplicationContext(), R.color.white)
                    );
    }

    //region Brush handler
    @Override
    public void onBrushSizeChanged(final int progress) {
        // The size is skipped when brushDrawingView is null, but drawing mode is still turned on
        // so the next touch paints.
        BrushDrawingView brushDrawingView = photoEditor.brushDrawingView;
        if (brushDrawingView != null) {
            brushDrawingView.setBrushSize(progress);
        }
        photoEditor.setBrushDrawingMode(true);
    }

    @Override
    public void onOpacityChanged(final int opacity) {
        BrushDrawingView brushDrawingView = photoEditor.brushDrawingView;
        if (brushDrawingView != null) {
            // Example: opacity 50 gives 50 / 100 * 255 = 127.5, truncated by the cast to 127; 100
            // gives 255 and 0 gives 0.
            double percent = opacity;
            // percent (0..100) to alpha (0..255)
            brushDrawingView.setOpacity((int) (percent / 100.0 * 255.0));
        }
        photoEditor.setBrushDrawingMode(true);
    }

    @Override
    public void onEraserSizeChanged(final int progress) {
        // The eraser path sets the eraser size, then switches the brush view into eraser mode,
        // without calling setBrushDrawingMode.
        BrushDrawingView brushDrawingView = photoEditor.brushDrawingView;
        if (brushDrawingView != null) {
            brushDrawingView.setBrushEraserSize(progress);
        }
        brushDrawingView = photoEditor.brushDrawingView;
        if (brushDrawingView != null) {
            brushDrawingView.brushEraser();
        }
    }

    @Override
    public void onColorChanged(final int colorCode) {
        // Same pattern as the size handler: the color is set when the brush view exists, and
        // drawing mode is turned on either way.
        BrushDrawingView brushDrawingView = photoEditor.brushDrawingView;
        if (brushDrawingView != null) {
            brushDrawingView.setBrushColor(colorCode);
        }
        photoEditor.setBrushDrawingMode(true);
    }
    //endregion

    //region On PhotoEditor Listener

    @Override
    public void onEditTextChangeListener(final View rootView, final String text, final int colorCode, final float textSize, final int fontIndex, final int fontStyle, final boolean underline) {
        // Editing an existing text: the dialog starts from its current text, color, size, font,
        // style and underline, and on confirm the style is rebuilt and addText is called with
        // rootView, the view being edited.
        TextDialogFragment.newInstance(
                DecorateImageActivity.this,
                text,
                colorCode,
                textSize,
                fontIndex,
                fontStyle,
                underline
        ).listener = style -> {
            TextStyleBuilder styleBuilder = new TextStyleBuilder(getApplicationContext());
            int color = style.color;
            styleBuilder.values.put(TextStyleBuilder.Attribute.COLOR, color);
            styleBuilder.withTextSize(style.textSize);
            Typeface typeface = ResourcesCompat.getFont(getApplicationContext(), style.fontId);
            styleBuilder.values.put(TextStyleBuilder.Attribute.FONT_FAMILY, typeface);
            int styleValue = style.style;
            styleBuilder.values.put(TextStyleBuilder.Attribute.TEXT_STYLE, styleValue);
            // TEXT_UNDERLINE is stored as an int: 1 for underlined, 0 otherwise.
            int underlineValue = style.underline ? 1 : 0;
            styleBuilder.values.put(TextStyleBuilder.Attribute.TEXT_UNDERLINE, underlineValue);
            PhotoEditor editor = photoEditor;
            // textStyle keeps the last confirmed style on the editor before addText applies the
            // builder.
            editor.textStyle = style;
            editor.addText(rootView, style.text, styleBuilder);
        };
    }

    @Override
    public void onStartViewChangeListener(final ViewType viewType) {
    }

    @Override
    public void onAddViewListener(final ViewType viewType, final int numberOfAddedViews) {
    }

    @Override
    public void onRemoveViewListener(final ViewType viewType, final int numberOfAddedViews) {
    }

    @Override
    public void onStopViewChangeListener(final ViewType viewType) {

    }
    //endregion

    @SuppressLint({"NonConstantResourceId", "NewApi"})
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.nav_frames:
                // Frames marks frame editor mode and renders straight away through saveToGallery,
                // which leads to the frame chooser or the frame screen.
                SharedImageHolder.getInstance().editorMode = EditorMode.FRAME_EDITOR;
                resetNavItems();
                highlightTool((LinearLayout) view);
                hideToolContent();
                saveToGallery();
                break;
            case R.id.nav_text:
                resetNavItems();
                highlightTool((LinearLayout) view);
                hideToolContent();
                // New text: a default dialog opens, and on confirm the text item is built here
                // step by step instead of through addText.
                TextDialogFragment.newDefaultInstance(DecorateImageActivity.this).listener = style -> {
                    TextStyleBuilder styleBuilder = new TextStyleBuilder(getApplicationContext());
                    int color = style.color;
                    styleBuilder.values.put(TextStyleBuilder.Attribute.COLOR, color);
                    styleBuilder.withTextSize(style.textSize);
                    Typeface typeface = ResourcesCompat.getFont(getApplicationContext(), style.fontId);
                    styleBuilder.values.put(TextStyleBuilder.Attribute.FONT_FAMILY, typeface);
                    int styleValue = style.style;
                    styleBuilder.values.put(TextStyleBuilder.Attribute.TEXT_STYLE, styleValue);
                    int underlineValue = style.underline ? 1 : 0;
                    styleBuilder.values.put(TextStyleBuilder.Attribute.TEXT_UNDERLINE, underlineValue);
                    PhotoEditor editor = photoEditor;
                    editor.textStyle = style;
                    String text = style.text;
                    // Brush drawing is turned off so touches reach the new text view rather than
                    // painting.
                    editor.brushDrawingView.setBrushDrawingMode(false);
                    // The TEXT layout supplies the text item; its text, close, edit and border
                    // children are looked up by id.
                    View textRootView = editor.getLayout(ViewType.TEXT);
                    TextView textView = textRootView.findViewById(R.id.tvPhotoEditorText);
                    ImageView closeView = textRootView.findViewById(R.id.imgPhotoEditorClose);
                    ImageView editView = textRootView.findViewById(R.id.imgEditText);
                    FrameLayout borderView = textRootView.findViewById(R.id.frmBorder);
                    textView.setText(text);
                    styleBuilder.applyStyle(textView);
                    editView.setOnClickListener(new TextEditClickListener(editor, textRootView));
                    // The multi-touch listener is given the editor's delete view, layouts, image
                    // view, pinch-zoom flag and listener; its gesture callback controls the
                    // border, close and edit views.
                    MultiTouchListener multiTouchListener = new MultiTouchListener(
                            editor.deleteView,
                            editor.editorLayout,
                            editor.parentView,
                            editor.imageView,
                            editor.isTextPinchZoomable,
                            editor.onPhotoEditorListener
                    );
                    multiTouchListener.gestureListener = new TextGestureCallback(editor, borderView, closeView, editView);
                    textRootView.setOnTouchListener(multiTouchListener);
                    // Adds the finished view to the editor as a TEXT item.
                    editor.addViewToParent(textRootView, ViewType.TEXT);
                };
                break;
            case R.id.nav_filters:
                resetNavItems();
                highlightTool((LinearLayout) view);
                // Filters: the filter preview shows, categoryList gets a one-entry adapter from
                // getFilterItems, and filterRecycler fills the tool window.
                photoEditorView.showFilterView();
                hideToolContent();
                toolAdapter = new ToolAdapter(
                        DecorateImageActivity.this,
                        getFilterItems(),
                        false
                );
                toolAdapter.listener = DecorateImageActivity.this;
                categoryList.setAdapter(toolAdapter);
                toolContent.removeAllViews();
                toolWindow.setVisibility(View.VISIBLE);
                toolContent.addView(filterRecycler);
                break;
            case R.id.nav_brush:
                resetNavItems();
                highlightTool((LinearLayout) view);
                // Brush: resetNavItems has just turned drawing off, so it is turned back on here;
                // the undo/redo panel becomes INVISIBLE and keeps its space, the tool list gives
                // way to brushPanel, and the pen tab is selected.
                photoEditor.setBrushDrawingMode(true);
                undoRedoPanel.setVisibility(View.INVISIBLE);
                hideToolContent();
                toolList.setVisibility(View.GONE);
                brushPanel.setVisibility(View.VISIBLE);
                setBrushMode(BrushMode.BRUSH);
                highlightTools();
                highlightTool(brushTabs.get(0));
                break;
            case R.id.brushPen:
                photoEditor.setBrushDrawingMode(true);
                highlightTools();
                highlightTool((LinearLayout) view);
                hideToolContent();
                setBrushMode(BrushMode.BRUSH);
                break;
            case R.id.eraserPen: {
                // The eraser tab relies on brushEraser alone and does not call
                // setBrushDrawingMode.
                BrushDrawingView brushDrawingView = photoEditor.brushDrawingView;
                if (brushDrawingView != null) {
                    brushDrawingView.brushEraser();
                }
                highlightTools();
                highlightTool((LinearLayout) view);
                hideToolContent();
                setBrushMode(BrushMode.ERASER);
                break;
            }
            case R.id.chose_color:
                photoEditor.setBrushDrawingMode(true);
                highlightTools();
                highlightTool((LinearLayout) view);
                hideToolContent();
                setBrushMode(BrushMode.COLOR);
                break;
            case R.id.nav_tools:
                resetNavItems();
                highlightTool((LinearLayout) view);
                hideToolContent();
                // Tools opens MyCropImageActivity; cropReceiver applies the shared bitmap when
                // "changeCropImageSource" is broadcast.
                Intent intentTool = new Intent(DecorateImageActivity.this, MyCropImageActivity.class);
                startActivity(intentTool);

                break;
            case R.id.nav_sticker:
                resetNavItems();
                highlightTool((LinearLayout) view);
                hideToolContent();
                // Stickers: the strip gets the shared stickerCategoryAdapter, and the grid shows
                // whichever folder was loaded last.
                categoryList.setAdapter(stickerCategoryAdapter);
                toolContent.removeAllViews();
                toolWindow.setVisibility(View.VISIBLE);
                toolContent.addView(stickerRecycler);
                break;
            case R.id.img_back:
                // img_back shares onBackPressed's step-back logic.
                onBackPressed();
                break;
            case R.id.btn_save:
                showSaveMenu();
                break;
            default:
                break;
        }
    }

    public void setBitmap(Bitmap bitmap, boolean isRecreate) {
        // A null bitmap or the same object returns early, so a repeated broadcast with an
        // unchanged bitmap adds no undo entry.
        if (bitmap == null || bitmap == currentBitmap) return;
        try {
            if (isRecreate) {
                // The old bitmap is pushed before currentBitmap is replaced, pairing each undo
                // step with the image it replaces.
                undoRedoController.pushBitmaps(currentBitmap, bitmap);
                undoCount++;
            }

            currentBitmap = bitmap;
            SharedImageHolder.getInstance().bitmap = currentBitmap;

            Integer[] screenSize = ImageUtils.Companion.screenSize(this);
            int scaleWidth = screenSize[0];
            // Available box: screen width by screen height minus toolbar and tool list. Example: a
            // 1080x2340 screen, 160 px toolbar and 240 px tool list give 1080x1940. Called from
            // onCreate before layout, both views measure 0 and the full height is used.
            int scaleHeight = screenSize[1] - toolbar.getHeight() - toolList.getHeight();
            scaleViewToBitmap(photoEditorView, bitmap, scaleWidth, scaleHeight);
            photoEditorView.setSource(bitmap);
        } catch (Exception e) {
            // Any exception is printed and swallowed, so currentBitmap and SharedImageHolder may
            // already hold the new bitmap when scaling or setSource fails.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each receiver registered in onCreate is unregistered here.
        if (changeImageReceiver != null)
            unregisterReceiver(changeImageReceiver);
        if (forceQuitReceiver != null)
            unregisterReceiver(forceQuitReceiver);
        if (cropReceiver != null)
            unregisterReceiver(cropReceiver);
    }

    /**
     * Entries for the brush category strip: undo, then redo. onToolSelected dispatches on the enum
     * ordinal, not on list position.
     */
    public ArrayList<Pair<Integer, StickerCategory>> getBrushItems() {
        ArrayList<Pair<Integer, StickerCategory>> items = new ArrayList<>();

        items.add(new Pair<>(
                R.drawable.ic_undo,
                StickerCategory.BRUSH_UNDO
        ));
        items.add(new Pair<>(
                R.drawable.ic_redo,
                StickerCategory.BRUSH_REDO
        ));


        return items;
    }

    /**
     * A single entry for the filter category strip; its tap is handled in onToolSelected.
     */
    public ArrayList<Pair<Integer, StickerCategory>> getFilterItems() {
        ArrayList<Pair<Integer, StickerCategory>> items = new ArrayList<>();

        items.add(new Pair<>(
                R.drawable.ic_checked,
                StickerCategory.FILTER_SAVE
        ));

        return items;
    }


    @Override
    public void onBitmapUpdated(final Bitmap bitmap, final StickerModel stickerModel) {
        if (AppSettings.Companion.isVip(getApplicationContext())) {
            photoEditor.setSource(bitmap);
        } else {
            photoEditor.setSource(bitmap);
            Boolean usingBitmapFilter = stickerModel.unlocked;
        }
    }

    public final void setBrushMode(final BrushMode mode) {
        // A new ToolAdapter with the undo/redo entries each time; toolContent is emptied before
        // the shared brushToolView is added again, since a view can sit in only one parent.
        toolAdapter = new ToolAdapter(DecorateImageActivity.this, getBrushItems(), false);
        toolAdapter.listener = DecorateImageActivity.this;
        categoryList.setAdapter(toolAdapter);
        toolContent.removeAllViews();
        toolWindow.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // The mode selects which brush controls brushToolView shows.
        brushToolView.setmBrusType(mode);
        brushToolView.setLayoutParams(params);
        toolContent.addView(brushToolView);
    }

    @Override
    public void onFilterSelected(@NotNull final FilterType id) {
        // Stored in the static currentFilter, then applied to the parent view as a live effect.
        currentFilter = id;
        photoEditor.parentView.setFilterEffect(currentFilter);
    }

    /**
     * Both stickerCategoryAdapter and toolAdapter report here, so sticker folders, filter save,
     * undo and redo all share this one switch.
     */
    @Override
    public void onToolSelected(@NotNull final StickerCategory item) {
        // cases follow the declaration order of StickerCategory
        switch (item.ordinal()) {
            // Cases 0 to 10 each swap the sticker grid to a new StickerAdapter over one asset
            // folder; the category strip stays as it is.
            case 0: {
                stickerAdapter = new StickerAdapter(
                        DecorateImageActivity.this,
                        DecorateImageActivity.this,
                        stickerDatabase.getStickersByFolder("stickers/valentine1")
                );
                stickerRecycler.setAdapter(stickerAdapter);
                break;
            }
            case 1: {
                stickerAdapter = new StickerAdapter(
                        DecorateImageActivity.this,
                        DecorateImageActivity.this,
                        stickerDatabase.getStickersByFolder("stickers/valentine2")
                );
                stickerRecycler.setAdapter(stickerAdapter);
                break;
            }
            case 2: {
                stickerAdapter = new StickerAdapter(
                        DecorateImageActivity.this,
                        DecorateImageActivity.this,
                        stickerDatabase.getStickersByFolder("stickers/valentine3")
                );
                stickerRecycler.setAdapter(stickerAdapter);
                break;
            }
            case 3: {
                stickerAdapter = new StickerAdapter(
                        DecorateImageActivity.this,
                        DecorateImageActivity.this,
                        stickerDatabase.getStickersByFolder("stickers/valentine4")
                );
                stickerRecycler.setAdapter(stickerAdapter);
                break;
            }
            case 4: {
                stickerAdapter = new StickerAdapter(
                        DecorateImageActivity.this,
                        DecorateImageActivity.this,
                        stickerDatabase.getStickersByFolder("stickers/valentine5")
                );
                stickerRecycler.setAdapter(stickerAdapter);
                break;
            }
            case 5: {
                stickerAdapter = new StickerAdapter(
                        DecorateImageActivity.this,
                        DecorateImageActivity.this,
                        stickerDatabase.getStickersByFolder("stickers/valentinetext1")
                );
                stickerRecycler.setAdapter(stickerAdapter);
                break;
            }
            case 6: {
                stickerAdapter = new StickerAdapter(
                        DecorateImageActivity.this,
                        DecorateImageActivity.this,
                        stickerDatabase.getStickersByFolder("stickers/valentinetext2")
                );
                stickerRecycler.setAdapter(stickerAdapter);
                break;
            }
            case 7: {
                stickerAdapter = new StickerAdapter(
                        DecorateImageActivity.this,
                        DecorateImageActivity.this,
                        stickerDatabase.getStickersByFolder("stickers/bear")
                );
                stickerRecycler.setAdapter(stickerAdapter);
                break;
            }
            case 8: {
                stickerAdapter = new StickerAdapter(
                        DecorateImageActivity.this,
                        DecorateImageActivity.this,
                        stickerDatabase.getStickersByFolder("stickers/cute")
                );
                stickerRecycler.setAdapter(stickerAdapter);
                break;
            }
            case 9: {
                stickerAdapter = new StickerAdapter(
                        DecorateImageActivity.this,
                        DecorateImageActivity.this,
                        stickerDatabase.getStickersByFolder("stickers/emoji")
                );
                stickerRecycler.setAdapter(stickerAdapter);
                break;
            }
            case 10: {
                stickerAdapter = new StickerAdapter(
                        DecorateImageActivity.this,
                        DecorateImageActivity.this,
                        stickerDatabase.getStickersByFolder("stickers/heart")
                );
                stickerRecycler.setAdapter(stickerAdapter);
                break;
            }
            case 11: {
                // Case 11 commits the filter through saveFilter with a DecorateImageCallback, then
                // closes the tool window and returns to the tool list.
                photoEditorView.saveFilter(new DecorateImageCallback(DecorateImageActivity.this));
                hideToolContent();
                toolList.setVisibility(View.VISIBLE);
                brushPanel.setVisibility(View.GONE);
                break;
            }
            case 12: {
                // Case 12: when the last added view is the brush view, one stroke is undone inside
                // it; for other view types the removal is reported to the listener with the
                // current added count.
                PhotoEditor editor = photoEditor;
                if (editor.addedViews.size() > 0) {
                    List<View> addedViews = editor.addedViews;
                    View lastView = addedViews.get(addedViews.size() - 1);
                    if (lastView instanceof BrushDrawingView) {
                        BrushDrawingView brushDrawingView = editor.brushDrawingView;
                        if (brushDrawingView != null) {
                            brushDrawingView.undo();
                        }
                        break;
                    }
                    if (editor.onPhotoEditorListener != null) {
                        Object tag = lastView.getTag();
                        if (tag != null && tag instanceof ViewType) {
                            editor.onPhotoEditorListener.onRemoveViewListener((ViewType) tag, editor.addedViews.size());
                        }
                    }
                }
                editor.addedViews.size();
                break;
            }
            case 13: {
                // Case 13 mirrors case 12 on redoViews: redo a stroke in the brush view, or report
                // an add to the listener.
                PhotoEditor editor = photoEditor;
                if (editor.redoViews.size() > 0) {
                    List<View> redoViews = editor.redoViews;
                    View lastView = redoViews.get(redoViews.size() - 1);
                    if (lastView instanceof BrushDrawingView) {
                        BrushDrawingView brushDrawingView = editor.brushDrawingView;
                        if (brushDrawingView != null) {
                            brushDrawingView.redo();
                        }
                        break;
                    }
                    Object tag = lastView.getTag();
                    PhotoEditorListener listener = editor.onPhotoEditorListener;
                    if (listener != null && tag != null && tag instanceof ViewType) {
                        listener.onAddViewListener((ViewType) tag, editor.addedViews.size());
                    }
                }
                editor.redoViews.size();
                break;
            }
            default:
                break;
        }
    }
}
