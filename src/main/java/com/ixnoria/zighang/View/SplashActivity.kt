/*
 * Lets the user pick a region on a wheel and saves the chosen text as "nowcountry" in the "pref"
 * preferences before MainActivity2 opens. A ticket request also starts and saves the size of its
 * result as "ticketcount". When a region was saved on an earlier launch, the screen moves straight
 * on to MainActivity2.
 */
package com.ixnoria.zighang.View

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.ixnoria.zighang.API.ZHApi
import com.ixnoria.zighang.R
import com.ixnoria.zighang.View.Main.MainActivity2
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_splash.*

class SplashActivity : AppCompatActivity(){
    var compositeDisposable = CompositeDisposable()
    val arrayList = ArrayList<String>()
    var nowcountry = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE)
        // An empty string means no region has been saved yet, which the check below relies on.
        nowcountry = sharedPreferences.getString("nowcountry","")
        // Only the size of a successful result is kept; the error callback does nothing.
        ZHApi.getAirlineTickets(compositeDisposable,0,{
            val sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putInt("ticketcount",it.size)
            editor.apply()
            },{})

        if(nowcountry!=""){
            startActivity(Intent(applicationContext,MainActivity2::class.java))
            // finish() does not return from onCreate, so the wheel and listeners below are still
            // set up.
            finish()
        }
        arrayList.add("미국, 캐나다")
        arrayList.add("유럽")
        arrayList.add("중국")
        arrayList.add("동남아시아")
        arrayList.add("국내")
        arrayList.add("홍콩, 마카오, 대만")
        arrayList.add("일본")
        arrayList.add("기타")

        start.setOnClickListener {
            val intent = Intent(applicationContext, MainActivity2::class.java)
            startActivity(intent)
            finish()
        }
        main_wheel.setData(arrayList)
        main_wheel.setOnItemSelectedListener { picker, data, position ->
            Log.d("selected", data.toString())
            val sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            // Each new selection overwrites the previous region.
            editor.putString("nowcountry", data.toString())
            editor.apply()
        }
    }
}
