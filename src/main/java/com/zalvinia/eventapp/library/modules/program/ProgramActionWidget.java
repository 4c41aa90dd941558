/*
 * Builds the view for one program action inside the given parent and context.
 */
package com.zalvinia.eventapp.library.modules.program;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class ProgramActionWidget {
    public abstract View getView(Context context, ViewGroup parent);
}
