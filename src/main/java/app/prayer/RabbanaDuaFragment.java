/*
 * Shows a scrolling list of duas built from five string-array resources and holds the one
 * MediaPlayer used to play them. The adapter is given a DuaAdapterListener built on this fragment.
 * DuaCompletionListener resets playIcon and calls stopDuaPlayer when a clip ends. Playback is
 * released when the fragment pauses and again when it is destroyed.
 */
package app.prayer;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.rendator.ui.RabbanaAdapter;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import java.util.Arrays;

public class RabbanaDuaFragment extends Fragment {
	/**
	 * The hex literal equals 0; stopDuaPlayer uses it to clear pausedPosition.
	 */
	public final static int ZERO = 0x00000000;
	public View rootView;
	/**
	 * Starts at -1, which is not a list position; this class never changes it.
	 */
	public int currentIndex = -1;

	public RecyclerView duaRecycler;
	public RecyclerView.ViewHolder selectedHolder = null;
	public MediaPlayer player = null;
	public int pausedPosition = 0;

	/**
	 * This class never assigns it, though DuaCompletionListener sets its image when playback ends.
	 */
	public ImageView playIcon;

	@Nullable
	@Override
	public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


		rootView = inflater.inflate(R.layout.fragment_rabbana_dua, container, false);

		return rootView;
	}

	@Override
	public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		duaRecycler = rootView.findViewById(R.id.rvDua);

		// The five arrays become the adapter's lists in this order: Arabic text, English, Urdu,
		// reference, purpose. Arrays.asList wraps each freshly loaded array without copying it.
		RabbanaAdapter adapter = new RabbanaAdapter(getActivity(),
				Arrays.asList(getResources().getStringArray(R.array.rabana_dua_list_arabic)),
				Arrays.asList(getResources().getStringArray(R.array.dua_english_trans)),
				Arrays.asList(getResources().getStringArray(R.array.dua_urdu_trans)),
				Arrays.asList(getResources().getStringArray(R.array.reference_rabana_dua)),
				Arrays.asList(getResources().getStringArray(R.array.purpose_rabana_dua)),
				new DuaAdapterListener(this));
		duaRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
		duaRecycler.setAdapter(adapter);
	}


	/**
	 * Resets pausedPosition only when a player exists. Repeated calls do nothing, which lets onPause
	 * and onDestroy both call this.
	 */
	public final void stopDuaPlayer() {
		if (player != null) {
			pausedPosition = ZERO;
			player.stop();
			player.release();
			player = null;
		}
	}


	@Override
	public final void onDestroy() {
		super.onDestroy();
		stopDuaPlayer();
	}

	@Override
	public final void onPause() {
		super.onPause();
		stopDuaPlayer();
	}

	@Override
	public final void onResume() {
		// Nothing is restarted here, so a dua stopped in onPause must be started again from the
		// list.
		super.onResume();
	}


}
