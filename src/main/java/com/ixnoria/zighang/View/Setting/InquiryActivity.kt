/*
 * Shows a detail screen whose title and body text come from the launching intent's "title" and
 * "content" extras, and whose back button closes the screen.
 */
package com.ixnoria.zighang.View.Setting

import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixnoria.zighang.R

class InquiryActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_inquiry)

        // A missing extra gives null, which leaves that text view blank.
        findViewById<TextView>(R.id.titleText).text = intent.getStringExtra("title")
        findViewById<TextView>(R.id.contentText).text = intent.getStringExtra("content")
        findViewById<ImageButton>(R.id.back).setOnClickListener{ finish()}
    }

}
