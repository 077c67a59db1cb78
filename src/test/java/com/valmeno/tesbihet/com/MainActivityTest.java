/*
 * Robolectric tests of the counter screen: seeding on first launch, counting with vibration
 * feedback, reset, the vibration toggle, the about dialog and the exit prompt. Its helpers, also
 * used by ListActivityTest, start the screen by the launcher intent or by an "ID" extra, read
 * TextViews, tap the count button while capturing the vibration length, and drive the options menu
 * and alert dialogs directly. Each launch builds a fresh activity over the same app storage, so
 * later launches in a test see counts and choices saved by earlier ones.
 */
package com.valmeno.tesbihet.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app as the launcher does. */
    static MainActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent carries no "ID" extra, so the screen falls back to whatever counter
        // or free mode was last remembered.
        Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, i).setup().get();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps the count button; gives the length of the vibration it made, 0 for none. */
    static long tap(MainActivity a) {
        // Clears the recorded vibration so that a tap which does not vibrate reads back 0 instead
        // of the previous length.
        ShadowVibrator.reset();
        a.findViewById(R.id.Button).performClick();
        return shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    static MainActivity open(int id) {
        // These tests pass ID 0 for free mode and 1 to 4 for the seeded rows.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("ID", id);
        return Robolectric.buildActivity(MainActivity.class, i).setup().get();
    }

    static Menu menu(MainActivity a) {
        // The PopupMenu only supplies an empty Menu; calling both create and prepare as the
        // framework would means titles set in prepare, such as the vibration toggle, reflect
        // current state.
        Menu m = new PopupMenu(a, a.findViewById(R.id.Button)).getMenu();
        a.onCreateOptionsMenu(m);
        a.onPrepareOptionsMenu(m);
        return m;
    }

    static void select(MainActivity a, int id) {
        a.onOptionsItemSelected(menu(a).findItem(id));
    }

    static void answer(String message, int button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Checking the message first makes a wrong or stale dialog fail the test; idling
        // afterwards runs work the button click posted.
        assertEquals(message, shadowOf(d).getMessage().toString());
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launch_seedsOnceAndOpensFreeMode() {
        MainActivity a = launch();
        assertEquals("0", text(a, R.id.CountText));
        assertEquals("", text(a, R.id.Name) + text(a, R.id.Count));
        // A second launch must not seed again: GetAllRows still returns exactly four rows, newest
        // first, each with 0 done.
        launch();
        StringBuilder rows = new StringBuilder();
        for (Zikir z : new DbHelper(a).GetAllRows()) {
            rows.append(z.getName()).append(' ').append(z.getTotal()).append(' ').append(z.getCount()).append(';');
        }
        assertEquals("Allahümme Salli Ala Seyyidina Muhammed 100 0;Allah'u Ekber 33 0;"
                + "Elhamdülillah 33 0;SübhanAllah 33 0;", rows.toString());
    }

    @Test
    public void count_namedCounterVibratesAndStopsAtTarget() {
        MainActivity a = open(1);
        assertEquals("SübhanAllah", text(a, R.id.Name));
        // Each normal tap gives 50 ms; after one tap ID 1 reads 1 done and 33 - 1 = 32 left.
        assertEquals(50, tap(a));
        assertEquals("1", text(a, R.id.CountText));
        assertEquals("32", text(a, R.id.Count));
        // Taps 2 to 23 run in the loop, so the next call is the 24th tap and gives 200 ms.
        for (int i = 2; i < 24; i++) tap(a);
        assertEquals(200, tap(a));
        // Taps 25 to 32 bring the count to 32; the 33rd tap reaches the target with 1000 ms, and a
        // 34th gives 1000 ms again without counting past 33.
        for (int i = 25; i < 33; i++) tap(a);
        assertEquals(1000, tap(a));
        assertEquals(1000, tap(a));
        assertEquals("33", text(a, R.id.CountText));
        assertEquals("0", text(a, R.id.Count));
        // The reached count is stored, so a plain launch reopens ID 1 at 33.
        assertEquals("33", text(launch(), R.id.CountText));
    }

    @Test
    public void count_freeModeIsKept() {
        MainActivity a = launch();
        tap(a);
        // Free mode has no target, so its second tap is an ordinary 50 ms one, and the count of 2
        // survives a relaunch.
        assertEquals(50, tap(a));
        a = launch();
        assertEquals("2", text(a, R.id.CountText));
        tap(a);
        assertEquals("3", text(a, R.id.CountText));
        assertEquals("", text(a, R.id.Name) + text(a, R.id.Count));
    }

    @Test
    public void reset_asksThenZeroesCounterOrFreeMode() {
        // Two taps on ID 2 give 2 done; the negative answer keeps them, the positive one sets the
        // count to 0 both on screen and in the database and restores 33 left.
        MainActivity a = open(2);
        tap(a);
        tap(a);
        select(a, R.id.sifirla);
        answer("Zikir Sayısı Sıfırlansın mı?", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("2", text(a, R.id.CountText));
        select(a, R.id.sifirla);
        answer("Zikir Sayısı Sıfırlansın mı?", AlertDialog.BUTTON_POSITIVE);
        assertEquals("0", text(a, R.id.CountText));
        assertEquals("33", text(a, R.id.Count));
        assertEquals(0, new DbHelper(a).GetRow(2).get(0).getCount());

        // Free mode resets the same way, and its 0 is what the next launch shows.
        a = open(0);
        tap(a);
        select(a, R.id.sifirla);
        answer("Zikir Sayısı Sıfırlansın mı?", AlertDialog.BUTTON_POSITIVE);
        assertEquals("0", text(a, R.id.CountText));
        assertEquals("0", text(launch(), R.id.CountText));
    }

    @Test
    public void vibration_turnsOffButKeepsLongVibrations() {
        MainActivity a = launch();
        assertEquals("Titreşimi Kapat", menu(a).findItem(R.id.titresim).getTitle().toString());
        select(a, R.id.titresim);
        assertEquals("Titreşim Özelliği Kapatıldı", ShadowToast.getTextOfLatestToast());
        assertEquals("Titreşimi Aç", menu(a).findItem(R.id.titresim).getTitle().toString());
        // With vibration off an ordinary tap records 0 ms.
        assertEquals(0, tap(a));

        // Setting ID 1 to 31 done shows that the tap taking it to 32 still vibrates for 1000 ms
        // while vibration is off.
        new DbHelper(a).UpdateCount(1, 31);
        a = open(1);
        assertEquals(1000, tap(a));
        select(a, R.id.titresim);
        assertEquals("Titreşim Özelliği Açıldı", ShadowToast.getTextOfLatestToast());
        // After switching back on, an ordinary free-mode tap vibrates 50 ms again.
        assertEquals(50, tap(open(0)));
    }

    @Test
    public void about_showsText() {
        MainActivity a = launch();
        select(a, R.id.hakkinda);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ViewGroup content = (ViewGroup) d.findViewById(android.R.id.content);
        // The dialog's content view must hold the about_text string as its first child.
        assertEquals(a.getString(R.string.about_text), ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void backKey_asksBeforeClosing() {
        MainActivity a = launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The back key opens a confirmation; the negative answer leaves the screen running and
        // only the positive one finishes it.
        a.dispatchKeyEvent(back);
        answer("Uygulamadan çıkmak istiyor musunuz?", AlertDialog.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
        a.dispatchKeyEvent(back);
        answer("Uygulamadan çıkmak istiyor musunuz?", AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }
}
