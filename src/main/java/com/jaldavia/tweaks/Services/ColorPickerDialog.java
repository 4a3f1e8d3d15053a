/*
 * Builds a colour picker dialog entirely in code, with a preview strip, a hue SeekBar, an alpha
 * SeekBar, a hex EditText and Cancel/OK buttons stacked in one vertical LinearLayout. The current
 * choice lives in colour, and setColour is the one place that updates it, repaints the preview and
 * tells the caller's listener. The hue slider never calls setColour itself: it rewrites the hex
 * field, so the hex field's watcher sees every hue change. OK reports colour as it stands at that
 * moment and then dismisses the dialog.
 */
package com.jaldavia.tweaks.Services;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A colour picker: a preview of the colour, a hue slider (slider one), an alpha slider (slider two,
 * 0..255) and a hex field (RRGGBB or AARRGGBB). The caller's listener hears every change while
 * picking and the colour that OK picks.
 */
public class ColorPickerDialog extends Dialog {

    /**
     * Callers implement the calls they need; every method has a default body.
     */
    public interface ColorListener {
        default void onColorChanged(int color) {}
        default void onColorSelected(int color) {}
        default void onSliderOneChanged(int color) {}
        default void onSliderTwoChanged(int color) {}
    }

    /**
     * The caller's listener; setColour and the OK button call it, while colorListener below is the
     * dialog's own internal receiver.
     */
    final ColorListener listener;
    /** Receives what the sliders and the hex field report, through sliderListener. */
    ColorListener colorListener = new ColorListener() {
        @Override
        public void onSliderOneChanged(int color) {
            setColour(color);
        }

        @Override
        public void onSliderTwoChanged(int alpha) {
            setColour((alpha << 24) | (colour & 0xFFFFFF));
        }
    };
    final ColorListener sliderListener = new ColorForwarder(this);
    final SeekBar hueSlider;
    final SeekBar alphaSlider;
    final EditText hexInput;
    final View preview;
    /**
     * The ARGB colour as one int, starting at initialColour; every path that changes the choice
     * writes it through setColour.
     */
    int colour;

    public ColorPickerDialog(Context context, ColorListener colorListener, int initialColour) {
        super(context);
        this.listener = colorListener;
        this.colour = initialColour;
        setTitle("Pick a colour");

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp to pixels: at density 2.0 the padding is 32px and the preview strip below,
        // pad * 3, is 96px tall.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);

        preview = new View(context);
        preview.setBackgroundColor(initialColour);
        layout.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pad * 3));

        float[] hsv = new float[3];
        // colorToHSV puts the hue in hsv[0] in degrees; the cast truncates it, so a hue of 210.7
        // starts the slider at 210.
        Color.colorToHSV(initialColour, hsv);
        hueSlider = new SeekBar(context);
        hueSlider.setMax(360);
        hueSlider.setProgress((int) hsv[0]);
        hueSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Saturation and value are forced to 1, so a hue pick gives a fully saturated,
                    // full-brightness colour whatever the initial colour was; progress 120 gives
                    // 0xFF00FF00.
                    int rgb = Color.HSVToColor(new float[]{progress, 1f, 1f});
                    // Keeps the current alpha and takes only the RGB of the hue: with colour
                    // 0x80123456 and progress 120 the field becomes "8000FF00". Setting the text
                    // notifies the field's TextWatcher, which is how the change goes on.
                    hexInput.setText(String.format("%08X", (colour & 0xFF000000) | (rgb & 0xFFFFFF)));
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        addLabelled(layout, "Colour", hueSlider);

        alphaSlider = new SeekBar(context);
        alphaSlider.setMax(255);
        // Color.alpha takes the top byte, so the slider starts at 0..255 matching initialColour.
        alphaSlider.setProgress(Color.alpha(initialColour));
        alphaSlider.setOnSeekBarChangeListener(new SeekBarProgressListener(this));
        addLabelled(layout, "Alpha", alphaSlider);

        hexInput = new EditText(context);
        hexInput.setId(android.R.id.edit);
        hexInput.setSingleLine();
        hexInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        // %08X pads to eight digits and prints a negative int as its two's-complement bits, so
        // 0xFF336699 shows as "FF336699" and 0x0000FF00 as "0000FF00", both eight characters,
        // which parseHexColor reads as carrying their own alpha.
        hexInput.setText(String.format("%08X", initialColour));
        hexInput.addTextChangedListener(new HexInputWatcher(this));
        addLabelled(layout, "Hex", hexInput);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setId(android.R.id.button2);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new DismissOnClickListener(this));
        Button ok = new Button(context);
        ok.setId(android.R.id.button1);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends colour as it stands, whatever the hex field holds at that moment, then
                // closes the dialog.
                listener.onColorSelected(colour);
                dismiss();
            }
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        layout.addView(buttons);
        setContentView(layout);
    }

    /**
     * Adds a TextView label followed by the view itself at full width and natural height, so each
     * control sits under its caption.
     */
    private static void addLabelled(LinearLayout layout, String label, View view) {
        TextView text = new TextView(layout.getContext());
        text.setText(label);
        layout.addView(text);
        layout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Shows the colour and tells the caller's listener while picking. */
    void setColour(int newColour) {
        colour = newColour;
        preview.setBackgroundColor(newColour);
        listener.onColorChanged(newColour);
    }

    /** "RRGGBB" keeps the dialog's alpha, "AARRGGBB" brings its own; throws NumberFormatException. */
    static int parseHexColor(ColorPickerDialog dialog, String hex) {
        // Parses as a long because "FF336699" is above Integer.MAX_VALUE; the cast then keeps the
        // low 32 bits, 0xFF336699. An empty or non-hex string throws NumberFormatException.
        int value = (int) Long.parseLong(hex, 16);
        // Any length other than eight takes the slider's alpha: "336699" with the slider at 255
        // gives 0xFF336699, and "FF" gives 0xFF0000FF.
        return hex.length() == 8 ? value : (dialog.alphaSlider.getProgress() << 24) | value;
    }
}
