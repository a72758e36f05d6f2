/*
 * Reads the "body" extra once in onCreate and converts its HTML in legacy mode, which puts blank
 * lines between block elements; when the extra is missing, the text is left empty.
 */
package com.example.Balin;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** Shows one message: the "body" extra, rendered as HTML. Read closes it. */
public class MessageShowActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_show);

        // getStringExtra returns null when the extra is absent, which the check below handles.
        String body = getIntent().getStringExtra("body");
        TextView details = findViewById(R.id.MessageRead_Details);
        details.setText(body == null ? "" : Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY));
        findViewById(R.id.MessageRead_Read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
