/*
 * Search screen for sizes. Every edit of the text box queries the stored sizes by name again and
 * replaces the adapter's list. A tap on a result asks for permissions and then opens
 * PhotographActivity for that size.
 */
package com.lorsalin.passportphoto.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsalin.passportphoto.R;
import com.lorsalin.passportphoto.d.PhotoAdapter;
import com.lorsalin.passportphoto.e.BaseActivity;
import com.lorsalin.passportphoto.h.PhotoModelProvider;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;

/** Lists the sizes whose name holds the typed word. */
public final class SearchActivity extends BaseActivity {
  @Override
  protected int getLayoutId() {
    return R.layout.activity_search;
  }

  @Override
  protected void initViews() {
    QMUITopBarLayout topBar = findViewById(R.id.topbar);
    topBar.setTitle("搜索尺寸");
    topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
    // Starts empty; the list fills only once a word is typed.
    final PhotoAdapter adapter = new PhotoAdapter(new ArrayList<>());
    adapter.openPhotographOnTap(this);
    RecyclerView recycler = findViewById(R.id.recycler_search);
    recycler.setLayoutManager(new LinearLayoutManager(this));
    recycler.setAdapter(adapter);
    ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // The word is trimmed, so spaces alone count as empty. An empty word shows an empty list
        // instead of running LIKE '%%', which would match every name.
        String word = s.toString().trim();
        adapter.setList(word.isEmpty() ? new ArrayList<>() : PhotoModelProvider.search(word));
      }
    });
  }
}
