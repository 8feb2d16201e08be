// Stand-in for the support library's AppCompatActivity (appcompat-v7 is not served as a jar):
// the real support-v4 FragmentActivity, with the support action bar handed on to the platform one.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
