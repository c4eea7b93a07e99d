/*
 * Shows a scrolling list of duas. onCreateView inflates the layout and keeps it in rootView.
 * onViewCreated then builds a DuaAdapter from four string-array resources (Arabic, English, Urdu
 * and titles) and attaches it with a vertical LinearLayoutManager.
 */
package app.prayer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.rendator.ui.DuaAdapter;

import com.mimevo.qiblafinder.prayertimes.rendator.R;

import java.util.Arrays;

public class DuaListFragment extends Fragment {

    public RecyclerView duaList;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rabbana_dua, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is the view that onCreateView returned, so it is the same view as the
        // parameter.
        duaList = rootView.findViewById(R.id.rvDua);
        // Arrays.asList wraps each resource array in a fixed-size list backed by that array.
        DuaAdapter duaAdapter = new DuaAdapter(getActivity(), Arrays.asList(getResources().getStringArray(R.array.masnoon_dua_arabic)), Arrays.asList(getResources().getStringArray(R.array.masnoon_dua_english)), Arrays.asList(getResources().getStringArray(R.array.masnoon_dua_urdu)), Arrays.asList(getResources().getStringArray(R.array.masnoon_dua_title)));

        duaList.setLayoutManager(new LinearLayoutManager(getActivity()));
        duaList.setAdapter(duaAdapter);
    }
}
