/*
 * Shows each saved reminder as a card with its name, dose and interval, plus a switch that turns
 * the reminder on or off. onBindViewHolder reads one NotificationListItem by position and paints
 * the switch from that item's switch state. A click on the switch flips the state in both the item
 * and the reminder list loaded from PrefManager at the same index. It then broadcasts the new
 * alarm duration locally under "getDuration" and writes the whole list back. Long clicks on a card
 * are passed by adapter position to the NotificationRecyclerInterface given to the constructor.
 */
package com.example.Balin.Data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.Balin.Configs.PrefManager;
import com.example.Balin.Models.ReminderModel;
import com.example.Balin.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.ArrayList;
import java.util.List;

public class NotificationRecyclerAdapter extends RecyclerView.Adapter<NotificationRecyclerAdapter.ViewHolder> {

    /**
     * The constructor does not set this; each switch click replaces it with a new PrefManager.
     */
    PrefManager manager;
    /**
     * Backing array for the rows. Its length is the item count, and its order must match the saved
     * reminder list, because a click updates both at the same index.
     */
    NotificationListItem[] notificationListItems;
    Context context;
    /**
     * Reread from preferences on every switch click and written back after the toggle, so it only
     * holds the latest click's copy.
     */
    List<ReminderModel> list;
    /**
     * Handed to every ViewHolder so long clicks reach the caller. If it is null, long clicks are
     * consumed and do nothing.
     */
    private final NotificationRecyclerInterface notificationRecyclerInterface;

    public NotificationRecyclerAdapter(NotificationListItem[] notificationListItems, Context context, NotificationRecyclerInterface notificationRecyclerInterface){
        this.notificationListItems = notificationListItems;
        this.context = context;
        this.notificationRecyclerInterface = notificationRecyclerInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_recycler_item,parent,false);
        return new ViewHolder(view,notificationRecyclerInterface);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Final so the click listener below changes this same item object when the switch is
        // toggled later.
        final NotificationListItem item = notificationListItems[position];

