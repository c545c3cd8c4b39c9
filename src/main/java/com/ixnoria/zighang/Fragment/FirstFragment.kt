/*
 * Runs the main search screen: a paged banner with dot indicators, trip-type and ticket-type
 * pickers, calendar date selection, and a three-column grid of extra posts fetched through ZHApi.
 * onActivityCreated wires every listener once the view exists. It then calls initIndexView before
 * loadData, because the fetch callback redraws the adapter that initIndexView creates.
 * isMultiSelect is shared state: the two trip toggles write it, and both the calendar launch and
 * onActivityResult read it to choose range or single-date handling. Network subscriptions gather
 * in compositeDisposable and are cleared when the view is destroyed.
 */
package com.ixnoria.zighang.Fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.squareup.picasso.Picasso
import com.ixnoria.zighang.API.ExtraPost
import com.ixnoria.zighang.API.ZHApi
import com.ixnoria.zighang.R
import com.ixnoria.zighang.View.Main.CustomDialog
import com.ixnoria.zighang.View.Main.InterestActivity
import com.ixnoria.zighang.View.WebView.WebViewActivity
import com.ixnoria.zighang.ViewPagerAdapter
import com.yongbeom.aircalendar.core.AirCalendarIntent

import io.reactivex.disposables.CompositeDisposable

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_main_2.view.*

class FirstFragment : Fragment() {

    // Assigned only in initIndexView; loadData's success callback uses it, so calling loadData
    // first would throw for an uninitialized lateinit property.
    lateinit var extraRecyclerAdapter: RecyclerviewAdapter
    // Every ZHApi call in loadData registers its subscription here so they can all be cleared at
    // once.
    var compositeDisposable = CompositeDisposable()

    var customDialog: CustomDialog? = null
    // One indicator per banner page, created in onActivityCreated and sized from the pager
    // adapter's count at that moment.
    private lateinit var dots: Array<ImageView?>
    var dotscount: Int = 0
    // Trip mode: 1 means round trip (range selection, two date labels), 0 means one way (single
    // date shown in the center label); it starts as round trip.
    var isMultiSelect: Int = 1

