/*
 * Stand-in for com.androidquery.AQuery of android-query. It takes the place of the 0.25.9 jar's
 * AQuery (so it must come before that jar on the class path), keeps the jar's AbstractAQuery for
 * all the work, and adds textColorId(int) and backgroundColorId(int), which take a colour
 * resource id.
 */
package com.androidquery;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class AQuery extends AbstractAQuery<AQuery> {

    public AQuery(Activity act) {
        super(act);
    }

    public AQuery(View root) {
        super(root);
    }

    public AQuery(Context context) {
        super(context);
    }

    public AQuery(Activity act, View root) {
        super(act, root);
    }

    /** Sets the text colour of the current view from a colour resource. */
    @SuppressWarnings("deprecation")
    public AQuery textColorId(int colorId) {
        return textColor(getContext().getResources().getColor(colorId));
    }

    /** Sets the background colour of the current view from a colour resource. */
    @SuppressWarnings("deprecation")
    public AQuery backgroundColorId(int colorId) {
        return backgroundColor(getContext().getResources().getColor(colorId));
    }
}
