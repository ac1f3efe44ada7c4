/*
 * Lists stored Work entries and offers an options menu for a text search and for the sort order.
 * setList rebuilds the query from three fields (the search text, the sort column and the
 * direction) and installs a fresh adapter. onResume, the search OK button, the sort OK button and
 * a RESULT_OK activity result all call it. Sort and direction survive restarts in default shared
 * preferences under "sort" and "ascdesc", while the search text starts empty on each creation.
 */
package info.androidx.workcalenf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import info.androidx.workcalenf.db.Work;
import info.androidx.workcalenf.db.WorkDao;

import java.util.List;

public class CalenViewActivity extends Activity {
    public static final boolean FREE = false;
    private ListView listView;
    private WorkDao calenDao;
    private ArrayAdapter<Work> adapter;
    private SharedPreferences sharedPreferences;
    private Vibrator vibrator;
    private Work mCalen;
    /**
     * Both request codes are 0, so onActivityResult cannot tell them apart.
     */
    private static final int REQUEST_ID = 0;
    private static final int REQUEST_TEXT = 0;
    /**
     * Sort column: 0 orders by date first, and any other value by title first; the dialog stores
     * 0, 1 or 2.
     */
    private int mSort;
    /**
     * 0 is ascending; anything else is descending.
     */
    private int mAscdesc;
    /**
     * Search text; an empty value means no filter.
     */
    private String mSerachTodo;
    private Display mDisplay;
    private Dialog mDialogsort;
    private Button mBtnOk;
    private Button mBtnCancel;
    private RadioGroup mRadioGroupSort;
    private RadioGroup mRadioGroupAscdesc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calenview);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        mDisplay = getWindowManager().getDefaultDisplay();
        // Reads the saved sort settings before the first setList in onResume uses them.
        setPreferences();
        // Must be non-null before onResume, since setList calls equals on it.
        mSerachTodo = "";
    }

    private void setPreferences(){
        //オプション値取得
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mSort = sharedPreferences.getInt("sort", 0);
        mAscdesc = sharedPreferences.getInt("ascdesc", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        setList();
    }

    private void setList() {
        //データセット
        calenDao = new WorkDao(this);
        // Wraps the text in % so LIKE finds it anywhere in title or content, with the same pattern
        // bound to both placeholders. Typing abc gives %abc%, and any % or _ in the text also acts
        // as a wildcard.
        String[] selectionArgs = {"%" + mSerachTodo + "%",
                "%" + mSerachTodo + "%"};
        String whereCause = "title like ? or content like ?";
        // With no search text, a null where clause and null arguments select every row.
        if (mSerachTodo.equals("")){
            whereCause = null;
            selectionArgs = null;
        }
        String sortCause;
        String AscDesc = "";
        // Any value other than 0 sorts the chosen column descending; the other column always
        // sorts ascending after it.
        if (mAscdesc != 0){
            AscDesc = " DESC ";
        }
        // Sort 0 orders by date, any other sort by title.
        if (mSort == 0) {
            // With mSort 0 and mAscdesc 1 the clause is "hiduke DESC ,title".
            sortCause = "hiduke" + AscDesc + "," + "title";
        } else {
            sortCause = "title" + AscDesc + "," + "hiduke";
        }
        // Each call replaces the old adapter with a new one over a fresh query, rather than
        // refreshing it in place.
        List<Work> items = calenDao.list(whereCause, selectionArgs, sortCause);
        adapter = new CalenViewAdapter(this, R.layout.calenview_row, items);
        listView = (ListView)findViewById(R.id.ListView01);
        // The empty view shows whenever the query returns no rows, including a search that matches
        // nothing.
        listView.setEmptyView(findViewById(R.id.TextviewEmpty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listOnItemClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled and other results leave the list as it is.
        if (requestCode == REQUEST_ID && resultCode == RESULT_OK){
            setList();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // メニュー追加
        menu.add(1, 0, 0, R.string.todosearch).setIcon(android.R.drawable.ic_menu_search);
        menu.add(1, 1, 0, R.string.sort).setIcon(android.R.drawable.ic_menu_sort_by_size);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        super.onMenuItemSelected(featureId, item);
        switch (item.getItemId()) {

            case 1:
                //ソート設定ダイアログ表示
                mDialogsort = new Dialog(this);
                // A new dialog is built on each selection and replaces the fields that the OK and
                // Cancel listeners use.
                mDialogsort.setContentView(R.layout.dialogsort);
                mDialogsort.setTitle(R.string.sort);

                mBtnOk = (Button)mDialogsort.findViewById(R.id.BtnOk);
                mBtnCancel = (Button)mDialogsort.findViewById(R.id.BtnCancel);
                mBtnOk.setOnClickListener(okClickListener);
                mBtnCancel.setOnClickListener(cancelClickListener);
                //ソートボタン
                mRadioGroupSort = (RadioGroup)mDialogsort.findViewById(R.id.radiogroupSort);
                // Registered before the initial check below, which may therefore run it, but that
                // only writes back the value just read. Any button other than the first two maps
                // to 2, which setList treats like 1, as a title sort.
                mRadioGroupSort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.radiobuttonSort1) {
                            mSort = 0;
                        } else if(checkedId == R.id.radiobuttonSort2) {
                            mSort = 1;
                        }else{
                            mSort = 2;
                        }
                    }
                });

                // Any stored value other than 0 or 1 selects the third button.
                if (mSort == 0) {
                    mRadioGroupSort.check(R.id.radiobuttonSort1);
                } else if (mSort == 1){
                    mRadioGroupSort.check(R.id.radiobuttonSort2);
                }else{
                    mRadioGroupSort.check(R.id.radiobuttonSort3);
                }
                //昇順降順ボタン
                mRadioGroupAscdesc = (RadioGroup)mDialogsort.findViewById(R.id.radiogroupAscDesc);
                mRadioGroupAscdesc.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.radiobuttonAsc) {
                            mAscdesc = 0;
                        } else {
                            mAscdesc = 1;
                        }
                    }
                });

                // Any nonzero direction shows as descending.
                if (mAscdesc == 0) {
                    mRadioGroupAscdesc.check(R.id.radiobuttonAsc);
                } else {
                    mRadioGroupAscdesc.check(R.id.radiobuttonDesc);
                }
                mDialogsort.show();

                break;
            case 0:
                // Search dialog with only an OK button. Closing it any other way keeps the
                // previous search, and pressing OK with empty text clears the filter.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                LinearLayout layout = new LinearLayout(this);
                final EditText editTextMap = new EditText(this);
                editTextMap.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                layout.addView(editTextMap);
                builder.setTitle(R.string.todosearch);
                builder.setView(layout);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Read when OK is pressed, not while typing.
                        mSerachTodo = editTextMap.getText().toString();
                        setList();
                    }
                });
                builder.show();
                break;
        }
        return true;
    }

    private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
        }
    };

    private View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //ソートを保存
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("sort", mSort);
            editor.putInt("ascdesc", mAscdesc);
            editor.commit();
            setList();
            mDialogsort.dismiss();
        }
    };
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mDialogsort.dismiss();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
