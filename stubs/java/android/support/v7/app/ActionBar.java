package android.support.v7.app;

import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Stand-in for the appcompat-v7 ActionBar: the bar that ActionBarActivity makes of its Toolbar.
 */
public class ActionBar {

    private final Toolbar toolbar;

    ActionBar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        toolbar.getTitleView().setVisibility(showTitle ? View.VISIBLE : View.GONE);
    }
}
