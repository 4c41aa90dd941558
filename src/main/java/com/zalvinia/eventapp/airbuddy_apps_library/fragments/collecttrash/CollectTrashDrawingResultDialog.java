/*
 * Shows the outcome of one redeemed code as either a win layout or a lose layout. newInstance
 * stores the code, description and new-code flag as fragment arguments. onCreate reads them back
 * into fields. onCreateView binds every view and then calls applyViewData, which picks the layout
 * from the code alone. The single button only dismisses the dialog.
 */
package com.zalvinia.eventapp.airbuddy_apps_library.fragments.collecttrash;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvinia.eventapp.airbuddy_apps_library.R;
import com.zalvinia.eventapp.library.globals.Utils;

/**
 * Dialog fragment which shows the drawing results.
 */
public class CollectTrashDrawingResultDialog extends DialogFragment
{
    private TextView mInfo1;

    private TextView mInfo2;

    private TextView mCongratulation;

    private TextView mWinDescr;

    private Button mActionBtn;

    private RelativeLayout mTopInfoLayout;

    private LinearLayout mBottomInfoLayout;

    /**
     * Stays null when newInstance got a null code, because then no arguments exist; applyViewData
     * treats null and "" alike and shows the lose layout.
     */
    private String mWinCode = null;

    private String mDescription = "";

    /**
     * Only read in the win branch; defaults to true when no arguments were set.
     */
    private boolean mIsNewWinCode = true;

    /**
     * With a null code no Bundle is created, so description and isNewCode are dropped too and the
     * field defaults apply.
     */
    static CollectTrashDrawingResultDialog newInstance(String code, String description, boolean isNewCode)
    {
        CollectTrashDrawingResultDialog f = new CollectTrashDrawingResultDialog();

        if (code != null)
        {
            // set arguments if requested view data is not nil.
            Bundle args = new Bundle();
            args.putString("ARG_CODE", code);
            args.putString("ARG_DESCR", description);
            args.putBoolean("ARG_NEW_WINCODE", isNewCode);
            f.setArguments(args);
        }

        return f;
    }

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Translucent, title-less theme, so the dialog layout draws over the screen behind it.
        int style = DialogFragment.STYLE_NO_TITLE, theme = android.R.style.Theme_Translucent_NoTitleBar;
        setStyle(style, theme);

        Bundle args = getArguments();

        if (args != null)
        {
            // get arguments if it is not nil.
            mWinCode = args.getString("ARG_CODE");
            // The "" default also covers a description explicitly stored as null, so mWinDescr
            // never receives null.
            mDescription = args.getString("ARG_DESCR", "");
            mIsNewWinCode = args.getBoolean("ARG_NEW_WINCODE", true);
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.collecttrash_drawing_result_dialog, container, false);

        mInfo1 = (TextView) view.findViewById(R.id.info_1_tv);
        mInfo2 = (TextView) view.findViewById(R.id.info_2_tv);

        mCongratulation = (TextView) view.findViewById(R.id.congratulation_tv);
        mWinDescr = (TextView) view.findViewById(R.id.windescr_tv);
        mActionBtn = (Button) view.findViewById(R.id.action_btn);

        mTopInfoLayout = (RelativeLayout) view.findViewById(R.id.top_info_layout);
        // All view fields must be bound before applyViewData runs, since both of its branches
        // touch most of them.
        mBottomInfoLayout = (LinearLayout) view.findViewById(R.id.bottom_info_layout);

        // display requested data.
        applyViewData();

        mActionBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // dismiss this dialog.
                dismiss();
            }
        });

        //apply fonts
        Utils.updateFonts(view);

        return view;
    }

    private void applyViewData()
    {
        // Example: code "AB12" fills mInfo1 with "AB12" and formats it into the bottom line; code
        // "" or null falls to the lose branch.
        if (mWinCode != null && mWinCode.length() > 0)
        {
            mWinDescr.setText(mDescription);
            mWinDescr.setVisibility(View.VISIBLE);
            mInfo1.setText(mWinCode);

            String winMessageFormat = getString(R.string.WIN_BOTTOMLINE);
            // WIN_BOTTOMLINE is used as a format pattern, with the win code as its first argument.
            mInfo2.setText(String.format(winMessageFormat, mWinCode));

            // The list fragment passes false when a saved voucher is reopened and true right after
            // a fresh redeem.
            if (mIsNewWinCode)
            {
                // display congratulation message and button
                mCongratulation.setVisibility(View.VISIBLE);
                mActionBtn.setText(R.string.WIN_BUTTON);
            }
            else
            {
                // display back title to participate...
                mCongratulation.setVisibility(View.INVISIBLE);
                // INVISIBLE rather than GONE above keeps the congratulation's space, so the layout
                // does not shift between the two cases.
                mActionBtn.setText(R.string.LOSE_BUTTON);
            }
        }
        else
        {
            // hide top layout
            mTopInfoLayout.setVisibility(View.GONE);

            // The cast requires the bottom layout's parent to be a RelativeLayout; centering it
            // fills the space left by the GONE top layout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomInfoLayout.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mBottomInfoLayout.setLayoutParams(params);

            mCongratulation.setVisibility(View.INVISIBLE);

            mWinDescr.setVisibility(View.INVISIBLE);

            mInfo1.setText(R.string.LOSE_TOP);
            mInfo2.setText(R.string.LOSE_BODY);
            mActionBtn.setText(R.string.LOSE_BUTTON);
        }
    }


}
