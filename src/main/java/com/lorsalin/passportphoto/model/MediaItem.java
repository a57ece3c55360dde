/*
 * Fragment page that lists the stored sizes of one type. onViewCreated reads the "type" argument,
 * queries those sizes, and shows them in a PhotoAdapter whose taps open PhotographActivity.
 */
package com.lorsalin.passportphoto.model;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsalin.passportphoto.R;
import com.lorsalin.passportphoto.d.PhotoAdapter;
import com.lorsalin.passportphoto.h.PhotoModelProvider;

/** The page of one type of sizes (argument "type"). */
public class MediaItem extends Fragment {
  public MediaItem() {
    super(R.layout.fragment_media_item);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // requireArguments throws if no arguments were set, so pages must be built through
    // MediaFactory.newInstance.
    PhotoAdapter adapter = new PhotoAdapter(PhotoModelProvider.getByType(requireArguments().getInt("type")));
    adapter.openPhotographOnTap(requireActivity());
    RecyclerView recycler = view.findViewById(R.id.recycler_media_item);
    recycler.setLayoutManager(new LinearLayoutManager(getContext()));
    recycler.setAdapter(adapter);
  }
}
