/*
 * Builds a ToggleButton with no attributes and records each state its listener is told. Only taps
 * on an enabled toggle flip it and report the new state; setToggleOn and taps while disabled stay
 * silent.
 */
package com.pelrolor.tegoires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelrolor.tegoires.ui.control.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The round's toggle: a tap flips it and tells the listener; set calls and a disabled toggle don't. */
@RunWith(RobolectricTestRunner.class)
public class ToggleButtonTest {

    @Test
    public void tapsFlipAndReportWhileSetCallsAndDisabledTogglesStayQuiet() {
        ToggleButton toggle = new ToggleButton(RuntimeEnvironment.getApplication(), null);
        List<Boolean> reported = new ArrayList<>();
        toggle.setOnToggleChanged(reported::add);

        toggle.performClick();
        toggle.performClick();
        assertEquals(Arrays.asList(true, false), reported);
        assertFalse(toggle.isToggleOn());

        // setToggleOn changes the state without calling the listener, so two reports remain.
        toggle.setToggleOn();
        assertTrue(toggle.isToggleOn());
        assertEquals(2, reported.size());

        // A disabled toggle ignores performClick.
        toggle.setEnabled(false);
        toggle.performClick();
        assertTrue(toggle.isToggleOn());
        assertEquals(2, reported.size());
    }
}
