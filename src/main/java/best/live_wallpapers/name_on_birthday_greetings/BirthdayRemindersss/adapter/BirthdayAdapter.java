/*
 * ListView adapter that shows birthday rows and supports name filtering and multi-selection. The
 * list passed to the constructor is shown directly and is cleared and refilled in place by filter,
 * rebuilt from allBirthdays, a copy taken at construction. Selections are stored by row position.
 * getView works out each row's age, days until the next occurrence and thumbnail at bind time.
 */
package best.live_wallpapers.name_on_birthday_greetings.BirthdayRemindersss.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import best.live_wallpapers.name_on_birthday_greetings.BirthdayRemindersss.Birthday;
import best.live_wallpapers.name_on_birthday_greetings.BirthdayRemindersss.ImageUtils;
import best.live_wallpapers.name_on_birthday_greetings.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BirthdayAdapter extends BaseAdapter {

	private Activity activity;
	private List<Birthday>    birthdays;
	/**
	 * Static, so each new adapter replaces the inflater used by all instances.
	 */
	private static LayoutInflater inflater   = null;
	/**
	 * Holds the name view of the row bound most recently.
	 */
	public TextView        nameView;
	private       TextView        idView;
	private SparseBooleanArray selected;
	/**
	 * filter rebuilds the shown list only from this copy, so items added to the caller's list
	 * later are lost on the next filter.
	 */
	private ArrayList<Birthday> allBirthdays;

	public Object getItem(int position) {

		return getBirthday(position);
	}

	Context context;

	public BirthdayAdapter(Activity activity, List<Birthday> birthdays, Context context) {
		this.activity = activity;
		this.birthdays = birthdays;
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;

		selected = new SparseBooleanArray();
		this.allBirthdays = new ArrayList<>();
		this.allBirthdays.addAll(this.birthdays);
	}

	@Override
	public int getCount() {
		return birthdays.size();
	}

	public Birthday getBirthday(int location) {
		return birthdays.get(location);
	}

	@Override
	public long getItemId(int position) {
		// The row position, not Birthday.getId, serves as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their old background and visibility, so every branch below sets both
		// explicitly.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.list_item_birthday, null);

		if (selected.get(position)) {
			convertView.setBackgroundResource(R.drawable.customshape);
		} else {
			convertView.setBackgroundResource(android.R.drawable.dialog_holo_light_frame);
		}

		nameView = (TextView) convertView.findViewById(R.id.textnameBirthday);
		TextView dateView = (TextView) convertView.findViewById(R.id.textdateBirthday);
		TextView textTurn = (TextView) convertView.findViewById(R.id.textturn);
		TextView note = (TextView) convertView.findViewById(R.id.number);
		TextView leftDay = (TextView) convertView.findViewById(R.id.textleftday);
		ImageView imgThumb = (ImageView) convertView.findViewById(R.id.img_thumbnail);
		ImageView imagenToday = (ImageView) convertView.findViewById(R.id.img_today);
		idView = (TextView) convertView.findViewById(R.id.idbirthday);

		final Birthday birthday = birthdays.get(position);
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd", Locale.getDefault());
		SimpleDateFormat datetextYear = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());

		Calendar dateNoYear = Calendar.getInstance();
		Calendar dateOfBirth = Calendar.getInstance();
		dateOfBirth.setTimeInMillis(birthday.getTimeMillis());
		dateNoYear.setTime(dateOfBirth.getTime());

		Calendar currentDate = Calendar.getInstance();
		// This is the age reached on the next birthday, or today when the birthday is today. For
		// someone born 10 June 1990, on 1 March 2024 it is 34, minus 1 for the earlier month, plus
		// 1, giving 34; on 10 June 2024 it is also 34.
		int turn = currentDate.get(Calendar.YEAR) - dateOfBirth.get(Calendar.YEAR);
		if (currentDate.get(Calendar.MONTH) < dateOfBirth.get(Calendar.MONTH))
			turn = turn - 1;
		else if ((currentDate.get(Calendar.MONTH) == dateOfBirth.get(Calendar.MONTH)))
			if (currentDate.get(Calendar.DAY_OF_MONTH) <= dateOfBirth.get(Calendar.DAY_OF_MONTH))
				turn = turn - 1;
		turn = turn + 1;

		Calendar today = Calendar.getInstance();

		Calendar next = Calendar.getInstance();
		// next keeps the current time of day, so a birthday falling today is not earlier than
		// today and gives 0 days. For example, on 1 March a 10 June birthday gives 101, while a 20
		// February birthday moves to next year. A lenient Calendar turns 29 February into 1 March
		// in non-leap years.
		next.set(today.get(Calendar.YEAR), dateNoYear.get(Calendar.MONTH), dateNoYear.get(Calendar.DAY_OF_MONTH));
		if (next.getTimeInMillis() < today.getTimeInMillis())
			next.set(today.get(Calendar.YEAR) + 1, dateNoYear.get(Calendar.MONTH), dateNoYear.get(Calendar.DAY_OF_MONTH));

		Date dateToday = today.getTime();
		Date dateNext = next.getTime();

		long diff = dateNext.getTime() - dateToday.getTime();
		// Rounded to whole days, so a daylight-saving hour in between does not lose a day. A
		// birthday three days away gives 3.
		long daysBetween = Math.round(diff / (1000 * 60 * 60 * 24.0));

		Bitmap thumbnail;

		// decodeFile runs on every bind, on the UI thread.
		if (birthday.getImagePath().equals("1"))
			thumbnail = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_background2);
		else
			thumbnail = BitmapFactory.decodeFile(birthday.getImagePath());

		nameView.setText(birthday.getName());

		// The note must be non-null. An empty note hides the view so that it takes no space.
		if (birthday.getNote().length() != 0) {
			note.setText(birthday.getNote());
			note.setVisibility(View.VISIBLE);
		} else {
			note.setText("");
			note.setVisibility(View.GONE);
		}

		idView.setText(String.valueOf(birthday.getId()));

		// Year 2050 marks a birthday saved without a year
		if (dateNoYear.get(Calendar.YEAR) == 2050) {
			dateView.setText(dateFormat.format(birthday.getTimeMillis()));
			textTurn.setText("");
		} else if (turn == 1) {
			dateView.setText(datetextYear.format(birthday.getTimeMillis()));
			textTurn.setText("Turns " + turn + " year");
		} else {
			dateView.setText(datetextYear.format(birthday.getTimeMillis()));
			textTurn.setText("Turns " + turn + " years");
		}

		// 0 shows the today icon in place of the countdown, and 1 shows "Tomorrow".
		if (daysBetween == 0) {
			leftDay.setVisibility(View.GONE);
			imagenToday.setVisibility(View.VISIBLE);
		} else if (daysBetween == 1) {
			leftDay.setVisibility(View.VISIBLE);
			imagenToday.setVisibility(View.GONE);
			leftDay.setText("Tomorrow");
		}else {
			leftDay.setVisibility(View.VISIBLE);
			imagenToday.setVisibility(View.GONE);
			leftDay.setText(daysBetween + "\ndays left");
		}

		imgThumb.setImageBitmap(ImageUtils.toThumbnail(thumbnail, 500));
		return convertView;
	}

	/**
	 * Birthday does not override equals, so only the same object instance is removed from both
	 * lists.
	 */
	public void removeBirthday(Birthday eventToDelete) {
		birthdays.remove(eventToDelete);
		allBirthdays.remove(eventToDelete);
		notifyDataSetChanged();
	}

	public void toggleSelection(int position, View view) {
		setItemSelected(position, !selected.get(position), view);
	}

	public void clearSelection() {
		selected = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	/**
	 * Unchecking deletes the key rather than storing false, so getSelectedCount equals the number
	 * of checked rows.
	 */
	public void setItemSelected(int position, boolean isChecked, View view) {
		if (isChecked) {
			selected.put(position, isChecked);
		} else {
			selected.delete(position);
		}
		notifyDataSetChanged();
	}

	public int getSelectedCount() {
		return selected.size();
	}

	/**
	 * Returns the live map, which clearSelection and filter replace rather than clear.
	 */
	public SparseBooleanArray getSelectedItems() {
		return selected;
	}

//filter
	public void filter(String charText) {
		// Matching is a case-insensitive substring test on the name. For example, "an" keeps
		// "Anna" and "Dan", and empty text restores every item.
		charText = charText.toLowerCase(Locale.getDefault());
		this.birthdays.clear();
		// Selections are kept by position, which the new list changes, so they are dropped.
		selected = new SparseBooleanArray();

		if (charText.length() == 0) {
			this.birthdays.addAll(this.allBirthdays);
		} else {
			for (Birthday bdItem : this.allBirthdays) {
				if (bdItem.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
					this.birthdays.add(bdItem);
				}
			}
		}
		notifyDataSetChanged();
	}

}
