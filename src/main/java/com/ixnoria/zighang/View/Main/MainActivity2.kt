/*
 * Hosts three fragments in one container and switches between them through a three-slot text menu
 * whose labels rotate. Each tap handler reads the tapped slot's current label to pick the fragment
 * to show, sets the first slot to that fragment's label and gives the other two labels to the
 * second and third slots. The fragments are created once in onCreate and reused on every switch,
 * and the first slot has no listener here.
 */
package com.ixnoria.zighang.View.Main

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixnoria.zighang.Fragment.FirstFragment
import com.ixnoria.zighang.Fragment.SecondFragment
import com.ixnoria.zighang.Fragment.SettingFragment
import com.ixnoria.zighang.R

class MainActivity2:AppCompatActivity() {
    /**
     * These fields are nullable only because they are built in onCreate; the !! uses below depend
     * on that having run first.
     */
    var fragment1: FirstFragment?=null
    var fragment2: SecondFragment?=null
    var fragment3: SettingFragment?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main2)
        fragment1= FirstFragment()
        fragment2= SecondFragment()
        fragment3= SettingFragment()
        // Shows FirstFragment in the container before any menu tap.
        supportFragmentManager.beginTransaction().replace(R.id.container,fragment1!!).commit()

        val menu2=findViewById<TextView>(R.id.second)
        menu2.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // The menu state lives in the TextViews themselves, and a label that matches
                // neither literal makes the tap do nothing.
                if(findViewById<TextView>(R.id.second).text.equals("직항 : 직구항공권")) {
                    findViewById<TextView>(R.id.first).text = "직항 : 직구항공권"
                    findViewById<TextView>(R.id.second).text = "Global Must Have"
                    findViewById<TextView>(R.id.third).text = "설정"
                    supportFragmentManager.beginTransaction().replace(R.id.container,fragment1!!).commit()
                }
                else if(findViewById<TextView>(R.id.second).text.equals("Global Must Have")) {
                    findViewById<TextView>(R.id.first).text = "Global Must Have"
                    findViewById<TextView>(R.id.second).text = "직항 : 직구항공권"
                    findViewById<TextView>(R.id.third).text = "설정"
                    supportFragmentManager.beginTransaction().replace(R.id.container,fragment2!!).commit()
                }

            }
        })
        val menu3=findViewById<TextView>(R.id.third)
        menu3.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // For example, tapping third while it shows the settings label opens
                // SettingFragment and relabels third as "Global Must Have", so the next tap on it
                // shows SecondFragment.
                if(findViewById<TextView>(R.id.third).text.equals("설정")) {
                    findViewById<TextView>(R.id.first).text = "설정"
                    findViewById<TextView>(R.id.second).text = "직항 : 직구항공권"
                    findViewById<TextView>(R.id.third).text = "Global Must Have"
                    supportFragmentManager.beginTransaction().replace(R.id.container,fragment3!!).commit()
                }
                else if(findViewById<TextView>(R.id.third).text.equals("Global Must Have")) {
                    findViewById<TextView>(R.id.first).text = "Global Must Have"
                    findViewById<TextView>(R.id.second).text = "직항 : 직구항공권"
                    findViewById<TextView>(R.id.third).text = "설정"
                    supportFragmentManager.beginTransaction().replace(R.id.container,fragment2!!).commit()
                }
            }
        })
    }
}
