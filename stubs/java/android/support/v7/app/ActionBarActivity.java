package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the appcompat-v7 ActionBarActivity, which no registry here serves: a FragmentActivity
 * whose support action bar is the Toolbar that the screen hands in.
 */
public class ActionBarActivity extends FragmentActivity {

    private ActionBar supportActionBar;

    public void setSupportActionBar(Toolbar toolbar) {
        toolbar.setTitle(getTitle());
        supportActionBar = new ActionBar(toolbar);
    }

    /**
     * Null until setSupportActionBar, unlike appcompat, which can return the theme's own action
     * bar.
     */
    public ActionBar getSupportActionBar() {
        return supportActionBar;
    }
}
