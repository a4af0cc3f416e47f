/*
 * Runs a full-screen dialog for entering and styling one piece of text. It reads the starting
 * text, color, size, font and style from its arguments into a TextStyle, shows them in the edit
 * field and the toolbar buttons, and writes each later edit back into that object: typing, picking
 * a color, toggling bold, italic or underline. Each toggle button stores its on state in its view
 * tag, 1 for on and 0 for off, and the click handler reads that tag back. Pressing done closes the
 * dialog and, if the text is not empty and a listener is set, passes the same TextStyle to
 * TextConfirmListener.
 */
package app.editor.listener;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldator.valentineframe.R;

import app.picker.adapter.ColorPickerAdapter;
import app.picker.adapter.FontAdapter;
import app.moregame.model.text.TextStyle;
import app.moregame.ads.ImageUtils;

import java.util.ArrayList;

public class TextDialogFragment extends DialogFragment implements FontAdapter.OnFontSelectedListener, View.OnClickListener {
    public static final String TAG = TextDialogFragment.class.getSimpleName();
    public EditText inputEditText;
    /**
     * Assigned by the caller; while null, pressing done only closes the dialog.
     */
    public TextConfirmListener listener;
    public ImageView doneView;
    public TextView fontButton;
    public TextView boldButton;
    public TextView italicButton;
    public ImageView underlineButton;
    public ImageView keyboardButton;
    public RecyclerView fontList;
    public InputMethodManager inputMethodManager;
    public View rootView;

    /**
     * Loaded once from textStyle.fontId during view setup; the bold and italic toggles reapply it
     * with a new style and do not reload the font.
     */
    public Typeface typeface;
    /**
     * The object given to the listener on done; edits write into it rather than into a copy.
     */
    public TextStyle textStyle;

