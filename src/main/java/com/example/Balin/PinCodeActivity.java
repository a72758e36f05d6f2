/*
 * Runs a four-digit PIN screen that either sets the first offline PIN or checks an entered one
 * against the stored PIN. At startup pinCheck reads the stored PIN through PrefManager and sets
 * newMember, which decides what the save button does later. The digit buttons and the clear button
 * share one StringBuilder and the Counter field, and the four radio buttons show how many digits
 * have been entered. Save either stores the new PIN together with a generated six-character reset
 * code shown in a bottom sheet, or compares the entry with the stored PIN and opens HomeActivity
 * on a match. A separate link opens ResetPinCodeActivity.
 */
package com.example.Balin;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.example.Balin.Configs.PrefManager;
import com.example.Balin.Models.PinCodeModel;
import com.example.Balin.Models.ResetPinCode;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

import java.security.SecureRandom;

/**
 * All state lives in this activity instance and its listeners, so the entered digits are lost
 * whenever the activity is recreated and init runs again with an empty builder.
 */
public class PinCodeActivity extends AppCompatActivity {

    /**
     * Holds 62 symbols: ten digits, then 26 upper-case and 26 lower-case letters. A six-character
     * reset code drawn from it has 62^6 = 56,800,235,584 possible values.
     */
    static final String ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    /**
     * Static, so one generator is shared by every instance of this activity; only resetPinGenerate
     * draws from it.
     */
    static SecureRandom rnd = new SecureRandom();