    // Backing array for RecyclerviewAdapter; it starts empty, so the grid shows no items until the
    // first successful fetch replaces it.
    var extraPosts = arrayOf<ExtraPost>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_main_2, container, false)
    }

    // Sets a fresh pager adapter on every resume; the dots are not rebuilt here and keep the count
    // taken in onActivityCreated.
    override fun onResume() {
        super.onResume()
        val viewPagerAdapter = ViewPagerAdapter(activity!!)
        requireView().viewPager.adapter = viewPagerAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The callbacks reach into the view; loadData runs again when the view comes back.
        compositeDisposable.clear()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val viewPagerAdapter = ViewPagerAdapter(activity!!)

        requireView().viewPager.adapter = viewPagerAdapter
        // The gap between pages is given in raw pixels, not dp.
        requireView().viewPager.pageMargin = 64

        dotscount = viewPagerAdapter.count
        // For example, a count of 3 gives three null slots, and the loop below fills each one.
        dots = arrayOfNulls(dotscount)

        for (i in 0 until dotscount) {
            dots[i] = ImageView(activity)
            // Every dot starts inactive; none is marked active until the first onPageSelected
            // call.
            dots[i]!!.setImageDrawable(ContextCompat.getDrawable(activity!!, R.drawable.nonactive_dot))

            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            // These margins are pixels, so the spacing between dots changes with screen density.
            params.setMargins(8, 0, 8, 0)

            requireView().SliderDots.addView(dots[i], params)
        }

        requireView().kindofticket.setOnClickListener {
            val builder = AlertDialog.Builder(context)
            builder.setTitle("항공권 유형을 선택해주세요")
            builder.setItems(
                arrayOf("직항","경유","직항 & 경유"),
                DialogInterface.OnClickListener { dialog, num -> // num: 사용자가 선택한 아이템
                    when(num) {
                        // The chosen index picks the label at the same position in the items
                        // array; the choice lives only in kindoftickettext's text.
                        0 -> {
                            requireView().kindoftickettext.text = "직항"
                        }
                        1 -> {
                            requireView().kindoftickettext.text = "경유"
                        }
                        2 -> {
                            requireView().kindoftickettext.text = "직항 & 경유"
                        }
                    }
                }
            )
            val dialog = builder.create()
            dialog.show()

        }

        requireView().interest_place.setOnClickListener {
            val intent = Intent(activity, InterestActivity::class.java)
            startActivity(intent)
        }

        requireView().search_ticket.setOnClickListener {
            val intent = Intent(activity, WebViewActivity::class.java)
            startActivity(intent)
        }

        requireView().people.setOnClickListener {
            // A new dialog is built on every tap and replaces the previous reference.
            customDialog = CustomDialog(activity!!)

            // 다이얼로그의 크기를 290dp x 350dp로 설정한다.
            val dialogWidth = 290
            val dialogHeight = 350
            // Converts dp to pixels using display density; at density 2.0 the window becomes 580
            // by 700 pixels. The size is set before show is called.
            customDialog!!.window!!.attributes.width =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dialogWidth.toFloat(), resources.displayMetrics).toInt()
            customDialog!!.window!!.attributes.height =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dialogHeight.toFloat(), resources.displayMetrics).toInt()

            // 다이얼로그를 띄운다.
            customDialog!!.show()
        }

        requireView().onewaytrip.setOnClickListener {
            // Acts only when switching from round trip; tapping while already one way does
            // nothing. Both range labels are cleared so an earlier range does not linger.
            if(isMultiSelect == 1) {
                requireView().onewaytrip.setImageResource(R.drawable.oneway_on)
                requireView().roundtrip.setImageResource(R.drawable.roundtrip_off)
                isMultiSelect = 0

                requireView().godate.text = ""
                requireView().comedate.text = ""
                requireView().center.text = "가는 날 선택"
            }
            else if(isMultiSelect == 0){

            }
        }

        requireView().roundtrip.setOnClickListener {
            // Mirrors the one-way toggle: it acts only in one-way mode and restores the two range
            // placeholders.
            if(isMultiSelect == 1){

            }
            else if(isMultiSelect == 0){
                requireView().onewaytrip.setImageResource(R.drawable.oneway_off)
                requireView().roundtrip.setImageResource(R.drawable.roundtrip_on)
                isMultiSelect = 1

                requireView().godate.text = "가는 날 선택"
                requireView().comedate.text = "오는 날 선택"
                requireView().center.text = "-"
            }
        }

        requireView().selectdate.setOnClickListener {
            val intent = AirCalendarIntent(activity)
            // Optional
            if(isMultiSelect == 1) {
                intent.isSingleSelect(false)
            }
            else if(isMultiSelect == 0){
                intent.isSingleSelect(true)
            }
            intent.isBooking(false)
            intent.isSelect(false)
            // The selectable window is fixed here and does not depend on today's date.
            intent.setStartDate(2020, 4, 12)
            intent.setEndDate(2020, 12, 31)
            intent.isMonthLabels(false)
            intent.setSelectButtonText("Select")
            intent.setResetBtnText("Reset")
            intent.setWeekStart(Calendar.MONDAY)
            intent.setWeekDaysLanguage(AirCalendarIntent.Language.KO)
            // Seven labels beginning with Monday, matching the week start set above.
            val customWeekDays: ArrayList<String> = ArrayList()
            customWeekDays.add("M")
            customWeekDays.add("T")
            customWeekDays.add("W")
            customWeekDays.add("T")
            customWeekDays.add("F")
            customWeekDays.add("S")
            customWeekDays.add("S")
            intent.setCustomWeekDays(customWeekDays)
            // Request code 1001 is the only one onActivityResult handles.
            startActivityForResult(intent, 1001)
        }

        // 페이지가 바뀔 때 바뀐 페이지에 따른 dot 변경
        requireView().viewPager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // 현재 선택된 페이지에 따라 하단 dot 모양을 바꾼다.
                for (i in 0 until dotscount) {
                    // Every dot is reset before the selected one is lit, so exactly one dot is
                    // active. The position indexes dots directly, so the pager must not have more
                    // pages than dots.
                    dots[i]!!.setImageDrawable(
                        ContextCompat.getDrawable(
                            activity!!,
                            R.drawable.nonactive_dot
                        )
                    )
                }

                dots[position]!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        activity!!,
                        R.drawable.active_dot
                    )
                )
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // The order matters: the adapter must exist before loadData's callback can notify it.
        initIndexView()
        loadData()
    }

    inner class RecyclerviewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Both child views are looked up once per holder from recycler_item_extra_post and reused
         * when the holder is recycled.
         */
        inner class CustomViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
            var titleTextView: TextView = view!!.findViewById(R.id.textView2)
            var imageView: ImageView = view!!.findViewById(R.id.imageView)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
                RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.recycler_item_extra_post, parent, false)
            return CustomViewHolder(view)
        }

        override fun getItemCount(): Int {
            return extraPosts.size
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            (holder as CustomViewHolder).apply {
                // The position is always below getItemCount, which reads the same extraPosts
                // array.
                val extraPost = extraPosts[position]

                titleTextView.text = extraPost.title
                // Picasso loads the thumbnail asynchronously into the recycled image view.
                Picasso.get().load(extraPost.thumbnail).into(imageView)
                imageView.setOnClickListener {
                    // A null or empty url makes the tap do nothing; otherwise the link opens in
                    // whatever app handles ACTION_VIEW.
                    if (extraPost.url != null && extraPost.url != "") {
                        val address = Uri.parse(extraPost.url)
                        val openlink = Intent(Intent.ACTION_VIEW, address)
                        startActivity(openlink)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed result from the date picker is handled; cancellations and other request
        // codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            if (data == null) return
            Toast.makeText(
                activity,
                "Select Date range : " + data.getStringExtra("start_date") + " ~ " + data.getStringExtra(
                    "end_date"
                ), Toast.LENGTH_SHORT
            ).show()

            if (isMultiSelect == 1) {
                // Every " T" occurrence is removed before display. Round trip fills both range
                // labels; one way writes only the start date into the center label.
                requireView().godate.text = data.getStringExtra("start_date").replace(" T", "")
                requireView().comedate.text = data.getStringExtra("end_date").replace(" T", "")
            } else if (isMultiSelect == 0) {
                requireView().center.text = data.getStringExtra("start_date").replace(" T", "")
            }
        }
    }

    private fun loadData() {
        // On success the whole array is replaced and the grid redrawn; on failure the message is
        // shown as a long toast.
        ZHApi.getExtraPosts(compositeDisposable,  {
            extraPosts = it
            extraRecyclerAdapter.notifyDataSetChanged()
        }, {
            Toast.makeText(activity, it, Toast.LENGTH_LONG).show()
        })

        // Uses the first entry whose key is etc_post_title; if there is none, the title keeps its
        // layout text.
        ZHApi.getKeyValue(compositeDisposable, {
            it.filter { value ->
                value.key == "etc_post_title"
            }.firstOrNull()?.let { value ->
                requireView().extraPostTitleTV.text = value.value
            }
        }, {
            Toast.makeText(activity, it, Toast.LENGTH_LONG).show()
        })
    }

    // Builds the adapter and attaches it with a three-column grid, so for example seven posts fill
    // three rows, the last holding one item.
    private fun initIndexView() {
        // 1. 새로운 Adapter 객체 생성
        extraRecyclerAdapter = RecyclerviewAdapter()

        // 2. indexRecyclerView 에 Adapter 설정
        requireView().indexRecyclerView.adapter = extraRecyclerAdapter

        // 3. indexRecyclerView 에 GridLayoutManager 를 설정
        requireView().indexRecyclerView.layoutManager = GridLayoutManager(activity, 3)
    }
}
