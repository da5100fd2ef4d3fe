/*
 * Shows a dialog for entering text-sticker text and choosing its colour, either from a five-column
 * grid of preset colours or from red, green and blue seek bars. Moving any bar clears the
 * adapter's selection to -1, and the text preview follows whichever source was used last. On
 * confirm, the selection index decides the colour handed to EditTextStickerListener: -1 means the
 * bars, and any other index means the adapter's selected value. The dialog stays cached in
 * mAlertDialog until it is dismissed, and the next show then inflates it anew with empty text and
 * fresh controls.
 */
package com.zalletia.videoeditor.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.adapter.ColorSelectAdapter;

public class TextStickDialogHelper {

    private AlertDialog mAlertDialog;

    private EditTextStickerListener mEditTextStickerListener;

    public void setEditTextStickerListener(EditTextStickerListener editTextStickerListener) {
        mEditTextStickerListener = editTextStickerListener;
    }

    public void showTextStickDialog(Context context) {
        showTextStickDialog(context, false);
    }

    public void showTextStickDialog(Context context, boolean isCanCel) {
        // The dialog is built only when none is cached, so isCanCel from a later call is ignored
        // until the cached dialog is dismissed.
        if (mAlertDialog == null) {
            View dialogView = LayoutInflater.from(context)
                    .inflate(R.layout.dialog_text_stick, null, false);
            AppCompatEditText appCompatEditText = dialogView.findViewById(R.id.et_name);
            SeekBar seekBarRed = dialogView.findViewById(R.id.seek_bar_red);
            SeekBar seekBarGreen = dialogView.findViewById(R.id.seek_bar_green);
            SeekBar seekBarBlue = dialogView.findViewById(R.id.seek_bar_blue);
            RecyclerView recyclerView = dialogView.findViewById(R.id.recycler_view);
            ColorSelectAdapter colorSelectAdapter = new ColorSelectAdapter(context);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
            recyclerView.setAdapter(colorSelectAdapter);
            colorSelectAdapter.setOnSelectListener(colorSelect -> {
                // With no preset selected the preview text falls back to black. Opaque white also
                // packs to -1, so the index tells "none" apart.
                if (colorSelectAdapter.getSelectIndex() == -1) {
                    appCompatEditText.setTextColor(Color.parseColor("#000000"));
                } else {
                    appCompatEditText.setTextColor(colorSelect);
                }
            });
            seekBarRed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Each bar combines its new progress with the other two bars' current values:
                    // red 200 with green 0 and blue 50 previews Color.rgb(200, 0, 50). fromUser is
                    // not checked, so progress changes made in code also clear the preset.
                    appCompatEditText
                            .setTextColor(Color.rgb(progress, seekBarGreen.getProgress(), seekBarBlue.getProgress()));
                    //拖动颜色选项取消
                    colorSelectAdapter.updateSelectIndex(-1);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            seekBarGreen.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Works like the red bar, with green as the changing channel.
                    appCompatEditText.setTextColor(Color
                            .rgb(seekBarRed.getProgress(), progress, seekBarBlue.getProgress()));
                    //拖动颜色选项取消
                    colorSelectAdapter.updateSelectIndex(-1);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            seekBarBlue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    appCompatEditText.setTextColor(Color
                            .rgb(seekBarRed.getProgress(), seekBarGreen.getProgress(), progress));
                    //拖动颜色选项取消
                    colorSelectAdapter.updateSelectIndex(-1);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            appCompatEditText.requestFocus();
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(dialogView);

            // Without isCanCel the cancel button is hidden, and outside touches do not close the
            // dialog either.
            if (isCanCel) {
                dialogView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
                    mAlertDialog.dismiss();
                });
            } else {
                dialogView.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            }
            dialogView.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
                String inputText = appCompatEditText.getText().toString();
                // Empty text closes the dialog without calling the listener.
                if (TextUtils.isEmpty(inputText)) {
                    mAlertDialog.dismiss();
                    return;
                } else {
                    if (mEditTextStickerListener != null) {
                        // An index of -1 reads all three bars, since any bar movement cleared the
                        // preset. Otherwise the adapter's selected data is used.
                        if (colorSelectAdapter.getSelectIndex() == -1) {
                            mEditTextStickerListener.onEditTextStickerSuccess(inputText,
                                    Color.rgb(seekBarRed.getProgress(), seekBarGreen.getProgress(), seekBarBlue.getProgress()));
                        } else {
                            mEditTextStickerListener
                                    .onEditTextStickerSuccess(inputText, colorSelectAdapter.getSelectData());
                        }
                    }
                }
                mAlertDialog.dismiss();

            });
            // Clearing the cache here means every dismissal, whether by button or by
            // dismissTextStickDialog, leads to a fresh dialog next time.
            builder.setOnDismissListener(dialog -> {
                mAlertDialog = null;
            });
            mAlertDialog = builder.create();
            mAlertDialog.setCanceledOnTouchOutside(false);
        }
        mAlertDialog.show();
    }

    /**
     * This also nulls the field directly, as the dismiss listener does.
     */
    public void dismissTextStickDialog() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    public interface EditTextStickerListener {

        /**
         * color is a packed ARGB int. When it comes from the bars, alpha is opaque, so red 255,
         * green 0, blue 0 gives 0xFFFF0000.
         */
        void onEditTextStickerSuccess(String text, int color);
    }
}
