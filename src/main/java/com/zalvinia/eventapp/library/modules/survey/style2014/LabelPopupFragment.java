/*
 * Shows a borderless, translucent dialog with an HTML-formatted title and body and a single OK
 * button that closes it. newInstance stores both strings in the fragment arguments, onCreate reads
 * them back and sets the style, and onCreateView inflates the layout, renders the strings and
 * wires the button. Because the strings live in the arguments rather than in constructor fields,
 * the framework can rebuild the dialog with the same texts after re-creation.
 */
package com.zalvinia.eventapp.library.modules.survey.style2014;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.globals.Utils;

public class LabelPopupFragment extends DialogFragment {

    private String mTitleText;
    private String mBodyText;

    private TextView mTitleTV;
    private TextView mBodyTextTV;
    private Button mOkBtn;

    /**
     * Callers should use this instead of the constructor. The keys written here must match the
     * keys read back in onCreate.
     */
    static LabelPopupFragment newInstance(String titleText, String bodyText) {
        LabelPopupFragment f = new LabelPopupFragment();

        Bundle args = new Bundle();
        args.putString("titleText", titleText);
        args.putString("bodyText", bodyText);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleText = getArguments().getString("titleText");
        mBodyText = getArguments().getString("bodyText");

        int style = DialogFragment.STYLE_NO_TITLE, theme = android.R.style.Theme_Translucent_NoTitleBar;
        setStyle(style, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.survey_label_popup, container, false);

        mTitleTV = (TextView) view.findViewById(R.id.title_tv);
        mBodyTextTV = (TextView) view.findViewById(R.id.body_text_tv);
        mOkBtn = (Button) view.findViewById(R.id.ok_btn);

        mTitleTV.setText(Html.fromHtml(mTitleText));
        mBodyTextTV.setText(Html.fromHtml(mBodyText));

        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing the fragment through a transaction closes the dialog, and no result is
                // passed back to the caller.
                getFragmentManager().beginTransaction().remove(LabelPopupFragment.this).commit();
            }
        });

        Utils.updateFonts(view);

        return view;
    }
}
