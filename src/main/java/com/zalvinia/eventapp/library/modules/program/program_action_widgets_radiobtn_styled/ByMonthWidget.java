/*
 * Provides the radio button for the by-month option, inflated from the shared text radio button
 * layout.
 */
package com.zalvinia.eventapp.library.modules.program.program_action_widgets_radiobtn_styled;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.modules.program.ProgramActionWidget;

public class ByMonthWidget extends ProgramActionWidget {
    @Override
    public View getView(Context context, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching, so the caller adds the button; viewGroup only supplies the
        // layout parameters.
        RadioButton rb = (RadioButton) inflater.inflate(R.layout.program_list_action_widget_text_rb, viewGroup, false);
        rb.setText(R.string.PROGRAM_FILTER_MONTH);
        // The fixed id tells this option apart from other buttons built from the same layout.
        rb.setId(R.id.by_month_rb);
        return rb;
    }
}
