/*
 * Shows the locally stored profile and lets the user either edit it or remove it. init binds the
 * views, getInfos copies stored values from PrefManager into them, and the two button handlers
 * share that same PrefManager. Edit sets the stored edit flag before opening the edit screen.
 * Delete clears the stored info and returns to MainActivity.
 */
package com.example.Balin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.example.Balin.Configs.PrefManager;
import com.example.Balin.Models.EditStatus;

public class AccountDetailsActivity extends AppCompatActivity {
    private PrefManager manager;
    /**
     * Filled once in init from PrefManager; they are not refreshed while this screen stays open.
     */
    private TextView name , birth , gender , email , height , age , center;
    private AppCompatButton edit , delete;
    private ImageView genderLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_details);

        init();

    }

    private void init() {

        edit = findViewById(R.id.AccountDetails_Edit);
        delete = findViewById(R.id.AccountDetails_DeleteAccount);

        genderLogo = findViewById(R.id.ProfileEdit_GenderLogo);

        manager = new PrefManager(this);
        
        name = findViewById(R.id.ProfileEdit_Name);
        birth = findViewById(R.id.AccountDetails_Birth);
        gender = findViewById(R.id.AccountDetails_Gender);
        email = findViewById(R.id.AccountDetails_Email);
        height = findViewById(R.id.AccountDetails_Height);
        age = findViewById(R.id.AccountDetails_Age);
        center = findViewById(R.id.AccountDetails_Center);

        // Runs after every view is bound, since it writes into birth, gender, email, height, age
        // and center.
        getInfos();

        // Only the exact value "male" picks the male icon; any other stored gender shows the
        // female icon.
        if (manager.GetGender().equals("male"))
        {
            genderLogo.setImageResource(R.drawable.malelogo);
        }
        else {

            genderLogo.setImageResource(R.drawable.femalelogo);
        }
        
        name.setText(manager.GetFirstname() + " " + manager.GetLastname());
        
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The edit screen enables its fields only when the flag reads "1", so it is raised
                // here before navigating. A flag already at "1" is left unchanged.
                if (manager.GetEditStatus().equals("0"))
                {
                    EditStatus editStatus = new EditStatus("1");

                    manager.PUT_EditStatus(editStatus);

                }

                startActivity(new Intent(AccountDetailsActivity.this , AccountDetailsEditActivity.class));


            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Removes the offline copy of the account; only the local store is cleared here.
                manager.clearInfo();

                Toast.makeText(AccountDetailsActivity.this, "حساب نسخه ی افلاین شما با موفقیت حذف شد.", Toast.LENGTH_LONG).show();
                
                startActivity(new Intent(AccountDetailsActivity.this , MainActivity.class));


            }
        });
        
    }
    
    private void getInfos()
    {

        birth.setText(manager.GetBirth());

        // Same exact "male" test as the icon, so the label and the icon always agree.
        if (manager.GetGender().equals("male"))
        {

            gender.setText("مذکر");
        }
        else {

            gender.setText("مونث");
        }
        email.setText(manager.GetEmail());

        height.setText(manager.GetHeight().toString());

        age.setText(manager.GetAge());

        center.setText(manager.GetCenter());
    }

    @Override
    public void onBackPressed() {
        // The default back action closes this screen, and HomeActivity is then opened on top.
        super.onBackPressed();

        startActivity(new Intent(AccountDetailsActivity.this , HomeActivity.class));


    }
}
