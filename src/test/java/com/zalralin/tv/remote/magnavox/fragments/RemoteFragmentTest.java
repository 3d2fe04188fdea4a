/*
 * Checks that each remote button sends its keypress and that the keyboard dialog sends typed text
 * one character at a time. Requests are read from tv.requests, which chooseTv empties before each
 * test. awaitRequest waits until a given line appears, so the button table is checked one press at
 * a time, in order.
 */
package com.zalralin.tv.remote.magnavox.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.zalralin.tv.remote.magnavox.MainActivity;
import com.zalralin.tv.remote.magnavox.R;
import com.zalralin.tv.remote.magnavox.TvTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class RemoteFragmentTest extends TvTest {
    @Test
    public void eachButtonSendsItsKey() {
        MainActivity main = openMain(R.id.nav_remote);
        // Each pair is a button id and the key name expected after /keypress/. Some names differ
        // from the button's name, for example btnSync sends InstantReplay and btnTunder sends
        // InputTuner.
        Object[][] keys = {{R.id.btnPower, "PowerOff"}, {R.id.btnMute, "VolumeMute"},
                {R.id.btnVolUp, "VolumeUp"}, {R.id.btnVolDown, "VolumeDown"}, {R.id.btnAvTv, "InputAV1"},
                {R.id.btnBack, "Back"}, {R.id.btnHome, "Home"}, {R.id.btnInfo, "Info"},
                {R.id.btnChUp, "ChannelUp"}, {R.id.btnChDown, "ChannelDown"}, {R.id.btnArrowUp, "Up"},
                {R.id.btnArrowBottom, "Down"}, {R.id.btnArrowLeft, "Left"}, {R.id.btnArrowRight, "Right"},
                {R.id.btnOk, "Select"}, {R.id.btnSync, "InstantReplay"}, {R.id.btnHdmi1, "InputHDMI1"},
                {R.id.btnHdmi2, "InputHDMI2"}, {R.id.btnHdmi3, "InputHDMI3"}, {R.id.btnHdmi4, "InputHDMI4"},
                {R.id.btnTunder, "InputTuner"}, {R.id.btnRev, "Rev"}, {R.id.btnPlayPause, "Play"},
                {R.id.btnFor, "Fwd"}};
        for (Object[] key : keys) {
            main.findViewById((int) key[0]).performClick();
            awaitRequest("POST /keypress/" + key[1]);
        }
    }

    @Test
    public void keyboardSendsEachTypedCharacterInOrder() throws InterruptedException {
        MainActivity main = openMain(R.id.nav_remote);
        // An empty entry must send nothing. The 300 ms sleep gives a stray request time to arrive
        // before the log is checked.
        type(main, "");
        Thread.sleep(300);
        assertTrue(tv.requests.isEmpty());
        type(main, "Hi 5");
        // Each character is sent as Lit_ followed by its URL encoding, so "Hi 5" gives H, i, %20
        // and 5.
        String[] sent = {"POST /keypress/Lit_H", "POST /keypress/Lit_i", "POST /keypress/Lit_%20",
                "POST /keypress/Lit_5"};
        // The test waits for the count and then compares the whole list, so both the order and the
        // absence of extra requests are checked.
        await(() -> tv.requests.size() == sent.length);
        assertEquals(Arrays.asList(sent), tv.requests);
    }

    private static void type(MainActivity main, String text) {
        main.findViewById(R.id.btnKeyboard).performClick();
        // The latest dialog is the keyboard prompt, and its view is taken as the text field.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        // The positive button sends the text. Idling then runs whatever the click posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
