package liya.footballquiz;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import liya.footballquiz.Activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void menuShowsAndPlayOpensThePicker() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.app_version)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnUsername).getVisibility());
        activity.findViewById(R.id.btnPlay).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playLayout).getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menuLayout).getVisibility());
    }
}
