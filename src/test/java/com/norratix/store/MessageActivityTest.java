/*
 * Checks that MessageActivity copies the "step" and "cal" extras of its starting intent,
 * unchanged, into the step and cal TextViews.
 */
package com.norratix.store;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.norratix.clean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Test
    public void showsTheStepAndCalorieTexts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("step", "1234 steps").putExtra("cal", "56 kcal");
        // setup runs create, start and resume, so the views are filled before the assertions read
        // them.
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        assertEquals("1234 steps", ((TextView) activity.findViewById(R.id.step)).getText().toString());
        assertEquals("56 kcal", ((TextView) activity.findViewById(R.id.cal)).getText().toString());
    }
}
