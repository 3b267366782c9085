/*
 * Shows a themed dialog with an icon, a volume image and a text line, and switches it between the
 * recording, cancel and too-short states. showDialog has to run first, since it inflates the
 * layout and finds the three views. Every other method does nothing unless a dialog exists and is
 * showing. dismissDialog drops the dialog, so later updates stay no-ops until showDialog runs
 * again.
 */
package cn.zenlafen.qjapp.record;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlafen.qjapp.R;

public class RecordDialogManager {
    private Dialog dialog;
    private Context context;
    private ImageView iconView;
    private ImageView voiceView;
    private TextView textView;

    public RecordDialogManager(Context context) {
        this.context = context;
    }

    /**
     * Builds a new Dialog on every call and binds the three view fields to it.
     */
    public void showDialog() {
        dialog = new Dialog(context, R.style.Theme_audioDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_manager, null);
        dialog.setContentView(view);
        iconView = (ImageView) dialog.findViewById(R.id.dialog_icon);
        voiceView = (ImageView) dialog.findViewById(R.id.dialog_voice);
        textView = (TextView) dialog.findViewById(R.id.recorder_dialogtext);

        dialog.show();
    }

    public void updateVoiceLevel(int level) {
        if (dialog != null && dialog.isShowing()) {
            // Looks up the drawable named v followed by the level, so level 4 loads v4. A lookup
            // by name gives 0 when no such drawable exists.
            int resId = context.getResources().getIdentifier("v" + level,
                    "drawable", context.getPackageName());
            voiceView.setImageResource(resId);
        }
    }

    /**
     * The recording state is the only one that shows the volume image. The cancel and too-short
     * states set it to GONE, so it takes no space.
     */
    public void showRecordingHint() {
        if (dialog != null && dialog.isShowing()) {
            iconView.setVisibility(View.VISIBLE);
            voiceView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);

            iconView.setImageResource(R.drawable.recorder);
            textView.setText(R.string.shouzhishanghua);
        }
    }

    public void showCancelHint() {
        if (dialog != null && dialog.isShowing()) {
            iconView.setVisibility(View.VISIBLE);
            voiceView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);

            iconView.setImageResource(R.drawable.cancel);
            textView.setText(R.string.want_to_cancle);
        }
    }

    public void showTooShortHint() {
        if (dialog != null && dialog.isShowing()) {
            iconView.setVisibility(View.VISIBLE);
            voiceView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);

            iconView.setImageResource(R.drawable.voice_to_short);
            textView.setText(R.string.tooshort);
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
