// Stand-in for the support library's AppCompatActivity (appcompat-v7 is not served as a jar):
// the real support-v4 FragmentActivity, with the support action bar handed on to the platform one.
// As in the newer support library, a <fragment> tag naming a platform Fragment class is left to
// the platform (the Activity's own fragment manager) instead of support-v4 r7's fragment manager.
package android.support.v7.app;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        if ("fragment".equals(name)) {
            String fname = attrs.getAttributeValue(null, "class");
            if (fname == null) {
                fname = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
            }
            try {
                if (fname != null && !Fragment.class.isAssignableFrom(Class.forName(fname, false, getClassLoader()))) {
                    // null: the Activity, as the inflater's private factory, makes the platform fragment
                    return null;
                }
            } catch (ClassNotFoundException e) {
            }
        }
        return super.onCreateView(name, context, attrs);
    }
}
