/*
 * Edits an ID photo stored as a file and saves it at the model's electronic pixel size. The edits
 * are background colour fill, OpenCV skin smoothing, one clothing sticker, graffiti strokes and a
 * UCrop crop. mPath is the shared state: sticker and graffiti confirmation, and crop results, each
 * produce a new image file and reassign mPath, then applyBeauty decodes it again, fills bgColor,
 * optionally smooths it, and shows it in image_view. Saving reads image_view's bitmap rather than
 * the file, overlays any unapplied sticker, scales it and writes it on a worker thread.
 * selectedImageView keeps at most one tool panel open, and graffiti can only start once stickers
 * are applied or discarded.
 */
package com.lorsalin.passportphoto.activity

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lorsalin.passportphoto.App
import com.lorsalin.passportphoto.R
import com.lorsalin.passportphoto.adapter.StickerAdapter
import com.lorsalin.passportphoto.base.BaseActivity
import com.lorsalin.passportphoto.entity.IdPhotoModel
import com.lorsalin.passportphoto.h.ConfirmCallback
import com.lorsalin.passportphoto.utils.ImageUtils
import com.lorsalin.passportphoto.h.PermissionHelper
import com.lorsalin.passportphoto.view.stickers.StickerUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity

import java.io.File

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.activity_edit.*

import org.opencv.android.BaseLoaderCallback
import org.opencv.android.LoaderCallbackInterface
import org.opencv.android.OpenCVLoader
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.core.Scalar
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

class EditActivity : BaseActivity() {

    /**
     * Set in initViews from the intent extras; if either extra is missing the activity finishes
     * before these are assigned.
     */
    private lateinit var mIdPhotoModel: IdPhotoModel
    /**
     * Path of the current working image; replaced by worker threads in the apply dialogs and by
     * onCropResult, and read by every re-render.
     */
    private lateinit var mPath: String

    /**
     * Filled behind the photo in applyBeauty, and also used as the graffiti brush colour and the
     * UCrop background.
     */
    private var bgColor: Int = Color.WHITE

    /**
     * Button of the panel that is currently open; calling performClick on it closes that panel
     * through its own handler.
     */
    private var selectedImageView: ImageView? = null
    private val selectedColor: Int = Color.parseColor("#5065FF")

    // 编辑区域相对电子照尺寸的放大比例
    private val TEMPLATE_LAY_SCALE = 1.5

    override fun getLayoutId(): Int {
        return R.layout.activity_edit
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {

        topBar.setTitle("编辑")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightImageButton(R.mipmap.ic_edit_save, R.id.top_bar_right_image).setOnClickListener { onSave() }

        // Both extras are required; finishing and returning early keeps the rest of initViews from
        // reading the lateinit fields unassigned.
        val path = intent.getStringExtra("path")
        val idPhotoModel = intent.getParcelableExtra<IdPhotoModel>("IdPhotoModel")
        if (!path.isNullOrEmpty() && idPhotoModel != null) {
            mPath = path
            mIdPhotoModel = idPhotoModel
        } else {
            finish()
            return
        }

        // Labels the frame edges with pixel size on top and left, and print size in millimetres on
        // bottom and right.
        tv_top.text = mIdPhotoModel.electronicWidth.toString() + "px"
        tv_left.text = mIdPhotoModel.electronicHeight.toString() + "px"
        tv_bottom.text = mIdPhotoModel.printingWidth.toString() + "mm"
        tv_right.text = mIdPhotoModel.printingHeight.toString() + "mm"

        // Shows the photo right away; the beauty slider only gets its listener later, from
        // openCvCallback.
        applyBeauty()

        // Example with 295x413 px and scale 1.5: the scaled size is 442x619, used unless either
        // value exceeds the frame's current params, in which case the unscaled 295x413 is used.
        fl_edit.post {
            val layoutParams = fl_edit.layoutParams
            if (mIdPhotoModel.electronicWidth * TEMPLATE_LAY_SCALE > layoutParams.width || mIdPhotoModel.electronicHeight * TEMPLATE_LAY_SCALE > layoutParams.height) {
                layoutParams.width = mIdPhotoModel.electronicWidth
                layoutParams.height = mIdPhotoModel.electronicHeight
            } else {
                layoutParams.width = (mIdPhotoModel.electronicWidth * TEMPLATE_LAY_SCALE).toInt()
                layoutParams.height = (mIdPhotoModel.electronicHeight * TEMPLATE_LAY_SCALE).toInt()
            }
            fl_edit.layoutParams = layoutParams
        }

        // initDebug tries the bundled native library first; only if that fails is the
        // manager-based async load used. Both paths end in openCvCallback.onManagerConnected.
        if (!OpenCVLoader.initDebug()) {
            OpenCVLoader.initAsync("4.1.1", this, openCvCallback)
        } else {
            openCvCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS)
        }

        initStickerLists()

        sb_graffiti.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {

            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            // Brush width changes only when dragging stops: progress 0 gives width 5, progress 20
            // gives 25.
            override fun onStopTrackingTouch(p0: SeekBar?) {
                graffiti_view.setGraffitiWidth((sb_graffiti.progress + 5).toFloat())
            }

        })