    /**
     * Values travel under the extra_* keys, which view setup reads back with the same names. A key
     * added here must be read there too. The fragment is also passed to show(...) with TAG before it
     * is returned, so callers set listener afterwards.
     */
    public static TextDialogFragment newInstance(@NonNull AppCompatActivity activity, @NonNull String inputText, @ColorInt int colorCode, float textSize,int fontId,int style,boolean underline) {
        Bundle args = new Bundle();
        args.putString("extra_input_text", inputText);
        args.putInt("extra_color_code", colorCode);
        args.putFloat("extra_text_size", textSize);
        args.putInt("extra_font_id", fontId);
        args.putInt("extra_text_style", style);
        args.putBoolean("extra_text_underline",underline);
        TextDialogFragment fragment = new TextDialogFragment();
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    public static TextDialogFragment newDefaultInstance(@NonNull AppCompatActivity activity) {
        // Starts empty in color_2 at size 80 with Raleway Regular, normal style and no underline;
        // if the text stays empty, done closes without calling the listener.
        return newInstance(activity, "", ContextCompat.getColor(activity, R.color.color_2),80f,R.font.raleway_regular,Typeface.NORMAL,false);
    }

    /**
     * Marks a toggle as on: gradient background, a white tint for icons or white text for labels,
     * and tag 1, which onClick checks.
     */
    public final void applySelectedStyle(View view){
        view.setBackgroundResource(R.drawable.gradient_nav_selected);
        if(view instanceof ImageView){
            ((ImageView) view).setColorFilter(ContextCompat.getColor(requireContext(),R.color.white));
        }
        if(view instanceof TextView){
            ((TextView) view).setTextColor(ContextCompat.getColor(requireContext(),R.color.white));
        }
        view.setTag(1);
    }
    /**
     * Reverse of applySelectedStyle: plain background, the normal text color, and tag 0.
     */
    public final void applyDeselectedStyle(View view){
        view.setBackgroundResource(R.drawable.item_clicked_ll);
        if(view instanceof ImageView){
            ((ImageView) view).setColorFilter(ContextCompat.getColor(requireContext(),R.color.text));
        }
        if(view instanceof TextView){
            ((TextView) view).setTextColor(ContextCompat.getColor(requireContext(),R.color.text));
        }
        view.setTag(0);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because onViewCreated finds every child view through it.
        rootView = inflater.inflate(R.layout.add_text_dialog, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rootView.findViewById(R.id.text_bg).setOnClickListener(this);
        inputEditText = rootView.findViewById(R.id.add_text_edit_text);
        inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        doneView = rootView.findViewById(R.id.add_text_done_tv);
        boldButton = rootView.findViewById(R.id.textBold);
        italicButton = rootView.findViewById(R.id.textItalic);
        underlineButton = rootView.findViewById(R.id.textUnderline);
        fontButton = rootView.findViewById(R.id.textFont);
        keyboardButton = rootView.findViewById(R.id.textKeyBoard);
        fontList = rootView.findViewById(R.id.fontList);

        boldButton.setOnClickListener(this);
        italicButton.setOnClickListener(this);
        underlineButton.setOnClickListener(this);
        fontButton.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);

        // Each key must match the one newInstance stored; requireArguments throws if the fragment
        // has no arguments.
        textStyle = new TextStyle();
        textStyle.color = requireArguments().getInt("extra_color_code");
        textStyle.text = requireArguments().getString("extra_input_text");
        textStyle.textSize = requireArguments().getFloat("extra_text_size");
        textStyle.fontId = requireArguments().getInt("extra_font_id");
        textStyle.style = requireArguments().getInt("extra_text_style");
        textStyle.underline = requireArguments().getBoolean("extra_text_underline");

        // The font choices are fixed here; the entry whose resource id equals the saved fontId
        // names the font button, and if none matches the button keeps its layout text.
        ArrayList<FontAdapter.FontItem> fonts = new ArrayList<>();
        fonts.add(new FontAdapter.FontItem("Raleway Regular",R.font.raleway_regular));
        fonts.add(new FontAdapter.FontItem("Raleway Semibold",R.font.raleway_semibold));
        fonts.add(new FontAdapter.FontItem("Lovely Valentine",R.font.lovely_valentine));
        fonts.add(new FontAdapter.FontItem("Valentine 1",R.font.valentine_1));
        fonts.add(new FontAdapter.FontItem("Valentine 2",R.font.valentine_2));
        fonts.add(new FontAdapter.FontItem("Valentine Day",R.font.valentine_day));

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(),LinearLayoutManager.VERTICAL,false);
        fontList.setLayoutManager(layoutManager);
        FontAdapter fontAdapter = new FontAdapter(this,fonts);
        fontList.setAdapter(fontAdapter);
        fontList.setVisibility(View.GONE);

        for (FontAdapter.FontItem fontItem : fonts){
            if (fontItem.style == textStyle.fontId)
                fontButton.setText(fontItem.name);
        }
        // The bold and italic buttons follow the saved style, e.g. BOLD_ITALIC turns both on and
        // NORMAL turns both off.
        if(textStyle.style == Typeface.NORMAL){
            applyDeselectedStyle(boldButton);
            applyDeselectedStyle(italicButton);
        } else if(textStyle.style == Typeface.ITALIC){
            applyDeselectedStyle(boldButton);
            applySelectedStyle(italicButton);
        } else if(textStyle.style == Typeface.BOLD){
            applySelectedStyle(boldButton);
            applyDeselectedStyle(italicButton);
        } else if(textStyle.style == Typeface.BOLD_ITALIC){
            applySelectedStyle(boldButton);
            applySelectedStyle(italicButton);
        }
        typeface = ResourcesCompat.getFont(requireContext(),textStyle.fontId);
        inputEditText.setTextColor(textStyle.color);
        // Only the displayed size goes through ImageUtils scale; textStyle.textSize keeps the
        // unscaled value.
        inputEditText.setTextSize(ImageUtils.Companion.scale(requireContext(),textStyle.textSize));
        inputEditText.setTypeface(typeface,textStyle.style);

        // Underline is an UnderlineSpan over the whole text, while textStyle.text stays plain;
        // this setText runs before the TextWatcher is attached, so it does not write back.
        if (textStyle.underline){
            applySelectedStyle(underlineButton);
            String inputText = textStyle.text;
            SpannableString spannableString = new SpannableString(inputText);
            spannableString.setSpan(new UnderlineSpan(),0,spannableString.length(),0);
            inputEditText.setText(spannableString);
        }
        else {
            applyDeselectedStyle(underlineButton);

            inputEditText.setText(textStyle.text);
        }

        ImageView closeDialog = view.findViewById(R.id.img_close);
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard, then dismisses; closing this way never calls the listener.
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                dismiss();
            }
        });

        inputEditText.requestFocus();

        RecyclerView colorList = view.findViewById(R.id.colorList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        colorList.setLayoutManager(linearLayoutManager);
        colorList.setHasFixedSize(true);
        // The adapter gets the current color, and its callback writes each picked color into both
        // textStyle and the edit field.
        ColorPickerAdapter colorPickerAdapter = new ColorPickerAdapter(requireActivity(), textStyle.color);

        colorPickerAdapter.onColorPickerClickListener = new ColorPickerAdapter.ColorSelectListener() {
            @Override
            public void onColorSelect(int color) {
                textStyle.color = color;
                inputEditText.setTextColor(color);
            }
        };
        // Keeps textStyle.text equal to the field's plain string after every change, including the
        // setText calls made by the underline toggle.
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                textStyle.text = editable.toString();
            }
        });
        // Tapping the field hides the font list again.
        inputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontList.setVisibility(View.GONE);
            }
        });
        colorList.setAdapter(colorPickerAdapter);

        // Opens the keyboard at once; the close button, the done button and the font button hide
        // it.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                dismiss();
                // The dialog is dismissed before this check, so empty text still closes it and
                // only the listener call is skipped.
                if (TextUtils.isEmpty(textStyle.text)) {
                    return;
                }
                if (listener != null) {
                    listener.onTextConfirmed(textStyle);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // -1 is MATCH_PARENT for width and height, and a ColorDrawable with color 0 is
        // transparent, so the layout fills the window without the default dialog background.
        Dialog dialog = getDialog();

        if (dialog != null) {
            dialog.getWindow().setLayout(-1, -1);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    @Override
    public void onClick(View v) {
        // Bold and italic each switch one part of the style and keep the other: with ITALIC,
        // pressing bold gives BOLD_ITALIC, and pressing it again returns ITALIC. The button's tag,
        // not textStyle, decides whether it turns on or off.
        switch (v.getId()){
            case R.id.textBold:
                // The tag is an Integer boxed from 1 or 0, so equals(1) matches only a button that
                // is on.
                if(v.getTag().equals(1)) {
                    applyDeselectedStyle(v);
                    if (textStyle.style == Typeface.BOLD_ITALIC)
                        textStyle.style = Typeface.ITALIC;
                    else if (textStyle.style == Typeface.BOLD)
                        textStyle.style = Typeface.NORMAL;
                } else {
                    applySelectedStyle(v);
                    if (textStyle.style == Typeface.ITALIC)
                        textStyle.style = Typeface.BOLD_ITALIC;
                    else if (textStyle.style == Typeface.NORMAL)
                        textStyle.style = Typeface.BOLD;
                }
                inputEditText.setTypeface(typeface,textStyle.style);
                break;
            case R.id.textItalic:
                if(v.getTag().equals(1)){
                    applyDeselectedStyle(v);
                    if(textStyle.style == Typeface.BOLD_ITALIC)
                        textStyle.style = Typeface.BOLD;
                    else if(textStyle.style == Typeface.ITALIC)
                        textStyle.style = Typeface.NORMAL;
                } else {
                    applySelectedStyle(v);
                    if(textStyle.style == Typeface.BOLD)
                        textStyle.style = Typeface.BOLD_ITALIC;
                    else if(textStyle.style == Typeface.NORMAL)
                        textStyle.style = Typeface.ITALIC;
                }
                inputEditText.setTypeface(typeface,textStyle.style);
                break;
            case R.id.textUnderline:
                // Flips the flag, then rebuilds the field from textStyle.text with or without a
                // full-length span; the resulting setText also passes through the TextWatcher.
                textStyle.underline = !textStyle.underline;
                if(textStyle.underline){
                    applySelectedStyle(v);
                    String inputText = textStyle.text;
                    SpannableString spannableString = new SpannableString(inputText);
                    spannableString.setSpan(new UnderlineSpan(),0,spannableString.length(),0);
                    inputEditText.setText(spannableString);
                } else {
                    applyDeselectedStyle(v);
                    inputEditText.setText(textStyle.text);
                }
                break;
            case R.id.textFont:
                // Showing the font list hides the keyboard; the keyboard button reverses both.
                fontList.setVisibility(View.VISIBLE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                break;
            case R.id.textKeyBoard:
                fontList.setVisibility(View.GONE);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Receives the edited TextStyle when done is pressed with non-empty text.
     */
    public interface TextConfirmListener {
        void onTextConfirmed(TextStyle textStyle);
    }
}
