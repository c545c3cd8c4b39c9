/*
 * Shows a home screen with a vertical list of flight, tip and event cards and a two-column grid of
 * guide cards, filled from ZHApi responses. onCreate builds both adapters and a skeleton
 * placeholder, subscribes to push depending on a stored flag, and reads launch extras: "url" opens
 * a web view at once, and "id" is kept for a deferred deep link. Each onResume clears pending
 * requests and reloads three feeds. The main feed's callback refreshes the list, opens the
 * deep-linked detail and hides the skeleton. Both inner adapters read the activity's mainItems and
 * mustHaveItems arrays directly, so those arrays are replaced before each notifyDataSetChanged
 * call.
 */
package com.ixnoria.zighang.View.Main

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.applySkeleton
import com.google.firebase.messaging.FirebaseMessaging
import com.squareup.picasso.Picasso
import com.ixnoria.zighang.API.City
import com.ixnoria.zighang.API.MainItem
import com.ixnoria.zighang.API.MustHaveItem
import com.ixnoria.zighang.API.ZHApi
import com.ixnoria.zighang.R
import com.ixnoria.zighang.Util
import com.ixnoria.zighang.View.Detail.DetailActivity
import com.ixnoria.zighang.View.WebView.WebViewActivity

import io.reactivex.disposables.CompositeDisposable

class MainActivity : AppCompatActivity() {

    private lateinit var mainAdapter: MainRecyclerViewAdapter
    private lateinit var guideAdapter: GuideRecyclerViewAdapter
    /**
     * Placeholder over mainRecyclerView, created in initRecycler and swapped for the real list by
     * showOriginal in loadData's main-feed success callback.
     */
    private lateinit var skeleton: Skeleton

    /**
     * Holds every ZHApi subscription; it is cleared at each reload and disposed in onDestroy.
     */
    var compositeDisposable = CompositeDisposable()

    /**
     * Content id from the launch extra "id". goDeeplink resets it to null only after a matching
     * item is found, so the detail screen opens once even though loadData runs on every resume.
     */
    var deeplinkId: Int? = null
    /**
     * Backing array for MainRecyclerViewAdapter; it is empty until the main feed arrives, so the
     * list starts with zero rows.
     */
    var mainItems: Array<MainItem> = arrayOf()
    /**
     * Backing array for the guide grid and for the separate last-item card that
     * GuideRecyclerViewAdapter.getItemCount manages.
     */
    var mustHaveItems: Array<MustHaveItem> = arrayOf()

    /**
     * Armed by the first back press; while it is true, the next back press sends the user to the
     * home screen.
     */
    var doubleTap = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView so it applies when the layout
        // inflates.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Must run before onResume calls loadData, because loadData's callbacks use the lateinit
        // adapters and skeleton created here.
        initRecycler()
        initView()
        initPush()


