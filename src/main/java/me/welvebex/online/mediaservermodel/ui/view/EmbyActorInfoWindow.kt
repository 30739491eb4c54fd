/*
 * Bottom popup that shows one person's details and the media they appear in, all fetched from the
 * default media server. onCreate pads the list above the navigation bar, then requests the
 * person's full item info; that response builds a header with name, converted premiere date,
 * overview and rounded portrait. The header step then starts one item query per media type
 * filtered by the person's id, and each non-empty result appends a tab entry to one shared list
 * and rebinds the adapter. The companion helpers take the window as a parameter and use its
 * private adapter, view model and callback.
 */
package me.welvebex.online.mediaservermodel.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.core.BottomPopupView

import java.text.SimpleDateFormat
import java.util.TimeZone

import image.ImageLoader

import me.welvebex.online.basemodel.base.view.AdvancedExpandableTextView
import me.welvebex.online.basemodel.ext.launchRequest
import me.welvebex.online.home.CommonApp
import me.welvebex.online.mediaservermodel.R
import me.welvebex.online.mediaservermodel.data.emby.EmbyMovieItemListData
import me.welvebex.online.mediaservermodel.data.emby.EmbyVideoInfoData
import me.welvebex.online.mediaservermodel.data.emby.HomeEmbyItemTabData
import me.welvebex.online.mediaservermodel.data.emby.People
import me.welvebex.online.mediaservermodel.db.user.MediaServerUserRepository
import me.welvebex.online.mediaservermodel.ui.adapter.emby.EmbyActorInfoMediaListAdapter
import me.welvebex.online.mediaservermodel.util.MediaEnum
import me.welvebex.online.mediaservermodel.viewmodel.EmbyBaseViewModel

import unnamed.ActorInfoCallback
import unnamed.EmbyApiClient
import unnamed.EmbyImageUrl
import unnamed.MediaServerHolder

/**
 * people may be null; the info request block then yields null, and bindActorHeader does nothing
 * with null data, so the popup shows only its layout.
 */
class EmbyActorInfoWindow(context: Context, val people: People?, var callback: ActorInfoCallback) : BottomPopupView(context){
    //演员影视媒体
    private val viewModel: EmbyBaseViewModel by lazy { EmbyBaseViewModel() }
    /**
     * One adapter instance carries the header, every tab entry and the click handling, so results
     * from the separate type requests build up on the same list view.
     */
    private val mediaListAdapter: EmbyActorInfoMediaListAdapter by lazy {
        EmbyActorInfoMediaListAdapter()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.video_actor_info_view_layout
    }

    /**
     * Caps the popup at 70% of screen height, e.g. a 2400px screen gives at most 1680px.
     */
    override fun getMaxHeight(): Int {
        return (ScreenUtils.getScreenHeight() * 0.7f).toInt()
    }

