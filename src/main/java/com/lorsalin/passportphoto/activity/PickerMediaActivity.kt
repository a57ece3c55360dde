/*
 * Shows local images, videos or audio in a four-column grid for picking and returns the chosen
 * items to the caller. start puts the type and count limits into the intent and registers a result
 * callback under the key "pickerMedia". That callback passes only a non-empty list to the
 * listener. init reads the extras, builds the top bar and adapter, then waits for the permission
 * callback before loading media through MediaPicker. Each load replaces the adapter list and
 * updates the empty view. The adapter enforces the maximum and confirmSelection enforces the
 * minimum before the selection is sent back under the same "pickerMedia" extra key.
 */
package com.lorsalin.passportphoto.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.lorsalin.passportphoto.R
import com.lorsalin.passportphoto.adapter.MediaAdapter
import com.lorsalin.passportphoto.base.BaseActivity
import com.lorsalin.passportphoto.entity.MediaModel
import com.lorsalin.passportphoto.util.MediaPicker
import com.lorsalin.passportphoto.view.PickerMediaListener
import f.b.a.d_2
import f.b.a.j_2
import kotlinx.android.synthetic.main.activity_picker_media.*

class PickerMediaActivity : BaseActivity() {

    // These defaults apply when the launching intent lacks the extra; in init any type other than
    // 1 or 2 is treated as audio.
    private var mediaType = 1       // 1-图片 2-视频 3-音频
    private var maxCount = 1
    private var minCount = 1
    // Set in init before the permission callback can run, and read by every tip and empty-state
    // message.
    private lateinit var title: String

    private lateinit var adapter: MediaAdapter

    companion object {

        /**
         * 选择媒体
         * @param activity 当前界面
         * @param type 选择的媒体类型
         * @param min 最小选择数
         * @param max 最大选择数
         * @param pickerMediaListener 选择媒体的回调
         */
        fun start(
            activity: ComponentActivity?, type: Int, min: Int, max: Int,
            pickerMediaListener: PickerMediaListener?
        ) {
            // A null activity makes the call a no-op, so the listener is never invoked.
            activity ?: return
            val intent = Intent(activity, PickerMediaActivity::class.java).apply {
                putExtra("type", type)
                putExtra("max", max)
                putExtra("min", min)
            }

            // Runs only on RESULT_OK with data; a cancelled picker or an empty list leaves the
            // listener uncalled.
            activity.activityResultRegistry.register("pickerMedia", ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == Activity.RESULT_OK && it.data != null) {
                    val data = it.data!!
                    val result = data.getParcelableArrayListExtra<MediaModel>("pickerMedia")
                    if (!result.isNullOrEmpty()) {
                        pickerMediaListener?.onPicker(result)
                    }
                }
            }.launch(intent)
        }

        /**
         * 选择单个媒体
         * @param activity 当前界面
         * @param type 选择的媒体类型
         * @param pickerMediaListener 选择媒体的回调
         */
        fun startSingle(activity: ComponentActivity?, type: Int, pickerMediaListener: PickerMediaListener?) {
            // Minimum and maximum are both 1, so exactly one item must be chosen.
            start(activity, type, 1, 1, pickerMediaListener)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_picker_media
    }

    override fun init() {
        top_bar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        top_bar.addRightTextButton("确定", R.id.top_bar_right_text).setOnClickListener {
            // 校验选择的媒体
            confirmSelection()
        }
        mediaType = intent.getIntExtra("type", mediaType)
        title = when (mediaType) {
            1 -> "图片"
            2 -> "视频"
            else -> "音频"
        }
        top_bar.setTitle("选择$title")

        maxCount = intent.getIntExtra("max", maxCount)
        minCount = intent.getIntExtra("min", minCount)

        // The adapter receives maxCount and calls onMaxReached when a pick would go past it; for
        // example, max 3 with images gives "最多3张图片".
        adapter = MediaAdapter(arrayListOf(), maxCount)
        adapter.setSelectionListener(object : MediaAdapter.SelectionListener {
            override fun onMaxReached() {
                // Images use one measure word, and video and audio use another.
                val unit = if (mediaType == 1) "张" else "个"
                showTip(top_bar, "最多$maxCount$unit$title")
            }
        })

        recycler_picker_media.layoutManager = GridLayoutManager(this, 4)
        recycler_picker_media.adapter = adapter
        (recycler_picker_media.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        val permissionRequest = j_2.o(this)
        permissionRequest.g(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        // Nothing loads until this callback: a with granted true loads media of the current type,
        // while a with false, or b, shows the denied state.
        permissionRequest.h(object : d_2 {
            override fun a(permissions: List<String>?, granted: Boolean) {
                if (granted) {
                    when (mediaType) {
                        1 -> pickImage()
                        2 -> pickVideo()
                        else -> pickAudio()
                    }
                } else {
                    showPermissionDenied()
                }
            }

            override fun b(permissions: List<String>?, never: Boolean) {
                showPermissionDenied()
            }
        })

        loadBannerAd(banner_view)
    }

    private fun showPermissionDenied() {
        // The empty view shows the denial message with a button labelled for granting, and its
        // click runs the lambda below.
        empty_view.show(false, "未授予访问存储权限，无法访问本地${title}！", "", "去授权") {
            j_2.l(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        }
    }

    private fun confirmSelection(){
        val selectedItems = adapter.getSelectedMedia()
        // The empty check runs first, then the minimum; for example, min 2 with one image picked
        // shows "最少2张图片".
        if (selectedItems.isEmpty()) {
            showTip(top_bar,"请选择$title")
        } else if (selectedItems.size < minCount) {
            val unit = if (mediaType == 1) "张" else "个"
            showTip(top_bar,"最少"+minCount+unit+title)
        } else {
            // 返回选中的媒体项给调用方
            val data = Intent().apply {
                // This key must equal the one read in the result callback registered by start.
                putExtra("pickerMedia", selectedItems)
            }
            setResult(RESULT_OK, data)
            finish()
        }
    }

    private fun refreshEmptyState(){
        // A non-empty list hides the empty view and makes the grid visible; an empty list shows a
        // "none" message using the title word.
        if (adapter.itemCount > 0) {
            empty_view.hide()
            recycler_picker_media.visibility = View.VISIBLE
        } else {
            empty_view.show(false, "暂无$title", null, null, null)
        }
    }

    private fun pickImage(){
        MediaPicker.loadImages(this, object :MediaPicker.MediaResultListener{
            override fun onResult(result: ArrayList<MediaModel>) {
                adapter.setList(result)
                refreshEmptyState()
            }
        })
    }

    private fun pickVideo(){
        MediaPicker.loadVideos(this, object :MediaPicker.MediaResultListener{
            override fun onResult(result: ArrayList<MediaModel>) {
                adapter.setList(result)
                refreshEmptyState()
            }
        })
    }

    private fun pickAudio() {
        MediaPicker.loadAudios(this, object :MediaPicker.MediaResultListener{
            override fun onResult(result: ArrayList<MediaModel>) {
                adapter.setList(result)
                refreshEmptyState()
            }
        })
    }

    override fun refresh() {
        super.refresh()
        // Reloads only when the check passes, showing a loading message that refreshEmptyState
        // later replaces; type 2 loads videos, type 3 loads audio and any other type loads images.
        if (j_2.d(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            empty_view.show(true, "正在加载...", null, null, null)
            when (mediaType) {
                2 -> pickVideo()
                3 -> pickAudio()
                else -> pickImage()
            }
        }
    }
}
