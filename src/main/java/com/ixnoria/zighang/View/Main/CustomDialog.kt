/*
 * Lets the user pick passenger counts for adults, kids and babies and choose a normal or business
 * seat, then saves the choice to the "pref" SharedPreferences file when confirmed. Every view is
 * looked up once in init right after setContentView, so the lateinit fields are set before any
 * listener can run. Each tap changes a counter field and its TextView together, keeping the screen
 * and the fields in step. Nothing is saved until the confirm zone is tapped, and the cancel zone
 * only closes the dialog.
 */
package com.ixnoria.zighang.View.Main

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixnoria.zighang.R

class CustomDialog(context: Context) : Dialog(context) {

    /**
     * Starting values for each new dialog, which does not read back earlier saved prefs: one
     * adult, no kids or babies, and a normal seat.
     */
    var adult=1
    var kids=0
    var baby=0
    /**
     * Marks which seat tile is highlighted; both tile listeners check it, so tapping the tile that
     * is already chosen changes nothing.
     */
    var isBusiness=false
    lateinit var adultMinus:ImageView
    lateinit var adultPlus:ImageView
    lateinit var kidsMinus:ImageView
    lateinit var kidsPlus:ImageView
    lateinit var babyMinus:ImageView
    lateinit var babyPlus:ImageView
    lateinit var adultnumber:TextView
    lateinit var kidstext:TextView
    lateinit var babytext:TextView
    lateinit var cancel:TextView
    lateinit var adapt:TextView
    init{
        // Has to come before setContentView, because Android only accepts window feature requests
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.peopledialog)
        adultMinus=findViewById(R.id.minus1)
        adultPlus=findViewById(R.id.plus1)
        kidsMinus=findViewById(R.id.minus2)
        kidsPlus=findViewById(R.id.plus2)
        babyMinus=findViewById(R.id.minus3)
        babyPlus=findViewById(R.id.plus3)
        adultnumber=findViewById(R.id.adultnumber)
        kidstext=findViewById(R.id.kidstext)
        babytext=findViewById(R.id.babytext)
        cancel=findViewById(R.id.cancel)
        adapt=findViewById(R.id.adapt)
        val normalSeat=findViewById<RelativeLayout>(R.id.normal_seat)
        normalSeat.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // Switching to normal swaps the two tiles' looks: the chosen tile gets rounded3
                // and the accent colour, the other gets rounded4 and grey.
                if(isBusiness==true){
                    findViewById<RelativeLayout>(R.id.normal_seat).setBackgroundResource(R.drawable.rounded3)
                    findViewById<TextView>(R.id.normal_seat_text).setTextColor(Color.parseColor("#46b6b5"))
                    findViewById<RelativeLayout>(R.id.business_seat).setBackgroundResource(R.drawable.rounded4)
                    findViewById<TextView>(R.id.business_seat_text).setTextColor(Color.parseColor("#cccccc"))
                    isBusiness=false
                }
            }
        })
        val businessSeat=findViewById<RelativeLayout>(R.id.business_seat)
        businessSeat.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                if(isBusiness==false){
                    findViewById<RelativeLayout>(R.id.normal_seat).setBackgroundResource(R.drawable.rounded4)
                    findViewById<TextView>(R.id.normal_seat_text).setTextColor(Color.parseColor("#cccccc"))
                    findViewById<RelativeLayout>(R.id.business_seat).setBackgroundResource(R.drawable.rounded3)
                    findViewById<TextView>(R.id.business_seat_text).setTextColor(Color.parseColor("#46b6b5"))
                    isBusiness=true
                }
            }
        })
        adultMinus.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // Every minus stops at zero, so counters never go negative, and adults can also
                // reach 0; the plus buttons have no upper limit.
                if(adult!=0){
                    adult--
                    adultnumber.text = Integer.toString(adult)
                }
            }
        })
        adultPlus.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                adult++
                adultnumber.text = Integer.toString(adult)
            }
        })
        kidsMinus.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                if(kids!=0) {
                    kids--
                    kidstext.text = Integer.toString(kids)
                }
            }
        })
        kidsPlus.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                kids++
                kidstext.text = Integer.toString(kids)
            }
        })
        babyMinus.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                if(baby!=0) {
                    baby--
                    babytext.text = Integer.toString(baby)
                }
            }
        })
        babyPlus.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                baby++
                babytext.text = Integer.toString(baby)
            }
        })
        // Cancel only dismisses, so edited counts remain in this object's fields but are never
        // written to prefs.
        val cancelZone=findViewById<RelativeLayout>(R.id.cancel_zone)
        cancelZone.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        val adaptZone=findViewById<RelativeLayout>(R.id.adapt_zone)
        adaptZone.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // The keys adult, kids, baby and isbusiness hold the saved choice in the private
                // "pref" file.
                val sharedPref=context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                val editor:SharedPreferences.Editor=sharedPref.edit()
                editor.putInt("adult",adult)
                editor.putInt("kids",kids)
                editor.putInt("baby",baby)
                editor.putBoolean("isbusiness",isBusiness)
                // commit writes synchronously before dismiss, so code that reads the prefs after
                // the dialog closes sees the new values.
                editor.commit()
                dismiss()
            }
        })
    }
}
