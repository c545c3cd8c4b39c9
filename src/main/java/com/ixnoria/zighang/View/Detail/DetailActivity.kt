/*
 * Shows the full details of one sale item passed in through the launching intent: its images, sale
 * and boarding periods, cities with prices, airline, ticket type and a button that opens the
 * item's link. onCreate must store the item before initView runs, because every view binding, the
 * nested city list adapter and the scroll listener all read that same item field. The adapter
 * renders one row per city. The scroll listener switches the top bar between a transparent and a
 * white style, and slides the bottom button away or back through hideBar and showBar.
 */
package com.ixnoria.zighang.View.Detail

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.ixnoria.zighang.API.City
import com.ixnoria.zighang.API.MainContent
import com.ixnoria.zighang.R
import com.ixnoria.zighang.Util

class DetailActivity : AppCompatActivity() {


    /**
     * Set once in onCreate from the intent; reading it before that throws an
     * uninitialized-property exception.
     */
    lateinit var item: MainContent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        // The extra under the key "item" must be present and be a MainContent, otherwise the cast
        // throws and the screen never opens.
        item = this.intent.getParcelableExtra<Parcelable>("item") as MainContent
        initView()
    }

    private fun initView() {
        findViewById<ImageButton>(R.id.back).setOnClickListener { finish() }




        findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(ScrollListener())
        findViewById<RecyclerView>(R.id.cityRecyclerView).adapter = CityListViewAdaptor()
        findViewById<RecyclerView>(R.id.cityRecyclerView).layoutManager = LinearLayoutManager(this@DetailActivity)
        // Both image paths are appended to a fixed server prefix; the airline must be non-null
        // here or the !! throws.
        Picasso.get()
            .load("http://203.0.113.1/" + item.thumbnail)
            .into(findViewById<ImageView>(R.id.thumnailImage))
        Picasso.get()
            .load("http://203.0.113.1/" + item.airline!!.thumbnail)
            .into(findViewById<ImageView>(R.id.logo))


        // All four sale and boarding dates are required; a null one throws before any later view
        // is filled.
        findViewById<TextView>(R.id.saleDate).text = Util.getDate(item.saleStartDate!!) + " ~ " + Util.getDate(item.saleEndDate!!)
        findViewById<TextView>(R.id.boardingDate).text =
            Util.getDate(item.boardStartDate!!) + " ~\n" + Util.getDate(item.boardEndDate!!)
        // The unavailable-date text is set only when both ends exist; a start without an end
        // leaves the layout's own text in place.
        val unableStartDate = item.unableStartDate
        if (unableStartDate != null) {
            val unableEndDate = item.unableEndDate
            if (unableEndDate != null) {
                findViewById<TextView>(R.id.unableDate).text = Util.getDate(unableStartDate) + " ~\n" + Util.getDate(unableEndDate)
            }
        }
        findViewById<TextView>(R.id.detail).text = item.detail
        findViewById<TextView>(R.id.destination).text = item.departure
        findViewById<TextView>(R.id.benefit).text = item.benefit
        // Throws if citys is null or empty; minBy throws NoSuchElementException on an empty list.
        val lowestPrice = item.citys!!.minBy { it.price }.price
        findViewById<TextView>(R.id.lowestPrice).text = "KRW " + Util.getComma(lowestPrice) + "~"
        // Each city name gets a trailing " /" separator, so cities A and B build "A /B /".
        var cityText = ""
        for (city in item.citys!!) {
            cityText = cityText + city.name + " /"
        }
        findViewById<TextView>(R.id.citys).text = cityText

        // Dropping the final character turns "A /B /" into "A /B ", removing the last slash but
        // keeping the space before it.
        findViewById<TextView>(R.id.citys).text =
            findViewById<TextView>(R.id.citys).text.subSequence(
                0,
                findViewById<TextView>(R.id.citys).text.length - 1
            ).toString()
        findViewById<TextView>(R.id.airline).text = item.airline!!.name
        findViewById<TextView>(R.id.destination).text = item.departure
        // Type codes 1, 2 and 3 pick fixed labels; any other value keeps the layout's text, and a
        // null type throws.
        when (item.type!!) {
            1 -> findViewById<TextView>(R.id.ticketType).text = "왕복"
            2 -> findViewById<TextView>(R.id.ticketType).text = "편도"
            3 -> findViewById<TextView>(R.id.ticketType).text = "전체"
        }

        findViewById<Button>(R.id.goButton).setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        item.url
                    )
                )
            )
        }

        // Requires the customColor view's background to be a GradientDrawable; Color.parseColor
        // throws IllegalArgumentException for a string it cannot parse.
        val color = item.color
        if (color != null) {
            (findViewById<ConstraintLayout>(R.id.customColor)!!.background as GradientDrawable).setColor(
                Color.parseColor(
                    color
                )
            )
        }
        // INVISIBLE rather than GONE keeps the space these three views occupy, so the views
        // positioned around them stay where they are.
        if (item.unableStartDate == null) {
            findViewById<TextView>(R.id.unableDate).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.unableDateTitle).visibility = View.INVISIBLE
            findViewById<View>(R.id.unableDateLine).visibility = View.INVISIBLE
        }
        item.title?.let { findViewById<TextView>(R.id.titleText).text = it }

        // Only an exactly empty benefit hides the block, and a null one does not; GONE also
        // removes the space, unlike the unavailable-date views above.
        if (item.benefit == "") {
            findViewById<TextView>(R.id.benefit).visibility = View.GONE
            findViewById<TextView>(R.id.benefitTitle).visibility = View.GONE
        }
    }

    /**
     * Animates the button 200 pixels down from its resting place with an accelerating curve;
     * showBar animates it back to an offset of zero.
     */
    fun hideBar() {
        findViewById<Button>(R.id.goButton)
            .animate().translationY(200F)
            .setInterpolator(AccelerateInterpolator(2F))
            .start()
    }

    fun showBar() {
        findViewById<Button>(R.id.goButton)
            .animate().translationY(0F)
            .setInterpolator(AccelerateInterpolator(2F))
            .start()
    }

    /**
     * Reads the cities from the activity's item on every call, so it holds no data of its own and
     * shows no rows when citys is null.
     */
    inner class CityListViewAdaptor() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return CityViewHolder(LayoutInflater.from(this@DetailActivity).inflate(R.layout.recycler_item_city, parent, false))
        }

        override fun getItemCount(): Int {
            return item.citys?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as CityViewHolder).bind(item.citys!![position])
        }

        inner class CityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * Nullable because findViewById returns null when the row layout lacks the id; bind
             * would then throw through !!.
             */
            var cityTextView: TextView? = itemView.findViewById(R.id.cityTextView)
            var priceTextView: TextView? = itemView.findViewById(R.id.priceTextView)


            fun bind(item: City) {

                cityTextView!!.text = item.name
                // The price is formatted by Util.getComma before the fixed suffix is appended.
                priceTextView!!.text = Util.getComma(item.price) + "원~"
            }


        }
    }

    inner class ScrollListener : NestedScrollView.OnScrollChangeListener {

        override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            // The threshold is the thumbnail's top plus 80% of its height: with y = 0 and height
            // 500, the bar turns white once scrollY passes 400.
            if (scrollY > (findViewById<ImageView>(R.id.thumnailImage).y + findViewById<ImageView>(R.id.thumnailImage).height * 0.8)) {
                findViewById<ConstraintLayout>(R.id.naviBar).setBackgroundColor(ContextCompat.getColor(this@DetailActivity, R.color.white))
                findViewById<ImageButton>(R.id.back).setImageResource(R.drawable.back_black)
                findViewById<View>(R.id.lineView).visibility = View.VISIBLE
                findViewById<TextView>(R.id.titleText).visibility = View.VISIBLE
            } else {
                findViewById<ConstraintLayout>(R.id.naviBar).setBackgroundColor(ContextCompat.getColor(this@DetailActivity, R.color.clear))
                findViewById<ImageButton>(R.id.back).setImageResource(R.drawable.back_white)
                findViewById<View>(R.id.lineView).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.titleText).visibility = View.INVISIBLE
            }



            // Distance between the bottom of the content and the bottom of the visible area
            val bottom = findViewById<NestedScrollView>(R.id.scrollView).getChildAt(
                findViewById<NestedScrollView>(R.id.scrollView).childCount - 1
            ).bottom
            val diff = bottom - (v.height + v.scrollY)


            // Only a change of more than 50 pixels since the previous callback hides or shows the
            // button; smaller moves leave it as it is.
            if (scrollY > oldScrollY + 50) {
                hideBar()
            } else if (scrollY < oldScrollY - 50) {
                showBar()
            }

            // Checked last, so reaching the very bottom shows the button even if a fast downward
            // scroll hid it earlier in this same callback.
            if (diff == 0) {
                showBar()
            }

        }
    }

}