    /**
     * Progress markers: after n digits, radio1 through radio n are checked. They are only ever set
     * in code, never read back.
     */
    private RadioButton radio1, radio2, radio3, radio4;
    private MaterialButton btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn0, save;
    private AppCompatButton clear;
    private TextView reset;
    private PrefManager manager;
    /**
     * Number of digits entered so far, kept between 0 and 4 and always equal to the length of the
     * builder in init. It is a field rather than a local because the anonymous listeners change
     * it, and Java lets them change only fields, not captured locals.
     */
    int Counter = 0;
    /**
     * Starts as true and is set by pinCheck. True means save stores a new PIN; false means save
     * checks the entry against the stored one.
     */
    boolean newMember = true;
    /**
     * Copy of the builder's text taken at the moment save is pressed.
     */
    String _newPin;
    /**
     * Label in the bottom sheet that shows the reset code after a new PIN is saved.
     */
    private TextView recovery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass call must come first so AppCompat can set up the window before a layout
        // is attached.
        super.onCreate(savedInstanceState);
        // Must run before init, because each findViewById in init searches this layout. Without
        // it, those calls return null.
        setContentView(R.layout.activity_pin_code);
        // init binds the views, runs pinCheck and attaches every listener. After this, the screen
        // is driven only by clicks.
        init();
    }

    /**
     * Shows a long custom toast at the bottom and decides between setting and checking a PIN. It
     * reads manager, so it may only run after init has created the PrefManager.
     */
    private void pinCheck(){
        try {
            LayoutInflater inflater = getLayoutInflater();
            // The custom layout provides the toast's text view. The Toast then shows this view
            // through setView instead of a plain text message.
            View layout = inflater.inflate(R.layout.toast, (ViewGroup)findViewById(R.id.toast_root));
            TextView text = layout.findViewById(R.id.toast_text);
            Toast toast = new Toast(this);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM, 0, 0);

            // A stored value of "0000" counts as no PIN yet, so save refuses 0000 as a new PIN. A
            // null from GetPinCode would throw here, and the handler below would not catch it.
            if(manager.GetPinCode().equals("0000")){
                // Prompt shown when no PIN is stored yet.
                text.setText("برای نسخه ی افلاین خود پین وارد کنید.");
                toast.setView(layout);
                toast.show();
                newMember = true;
            } else {
                // Prompt shown when a PIN already exists and must be entered.
                text.setText("پین نسخه ی افلاین خود را وارد کنید.");
                toast.setView(layout);
                toast.show();
                newMember = false;
            }
        } catch (IllegalArgumentException e){
            e.printStackTrace();
        }
    }

    /**
     * Binds the views and wires up every listener. The keypad state is the local newPin builder,
     * which all the anonymous listeners capture, together with the Counter field.
     */
    private void init(){
        // Captured by every listener, so it must stay the same object for the activity's lifetime.
        // Its contents change, but the variable is never reassigned.
        StringBuilder newPin = new StringBuilder();
        // Created before pinCheck runs, since pinCheck and the save listener both read the stored
        // PIN through it.
        manager = new PrefManager(this);

        radio1 = findViewById(R.id.PinCode_Radio1);
        radio2 = findViewById(R.id.PinCode_Radio2);
        radio3 = findViewById(R.id.PinCode_Radio3);
        radio4 = findViewById(R.id.PinCode_Radio4);

        btn1 = findViewById(R.id.PinCode_One);
        btn2 = findViewById(R.id.PinCode_Two);
        btn3 = findViewById(R.id.PinCode_Three);
        btn4 = findViewById(R.id.PinCode_Four);
        btn5 = findViewById(R.id.PinCode_Five);
        btn6 = findViewById(R.id.PinCode_Six);
        btn7 = findViewById(R.id.PinCode_Seven);
        btn8 = findViewById(R.id.PinCode_Eight);
        btn9 = findViewById(R.id.PinCode_Nine);
        btn0 = findViewById(R.id.PinCode_Zero);

        clear = findViewById(R.id.PinCode_Clear);
        save = findViewById(R.id.PinCode_Save);

        reset = findViewById(R.id.PinCode_ResetPin);
        // Runs after the views and manager are set up but before the user can press anything, so
        // newMember is settled before save can be tapped.
        pinCheck();


        // Opens the reset screen without finishing this one, so going back returns to the keypad
        // with its current entry.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PinCodeActivity.this, ResetPinCodeActivity.class));
            }
        });

        // Removes the last entered digit. When nothing has been entered, it tints all four markers
        // with the warning color as feedback, and then the switch falls to default and changes
        // nothing.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newPin.length() == 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        radio1.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.warning)));
                        radio2.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.warning)));
                        radio3.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.warning)));
                        radio4.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.warning)));
                    } else {
                        radio1.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.warning)));
                        radio2.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.warning)));
                        radio3.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.warning)));
                        radio4.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.warning)));
                    }
                }
                // Case n unchecks marker n and deletes index n-1, which is the last character
                // because the builder length equals Counter. For example, with Counter 3 and
                // "125", radio3 is cleared, "5" is removed and Counter becomes 2.
                switch (Counter) {
                    case 1:
                        radio1.setChecked(false);
                        newPin.deleteCharAt(0);
                        Counter--;
                        break;
                    case 2:
                        radio2.setChecked(false);
                        newPin.deleteCharAt(1);
                        Counter--;
                        break;
                    case 3:
                        radio3.setChecked(false);
                        newPin.deleteCharAt(2);
                        Counter--;
                        break;
                    case 4:
                        radio4.setChecked(false);
                        newPin.deleteCharAt(3);
                        Counter--;
                        break;
                    // Counter 0 lands here, so clearing an empty entry never calls deleteCharAt on
                    // an empty builder.
                    default:
                        break;
                }
            }
        });

        // Each digit button follows the same pattern. At Counter k from 0 to 3 it checks marker
        // k+1, tints it, increments Counter and appends its digit. At Counter 4 the press falls to
        // default and is ignored, so the entry never exceeds four digits.
        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (Counter) {
                    case 0:
                        radio1.setChecked(true);
                        // setButtonTintList exists only from Lollipop on, so older devices show
                        // the marker checked but without the title tint. On newer devices, this
                        // tint also replaces the warning tint that clear may have set.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio1.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        // append(int) adds the decimal text "0". Because the PIN is kept as a
                        // string, leading zeros survive: pressing 0, 1, 0 gives "010".
                        newPin.append(0);
                        break;
                    case 1:
                        radio2.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio2.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(0);
                        break;
                    case 2:
                        radio3.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio3.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(0);
                        break;
                    case 3:
                        radio4.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio4.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(0);
                        break;
                    default:
                        break;
                }
            }
        });
        // Same pattern with the digit 1. For example, pressing 1 at Counter 2 checks radio3, makes
        // Counter 3 and extends "25" to "251".
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (Counter) {
                    case 0:
                        radio1.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio1.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        // The digit goes at the end of the builder, which is index Counter-1 after
                        // the increment. That is the index clear removes first.
                        newPin.append(1);
                        break;
                    case 1:
                        radio2.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio2.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(1);
                        break;
                    case 2:
                        radio3.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio3.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(1);
                        break;
                    case 3:
                        radio4.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio4.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(1);
                        break;
                    default:
                        break;
                }
            }
        });
        // Digit 2 follows the same pattern. The case is chosen by Counter before it is
        // incremented, so each press fills the next empty marker.
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (Counter) {
                    case 0:
                        radio1.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio1.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(2);
                        break;
                    case 1:
                        radio2.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio2.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(2);
                        break;
                    case 2:
                        radio3.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio3.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(2);
                        break;
                    case 3:
                        radio4.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio4.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(2);
                        break;
                    default:
                        break;
                }
            }
        });
        // Digit 3 follows the same pattern. Incrementing Counter and appending in the same case is
        // what keeps Counter equal to the builder length.
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (Counter) {
                    case 0:
                        radio1.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio1.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(3);
                        break;
                    case 1:
                        radio2.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio2.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(3);
                        break;
                    case 2:
                        radio3.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio3.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(3);
                        break;
                    case 3:
                        radio4.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio4.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(3);
                        break;
                    default:
                        break;
                }
            }
        });
        // Digit 4 follows the same pattern. A fifth press of any digit leaves both Counter and the
        // builder unchanged.
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (Counter) {
                    case 0:
                        radio1.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio1.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(4);
                        break;
                    case 1:
                        radio2.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio2.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(4);
                        break;
                    case 2:
                        radio3.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio3.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(4);
                        break;
                    case 3:
                        radio4.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio4.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(4);
                        break;
                    default:
                        break;
                }
            }
        });
        // Digit 5 follows the same pattern. The marker is checked before Counter changes, so the
        // marker index is always the new Counter value.
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (Counter) {
                    case 0:
                        radio1.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio1.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(5);
                        break;
                    case 1:
                        radio2.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio2.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(5);
                        break;
                    case 2:
                        radio3.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio3.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(5);
                        break;
                    case 3:
                        radio4.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio4.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(5);
                        break;
                    default:
                        break;
                }
            }
        });
        // Digit 6 follows the same pattern. The textTitle tint marks a filled slot, in contrast to
        // the warning tint from clear and the gray tint after a wrong PIN.
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (Counter) {
                    case 0:
                        radio1.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio1.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(6);
                        break;
                    case 1:
                        radio2.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio2.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(6);
                        break;
                    case 2:
                        radio3.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio3.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(6);
                        break;
                    case 3:
                        radio4.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio4.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(6);
                        break;
                    default:
                        break;
                }
            }
        });
        // Digit 7 follows the same pattern. For example, pressing 7 at Counter 0 checks radio1 and
        // makes the entry "7".
        btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (Counter) {
                    case 0:
                        radio1.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio1.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(7);
                        break;
                    case 1:
                        radio2.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio2.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(7);
                        break;
                    case 2:
                        radio3.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio3.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(7);
                        break;
                    case 3:
                        radio4.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio4.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(7);
                        break;
                    default:
                        break;
                }
            }
        });
        // Digit 8 follows the same pattern. Its case 3 completes the entry, after which save
        // passes the length check.
        btn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (Counter) {
                    case 0:
                        radio1.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio1.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(8);
                        break;
                    case 1:
                        radio2.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio2.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(8);
                        break;
                    case 2:
                        radio3.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio3.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(8);
                        break;
                    case 3:
                        radio4.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio4.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(8);
                        break;
                    default:
                        break;
                }
            }
        });
        // Digit 9 follows the same pattern, the last digit button wired before save.
        btn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (Counter) {
                    case 0:
                        radio1.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio1.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(9);
                        break;
                    case 1:
                        radio2.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio2.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(9);
                        break;
                    case 2:
                        radio3.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio3.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(9);
                        break;
                    case 3:
                        radio4.setChecked(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radio4.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTitle)));
                        }
                        Counter++;
                        newPin.append(9);
                        break;
                    default:
                        break;
                }
            }
        });

        // Checks the entry in a fixed order: wrong length first, then the reserved "0000" for a
        // new PIN, then either storing a new PIN or verifying against the stored one. Each outcome
        // reports through the same long custom toast.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.toast, (ViewGroup)findViewById(R.id.toast_root));
                TextView text = layout.findViewById(R.id.toast_text);
                Toast toast = new Toast(getApplicationContext());
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, 0);
                // Snapshot of the entry. The checks below use this copy, while the builder itself
                // is only emptied on a wrong PIN.
                _newPin = newPin.toString();
                // The digit buttons stop at four, so only shorter entries land here. For example,
                // "12" has length 2, so the message is shown and the two digits stay entered for
                // the user to finish.
                if(_newPin.length() != 4){
                    text.setText("پین وارد شده باید ۴ کاراکتر باشد.");
                    toast.setView(layout);
                    toast.show();
                } else if(newMember && _newPin.equals("0000")){
                    // "0000" stands for no PIN, so it can't be chosen as one.
                    text.setText("پین ۰۰۰۰ قابل انتخاب نیست.");
                    toast.setView(layout);
                    toast.show();
                } else {
                    if(newMember){
                        // Stores the entered PIN through the manager, wrapped in a PinCodeModel.
                        PinCodeModel pinCodeModel = new PinCodeModel(_newPin);
                        manager.PUT_PinCode(pinCodeModel);

                        // Each time a PIN is set, a fresh six-character code is generated from
                        // ALPHABET and stored alongside it.
                        ResetPinCode resetPinCode = new ResetPinCode(resetPinGenerate(6));
                        manager.PUT_ResetPinCode(resetPinCode);

                        final BottomSheetDialog sheetDialog = new BottomSheetDialog(PinCodeActivity.this, R.style.bottomsheetstyle);
                        // Inflated with no parent, so the view stands alone until setContentView
                        // hands it to the dialog.
                        View sheetView = getLayoutInflater().inflate(R.layout.bottomsheetresetpin, null, false);

                        recovery = sheetView.findViewById(R.id.ResetPinCodeShow);
                        // The shown code is read back from the manager, not taken from the
                        // resetPinCode object just built.
                        recovery.setText(manager.GetResetPinCode());

                        sheetDialog.setContentView(sheetView);
                        sheetDialog.show();
                        // HomeActivity opens only after the user closes the sheet, so the reset
                        // code stays visible until they dismiss it. newMember is not changed here,
                        // so pressing save again in this activity takes this branch again.
                        sheetView.findViewById(R.id.ResetPinCode_BottomSheetClose).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                sheetDialog.dismiss();
                                startActivity(new Intent(PinCodeActivity.this, HomeActivity.class));
                            }
                        });

                        // Shown straight away, while the sheet is still open.
                        text.setText("پین با موفقیت تغییر یافت به: ");
                        toast.setView(layout);
                        toast.show();
                    } else {
                        // Exact string comparison with the stored PIN. If GetPinCode returns null,
                        // equals is false, so the entry is treated as a wrong PIN.
                        if(_newPin.equals(manager.GetPinCode())){
                            text.setText("ورود شما با موفقیت بود.");
                            toast.setView(layout);
                            toast.show();

                            // Opens the home screen without finishing this activity, which stays
                            // on the back stack.
                            startActivity(new Intent(PinCodeActivity.this, HomeActivity.class));
                        } else {
                            //clear radios on false private pin confirm
                            text.setText("پین وارد شده صحیح نمیباشد.");
                            toast.setView(layout);
                            toast.show();

                            // A wrong PIN clears the whole entry, not just the last digit.
                            radio1.setChecked(false); radio2.setChecked(false);
                            radio3.setChecked(false); radio4.setChecked(false);

                            // The builder is emptied in place because the listeners hold this
                            // exact object and it cannot be replaced.
                            newPin.delete(0, newPin.length());

                            // Must match the now-empty builder. If Counter stayed at 4, digit
                            // presses would be ignored and clear would call deleteCharAt(3) on an
                            // empty builder, throwing StringIndexOutOfBoundsException.
                            Counter = 0;

                            // Gray marks the markers as empty again. Like the digit tints, it is
                            // applied only from Lollipop on.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                radio1.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray)));
                                radio2.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray)));
                                radio3.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray)));
                                radio4.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray)));
                            }
                        }
                    }
                }
            }
        });
    }
    /**
     * Builds a string of len characters, each picked by an index from rnd.nextInt(62) into
     * ALPHABET, so index 10 gives 'A' and index 36 gives 'a'. len 0 returns an empty string, and a
     * negative len makes the StringBuilder constructor throw NegativeArraySizeException.
     */
    public String resetPinGenerate(int len){
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            // nextInt(bound) returns a value from 0 up to the alphabet length minus one, so charAt
            // never goes out of range.
            sb.append(ALPHABET.charAt(rnd.nextInt(ALPHABET.length())));
        }
        return sb.toString();
    }
}
