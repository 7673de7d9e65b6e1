/*
 * Finds child widgets of one container view by resource id and casts them to the expected widget
 * type. It also converts widget contents to and from strings, numbers and dates. Every accessor
 * calls findViewById again, so nothing is cached and results follow the current view tree. Dates
 * go through DateHelper in both directions. DatePicker months pass through as the zero-based
 * values that both the picker and Calendar use.
 */
package com.melraro.framework.ui.helpers;

import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.melraro.framework.types.helpers.DateHelper;

import java.util.Calendar;
import java.util.Date;

public class ViewHelper {

    /**
     * The root that every lookup searches under; the constructor sets it once.
     */
    private View view = null;

    public ViewHelper(View view) {
        this.view = view;
    }

    public View getContainerView() {
        return view;
    }

    public TextView getTextView(int resource) {
        return (TextView) view.findViewById(resource);
    }

    public String getTextViewValue(int resource) {
        TextView tview = (TextView) view.findViewById(resource);
        return tview.getText().toString();
    }

    public Date getTextViewValueAsDate(int resource) {
        TextView tview = (TextView) view.findViewById(resource);
        // The shown text is handed to DateHelper unchanged, so it must be in a form DateHelper can
        // parse.
        return DateHelper.getDateFromString(tview.getText().toString());
    }

    public void setTextViewValue(final int resource, final String value) {
        TextView tview = (TextView) view.findViewById(resource);
        tview.setText(value);
    }

    public void setTextViewValue(final int resource, final int value) {
        TextView tview = (TextView) view.findViewById(resource);
        // Writes plain decimal, so 1500 shows as "1500".
        tview.setText(Integer.toString(value));
    }

    public void setTextViewValue(final int resource, final long value) {
        TextView tview = (TextView) view.findViewById(resource);
        tview.setText(Long.toString(value));
    }

    public void setTextViewValue(final int resource, final Date value){
        TextView tview = (TextView)view.findViewById(resource);
        // DateHelper.getDateStr formats the Date before it is shown.
        tview.setText(DateHelper.getDateStr(value));
    }

    public ListView getListView(int resource) {
        return (ListView) view.findViewById(resource);
    }

    public Button getButtonView(int resource) {
        return (Button) view.findViewById(resource);
    }

    public ImageView getImageView(int resource) {
        return (ImageView) view.findViewById(resource);
    }

    public ImageButton getImageButton(int resource) {
        return (ImageButton) view.findViewById(resource);
    }

    public <TView extends View> TView getView(int resource) {
        // The result type is inferred from the caller's assignment. A wrong target type therefore
        // fails with ClassCastException at that assignment, not inside this method.
        return (TView) view.findViewById(resource);
    }

    /* Edit text methods */
    public EditTextHelper getEditTextHelper() {
        // Returns a new EditTextHelper over the same container on each call. It holds nothing but
        // that view.
        return new EditTextHelper(this.getContainerView());
    }

    public EditText getEditText(int resource) {
        return (EditText) view.findViewById(resource);
    }

    public String getEditTextStringValue(int resource) {
        EditText et = getEditText(resource);
        return et.getText().toString();
    }

    public int getEditTextIntValue(int resource) {
        String strVal = getEditTextStringValue(resource);
        // Unlike EditTextHelper.getInt, empty text is not turned into 0. Integer.parseInt throws
        // NumberFormatException for "" or non-numeric text.
        return Integer.parseInt(strVal);
    }

    public void setEditTextValue(final int resource, final String value) {
        EditText tview = (EditText) view.findViewById(resource);
        tview.setText(value);
    }

    public void setEditTextValue(final int resource, final int value) {
        EditText tview = (EditText) view.findViewById(resource);
        tview.setText(Integer.toString(value));
    }

    public void setEditTextValue(final int resource, final long value) {
        EditText tview = (EditText) view.findViewById(resource);
        tview.setText(Long.toString(value));
    }

    public void setEditTextValue(final int resource, final Date value) {
        EditText tview = (EditText) view.findViewById(resource);
        tview.setText(DateHelper.getDateStr(value));
    }
    /* END Edit text methods */

    /* Spinner methods */
    public Spinner getSpinner(int resource) {
        // SpinnerHelper's constructor also uses this to find its spinner.
        return (Spinner) view.findViewById(resource);
    }

    public String getSpinnerSelectedText(int resource) {
        Spinner spinner = getSpinner(resource);
        // Returns null when the spinner is missing or nothing is selected, e.g. with an empty
        // adapter.
        return (spinner != null && spinner.getSelectedItem() != null) ? spinner.getSelectedItem().toString() : null;
    }

    public Object getSpinnerSelectedItem(int resource) {
        Spinner spinner = getSpinner(resource);
        // Returns the adapter's object itself, not its text. It gives null when the spinner is
        // missing or has no selection.
        return (spinner == null) ? null : spinner.getSelectedItem();
    }
    /* END Spinner methods */

    /* CheckBox methods */
    public CheckBox getCheckBox(int resource) {
        return (CheckBox) view.findViewById(resource);
    }
    /* END CheckBox methods */

    /* RadioButton methods */
    public RadioButton getRadioButton(int resource) {
        return (RadioButton) view.findViewById(resource);
    }
    /* END RadioButton methods */

    public void setSpinnerSelectionByDisplayValue(int resourceId, String displayValue) {
        Spinner sp = (Spinner) view.findViewById(resourceId);
        // Needs the spinner to exist and already have an adapter, for example one set by
        // SpinnerHelper.LoadValues.
        Adapter adapter = sp.getAdapter();
        int count = adapter.getCount();
        // Compares every item's toString with displayValue exactly, including case. If several
        // items match, the last one stays selected. If none match, the selection is unchanged.
        for (int x = 0; x < count; x++) {
            String itemText = adapter.getItem(x).toString();
            if (itemText.equals(displayValue)) {
                sp.setSelection(x);
            }
        }
    }

    /* Calendar View Helper methods */
    public CalendarView getCalendarView(int resource) {
        return (CalendarView) view.findViewById(resource);
    }
    /* END Calendar View Helper methods */

    /* GridView */
    public GridView getGridView(int resource) {
        return (GridView) view.findViewById(resource);
    }

    /* Gallery */
    public Gallery getGallery(int resource) {
        return (Gallery) view.findViewById(resource);
    }

    /* Date Picker Helper methods */
    public DatePicker getDatePicker(int resource) {
        return (DatePicker) view.findViewById(resource);
    }

    public Date getDatePickerSelectedDate(int resource) {

        DatePicker dp = getDatePicker(resource);
        // Stays null when no picker has this id.
        Date date = null;

        if (dp != null) {
            int year = dp.getYear();
            // The month is zero-based, so 0 means January, and it reaches
            // DateHelper.getDateFromValues unchanged.
            int month = dp.getMonth();
            int day = dp.getDayOfMonth();

            date = DateHelper.getDateFromValues(year, month, day);
        }

        return date;
    }

    public void setDatePickerSelectedDate(int resource, Date date) {

        DatePicker dp = getDatePicker(resource);

        if (dp != null) {
            // The date is applied through updateDate, from DateHelper's milliseconds; a
            // calendar-mode picker has no CalendarView to set. A missing picker is ignored.
            long milliseconds = DateHelper.GetDateInMilliseconds(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(milliseconds);
            // Calendar.MONTH is zero-based like the picker's month, so it needs no adjustment.
            // Calendar.getInstance uses the device's default time zone to split the milliseconds
            // into year, month and day.
            dp.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
    }
    /* END Date Picker Helper methods */

}
