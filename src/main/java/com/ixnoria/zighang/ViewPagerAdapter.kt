/*
 * Supplies pager pages that each show one airline ticket offer for the region saved in
 * preferences. Each page it builds inflates a layout, turns the stored region name into a numeric
 * code and requests that region's tickets. The response fills that position's title, images and
 * lowest price, and makes the main image open the detail screen. The page count combines a stored
 * ticket total with the latest response size, kept in min. Requests made by every page collect in
 * one shared CompositeDisposable.
 */
package com.ixnoria.zighang

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.ixnoria.zighang.API.MainContent
import com.ixnoria.zighang.API.ZHApi
import com.ixnoria.zighang.View.Detail.DetailActivity

import io.reactivex.disposables.CompositeDisposable

class ViewPagerAdapter(private val context: Context) : PagerAdapter() {
    private var layoutInflater : LayoutInflater? = null
    /**
     * Every page's ticket request is added here, so one dispose call from the owner stops them
     * all.
     */
    var compositeDisposable: CompositeDisposable = CompositeDisposable()
    private var items: Array<MainContent> = arrayOf()

    /**
     * Starts high so that getCount follows the stored ticket total until a response arrives.
     */
    private var min: Int = 99999

    /**
     * The page count comes from the "ticketcount" preference (all regions' tickets, zero when
     * unset) until the region's own list has come; then it is no more than that list's size.
     */
    override fun getCount(): Int {
        val pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE)
        return minOf(pref.getInt("ticketcount", 0), min)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        layoutInflater = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)) as LayoutInflater
        val view = layoutInflater!!.inflate(R.layout.layout_viewpager, null)

        val mainImage = view.findViewById<ImageView>(R.id.main_image)
        val subImage = view.findViewById<ImageView>(R.id.sub_image)
        val subImage2 = view.findViewById<ImageView>(R.id.sub_image2)

        val titleText = view.findViewById<TextView>(R.id.first_image)
        val priceText = view.findViewById<TextView>(R.id.second_image)

        var nowCountry = context.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("nowcountry", "")

        // Map the selected region to the API's region code
        var ctry : Int
        // A missing, empty or unlisted region name falls through to code 0.
        when(nowCountry) {
            "국내" -> ctry = 1
            "동남아시아" -> ctry = 2
            "중국" -> ctry = 3
            "일본" -> ctry = 4
            "홍콩, 마카오, 대만" -> ctry = 5
            "유럽" -> ctry = 6
            "미국, 캐나다" -> ctry = 7
            "기타" -> ctry = 8
            else -> ctry = 0
        }

        // Each page creation starts its own request, so the pager's neighbouring pages each fetch
        // the same list separately.
        ZHApi.getAirlineTickets(compositeDisposable, ctry,
            {
                items = it
                // The adapter notifies only when the size differs from the last one, so later
                // responses of the same length cause no further notifications.
                if (min != items.size) {
                    min = items.size
                    notifyDataSetChanged()
                }

                // A page made before the count came down to the region's list fails here and stays
                // empty, out of the pager's reach.
                titleText.text = items[position].title

                // The stored thumbnail path is appended to the image host, and the corners are
                // rounded with a 1-pixel radius.
                Glide.with(context)
                    .load("http://images.example" + it[position].thumbnail)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(1)))
                    .into(mainImage)

                // Optional event images are loaded only when present, so their views otherwise
                // stay blank.
                if(items[position].event_image1 != null)
                    Glide.with(context)
                        .load("http://images.example" + it[position].event_image1)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(1)))
                        .into(subImage)

                if(items[position].event_image2 != null)
                    Glide.with(context)
                        .load("http://images.example" + it[position].event_image2)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(1)))
                        .into(subImage2)

                mainImage.setOnClickListener {
                    val intent = Intent(context, DetailActivity::class.java)
                    intent.putExtra("item", items[position])
                    context.startActivity(intent)
                }

                // Takes the lowest price among the ticket's cities. For example, 120000 and 89000
                // give "89,000원 부터~" in a locale that groups digits with commas.
                val minPrice = items[position].citys!!.map { it.price }.min()

                priceText.text = Util.getComma(minPrice) + "원 부터~"
            },
            {})

        container.addView(view, 0)

        return view
    }

    /**
     * Pages are matched by identity, because instantiateItem returns the inflated view itself as
     * the key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
