/*
 * Shows one form row per ReminderListItem for creating a reminder for the pill name held in
 * PrefManager's temporary slot. The row's switch toggles its label between "ساعت" and "روز", and
 * the date field opens a picker that writes into a shared calendar. The save button builds a
 * ReminderModel with switch state 0, stores it on its own and appended to the reminder list, then
 * opens NotificationsActivity. The PrefManager and the reminder list are static and are loaded in
 * each ViewHolder constructor, so every holder and adapter instance reads and appends to the same
 * list.
 */
package com.example.Balin.Data;

import android.app.DatePickerDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.Balin.Configs.PrefManager;
import com.example.Balin.Models.ReminderModel;
import com.example.Balin.NotificationsActivity;
import com.example.Balin.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ReminderRecyclerAdapter extends RecyclerView.Adapter<ReminderRecyclerAdapter.ViewHolder> {

    ReminderListItem[] reminderListItems;
    /**
     * Static and first assigned in a ViewHolder constructor. onBindViewHolder relies on it being
     * set, which holds because RecyclerView creates a holder before binding it.
     */
    private static PrefManager manager;
    /**
     * Shared by all rows and reloaded from preferences whenever a new ViewHolder is built. Saves
     * append to the most recently loaded copy.
     */
    private static List<ReminderModel> list;
    Context context;

    /**
     * Static, so every row and adapter opens its date picker at the last date chosen in any of
     * them. It starts at the time the class is loaded.
     */
    static final Calendar myCalendar = Calendar.getInstance();
    private final Calendar calendar = Calendar.getInstance();
    String myFormat = "yy/MM/dd";
    /**
     * Locale.US keeps the digits ASCII whatever the device locale, and yy gives a two-digit year.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat(myFormat, Locale.US);

    public ReminderRecyclerAdapter(ReminderListItem[] reminderListItems, Context context)
    {
        this.reminderListItems = reminderListItems;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reminder_recycler_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ReminderListItem item = reminderListItems[position];
        // The shown name comes from the temporary pill name in preferences, not from the item, so
        // every row shows the same name.
        holder.reminderName.setText(manager.GetTempPillName());

        holder.switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is the toggle's state. "ساعت" flips to "روز", and any other text
                // flips to "ساعت". Tints change only on Lollipop and later.
                if(holder.switchText.getText().toString().equals("ساعت"))
                {
                    holder.switchText.setText("روز");
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        holder.switchButton.getThumbDrawable().setTint(ContextCompat.getColor(context, R.color.SwitchOffThumb));
                        holder.switchButton.getTrackDrawable().setTint(ContextCompat.getColor(context, R.color.SwitchOffTrack));
                    }
                }
                else
                {
                    holder.switchText.setText("ساعت");
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        holder.switchButton.getThumbDrawable().setTint(ContextCompat.getColor(context, R.color.SwitchOnThumb));
                        holder.switchButton.getTrackDrawable().setTint(ContextCompat.getColor(context, R.color.SwitchOnTrack));
                    }
                }
            }
        });

        holder.date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens at the date last stored in the shared calendar. Months are zero-based, as
                // both Calendar and DatePickerDialog expect.
                new DatePickerDialog(context, holder.dateSetListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // Assigned after the click listener is installed. This is fine because the listener reads
        // holder.dateSetListener only when clicked.
        holder.dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Writing the picked fields into the static calendar makes this date the starting
                // point for the next picker in any row.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                holder.date.setText(dateFormat.format(myCalendar.getTime()));
            }

        };

        holder.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Toast.makeText(context, "یادآور اضافه شد.", Toast.LENGTH_SHORT).show();

                String reminderName = manager.GetTempPillName();
                String pillTime = holder.pillTime.getText().toString();
                String dose = holder.dose.getText().toString();
                // The switch label is stored as the state. NotificationRecyclerAdapter multiplies
                // the time by 24 only when the state equals "روز".
                String state = holder.switchText.getText().toString();
                // New reminders always start switched off, and the notification list switches them
                // on.
                int switchState = 0;

                ReminderModel reminderModel = new ReminderModel(reminderName, pillTime, dose, state, switchState);
                manager.PUT_ReminderModel(reminderModel);
                // Appends to the shared static list and then writes the whole list back, so
                // earlier reminders are kept.
                list.add(reminderModel);
                manager.PUT_ReminderList(list);
                Intent intent = new Intent(v.getContext(), NotificationsActivity.class);
                // Started from the clicked view's context, which is the context the row was
                // inflated with.
                v.getContext().startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from the array passed in, not from the saved reminders.
        return reminderListItems.length;
    }



    public static class ViewHolder extends RecyclerView.ViewHolder{

        TextView reminderName;
        SwitchMaterial switchButton;
        TextView switchText;
        EditText dose;
        EditText date;
        AppCompatButton save;
        EditText pillTime;
        DatePickerDialog.OnDateSetListener dateSetListener;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            reminderName = itemView.findViewById(R.id.Reminder_RecyclerItem_Name);
            switchButton = itemView.findViewById(R.id.Reminder_HourSwitch);
            switchText = itemView.findViewById(R.id.Reminder_HourSwitchText);
            dose = itemView.findViewById(R.id.Reminder_Dose);
            date = itemView.findViewById(R.id.Reminder_Date);
            save = itemView.findViewById(R.id.Reminder_Confirm);
            pillTime = itemView.findViewById(R.id.Reminder_PillTime);

            // Each new holder reloads the shared manager and list. Saves write through to
            // preferences first, so the reloaded copy includes earlier appends.
            manager = new PrefManager(itemView.getContext());
            list = manager.GetReminderList();
            if(list == null)
                list = new ArrayList<>();
        }
    }

    /**
     * The channel id "NotificationPills" must match the id ReminderBroadcast posts on. Channels
     * only exist from Android O, so older versions skip this.
     */
    public void createNotificationChannel() {
        CharSequence name = "Pills Reminder";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = "Channel For Alarm Manager";
            // IMPORTANCE_HIGH lets posts on this channel make sound and appear as heads-up
            // notifications.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("NotificationPills", name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // Creating a channel whose id already exists does not add a second one; it only
            // updates the name and description, so repeated calls are allowed.
            notificationManager.createNotificationChannel(channel);
        }
    }
}
