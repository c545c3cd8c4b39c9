/*
 * Shows one image whose address arrives in the launching intent's "url" extra, with the "title"
 * extra as an optional caption, and closes when the back button is tapped.
 */
package com.ixnoria.zighang.View.Main

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.squareup.picasso.Picasso
import com.ixnoria.zighang.R

class ContentActivity:AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image)
        setView()
        val back=findViewById<ImageButton>(R.id.back)
        back.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    fun setView(){
        // Without a url the method returns early, so neither the image nor the title is set.
        if(intent.getStringExtra("url")==null){
            return
        }
        val url=intent.getStringExtra("url")
        // Any url containing "http" anywhere is loaded as given, so "photos/http_a.png" skips the
        // prefix; every other value is appended to the server base.
        if(url.contains("http")){
            Picasso.get().load(url).into(findViewById<ImageView>(R.id.contentImage))
        }else{
            // relative paths are served from the app's image server
            Picasso.get().load("http://203.0.113.10/"+url).into(findViewById<ImageView>(R.id.contentImage))
        }
        // A missing title leaves the layout's own text, but the image has already been requested
        // by then.
        if(intent.getStringExtra("title")==null){
            return
        }
        val title=findViewById<TextView>(R.id.titleText)
        title.text=intent.getStringExtra("title")
    }
}
