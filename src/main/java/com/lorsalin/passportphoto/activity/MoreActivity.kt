/*
 * Builds a tabbed screen with six fixed titles. Each title gets a page from MediaFactory at the
 * same index, and those pages are shown in a pager that the TabLayout is bound to.
 * setupWithViewPager must run before addTab, because addTab fetches the tabs that the binding
 * creates and gives each one a custom title view. After that, the selection listener keeps the
 * selected title at 16sp bold and the others at 14sp regular. The screen also loads a banner ad
 * and handles the back and search clicks.
 */
package com.lorsalin.passportphoto.activity

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.lorsalin.passportphoto.R
import com.lorsalin.passportphoto.adapter.MediaPagerAdapter
import com.lorsalin.passportphoto.base.BaseActivity
import com.lorsalin.passportphoto.fragment.MediaFactory
import com.lorsalin.passportphoto.model.MediaItem
import kotlinx.android.synthetic.main.activity_more.*
import org.jetbrains.anko.startActivity

class MoreActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_more
    }

    override fun init() {
        val moreList = arrayListOf("热门","寸照","考试","证件","采集","签证")

        val pages = mutableListOf<MediaItem>()
        // Page index equals tab index, so the order of moreList decides which MediaFactory page
        // each title shows.
        for(idx in moreList.indices){
            pages.add(MediaFactory.newInstance(idx))
        }

        val adapter = MediaPagerAdapter(supportFragmentManager, pages)
        qvp_more.adapter = adapter

        // Creates one tab per adapter page; addTab below relies on these tabs existing, which is
        // why it runs after this call.
        tl_more.setupWithViewPager(qvp_more)

        for (i in moreList.indices) {
            addTab(i, moreList[i])
        }
        // 添加 Tab 选择监听
        tl_more.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabStyle(tab, true)
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabStyle(tab, false)
            }
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        loadBannerAd(banner_view)
    }

    private fun addTab(position: Int, title: String) {
        // Both !! assertions hold only while position is below the number of pages and a custom
        // layout has just been set; pages is built from moreList.indices, so the counts match.
        val tab = tl_more.getTabAt(position)!!  // 获取 Tab
        tab.setCustomView(R.layout.item_more_tab)  // 使用自定义布局
        val itemView = tab.customView!!
        val textView = itemView.findViewById<TextView>(R.id.tv_item)
        textView.text = title  // 设置文本

        // 初始选中状态
        if (position == 0) {
            textView.isSelected = true
            textView.textSize = 16f
            textView.typeface = Typeface.DEFAULT_BOLD
        }
    }

    private fun updateTabStyle(tab: TabLayout.Tab, selected: Boolean) {
        // Every tab gets its custom view in addTab, so the !! fails only if a tab is added another
        // way.
        val itemView = tab.customView!!
        val tvItem = itemView.findViewById<TextView>(R.id.tv_item)
        if (selected) {
            tvItem.isSelected = true
            tvItem.textSize = 16f
            tvItem.typeface = Typeface.DEFAULT_BOLD
        } else {
            tvItem.isSelected = false
            tvItem.textSize = 14f
            tvItem.typeface = Typeface.DEFAULT
        }
    }

    fun moreBtnClick(v: View) {
        // Matches by view identity against the back button and the search text; clicks from any
        // other view do nothing.
        when (v) {
            qib_back -> {
                finish()
            }
            tv_search -> {
                startActivity<SearchActivity>()
            }
        }
    }
}