        bindLayout(idContent)
    }

    /**
     * Only on SUCCESS does the beauty slider get a listener, so smoothing can't be re-triggered
     * before the library is loaded; other statuses go to the base callback's handling.
     */
    private val openCvCallback: BaseLoaderCallback = object : BaseLoaderCallback(this) {
        override fun onManagerConnected(status: Int) {
            when (status) {
                LoaderCallbackInterface.SUCCESS -> {
                    System.out.println("OpenCV loaded successfully")
                    sb_beauty.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {

                        }

                        override fun onStartTrackingTouch(p0: SeekBar?) {

                        }

                        override fun onStopTrackingTouch(p0: SeekBar?) {
                            applyBeauty()
                        }

                    })
                }
                else -> {
                    super.onManagerConnected(status)
                }
            }
        }
    }

    /**
     * 确认贴纸编辑
     */
    private fun confirmStickerApply(callback: ConfirmCallback) {
        // With no sticker placed there is nothing to confirm, so the caller continues immediately.
        // Both dialog actions also end in callback.onConfirm.
        if (sticker_view.isNoneSticker) {
            callback.onConfirm()
            return
        }

        val builder = QMUIDialog.MessageDialogBuilder(this)
        builder.setMessage("是否应用当前着装？")
        builder.addAction("取消") { di, _ ->
            di.dismiss()
            sticker_view.removeAllStickers()
            callback.onConfirm()
        }
        builder.addAction("应用") { di, _ ->
            di.dismiss()
            // Locked while createBitmap captures the sticker layer for compositing.
            sticker_view.setLocked(true)
            showLoading("")
            thread {
                // Composites onto the full file at mPath rather than the downsampled preview, then
                // stores the result as a new PNG that becomes mPath.
                val newBit = ImageUtils.overlay(BitmapFactory.decodeFile(mPath), sticker_view.createBitmap())
                mPath = ImageUtils.saveBitmapPNG(this, newBit, App.getContext().photoDir())
                // View changes must happen on the UI thread. Clearing the stickers after the merge
                // keeps them from being drawn twice over the new image.
                runOnUiThread {
                    hideLoading()
                    sticker_view.setLocked(false)
                    sticker_view.removeAllStickers()
                    callback.onConfirm()
                    // 更新装饰后的人像照片
                    applyBeauty()
                }
            }
        }
        builder.show()
    }

    /**
     * 确认涂抹编辑
     */
    private fun confirmGraffitiApply() {
        // Nothing painted means there is nothing to merge, so the overlay is just cleared and
        // hidden.
        if (!graffiti_view.isPaint) {
            graffiti_view.reset()
            graffiti_view.visibility = View.GONE
            return
        }

        val builder = QMUIDialog.MessageDialogBuilder(this)
        builder.setMessage("是否应用当前涂抹？")
        builder.addAction("取消") { di, _ ->
            di.dismiss()
            graffiti_view.reset()
            graffiti_view.visibility = View.GONE
        }
        builder.addAction("应用") { di, _ ->
            di.dismiss()
            showLoading("")
            thread {
                // The painted strokes are merged into the full image file the same way as
                // stickers, and the new PNG replaces mPath.
                val newBit = ImageUtils.overlay(BitmapFactory.decodeFile(mPath), graffiti_view.paintBit)
                mPath = ImageUtils.saveBitmapPNG(this, newBit, App.getContext().photoDir())
                runOnUiThread {
                    hideLoading()
                    graffiti_view.reset()
                    graffiti_view.visibility = View.GONE

                    // 更新涂抹后的人像照片
                    applyBeauty()
                }
            }
        }
        builder.show()
    }

    /**
     * 美颜
     */
    private fun applyBeauty() {
        showLoading("")
        thread {
            // progress 150 gives level 1.5 and runs smoothing; progress 100 gives 1.0, which is
            // not above 1, so the filled bitmap is shown unsmoothed.
            val level = sb_beauty.progress / 100.0
            var bitmap = ImageUtils.decodeSampled(mPath, QMUIDisplayHelper.dpToPx(250), QMUIDisplayHelper.dpToPx(350))
            // The background colour is filled before smoothing, so the smoothing pass also runs
            // over the filled background.
            bitmap = ImageUtils.fillBackground(bgColor, bitmap)
            if (level > 1) {
                // applyBeautyEffect posts its own UI update and hides the loading indicator
                // itself.
                applyBeautyEffect(bitmap, level)
            } else {
                runOnUiThread {
                    hideLoading()
                    image_view.setImageBitmap(bitmap)
                }
            }
        }
    }

    /**
     * @param bitmap 输入位图
     * @param beauty 美颜等级
     */
    private fun applyBeautyEffect(bitmap: Bitmap, beauty: Double) {
        // Example with beauty 2.0: sigma is 25 and the bilateral filter diameter is
        // (5*2.0).toInt() = 10.
        val sigma = 12.5 * beauty
        val src = Mat()
        val dst = Mat()
        val tempMat = Mat()
        val dstTemp1 = Mat()
        val dstTemp2 = Mat()
        val over = Mat()
        val sharpen = Mat()
        val scalar = Scalar(128.0, 128.0, 128.0, 128.0)

        // bitmapToMat yields a 4-channel Mat; the conversion drops alpha because bilateralFilter
        // takes one- or three-channel input.
        Utils.bitmapToMat(bitmap, src)

        Imgproc.cvtColor(src, src, Imgproc.COLOR_BGRA2BGR)

        Imgproc.bilateralFilter(
                src, tempMat, (5 * beauty).toInt(), sigma, sigma
        )
        // Saturating 8-bit subtraction keeps only where the blurred image is brighter; adding 128
        // centres the difference for the linear-light step.
        Core.subtract(
                tempMat, src, dstTemp1
        ) // 将模糊之后的图片减去原图
        Core.add(dstTemp1, scalar, dstTemp2)


        // Gaussian kernel sides must be odd and positive. Since beauty is above 1 here, beauty 1.5
        // gives 3-1=2, bumped to 3; 2.5 gives 5-1=4, bumped to 5; 2.0 gives 3, kept.
        var size = (2 * beauty).toInt() - 1.0
        if (size < 1) {
            size = 3.0
        } else if (size % 2 == 0.0) {
            size += 1
        }
        println("size:$size")

        Imgproc.GaussianBlur(
                dstTemp2,
                over,
                Size(size, size),
                0.0, 0.0
        )

        // 叠加模式中的线性光
        over.convertTo(sharpen, over.type(), 2.0, -255.0)
        // sharpen is 2*over-255, so a mid value of 128 adds about 1 and leaves pixels nearly
        // unchanged; the sum with src is then blended 10% original and 90% result.
        Core.add(src, sharpen, dstTemp1)
        Core.addWeighted(
                src,
                0.1,
                dstTemp1,
                1.0 - 0.1,
                0.0,
                dst
        )

        //真实蒙皮效果再加上一个亮度即可
        Core.add(dst, Scalar(10.0, 10.0, 10.0), dst)
        // Writes the result back into the input bitmap. The Mats are released explicitly because
        // their native memory is not freed promptly by the garbage collector.
        Utils.matToBitmap(dst, bitmap)
        listOf(src, dst, tempMat, dstTemp1, dstTemp2, over, sharpen).forEach { it.release() }

        runOnUiThread {
            hideLoading()
            image_view.setImageBitmap(bitmap)
        }
    }

    /**
     * 初始化贴纸列表
     */
    private fun initStickerLists() {
        val womanList = ArrayList<Int>()
        val manList = ArrayList<Int>()
        (1..10).forEach {
            // Builds resource ids for ic_sticker_woman01 through 10 and ic_sticker_man01 through
            // 10; getIdentifier returns 0 for a name that does not exist.
            womanList.add(resources.getIdentifier(String.format("ic_sticker_woman%02d", it), "mipmap", packageName))
            manList.add(resources.getIdentifier(String.format("ic_sticker_man%02d", it), "mipmap", packageName))
        }

        // 女士贴纸
        val womanAdapter = StickerAdapter(womanList)
        womanAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Closes any open tool panel first. Only one sticker is kept: the first pick adds
                // it, and later picks replace the drawable at index 0.
                selectedImageView?.performClick()

                if (sticker_view.isNoneSticker) {
                    StickerUtils.addSticker(sticker_view, womanAdapter.getItem(position))
                } else {
                    sticker_view.updateStickerByIndex(0, ContextCompat.getDrawable(this@EditActivity, womanAdapter.getItem(position)))
                }
            }
        })
        recycler_woman.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler_woman.adapter = womanAdapter

        // 男士贴纸
        val manAdapter = StickerAdapter(manList)
        manAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Same flow as the women's list: close any open panel, then add the first sticker
                // or replace the one at index 0.
                selectedImageView?.performClick()

                if (sticker_view.isNoneSticker) {
                    StickerUtils.addSticker(sticker_view, manAdapter.getItem(position))
                } else {
                    sticker_view.updateStickerByIndex(0, ContextCompat.getDrawable(this@EditActivity, manAdapter.getItem(position)))
                }
            }
        })
        recycler_man.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler_man.adapter = manAdapter
    }

    override fun onCropResult(uri: Uri?) {
        super.onCropResult(uri)
        // The crop output file path becomes the working image; a null uri or empty path leaves the
        // current image in place.
        if (uri != null && !uri.path.isNullOrEmpty()) {
            mPath = uri.path!!
            applyBeauty()
        }
    }

    private fun onSave() {

        // 申请存储权限
        topBar.post {
            // The format menu appears only after the permission is granted; item 0 saves as JPG
            // and item 1 as PNG.
            PermissionHelper.requestPermissions(this, object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    val builder = QMUIDialog.MenuDialogBuilder(this@EditActivity)
                    builder.setTitle("保存格式")
                    builder.addItems(arrayOf("JPG", "PNG"), DialogInterface.OnClickListener { di, pos ->
                        di.dismiss()
                        saveImage(pos == 0)
                    })
                    builder.show()
                }
            }, "android.permission.MANAGE_EXTERNAL_STORAGE")
        }
    }

    /**
     * 编辑背景按钮监听器
     */
    fun editBgBtnClick(v: View) {
        // The first branch toggles the background panel; each colour button re-renders through
        // setBgColor.
        if (v == qib_bg) {
            cl_bg.let {
                toggleEditPanel(it, qib_bg)
            }

        } else if (v == bgColorWhite) {
            setBgColor(Color.WHITE)
        } else if (v == bgColorRed) {
            setBgColor(Color.parseColor("#F44336"))
        } else if (v == bgColorBlue) {
            setBgColor(Color.parseColor("#2196F3"))
        } else if (v == bgColorGray) {
            setBgColor(Color.parseColor("#9E9E9E"))
        }

        hideKeyboard()
    }

    /**
     * 编辑照片按钮监听器
     */
    fun editBtnClick(v: View) {
        if (v == qib_beauty) {
            cl_beauty.let {
                toggleEditPanel(it, qib_beauty)
            }
        } else if (v == qib_gesture) {
            // Crops the current working file into a new PNG in photoDir; that PNG's path is later
            // taken up in onCropResult.
            val sourceUri = Uri.fromFile(File(mPath))
            val destinationUri = Uri.fromFile(File(App.getContext().photoDir(), ImageUtils.newFileName()))
            val options = UCrop.Options()
            options.setAllowedGestures(UCropActivity.ALL, UCropActivity.ALL, UCropActivity.ALL)
            options.setFreeStyleCropEnabled(true)
            options.setHideBottomControls(true)
            options.setCompressionFormat(Bitmap.CompressFormat.PNG)

            val colorPrimary = ContextCompat.getColor(this, R.color.colorPrimary)
            options.setRootViewBackgroundColor(bgColor)
            options.setLogoColor(bgColor)
            options.setToolbarColor(colorPrimary)
            options.setStatusBarColor(colorPrimary)
            options.setActiveControlsWidgetColor(colorPrimary)
            options.setToolbarWidgetColor(Color.WHITE)

            // Freestyle crop with all gestures allowed on every tab; the crop screen's root
            // background uses bgColor.
            UCrop.of(sourceUri, destinationUri)
                    .withOptions(options)
                    .start(this)
        }

        hideKeyboard()
    }

    /**
     * 编辑装饰按钮监听器
     */
    fun editChangeBtnClick(v: View) {
        if (v == qib_change) {
            cl_change.let {
                toggleEditPanel(it, qib_change)
            }
        } else if (v == editManClothes) {
            recycler_man.let {
                // Switching lists only acts when the requested list is hidden, then hides the
                // other list and moves the highlight colour.
                if (it.visibility != View.VISIBLE) {
                    recycler_man.visibility = View.VISIBLE
                    recycler_woman.visibility = View.GONE

                    editManClothes.setTextColor(selectedColor)
                    editWomanClothes.setTextColor(Color.BLACK)
                }
            }
        } else if (v == editWomanClothes) {
            recycler_woman.let {
                if (it.visibility != View.VISIBLE) {
                    recycler_woman.visibility = View.VISIBLE
                    recycler_man.visibility = View.GONE

                    editManClothes.setTextColor(Color.BLACK)
                    editWomanClothes.setTextColor(selectedColor)
                }
            }
        }

        hideKeyboard()
    }

    /**
     * 编辑涂抹按钮监听器
     */
    fun editGraffitiBtnClick(v: View) {
        if (v == qib_graffiti) {
            // Pending stickers must be applied or discarded before graffiti is toggled. Closing
            // the panel runs confirmGraffitiApply, and opening it shows the drawing overlay.
            confirmStickerApply(object : ConfirmCallback {
                override fun onConfirm() {
                    cl_graffiti.visibility = if (cl_graffiti.visibility == View.VISIBLE) {
                        qib_graffiti.setImageResource(R.mipmap.ic_edit_graffiti)
                        confirmGraffitiApply()
                        View.GONE
                    } else {
                        qib_graffiti.setImageResource(R.mipmap.ic_edit_graffiti_c)
                        graffiti_view.visibility = View.VISIBLE
                        View.VISIBLE
                    }
                }
            })
        } else if (v == editGVRevert) {
            // Clears the drawn strokes without closing the panel.
            graffiti_view.reset()
        }

        hideKeyboard()
    }

    /**
     * 切换编辑面板
     */
    private fun toggleEditPanel(v: View, selectedView: ImageView) {
        // Closing clears the selection, shows the gesture and graffiti buttons again and removes
        // the tint. Opening first clicks the previously selected button, which closes that panel
        // by re-entering here in its open state, then records the new one.
        v.visibility = if (v.visibility == View.VISIBLE) {
            selectedImageView = null
            qib_gesture.visibility = View.VISIBLE
            qib_graffiti.visibility = View.VISIBLE
            selectedView.setColorFilter(Color.TRANSPARENT)
            View.GONE
        } else {
            selectedImageView?.performClick()
            selectedImageView = selectedView
            qib_gesture.visibility = View.GONE
            qib_graffiti.visibility = View.GONE
            selectedView.setColorFilter(selectedColor)
            View.VISIBLE
        }
    }

    /**
     * The brush also takes this colour, so graffiti strokes are painted in the background colour.
     */
    private fun setBgColor(color: Int) {
        bgColor = color
        graffiti_view.setColor(bgColor)
        fl_edit.setBackgroundColor(bgColor)
        applyBeauty()
    }

    /**
     * 保存照片
     */
    private fun saveImage(isJpg: Boolean) {
        // Uses the displayed downsampled, filled and smoothed bitmap. A sticker still on screen is
        // locked, captured and merged over it.
        var bitmap = (image_view.drawable as BitmapDrawable).bitmap
        if (!sticker_view.isNoneSticker) {
            sticker_view.setLocked(true)
            bitmap = ImageUtils.overlay(bitmap, sticker_view.createBitmap())
            sticker_view.setLocked(false)
        }
        val matrix = Matrix()
        // Example: a 500x700 bitmap with a 295x413 target scales by 0.59 on each axis, giving
        // exactly the electronic pixel size.
        matrix.postScale(mIdPhotoModel.electronicWidth.toFloat() / bitmap.width, mIdPhotoModel.electronicHeight.toFloat() / bitmap.height) //长和宽放大缩小的比例
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        showLoading("保存中...")
        thread {
            // Writing runs off the UI thread; on success the activity shows a toast and closes.
            if (isJpg) ImageUtils.saveJpg(this, bitmap) else ImageUtils.savePng(this, bitmap)
            runOnUiThread {
                hideLoading()
                Toast.makeText(this, "保存成功~", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // Back first closes whichever of the background, beauty or clothing panels is open,
        // checked in that order, before leaving the screen.
        if (cl_bg.visibility == View.VISIBLE) {
            toggleEditPanel(cl_bg, qib_bg)
        } else if (cl_beauty.visibility == View.VISIBLE) {
            toggleEditPanel(cl_beauty, qib_beauty)
        } else if (cl_change.visibility == View.VISIBLE) {
            toggleEditPanel(cl_change, qib_change)
        } else {
            super.onBackPressed()
        }
    }
}