        intent.extras?.let {
            // Every extra is logged, and then only "url" and "id" are acted on.
            for (key in intent.extras!!.keySet()) {
                val value = intent.extras!![key]
                Log.d("Activity onResume", "Key: $key Value: $value")
            }

            intent.extras!!["url"]?.let {
                goWebView(it.toString())
            }
            intent.extras!!["id"]?.let {
                // The value goes through toString().toInt(), so a numeric string such as "42"
                // becomes 42. It is used only after the main feed loads, since goDeeplink searches
                // mainItems.
                deeplinkId = it.toString().toInt()
            }
        }
    }


    /**
     * The first press shows a toast and arms doubleTap. The second press starts the launcher with
     * a HOME intent instead of calling super, so this activity is left in the background rather
     * than finished.
     */
    override fun onBackPressed() {
        if (doubleTap) {
            doubleTap = false
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        } else {
            Toast.makeText(this, "한번 더 누르면 종료됩니다.", Toast.LENGTH_LONG).show()
            doubleTap = true
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the feeds after returning from the detail, web or
        // content screens.
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops pending ZHApi callbacks from touching this activity's views after it is
        // destroyed.
        compositeDisposable.dispose()
    }

    private fun initPush() {
        // The "push" flag defaults to true, so a user who never set it is subscribed to the "all"
        // topic. When the flag is false, nothing is called here.
        if (getSharedPreferences("user", MODE_PRIVATE).getBoolean("push", true)) {
            FirebaseMessaging.getInstance().subscribeToTopic("all")
        }
    }

    private fun initRecycler() {
        mainAdapter = MainRecyclerViewAdapter()
        findViewById<RecyclerView>(R.id.mainRecyclerView).apply {
            adapter = mainAdapter
            layoutManager = LinearLayoutManager(this@MainActivity)
            // The skeleton shows two copies of R.layout.skeleton with rounded masks right away,
            // before any data exists.
            skeleton = applySkeleton(R.layout.skeleton, 2).apply {
                maskCornerRadius = 20f
                showSkeleton()
            }

        }

        guideAdapter = GuideRecyclerViewAdapter()
        findViewById<RecyclerView>(R.id.guideRecyclerView).apply {
            adapter = guideAdapter
            val spanCount = 2
            // Two vertical columns in which items may differ in height, as the two dimension
            // ratios in GuideRecyclerViewAdapter require.
            layoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
        }

    }

    private fun loadData() {
        // clear cancels the previous resume's requests so they don't stack up, and unlike dispose
        // it keeps the container usable for the new calls below.
        compositeDisposable.clear()
        // On success the array is replaced first, then the adapter is notified, then the pending
        // deep link is tried, and finally the skeleton is hidden. On error the message is toasted
        // and the skeleton stays visible.
        ZHApi.getMain(compositeDisposable, {
            mainItems = it
            mainAdapter.notifyDataSetChanged()
            goDeeplink()
            skeleton.showOriginal()
        }, {
            Toast.makeText(this, it, Toast.LENGTH_LONG).show()
        })
        ZHApi.getGlobalMustHaveTitle(compositeDisposable, {
            for (item in it) {
                // Each title entry is routed by its type to one of the two header title/subtitle
                // pairs. Other types are skipped, and a failed request leaves the headers
                // unchanged.
                when (item.type) {
                    "flight_title" -> {
                        findViewById<TextView>(R.id.flightTitle).apply {
                            text = item.title
                        }
                        findViewById<TextView>(R.id.flightSubTitle).apply {
                            text = item.subtitle
                        }
                    }

                    "global_must_have" -> {
                        findViewById<TextView>(R.id.titleText).apply {
                            text = item.title
                        }
                        findViewById<TextView>(R.id.subtitle).apply {
                            text = item.subtitle
                        }
                    }

                    else -> {
                        // 아무일도 안함
                    }
                }

            }
        }, {

        })

        ZHApi.getGlobalMustHave(compositeDisposable, {
            mustHaveItems = it
            // notifyDataSetChanged leads to getItemCount, which also shows or hides the bottom
            // card for an odd item count.
            guideAdapter.notifyDataSetChanged()
        }, {

        })
    }


    private fun goWebView(url: String) {
        Intent(this, WebViewActivity::class.java).let {
            it.putExtra("url", url)
            startActivity(it)
        }
    }

    private fun goDeeplink() {
        deeplinkId?.let {
            // The first item whose content id equals deeplinkId wins. Each item's content must be
            // non-null here. If nothing matches, deeplinkId is kept so the next reload tries
            // again.
            val mainItem = mainItems.firstOrNull { item ->
                item.content!!.id == it
            }
            mainItem?.let {
                Intent(this, DetailActivity::class.java).apply {
                    putExtra("item", it.content as Parcelable)
                    startActivity(this)
                }
                deeplinkId = null
            }
        }
    }

    private fun initView() {

    }

    /**
     * getItemViewType and onCreateViewHolder must agree: "항공권 티켓" maps to 0 (flight), "여행 팁" to 1
     * (tip) and "이벤트" to 2 (event), and any other type falls back to the flight layout.
     */
    private inner class MainRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                0 -> {
                    val view = LayoutInflater.from(this@MainActivity).inflate(R.layout.recycler_item_flight, parent, false)
                    FlightViewHolder(view)
                }
                1 -> {
                    val view = LayoutInflater.from(this@MainActivity).inflate(R.layout.recycler_item_tip, parent, false)
                    TipViewHolder(view)
                }
                2 -> {
                    val view = LayoutInflater.from(this@MainActivity).inflate(R.layout.recycler_item_event, parent, false)
                    EventViewHolder(view)
                }
                else -> {
                    val view = LayoutInflater.from(this@MainActivity).inflate(R.layout.recycler_item_flight, parent, false)
                    FlightViewHolder(view)
                }
            }
        }


        override fun getItemCount(): Int = mainItems.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // An item with a null type, or with a type not matched below, leaves the holder
            // unbound, so a recycled holder keeps its previous contents.
            val type = mainItems[position].type ?: return
            when (type) {
                "항공권 티켓" -> {
                    // The cast holds because getItemViewType maps this type to 0, which creates a
                    // FlightViewHolder.
                    val flightHolder = holder as FlightViewHolder
                    val content = mainItems[position].content!!
                    flightHolder.tap.apply {
                        setOnClickListener {
                            Intent(this@MainActivity, DetailActivity::class.java).apply {
                                // mainItems[position] is read when the click happens, so the
                                // listener uses the captured position against whatever array is
                                // current then.
                                putExtra("item", mainItems[position].content as Parcelable)
                                startActivity(this)
                            }

                        }
                    }
                    // cheapest city; the first one wins on equal prices
                    val item = (content.citys)?.let {
                        // The fold starts from the first city, returns it unchanged at index 0,
                        // and afterwards swaps only for a strictly lower price. For example,
                        // prices 30000, 20000, 20000 give the second city. The result is null only
                        // when citys is null or empty, and item!! below needs at least one city.
                        it.foldIndexed(it.firstOrNull()) { index: Int, city: City?, city2: City ->
                            if (index == 0) {
                                return@foldIndexed city
                            } else {
                                if (city!!.price > city2.price) {
                                    return@foldIndexed city2
                                } else {
                                    city
                                }
                            }
                        }
                    }
                    val price = item!!.price
                    // Util.getComma formats the lowest price, and "원~" is appended after it.
                    flightHolder.minPrice.text = "${Util.getComma(price)}원~"
                    flightHolder.date.text = "${Util.getDate(content.saleEndDate!!)}까지"
                    // Thumbnail fields hold relative paths that are appended to a fixed server
                    // base before Picasso loads them into the views.
                    Picasso.get().load("http://203.0.113.1/" + content.airline!!.thumbnail).into(flightHolder.brandImage)
                    Picasso.get().load("http://203.0.113.1/" + content.thumbnail).into(flightHolder.thumbnail)
                    flightHolder.brandName.text = content.airline!!.name
                    // Appends "name /" for each city and then drops the last character. For
                    // example, Tokyo and Osaka give "Tokyo /Osaka /", which becomes "Tokyo /Osaka
                    // ".
                    flightHolder.citys.let { cityText ->
                        cityText.text = ""
                        content.citys?.let { citys ->
                            for (city in citys) {
                                cityText.text = "${cityText.text}${city.name} /"
                            }
                            cityText.text = cityText.text.subSequence(0, cityText.text.length - 1)
                        }
                    }

                    flightHolder.eventName.text = content.title

                }
                "이벤트" -> {
                    val bannerHolder = holder as EventViewHolder
                    val content = mainItems[position].content!!
                    // Event cards open content.url in WebViewActivity, passing the title along.
                    bannerHolder.tap.setOnClickListener {
                        Intent(this@MainActivity, WebViewActivity::class.java).let {
                            it.putExtra("url", content.url)
                            it.putExtra("title", content.title)
                            startActivity(it)
                        }
                    }
                    Picasso.get().load("http://203.0.113.1/" + content.thumbnail).into(bannerHolder.image)
                }
                "여행 팁" -> {
                    val tipHolder = holder as TipViewHolder
                    val content = mainItems[position].content!!
                    // Tip cards pass content.attachment under the "url" key to ContentActivity.
                    tipHolder.tap.setOnClickListener {
                        Intent(this@MainActivity, ContentActivity::class.java).apply {
                            putExtra("url", content.attachment)
                            putExtra("title", content.title)
                            startActivity(this)
                        }
                    }
                    Picasso.get().load("http://203.0.113.1/" + content.thumbnail).into(tipHolder.image)
                }

            }
        }

        override fun getItemViewType(position: Int): Int {
            // Returns the type code that onCreateViewHolder uses to pick a layout. Unknown and
            // null types map to 0, matching that method's else branch.
            return when (mainItems[position].type) {
                "항공권 티켓" -> 0
                "여행 팁" -> 1
                "이벤트" -> 2
                else -> 0
            }
        }


        inner class FlightViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * Views are looked up once when the holder is created, so binding does not search the
             * layout again.
             */
            var tap = view.findViewById<Button>(R.id.tapButton)
            var brandImage = view.findViewById<ImageView>(R.id.brandImage)
            var thumbnail = view.findViewById<ImageView>(R.id.imageView2)
            var citys = view.findViewById<TextView>(R.id.textView3)
            var brandName = view.findViewById<TextView>(R.id.brandName)
            var eventName = view.findViewById<TextView>(R.id.eventName)
            var minPrice = view.findViewById<TextView>(R.id.minPrice)
            var date = view.findViewById<TextView>(R.id.date)

        }

        inner class TipViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var image = view.findViewById<ImageView>(R.id.eventImage)
            var tap = view.findViewById<Button>(R.id.tapButton)
        }

        inner class EventViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var image = view.findViewById<ImageView>(R.id.image)
            var tap = view.findViewById<Button>(R.id.tapButton)
        }

    }


    private inner class GuideRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(this@MainActivity).inflate(R.layout.recycler_item_guide, parent, false)
            return GuideHolder(view)
        }

        /**
         * Besides returning the count, this toggles the separate card. With 5 items, the grid
         * shows 4 and item 4 goes to the card. With 4 items, the grid shows all 4 and the card is
         * hidden. With 0 items, the card is hidden.
         */
        override fun getItemCount(): Int {
            var size = mustHaveItems.size

            // with an odd count the last item is shown in the separate card below the grid
            if (size % 2 == 1) {
                size--
                val lastItem = mustHaveItems.last()

                findViewById<CardView>(R.id.card).apply {
                    visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.lastText).apply {
                    text = lastItem.title
                }
                findViewById<Button>(R.id.lastButton).apply {
                    setOnClickListener {
                        Intent(this@MainActivity, WebViewActivity::class.java).apply {
                            putExtra("url", lastItem.url)
                            putExtra("title", lastItem.title)
                            startActivity(this)
                        }
                    }
                }
                val image = findViewById<ImageView>(R.id.lastThumnail)
                Picasso.get().load("http://203.0.113.1/" + lastItem.thumbnail).into(image)

            } else {
                findViewById<CardView>(R.id.card).apply {
                    visibility = View.GONE
                }
            }
            return size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            val guideHolder = holder as GuideHolder
            val item = mustHaveItems[position]
            // Index of the last grid cell: 3 for 5 items (the fifth item is in the card) and 3 for
            // 4 items.
            val lastPosition = if (mustHaveItems.size % 2 == 1) {
                mustHaveItems.size - 2
            } else {
                mustHaveItems.size - 1
            }

            // With more than 3 items, the first and last grid cells get 461:540 and all others
            // 461:600. For example, with 6 items, positions 0 and 5 use 461:540. With 3 or fewer,
            // every cell uses 461:600.
            if (mustHaveItems.size > 3) {
                if (position == 0 || position == lastPosition) {
                    // The ratio is set in every branch because a recycled holder keeps the ratio
                    // from its previous position.
                    val layoutParams = guideHolder.card.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.dimensionRatio = "461:540"
                } else {
                    val layoutParams = guideHolder.card.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.dimensionRatio = "461:600"
                }
            } else {
                val layoutParams = guideHolder.card.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.dimensionRatio = "461:600"
            }

            // Each cell opens its own item's url in WebViewActivity with that item's title.
            Picasso.get().load("http://203.0.113.1/" + item.thumbnail).into(guideHolder.thumnail)
            guideHolder.button.setOnClickListener {
                Intent(this@MainActivity, WebViewActivity::class.java).apply {
                    putExtra("url", item.url)
                    putExtra("title", item.title)
                    startActivity(this)
                }
            }
            guideHolder.title.text = item.title

        }


        inner class GuideHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * thumnail and card are the fields onBindViewHolder loads the image into and resizes.
             */
            var thumnail = view.findViewById<ImageView>(R.id.thumnail)
            var title = view.findViewById<TextView>(R.id.title)
            var card = view.findViewById<CardView>(R.id.card)
            var button = view.findViewById<Button>(R.id.tapButton)
        }

    }


}
