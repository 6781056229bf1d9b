package best.live_wallpapers.name_on_birthday_greetings.BirthdayRemindersss;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import best.live_wallpapers.name_on_birthday_greetings.BirthdayRemindersss.adapter.BirthdayAdapter;
import best.live_wallpapers.name_on_birthday_greetings.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved birthdays, filtered by the search box. A tap opens ViewBirthday; a long press starts
 * choosing rows, further taps add or drop rows, and Delete removes the chosen ones. The list is
 * read again whenever the screen comes back.
 */
public class ListBirthdays extends AppCompatActivity {

    private BirthdayDatabase database;
    private BirthdayAdapter adapter;
    private ListView listView;
    private EditText searchBox;
    private Button deleteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_birthdays);
        setTitle("Birthday Reminders");
        database = new BirthdayDatabase(this);
        listView = (ListView) findViewById(R.id.list_birthdays);
        searchBox = (EditText) findViewById(R.id.search_birthday);
        deleteButton = (Button) findViewById(R.id.delete_selected);

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.filter(s.toString());
                deleteButton.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.add_birthday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), NewBirthday.class);
                intent.putExtra("page", "add");
                startActivity(intent);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter.getSelectedCount() > 0) {
                    toggleSelection(position, view);
                } else {
                    openBirthday(view);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                toggleSelection(position, view);
                return true;
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter = new BirthdayAdapter(this, database.getAllBirthdays(this), this);
        listView.setAdapter(adapter);
        adapter.filter(searchBox.getText().toString());
        deleteButton.setVisibility(View.GONE);
    }

    private void toggleSelection(int position, View view) {
        adapter.toggleSelection(position, view);
        deleteButton.setVisibility(adapter.getSelectedCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * ViewBirthday gets the texts the row shows.
     */
    private void openBirthday(View row) {
        Intent intent = new Intent(getApplicationContext(), ViewBirthday.class);
        intent.putExtra("idBirthday", ((TextView) row.findViewById(R.id.idbirthday)).getText().toString());
        intent.putExtra("nameBirthday", ((TextView) row.findViewById(R.id.textnameBirthday)).getText().toString());
        intent.putExtra("dateBirthday", ((TextView) row.findViewById(R.id.textdateBirthday)).getText().toString());
        intent.putExtra("turn", ((TextView) row.findViewById(R.id.textturn)).getText().toString());
        intent.putExtra("number", ((TextView) row.findViewById(R.id.number)).getText().toString());
        startActivity(intent);
    }

    private void deleteSelected() {
        SparseBooleanArray selected = adapter.getSelectedItems();
        List<Birthday> chosen = new ArrayList<>();
        for (int i = 0; i < selected.size(); i++) {
            chosen.add(adapter.getBirthday(selected.keyAt(i)));
        }
        for (Birthday birthday : chosen) {
            database.deleteBirthday(birthday);
            adapter.removeBirthday(birthday);
        }
        adapter.clearSelection();
        deleteButton.setVisibility(View.GONE);
    }
}
