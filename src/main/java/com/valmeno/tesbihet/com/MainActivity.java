/*
 * Shows a tap counter that works in one of two modes: a positive ID selects a database row with a
 * name, current count and target total, while an ID of zero or less runs a free counter stored in
 * shared preferences. onCreate seeds the database once, picks the ID from the launching intent or
 * the saved preference, and LoadCount fills the screen; each tap then goes through Counter, which
 * updates storage and the text views and vibrates. The ID field is the state shared by the tap
 * handler and the reset path. The options menu toggles vibration, resets the count after
 * confirmation or shows an about dialog, and the back key asks before finishing.
 */
package com.valmeno.tesbihet.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class MainActivity extends Activity {

    /**
     * Current mode: positive means a database row id, zero means free mode; set once in onCreate
     * and read later by the tap listener and ResetCount.
     */
    private int ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_activity);

        // Seeding happens before the ID is resolved, so a saved or passed positive ID can refer to
        // the default rows on the very first launch.
        FirstRun();

        // -1 is the "no extra" default; an explicit extra of 0 still selects free mode. Example:
        // extra 5 gives ID 5, while no extra with a saved "ID" of 3 gives 3.
        int IntentID = getIntent().getIntExtra("ID", -1);
        SharedPreferences AppSettings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        if (IntentID == -1){
            int SavedID = AppSettings.getInt("ID", 0);
            if (SavedID > 0){
                ID = SavedID;
            }else {
                ID = 0;
            }
        }else{
            ID = IntentID;
        }
        LoadCount(ID);

        final Button button = (Button) findViewById(R.id.Button);
        ImageButton ListButton = (ImageButton) findViewById(R.id.ListButton);

        ListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ListIntent = new Intent(MainActivity.this, ListActivity.class);
                MainActivity.this.startActivity(ListIntent);
                // Finishing here means the list screen replaces this one rather than stacking on
                // top of it.
                MainActivity.this.finish();
                MainActivity.this.overridePendingTransition(R.anim.rigth_in_anim, R.anim.left_out_anim);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Counter(ID);
            }
        });
    }

    /**
     * Saves ID as "ID" first, so a later launch without an extra reopens the same entry. For a row
     * with Total 33 and Count 10 the views show 10 done and 23 remaining; GetRow must return at
     * least one element or get(0) throws. Free mode shows the stored "FreeModeCount" and blanks
     * name and remaining.
     */
    public void LoadCount(int ID){
        SharedPreferences AppSettings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor EditAppSettings = AppSettings.edit();

        TextView TxtName = (TextView) findViewById(R.id.Name);
        TextView TxtCount = (TextView) findViewById(R.id.Count);
        TextView TxtCurrent = (TextView) findViewById(R.id.CountText);
        EditAppSettings.putInt("ID", ID);
        EditAppSettings.commit();

        if (ID > 0){
            DbHelper db = new DbHelper(getApplicationContext());
            List<Zikir> ZikirItem = db.GetRow(ID);
            Zikir z = ZikirItem.get(0);
            int Count = z.getCount();
            int Total = z.getTotal();
            String Name = z.getName();
            TxtName.setText(String.valueOf(Name));
            TxtCurrent.setText(String.valueOf(Count));
            TxtCount.setText(String.valueOf(Total - Count));
        }else{
            int Count = AppSettings.getInt("FreeModeCount", 0);
            TxtCurrent.setText(String.valueOf(Count));
            TxtCount.setText("");
            TxtName.setText("");
        }
    }

    /**
     * Both the view and the preference must be zeroed, because free-mode Counter reads its
     * starting value from the displayed text, not from the preference.
     */
    public void FreeModeReset(){
        TextView TxtCurrent = (TextView) findViewById(R.id.CountText);
        TxtCurrent.setText("0");
        SharedPreferences AppSettings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor EditAppSettings = AppSettings.edit();
        EditAppSettings.putInt("FreeModeCount", 0);
        EditAppSettings.commit();
    }

    /**
     * A missing "FirstRun" flag reads as false, which triggers seeding. One Zikir object is
     * reused, each InsertRow receiving its current field values: three rows with total 33 and one
     * with 100, all at count 0 and the same timestamp. The flag is committed only after all four
     * inserts.
     */
    public void FirstRun(){
        SharedPreferences AppSetting = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Boolean FirstRun = AppSetting.getBoolean("FirstRun", false);

            if (!FirstRun) {
                Zikir z = new Zikir();
                DbHelper db = new DbHelper(getApplicationContext());
                String DateTime = db.getDateTime();
                z.setName("SübhanAllah");
                z.setTotal(33);
                z.setCount(0);
                z.setCreatedAt(DateTime);
                db.InsertRow(z);
                z.setName("Elhamdülillah");
                z.setTotal(33);
                z.setCount(0);
                z.setCreatedAt(DateTime);
                db.InsertRow(z);
                z.setName("Allah'u Ekber");
                z.setTotal(33);
                z.setCount(0);
                z.setCreatedAt(DateTime);
                db.InsertRow(z);
                z.setName("Allahümme Salli Ala Seyyidina Muhammed");
                z.setTotal(100);
                z.setCount(0);
                z.setCreatedAt(DateTime);
                db.InsertRow(z);

                SharedPreferences.Editor EditAppSetting = AppSetting.edit();
                EditAppSetting.putBoolean("FirstRun", true);
                EditAppSetting.commit();
            }
    }

    /**
     * In database mode the row is re-read on every tap, so the stored count, not the screen, is
     * authoritative. With Total 33, the tap reaching 32 gives LongVibrate then a 200 ms pulse, and
     * the tap reaching 33 gives a 200 ms pulse then LongVibrate; the tap from 23 to 24 leaves 9
     * remaining and so also uses 200 ms. Once Count equals Total, taps only vibrate long and
     * change nothing.
     */
    public void Counter(int ID){
        if (ID > 0) {
            DbHelper db = new DbHelper(getApplicationContext());
            List<Zikir> ZikirItem = db.GetRow(ID);

            Zikir z = ZikirItem.get(0);

            int Count = z.getCount();
            int Total = z.getTotal();
            TextView TxtCount = (TextView) findViewById(R.id.Count);
            TextView TxtCurrent = (TextView) findViewById(R.id.CountText);

            if (Count != Total) {
                int CurrentCount = Count + 1;

                if (CurrentCount == Total - 1) {
                    LongVibrate();
                }

                TxtCurrent.setText(String.valueOf(CurrentCount));
                TxtCount.setText(String.valueOf(Total - CurrentCount));
                db.UpdateCount(ID, CurrentCount);
                // Remaining is computed after the increment, so fewer than 10 left switches the
                // pulse from 50 ms to 200 ms.
                if (Total - CurrentCount < 10) {
                    Vibrate(200);
                } else {
                    Vibrate(50);
                }
                if (CurrentCount == Total) {
                    LongVibrate();
                }
            } else
                LongVibrate();
        }else{
            TextView TxtCurrent = (TextView) findViewById(R.id.CountText);
            // Parsing relies on LoadCount or FreeModeReset having put a number in this view; the
            // new value is written back on every tap so it survives a restart.
            int Count = Integer.parseInt(TxtCurrent.getText().toString());
            Count++;
            TxtCurrent.setText(String.valueOf(Count));

            SharedPreferences AppSettings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor EditAppSettings = AppSettings.edit();
            EditAppSettings.putInt("FreeModeCount", Count);
            EditAppSettings.commit();

            Vibrate(50);
        }
    }

    /**
     * Flips "VIBRATOR_STATUS" (missing means on), commits, then shows a short toast naming the new
     * state.
     */
    public void ToggleVibrate(){
        SharedPreferences AppSettings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor EditAppSettings = AppSettings.edit();
        Boolean VibrateStatus = AppSettings.getBoolean("VIBRATOR_STATUS", true);
        String Message;
        if(VibrateStatus){
            EditAppSettings.putBoolean("VIBRATOR_STATUS", false);
            Message = "Titreşim Özelliği Kapatıldı";
        }else{
            EditAppSettings.putBoolean("VIBRATOR_STATUS", true);
            Message = "Titreşim Özelliği Açıldı";
        }
        EditAppSettings.commit();
        Toast t = Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_SHORT);
        t.show();
    }

    /**
     * Defaults to true, so vibration is on until the user turns it off.
     */
    public Boolean GetVibrateStatus(){
        SharedPreferences AppSettings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Boolean VibrateStatus = AppSettings.getBoolean("VIBRATOR_STATUS", true);
        return VibrateStatus;
    }
    /**
     * Checks the preference on every call, so a toggle takes effect on the next tap.
     */
    public void Vibrate(int Length){
        if (GetVibrateStatus()) {
            Vibrator V = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            V.vibrate(Length);
        }
    }
    /**
     * Unlike Vibrate, this does not consult the preference and fires a 1000 ms vibration even when
     * vibration is turned off.
     */
    public void LongVibrate(){
        Vibrator V = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        V.vibrate(1000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_ana_ekran, menu);
        return true;
    }



    /**
     * Runs each time the menu opens, so the title always offers the opposite of the current
     * vibration setting.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem VibrateText = menu.findItem(R.id.titresim);
        String VibrateStatusText;
        Boolean VibrateStatus = GetVibrateStatus();
        if (VibrateStatus) {
            VibrateStatusText = "Titreşimi Kapat";
        }else {
            VibrateStatusText = "Titreşimi Aç";
        }
        VibrateText.setTitle(VibrateStatusText);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.titresim:
                ToggleVibrate();
                return true;
            case R.id.hakkinda:
                AboutUs();
                return false;
            case R.id.sifirla:
                ResetConfirm();
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returning true consumes the back key so the default finish does not happen; the dialog's
     * positive button decides instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                CloseApplication();
                return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * show() does not block, so true is returned before the user answers; only the positive button
     * resets, and the null negative listener just dismisses.
     */
    public boolean ResetConfirm() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage("Zikir Sayısı Sıfırlansın mı?")
                .setPositiveButton("Evet",
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ResetCount();
                            }
                        })
                .setNegativeButton("Hayır, Yanlışlıkla Oldu", null)
                .show();
        return true;
    }

    /**
     * After zeroing the row, LoadCount redraws the name, count and remaining values and re-saves
     * the ID.
     */
    public void ResetCount(){
        if (ID > 0)
        {
            DbHelper db = new DbHelper(getApplicationContext());
            db.UpdateCount(ID, 0);
            LoadCount(ID);
        }else{
            FreeModeReset();
        }
    }

    /**
     * finish() runs only from the positive button; the negative button leaves counting untouched.
     */
    public boolean CloseApplication() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage("Uygulamadan çıkmak istiyor musunuz?")
                .setPositiveButton("Evet",
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                .setNegativeButton("Hayır Zikre Devam!", null)
                .show();
        return true;
    }

    /**
     * Shows the about layout in a plain dialog that the back key or an outside touch can dismiss.
     */
    public void AboutUs(){
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.about_activity);
        dialog.setTitle("Uygulama Hakkında");
        dialog.setCancelable(true);
        dialog.show();
    }
}
