/*
 * Builds a settings screen with two buttons whose targets come from the server. onCreateView makes
 * a fresh CompositeDisposable and starts two ZHApi requests before inflating activity_setting.
 * Each success callback takes the first item of its list and wires one button. The inquiry button
 * opens InquiryActivity with the item's content and title, and the introduction button opens
 * ContentActivity with its thumbnail and title. Failures show as long toasts, and pending requests
 * are cleared in onDestroyView.
 */
package com.ixnoria.zighang.Fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.ixnoria.zighang.API.ZHApi
import com.ixnoria.zighang.R
import com.ixnoria.zighang.View.Main.ContentActivity
import com.ixnoria.zighang.View.Setting.InquiryActivity

import io.reactivex.disposables.CompositeDisposable

class SettingFragment : Fragment() {
    lateinit var compositeDisposable: CompositeDisposable

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        compositeDisposable = CompositeDisposable()
        initView()
        // Only the first inquiry is used, and an empty list throws NoSuchElementException; errors
        // show their message as a long toast.
        ZHApi.getInquiry(compositeDisposable, { list ->
            val content = list.first()
            // view is only set once onCreateView returns the inflated layout, so this lookup
            // relies on the response arriving after that.
            view!!.findViewById<Button>(R.id.goInquiry).setOnClickListener {
                val intent = Intent(activity, InquiryActivity::class.java)
                intent.putExtra("content", content.content)
                intent.putExtra("title", content.title)
                startActivity(intent)
            }
        },{
            Toast.makeText(activity, it, Toast.LENGTH_LONG).show()
        })

        ZHApi.getIntroduction(compositeDisposable, { list ->
            val content = list.first()


            view!!.findViewById<Button>(R.id.goIntoduction).setOnClickListener {
                val intent= Intent(activity, ContentActivity::class.java)
                // The introduction's thumbnail field is what ContentActivity receives under the
                // url key.
                intent.putExtra("url",content.thumbnail)
                intent.putExtra("title",content.title)
                startActivity(intent)
            }
        },{
            Toast.makeText(activity, it, Toast.LENGTH_LONG).show()
        })
        return inflater.inflate(R.layout.activity_setting, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        compositeDisposable.clear()
    }


    private fun initView() {
        activity!!.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
    }

}
