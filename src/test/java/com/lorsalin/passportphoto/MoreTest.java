/*
 * Exercises MoreActivity's tabs and SearchActivity. Each test first starts MainActivity and waits
 * for its list, so the sizes are in the database before the screens that query them open. Tab
 * checks select each tab in turn, then compare its title, text style and page row count. Search
 * checks set text and read the adapter count at once, which requires filtering on each change.
 */
package com.lorsalin.passportphoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorsalin.passportphoto.activity.MainActivity;
import com.lorsalin.passportphoto.activity.MoreActivity;
import com.lorsalin.passportphoto.activity.PhotographActivity;
import com.lorsalin.passportphoto.activity.SearchActivity;
import com.lorsalin.passportphoto.entity.IdPhotoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreTest extends AppTest {
  @Before
  public void seed() {
    RecyclerView list = start(MainActivity.class, new Intent()).findViewById(R.id.recycler_main);
    waitFor(() -> list.getChildCount() > 0);
  }

  private static TextView tabText(TabLayout tabs, int i) {
    // Each tab uses a custom view whose tv_item TextView holds its title.
    return tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_item);
  }

  @Test
  public void tabsListTheSizesOfTheirTypeAndTheSelectedOneIsBold() {
    MoreActivity more = start(MoreActivity.class, new Intent());
    TabLayout tabs = more.findViewById(R.id.tl_more);
    ViewPager pager = more.findViewById(R.id.qvp_more);
    String[] titles = {"热门", "寸照", "考试", "证件", "采集", "签证"};
    // The counts sum to 34, the same size total that MainTest expects in the database.
    int[] counts = {6, 7, 6, 6, 4, 5};
    for (int i = 0; i < titles.length; i++) {
      tabs.getTabAt(i).select();
      waitFor(() -> true);
      assertEquals(titles[i], tabText(tabs, i).getText().toString());
      // The selected tab's text is 16 and bold; once another tab is selected, the first falls back
      // to 14 and the default weight.
      assertEquals(16f, tabText(tabs, i).getTextSize(), 0);
      assertEquals(Typeface.DEFAULT_BOLD, tabText(tabs, i).getTypeface());
      // The page fragment's root view is expected to be the RecyclerView itself.
      RecyclerView page = (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
      assertEquals(counts[i], page.getAdapter().getItemCount());
    }
    assertEquals(14f, tabText(tabs, 0).getTextSize(), 0);
    assertEquals(Typeface.DEFAULT, tabText(tabs, 0).getTypeface());
    more.findViewById(R.id.tv_search).performClick();
    assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
    more.findViewById(R.id.qib_back).performClick();
    assertTrue(more.isFinishing());
  }

  @Test
  public void searchListsTheSizesWhoseNameHoldsTheWord() {
    SearchActivity search = start(SearchActivity.class, new Intent());
    EditText word = search.findViewById(R.id.et_search);
    RecyclerView list = search.findViewById(R.id.recycler_search);
    // A word held in five names gives 5 rows, a word in none gives 0, and a blank query gives 0
    // rather than every size.
    word.setText("签证");
    assertEquals(5, list.getAdapter().getItemCount());
    word.setText("没有");
    assertEquals(0, list.getAdapter().getItemCount());
    word.setText("  ");
    assertEquals(0, list.getAdapter().getItemCount());
    word.setText("二寸");
    // Only this query is waited on, because its row must be laid out before it can be clicked.
    waitFor(() -> list.getChildCount() > 0);
    shadowOf(search.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.MANAGE_EXTERNAL_STORAGE");
    list.getChildAt(0).performClick();
    Intent next = nextStarted();
    assertEquals(PhotographActivity.class.getName(), next.getComponent().getClassName());
    // The chosen row's size must reach PhotographActivity as the IdPhotoModel extra.
    assertEquals("二寸", next.<IdPhotoModel>getParcelableExtra("IdPhotoModel").getName());
  }
}
