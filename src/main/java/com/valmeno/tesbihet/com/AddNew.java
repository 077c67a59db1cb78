/*
 * Lets the user create a new counting entry or edit an existing one, and, in edit mode, delete it.
 * The mode is decided once in onCreate from the "ID" int extra: a positive value switches to edit
 * mode, fills in the name and total and reveals the delete button, while a missing or zero value
 * keeps add mode. The save button and the keyboard's Done action on the total field both call
 * AddNew(), which checks and parses the input, then inserts or updates through DbHelper and
 * returns to ListActivity. Every exit path starts ListActivity, finishes this activity and plays
 * the same slide animation.
 */
package com.valmeno.tesbihet.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class AddNew extends Activity{
    EditText Total,Name;
    Button BackButton,AddButton,DeleteButton;
    /**
     * Text for the toast, set by AddNew() or by the delete dialog callback just before it is
     * shown.
     */
    String Message;
    /**
     * Holds "add" unless onCreate sees a positive ID, in which case it becomes "edit"; AddNew()
     * uses it to pick between update and insert.
     */
    private String Action = "add";
    /**
     * Row id of the entry being edited; stays 0 in add mode, where it is not used.
     */
    private int ID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_new_activity);

        final Intent GetIntentData = getIntent();
        // A missing extra yields 0, so ListActivity's new button, which sends no extras, opens
        // this screen in add mode.
        int IntentID = GetIntentData.getIntExtra("ID",0);

        Total = (EditText) findViewById(R.id.Total);
        BackButton = (Button) findViewById(R.id.BackButton);
        AddButton = (Button) findViewById(R.id.SaveButton);
        Name = (EditText) findViewById(R.id.Name);
        DeleteButton = (Button) findViewById(R.id.DeleteButton);

        if(IntentID > 0){
            this.ID = IntentID;
            Action = "edit";
            String IntentName = GetIntentData.getStringExtra("Name");
            // The "Count" extra that ListActivity also sends is not read here; only the name and
            // total can be edited.
            int IntentTotal = GetIntentData.getIntExtra("Total",0);
            Name.setText(IntentName);
            Total.setText(String.valueOf(IntentTotal));
            // The delete button is made visible only in edit mode; its starting visibility comes
            // from the layout.
            DeleteButton.setVisibility(View.VISIBLE);
        }
        DeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteRow();
            }
        });
        BackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent BackIntent = new Intent(AddNew.this,ListActivity.class);
                startActivity(BackIntent);
                finish();
                overridePendingTransition( R.anim.left_in_anim, R.anim.rigth_out_anim );
            }
        });

        Total.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done triggers the same save path as the save button.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // the user is done typing.
                    AddNew();
                }
                return false; // pass on to other listeners.
            }
        });

        // Opens the soft keyboard as the screen appears so the user can type straight away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);


        AddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddNew();
            }
        });

    }

    /**
     * Only shows a confirmation dialog and returns false at once; the delete runs later, in the
     * positive button's callback, and only if the user confirms.
     */
    public Boolean DeleteRow(){
        new AlertDialog.Builder(AddNew.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage("Silinsin mi?")
                .setPositiveButton("Evet", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Boolean DeleteRowStatus = false;
                        DbHelper db = new DbHelper(getApplicationContext());
                        // DbHelper.DeleteRow reports success only when exactly one row with this
                        // id was removed.
                        DeleteRowStatus = db.DeleteRow(ID);
                        if(DeleteRowStatus){
                            SharedPreferences AppSettings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            SharedPreferences.Editor EditAppSettings = AppSettings.edit();
                            // Writes 0 to the shared "ID" preference so it no longer holds the id
                            // of the removed row.
                            EditAppSettings.putInt("ID", 0);
                            EditAppSettings.commit();

                            Intent BackIntent = new Intent(AddNew.this,ListActivity.class);
                            startActivity(BackIntent);
                            finish();
                            overridePendingTransition(R.anim.left_in_anim,R.anim.rigth_out_anim);
                            // The toast is still shown after finish() because it is built with the
                            // application context.
                            Message = "Zikir Silindi";
                        }else{
                            Message = "Zikir Silinirken Bir Hata Meydana Geldi";
                        }
                        Toast t = Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_SHORT);
                        t.show();
                    }})
                .setNegativeButton("Hayır, Yanlışlıkla Oldu", null).show();
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is handled the same way as the on-screen back button, so the list is opened
            // explicitly instead of relying on the back stack.
            case KeyEvent.KEYCODE_BACK:
                Intent ListIntent = new Intent(AddNew.this,ListActivity.class);
                startActivity(ListIntent);
                finish();
                overridePendingTransition(R.anim.left_in_anim,R.anim.rigth_out_anim);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stays on this screen when a field is empty or the total does not parse; otherwise it saves,
     * returns to the list whether or not the save worked, and reports the outcome in a toast.
     */
    public void AddNew(){
        Name = (EditText) findViewById(R.id.Name);
        Total = (EditText) findViewById(R.id.Total);
        // A name made only of spaces passes this check; only a truly empty field is rejected.
        if(!Name.getText().toString().isEmpty() && !Total.getText().toString().isEmpty()){
            DbHelper db = new DbHelper(getApplicationContext());
            Boolean Status = false;
            int TotalNumber;
            try{
                // Values outside the int range, for example "2147483648", throw here and are
                // handled below.
                TotalNumber = Integer.parseInt(Total.getText().toString());
            }catch (NumberFormatException e){
                // A target too large for an int keeps the screen open, like an empty field.
                Toast.makeText(getApplicationContext(), "Hedef sayı çok büyük", Toast.LENGTH_SHORT).show();
                return;
            }
            // Editing writes the name and total and leaves the current count as it is.
            if(Action == "edit"){
                Status = db.UpdateRow(ID,TotalNumber,Name.getText().toString());
                if(Status){
                    Message = "Düzenleme İşlemi Başarılı";
                }else{
                    Message = "Düzenleme İşlemi Esnasında Bir Hata Meydana Geldi";
                }
            }else{
                // A new entry always starts with a count of 0, and the current time becomes both
                // its creation and update time inside InsertRow.
                Status = db.InsertRow(new Zikir(Name.getText().toString(),0,TotalNumber,db.getDateTime()));
                if(Status){
                    Message = "Ekleme işlemi başarılı";
                }else{
                    Message = "Ekleme işlemi sırasında hata meydana geldi";
                }
            }
            // The user goes back to the list even when Status is false; a failure is only reported
            // through the toast.
            Intent ListIntent = new Intent(getApplicationContext(),ListActivity.class);
            startActivity(ListIntent);
            finish();
            overridePendingTransition(R.anim.left_in_anim,R.anim.rigth_out_anim);
        }else{
            // The activity stays open here so the user can fill in the missing field.
            Message = "Yeni zikir eklemek için iki alanı da doldurmalısınız";
        }

        Toast t = Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_SHORT);
        t.show();
    }
}
