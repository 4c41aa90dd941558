/*
 * Provides the favorites radio button, which uses the image layout and sets no label text.
 */
package com.zalvinia.eventapp.library.modules.program.program_action_widgets_radiobtn_styled;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.modules.program.ProgramActionWidget;

public class FavoritesWidget extends ProgramActionWidget {
    @Override
    public View getView(Context context, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching, so the caller adds the button; viewGroup only supplies the
        // layout parameters.
        RadioButton rb = (RadioButton) inflater.inflate(R.layout.program_list_action_widget_image_rb, viewGroup, false);
        // The fixed id tells the favorites option apart from the text options.
        rb.setId(R.id.favorites_rb);
        return rb;
    }
}
