/*
 * Shows every stored entry, newest first, by loading DbHelper.GetAllRows into a ListAdapter.
 * Tapping a row opens MainActivity with that row's id, name, count and total, while the free-mode
 * button opens it with an ID of 0 and no other extras. The new button opens AddNew with no extras,
 * and the context menu's edit item opens AddNew with the chosen row's extras, which puts it in
 * edit mode. Each navigation finishes this activity, so the list is loaded again from the database
 * whenever it is next opened.
 */
package com.valmeno.tesbihet.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.List;

public class ListActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.list_activity);

        DbHelper db = new DbHelper(getApplicationContext());

        ListView ZikirListView = (ListView) findViewById(R.id.ZikirListView);
        // Loaded once per onCreate; the list is not refreshed while this activity stays alive.
        List<Zikir> ZikirList = db.GetAllRows();
        ListAdapter ZikirListAdapter = new ListAdapter(ListActivity.this,ZikirList);

        ZikirListView.setAdapter(ZikirListAdapter);
        registerForContextMenu(ZikirListView);
        ZikirListView.setClickable(true);
        ZikirListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list that backs the adapter, so it matches the row
                // that was tapped.
                Zikir z = ZikirList.get(position);
                Intent MainIntent = new Intent(getApplicationContext(),MainActivity.class);
                MainIntent.putExtra("ID",z.getID());
                MainIntent.putExtra("Name",z.getName());
                MainIntent.putExtra("Count",z.getCount());
                MainIntent.putExtra("Total",z.getTotal());
                startActivity(MainIntent);
                finish();
                overridePendingTransition(R.anim.left_in_anim,R.anim.rigth_out_anim);
            }
        });

        Button FreeModeButton = (Button) findViewById(R.id.FreeModeButton);
        FreeModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent MainIntent = new Intent(getApplicationContext(),MainActivity.class);
                // Only the ID extra is sent here, unlike a row tap, which also sends the name,
                // count and total.
                MainIntent.putExtra("ID",0);
                startActivity(MainIntent);
                finish();
                overridePendingTransition(R.anim.left_in_anim,R.anim.rigth_out_anim);
            }
        });

        Button BackButton = (Button) findViewById(R.id.BackButton);
        BackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent BackIntent = new Intent(ListActivity.this,MainActivity.class);
                startActivity(BackIntent);
                finish();
                overridePendingTransition(R.anim.left_in_anim,R.anim.rigth_out_anim);
            }
        });

        Button AddNewButton = (Button) findViewById(R.id.NewButton);
        AddNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are sent, so AddNew reads an ID of 0 and starts in add mode; the
                // animation runs in the opposite direction to the back paths.
                Intent AddNewIntent = new Intent(ListActivity.this,AddNew.class);
                startActivity(AddNewIntent);
                finish();
                overridePendingTransition(R.anim.rigth_in_anim,R.anim.left_out_anim);
            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("Bir seçim yapınız");
        // The item's id is the ListView's view id, so onContextItemSelected tells items apart by
        // title instead.
        menu.add(0, v.getId(), 0, "Düzenle");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent BackIntent = new Intent(ListActivity.this,MainActivity.class);
                startActivity(BackIntent);
                finish();
                overridePendingTransition( R.anim.left_in_anim, R.anim.rigth_out_anim );
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;
        // info.position is the long-pressed row's position in the displayed list.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        try{
            if(item.getTitle() == "Düzenle"){
                DbHelper db = new DbHelper(getApplicationContext());
                // Rows are read again in the same id-descending order, so info.position picks the
                // entry that was long-pressed as long as the table has not changed in the
                // meantime.
                List<Zikir> ZikirList = db.GetAllRows();
                Zikir zikir = ZikirList.get(info.position);

                Intent EditIntent = new Intent(getApplicationContext(),AddNew.class);
                EditIntent.putExtra("ID",zikir.getID());
                EditIntent.putExtra("Name",zikir.getName());
                EditIntent.putExtra("Count",zikir.getCount());
                EditIntent.putExtra("Total",zikir.getTotal());
                startActivity(EditIntent);
                finish();
            }else if(item.getTitle() != "Sil"){
                handled = false;
            }
    }catch (Exception e){
    }
    return handled;
    }
}