        try {
            holder.name.setText(item.getName());
            // With dose "2" the text reads "You Should Take 2 Dose Every ", and the hour field
            // continues it, for example "3 روز".
            holder.dose.setText("You Should Take " + item.getDose() + " Dose Every ");
            holder.hour.setText(item.getTime() + " " + item.getState());
            // Any positive switch state counts as on, and zero or below as off. Both the checked
            // flag and the tint are set on every bind because recycled holders keep the previous
            // row's look.
            if(item.getSwitchState() > 0)
            {
                holder.switchBtn.setChecked(true);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    holder.switchBtn.getThumbDrawable().setTint(ContextCompat.getColor(context, R.color.SwitchOnThumb));
                    holder.switchBtn.getTrackDrawable().setTint(ContextCompat.getColor(context, R.color.SwitchOnTrack));
                } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.switchBtn.getThumbDrawable().setTint(ContextCompat.getColor(context, R.color.SwitchOnThumb));
                    holder.switchBtn.getTrackDrawable().setTint(ContextCompat.getColor(context, R.color.SwitchOnTrack));
                }
            }
            else
            {
                holder.switchBtn.setChecked(false);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    holder.switchBtn.getThumbDrawable().setTint(ContextCompat.getColor(context, R.color.SwitchOffThumb));
                    holder.switchBtn.getTrackDrawable().setTint(ContextCompat.getColor(context, R.color.SwitchOffTrack));
                } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    holder.switchBtn.getThumbDrawable().setTint(ContextCompat.getColor(context, R.color.SwitchOffThumb));
                    holder.switchBtn.getTrackDrawable().setTint(ContextCompat.getColor(context, R.color.SwitchOffTrack));
                }
            }

        }
        catch (NullPointerException npe)
        {
            // A NullPointerException in the text or tint steps is only logged. The listener below
            // is still attached, so the row stays clickable.
            npe.printStackTrace();
        }

        // The listener decides from the item's stored switch state, not from
        // switchBtn.isChecked(), so the item field is what defines on and off.
        holder.switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh PrefManager and list are loaded on each click, so the toggle applies to
                // the currently saved reminders rather than a copy taken when the row was bound.
                manager = new PrefManager(context);
                list = manager.GetReminderList();
                if(list == null)
                    list = new ArrayList<>();
                // Below Lollipop neither branch runs, so the click changes no state and the final
                // save writes the list back unchanged.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if(item.getSwitchState() > 0) {
                        holder.switchBtn.getThumbDrawable().setTint(ContextCompat.getColor(context, R.color.SwitchOffThumb));
                        holder.switchBtn.getTrackDrawable().setTint(ContextCompat.getColor(context, R.color.SwitchOffTrack));
                        item.setSwitchState(0);
                        // position is the bind-time index captured by this listener. It indexes
                        // the saved list directly, so that list must hold the reminders in the
                        // same order as notificationListItems.
                        list.get(position).setSwitchState(0);
                        Intent intent = new Intent("getDuration");
                        // Turning off still sends an "alarmDuration" extra, as the string "0", so
                        // every toggle produces exactly one "getDuration" broadcast.
                        String duration = "0";
                        intent.putExtra("alarmDuration", duration);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                    else {
                        holder.switchBtn.getThumbDrawable().setTint(ContextCompat.getColor(context, R.color.SwitchOnThumb));
                        holder.switchBtn.getTrackDrawable().setTint(ContextCompat.getColor(context, R.color.SwitchOnTrack));
                        item.setSwitchState(1);
                        list.get(position).setSwitchState(1);

                        // Only the day state "روز" (as the reminder form saves it) is converted to
                        // hours. Any other state sends the time string unchanged.
                        if(item.getState().equals("روز"))
                        {
                            // For example, time "3" with state "روز" gives 72. A non-numeric time
                            // throws NumberFormatException here, before anything is broadcast or
                            // saved.
                            int reminderTime = Integer.parseInt(item.getTime()) * 24;
                            Intent intent = new Intent("getDuration");
                            String duration = String.valueOf(reminderTime);
                            intent.putExtra("alarmDuration", duration);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                        else {
                            // Any other state passes the time text exactly as stored, so time "8"
                            // is sent as "8".
                            String duration = item.getTime();
                            Intent intent = new Intent("getDuration");
                            intent.putExtra("alarmDuration", duration);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    }
                }
                else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if(item.getSwitchState() > 0) {
                        holder.switchBtn.getThumbDrawable().setTint(ContextCompat.getColor(context, R.color.SwitchOffThumb));
                        holder.switchBtn.getTrackDrawable().setTint(ContextCompat.getColor(context, R.color.SwitchOffTrack));
                        item.setSwitchState(0);
                        list.get(position).setSwitchState(0);

                        Intent intent = new Intent("getDuration");
                        String duration = "0";
                        intent.putExtra("alarmDuration", duration);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                    else {
                        holder.switchBtn.getThumbDrawable().setTint(ContextCompat.getColor(context, R.color.SwitchOnThumb));
                        holder.switchBtn.getTrackDrawable().setTint(ContextCompat.getColor(context, R.color.SwitchOnTrack));
                        item.setSwitchState(1);
                        list.get(position).setSwitchState(1);

                        if(item.getState().equals("روز"))
                        {
                            int reminderTime = Integer.parseInt(item.getTime()) * 24;
                            Intent intent = new Intent("getDuration");
                            String duration = String.valueOf(reminderTime);
                            intent.putExtra("alarmDuration", duration);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                        else {
                            String duration = item.getTime();
                            Intent intent = new Intent("getDuration");
                            intent.putExtra("alarmDuration", duration);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    }
                }
                // Runs after either branch, so the saved list and the in-memory item agree on the
                // new switch state.
                manager.PUT_ReminderList(list);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count comes from the array passed in, not from the saved reminder list.
        return notificationListItems.length;
    }

    /**
     * Finds the row's views once and installs the long-click handler once per holder, so the
     * handler has to look up its position at click time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        TextView name;
        TextView dose;
        TextView hour;
        SwitchMaterial switchBtn;

        MaterialCardView item;
        PrefManager manager;
        public ViewHolder(@NonNull View itemView,NotificationRecyclerInterface notificationRecyclerInterface) {
            super(itemView);
            name = itemView.findViewById(R.id.NotificationsList_PillsName);
            dose = itemView.findViewById(R.id.NotificationsList_PillsDose);
            hour = itemView.findViewById(R.id.NotificationsList_PillsHour);
            switchBtn = itemView.findViewById(R.id.NotificationsList_Switch);
            item = itemView.findViewById(R.id.NotificationsList_Items);

            item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(notificationRecyclerInterface != null){
                        // getAdapterPosition returns the row's current position when clicked.
                        // NO_POSITION, returned while the row is being removed or laid out, is
                        // ignored.
                        int position = getAdapterPosition();
                        if(position != RecyclerView.NO_POSITION){
                            notificationRecyclerInterface.onItemLongClick(position);
                        }
                    }
                    // Returns true even when there is no interface, so a long press is always
                    // consumed.
                    return true;
                }
            });
        }
    }
}
