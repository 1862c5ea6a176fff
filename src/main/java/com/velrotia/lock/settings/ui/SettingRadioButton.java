/*
 * Settings row with a radio image on its right edge, backed by a boolean in the default
 * SharedPreferences under the inherited key. The stored value, defaulting to true, picks the
 * starting image, and the drawable id is also kept as the image's tag. onClick reads that tag as
 * the state and can only turn the option on, which notifies the listener and saves true.
 * setChecked changes only the image. onFinishInflate adds the image and keeps the title and
 * summary to its left.
 */
package com.velrotia.lock.settings.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velrotia.lock.R;

import unnamed.SwitchListener;

public class SettingRadioButton extends SettingItem implements View.OnClickListener {

    private ImageView radioImage;
    private SharedPreferences preferences = PreferenceManager
            .getDefaultSharedPreferences(context);
    private android.content.SharedPreferences.Editor preferencesEditor = preferences
            .edit();
    /**
     * onClick calls this directly when selecting, so it needs to be set before the row can be
     * tapped while unselected.
     */
    private SwitchListener listener;

    public SettingRadioButton(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public SettingRadioButton(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);

        radioImage = new ImageView(context);
        radioImage.setClickable(false);
        radioImage.setFocusable(false);
        // A missing key reads as true, so a new option starts selected.
        radioImage.setImageResource(preferences.getBoolean(key, true) ? R.drawable.setting_radio_selected
                : R.drawable.setting_radio_unselected);
        // The tag repeats the drawable id because onClick decides the state from the tag.
        radioImage.setTag(preferences.getBoolean(key, true) ? R.drawable.setting_radio_selected
                : R.drawable.setting_radio_unselected);
        setOnClickListener(this);
    }

    public void setOnCheckedChangeListener(SwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        // Tapping an already selected row does nothing; only setChecked(false) shows it unselected
        // again, and that is not saved.
        if (radioImage != null) {
            Object tag = radioImage.getTag();
            if (tag != null && tag instanceof Integer) {
                int currTag = (Integer) tag;
                if (currTag == R.drawable.setting_radio_unselected) {
                    radioImage.setImageResource(R.drawable.setting_radio_selected);
                    radioImage.setTag(R.drawable.setting_radio_selected);
                    // The listener hears the change before the preference is written and
                    // committed.
                    listener.onCheckedChanged(true);
                    preferencesEditor.putBoolean(key, true);
                    preferencesEditor.commit();
                }
            }
        }
    }

    /**
     * Changes only the image and tag; it neither saves the preference nor calls the listener.
     */
    public void setChecked(boolean checked) {
        if (checked) {
            radioImage.setImageResource(R.drawable.setting_radio_selected);
            radioImage.setTag(R.drawable.setting_radio_selected);
        } else {
            radioImage.setImageResource(R.drawable.setting_radio_unselected);
            radioImage.setTag(R.drawable.setting_radio_unselected);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            // Disabled rows take the summary colour for the title, and the radio image is disabled
            // with them.
            titleView.setTextColor(context.getResources().getColor(
                    R.color.setting_guide_text_color));
        } else {
            titleView.setTextColor(context.getResources().getColor(
                    R.color.setting_guide_summary_color));
        }
        radioImage.setEnabled(enabled);
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        // A generated id is needed so the LEFT_OF rules below can point at the image.
        radioImage.setId(View.generateViewId());
        this.addView(radioImage, lp);

        // Title and summary are only constrained if they are children of this row, which keeps
        // their text from running under the image.
        if (this.indexOfChild(titleView) >= 0) {
            lp = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            lp.addRule(RelativeLayout.LEFT_OF, radioImage.getId());
            titleView.setLayoutParams(lp);
        }

        if (this.indexOfChild(summaryView) >= 0) {
            lp = (RelativeLayout.LayoutParams) summaryView.getLayoutParams();
            lp.addRule(RelativeLayout.LEFT_OF, radioImage.getId());
            summaryView.setLayoutParams(lp);
        }

    }
}