    override fun onCreate() {
        findViewById<RecyclerView>(R.id.rv_media_layout)?.apply {
            val paddingEnd = resources.getDimensionPixelSize(me.welvebex.online.home.R.dimen.dp_16)
            // The original bottom padding is stored in a view tag the first time; later setups
            // read the tag instead of the current padding, so inset padding is not added on top of
            // an already padded value.
            val basePaddingBottom = paddingBottom.let {
                getTag(me.welvebex.online.home.R.id.main_bottom_base_padding_bottom) as? Int
                    ?: it.also {
                        setTag(me.welvebex.online.home.R.id.main_bottom_base_padding_bottom, it)
                    }
            }

            // Keeps the list content above the navigation bar
            ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
                val navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                // Bottom padding is base plus navigation bar plus the dp_16 size, e.g. base 0, nav
                // bar 63px and dp_16 resolved to 48px give 111px.
                v.updatePadding(bottom = basePaddingBottom + navigationBars.bottom + paddingEnd)
                // The insets are returned unconsumed so other views still receive them.
                insets
            }
            // Asks for a fresh insets pass so the listener runs even if insets were already
            // dispatched before it was set.
            ViewCompat.requestApplyInsets(this)
        }
        // Everything else on screen depends on this response: the media type requests are only
        // started from bindActorHeader.
        viewModel.launchRequest({
            people?.let {
                EmbyApiClient.getService().getItemInfo(
                    uid = currentServerUid(),
                    itemId = it.id
                )
            }
        }, { full ->
            bindActorHeader(this@EmbyActorInfoWindow, full)
        })
     }
    companion object {
        const val ZERO_VALUE = 0

        // Uid of the default media server, refreshing the cached one when it is missing or no longer default
        private fun currentServerUid(): String {
            val cached = MediaServerHolder.defaultServer
            // The cached server is reused only while it is still marked default; otherwise the
            // repository is queried again.
            val server = if (cached != null && cached.isDefault) {
                MediaServerHolder.defaultServer
            } else {
                // The queried server is written back to the holder, so later calls in this popup
                // reuse it without another query.
                MediaServerUserRepository.queryDefault().also {
                    MediaServerHolder.defaultServer = it
                }
            }
            return server?.uid.toString()
        }

        /**
         * Turns one type's response into a tab entry and rebinds the list. Responses for the seven
         * types can arrive in any order, so entries appear in arrival order rather than in the
         * order the types were requested.
         */
        private fun bindTabs(
            type: String,
            view: EmbyActorInfoWindow,
            list: ArrayList<HomeEmbyItemTabData>,
            rvMediaLayout: RecyclerView,
            data: EmbyMovieItemListData
        ){
            // An empty response adds nothing and leaves the list view untouched; a type string
            // outside the seven cases adds no entry but still rebinds.
            if (data.items.isNotEmpty()) {
                when (type) {
                    "Series" -> {
                        list.add(
                            HomeEmbyItemTabData(
                                name = view.resources.getString(R.string.series),
                                key = "",
                                isEmby = false,
                                mediaEnum = MediaEnum.Series,
                            ).apply {
                                // The fetched items ride along with the tab entry so the adapter
                                // can show them without another request.
                                emvMovieItemListData = data
                            })
                    }

                    "Movie" -> {
                        list.add(
                            HomeEmbyItemTabData(
                                name = view.resources.getString(R.string.movie),
                                key = "",
                                isEmby = false,
                                mediaEnum = MediaEnum.Movie,
                            ).apply {
                                emvMovieItemListData = data
                            })
                    }

                    "Video" -> {
                        list.add(
                            HomeEmbyItemTabData(
                                name = view.resources.getString(R.string.video),
                                key = "",
                                isEmby = false,
                                mediaEnum = MediaEnum.Video,
                            ).apply {
                                emvMovieItemListData = data
                            })
                    }

                    "Episode" -> {
                        list.add(
                            HomeEmbyItemTabData(
                                name = view.resources.getString(R.string.episodes),
                                key = "",
                                isEmby = false,
                                mediaEnum = MediaEnum.Episode,
                            ).apply {
                                emvMovieItemListData = data
                            })
                    }

                    "Trailer" -> {
                        list.add(
                            HomeEmbyItemTabData(
                                name = view.resources.getString(R.string.trailers) ,
                                key = "",
                                isEmby = false,
                                mediaEnum = MediaEnum.Trailer,
                            ).apply {
                                emvMovieItemListData = data
                            })
                    }

                    "MusicVideo" -> {
                        list.add(
                            HomeEmbyItemTabData(
                                name = view.resources.getString(R.string.music_videos),
                                key = "",
                                isEmby = false,
                                mediaEnum = MediaEnum.MusicVideo,
                            ).apply {
                                emvMovieItemListData = data
                            })
                    }

                    "Program" -> {
                        list.add(
                            HomeEmbyItemTabData(
                                name = view.resources.getString(R.string.tv_shows),
                                key = "",
                                isEmby = false,
                                mediaEnum = MediaEnum.Program,
                            ).apply {
                                emvMovieItemListData = data
                            })
                    }

                    else -> {}
                }
                // Each non-empty response sets the layout manager, click listener and adapter
                // again; this repeats harmlessly because the same adapter and list are used every
                // time.
                rvMediaLayout.apply {
                    layoutManager = LinearLayoutManager(
                        view.context,
                        LinearLayoutManager.VERTICAL,
                        false
                    )
                    // Tapping any media item reports it to the callback and closes the popup.
                    view.mediaListAdapter.setOnItemClickListener { _, _, position ->
                        view.callback.onMediaClick(view.mediaListAdapter.getItem(position))
                        // The popup closes after the callback is told which item was tapped.
                        view.dismiss()
                    }
                    // The list passed here is the one shared by all type requests, so each call
                    // hands over every entry collected so far.
                    view.mediaListAdapter.setList(list)
                    adapter = view.mediaListAdapter
                }
            }
        }
        /**
         * Builds the header from the person's full info and then starts the per-type media
         * requests; null data leaves the popup without header or media.
         */
        private fun bindActorHeader(view: EmbyActorInfoWindow, data: EmbyVideoInfoData?){
            if (data != null){
                val headLayout = LayoutInflater.from(view.context)
                    .inflate(R.layout.heder_media_video_actor_layout, null)
                // The header is added before any media request starts, so it sits above the tab
                // entries as they arrive.
                view.mediaListAdapter.addHeaderView(headLayout)
                val rvMediaLayout = view.findViewById<RecyclerView>(R.id.rv_media_layout)
                val actorImg = headLayout.findViewById<ImageView>(R.id.iv_actor_img)
                val actorName = headLayout.findViewById<TextView>(R.id.tv_actor_name)
                val actorBirthdayLayout = headLayout.findViewById<LinearLayout>(R.id.ll_actor_birthday)
                val actorBirthday = headLayout.findViewById<TextView>(R.id.tv_actor_info)
                val actorInfo = headLayout.findViewById<AdvancedExpandableTextView>(R.id.tv_gender)
                actorName.text = data.name
                // A null or empty premiere date hides the whole birthday row.
                if (StringUtils.isEmpty(data.premiereDate)){
                    actorBirthdayLayout.visibility = View.GONE
                }else{
                    // The server string is read as UTC and shown in Asia/Shanghai time, e.g.
                    // "2000-01-15T00:00:00.0000000Z" is shown as "2000/01/15 08:00:00".
                    val dateFormat =
                        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'")
                    dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                    val destFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                    destFormat.timeZone = TimeZone.getTimeZone("Asia/Shanghai")
                    // If parsing fails the stack trace is printed and the row stays visible with
                    // empty text.
                    actorBirthday.text = try {
                        val date = dateFormat.parse(data.premiereDate)
                        destFormat.format(date)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }
                }
                actorInfo.text = data.overview
                // The portrait is loaded only when a primary image tag exists; otherwise the image
                // view keeps whatever the layout gives it.
                if (data.imageTags.primary != null) {
                    val imageUrl = EmbyImageUrl.build(data.id, 0, false, data.imageTags.primary, 0)
                    ImageLoader.loadRound(
                        CommonApp.instance.applicationContext,
                        imageUrl,
                        actorImg,
                        R.drawable.ic_app_corners_placeholder,
                        SizeUtils.dp2px(12f)
                    )
                }
                // One request per type is fired here, all running at the same time.
                val typeList = arrayListOf(
                    "Movie",
                    "Program",
                    "MusicVideo",
                    "Series",
                    "Episode",
                    "Trailer",
                    "Video"
                )
                // Shared by every type's response handler, which is why bindTabs receives the same
                // list each time.
                val list = ArrayList<HomeEmbyItemTabData>()
                for (type in typeList)  {
                    // The type is captured in each request so its response is labeled with the
                    // matching tab name and media kind.
                    view.viewModel.launchRequest({
                        EmbyApiClient.getService().getItems(
                            uid = currentServerUid(),
                            includeItemType = type,
                            recursive = true,
                            personIds = data.id
                        )
                    }, { datas ->
                        bindTabs(type, view, list, rvMediaLayout, datas)
                    })
                }
            }
        }
    }
}
