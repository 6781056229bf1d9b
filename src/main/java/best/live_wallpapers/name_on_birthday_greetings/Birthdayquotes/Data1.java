/*
 * Shows the quote strings in a list built in code, with no layout resource; a tap starts
 * SecondClass with that quote's text under the "quoteval" extra.
 */
package best.live_wallpapers.name_on_birthday_greetings.Birthdayquotes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import best.live_wallpapers.name_on_birthday_greetings.R;

/**
 * Lists the birthday quotes; the one tapped opens in SecondClass as "quoteval".
 */
public class Data1 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Birthday Quotes");
        // Final so the click listener can read it; the click position indexes the same array the
        // adapter shows, so row and quote always match.
        final String[] quotes = getResources().getStringArray(R.array.birthday_quotes);
        ListView quoteList = new ListView(this);
        quoteList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, quotes));
        quoteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Data1.this, SecondClass.class);
                intent.putExtra("quoteval", quotes[position]);
                startActivity(intent);
                // Called right after startActivity so the slide animations apply to this
                // transition.
                overridePendingTransition(R.anim.layout_left, R.anim.layout_right);
            }
        });
        setContentView(quoteList);
    }
}
