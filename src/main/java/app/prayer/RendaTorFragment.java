/*
 * Lists the names in a RecyclerView, giving each row a transliteration and an Arabic spelling.
 * Recordings play from raw resources named asma_ul_husna_ followed by an index. A loader dialog
 * covers the screen for about one second while the view is built. The adapter gets an
 * AsmaAdapterListener and the play-all button a PlayAllClickListener, each built on this fragment.
 * togglePlayAll stops the single player and then turns the play-all player on or off. Pausing
 * releases both players and resets their icons; destroying releases them again and closes the
 * loader.
 */
package app.prayer;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.rendator.ui.AsmaListAdapter;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import java.util.Arrays;
import java.util.Objects;

/**
 * Hosts the list of names with two separate audio players: singlePlayer, shown by singlePlayIcon,
 * and playAllPlayer, shown by playAllButton. A player field is null whenever nothing is playing.
 * The stop methods keep that rule, and togglePlayAll relies on it.
 */
public class RendaTorFragment extends Fragment {
    public static final int ZERO = 0;
    /**
     * Starts at -1, which is not a list position; this class never changes it.
     */
    public int currentIndex = -1;
    public View rootView;
    public RecyclerView asmaRecycler;
    public ImageView singlePlayIcon;
    /**
     * Starts null and is not assigned within this class.
     */
    public AsmaListAdapter.AsmaViewHolder selectedHolder = null;
    public MediaPlayer singlePlayer = null;
    public ImageView playAllButton;
    public MediaPlayer playAllPlayer = null;
    /**
     * stopSinglePlayer clears it back to 0 each time it releases a player.
     */
    public int pausedPosition = 0;
    /**
     * Created and shown in onCreateView, then closed by the delayed task or by onDestroy,
     * whichever runs first. Dismissing a dialog that is already closed has no effect, so both may
     * run.
     */
    public Dialog loadingDialog;
    /**
     * Arrays.asList wraps this array without copying, so changing an element here changes what the
     * adapter shows. The list it makes is fixed in size and cannot grow or shrink.
     */
    public String[] transliterations = new String[]{"ALLAH", "AR - RAHMAAN", "AR - RAHEEM", "AL - MALIK", "AL - QUDDUS", "AS - SALAM",
            "AL - MU\u2019MIN", "AL-MUHAYMIN", "AL-AZEEZ", "AL-JABBAR", "AL-MUTAKABBIR", "AL-KHAALIQ", "AL-BAARI\u2019",
            "AL-MUSAWWIR", "AL-GHAFFAR", "AL-QAHHAR", "AL-WAHHAAB", "AR-RAZZAAQ", "AL-FATTAAH", "AL-\u2018ALEEM",
            "AL-QAABID", "AL-BAASIT", "AL-KHAAFIDH", "AR-RAAFI\u2019", "AL-MU\u2019IZZ", "AL-MUZIL", "AS-SAMEE\u2019",
            "AL-BASEER", "AL-HAKAM", "AL-\u2018ADL", "AL-LATEEF", "AL-KHABEER", "AL-HALEEM", "AL-\u2018ATHEEM",
            "AL-GHAFOOR", "ASH-SHAKOOR", "AL-\u2018ALEE", "AL-KABEER", "AL-HAFEEDH", "AL-MUQEET", "AL-HASEEB",
            "AL-JALEEL", "AL-KAREEM", "AR-RAQEEB", "AL-MUJEEB", "AL-WAASI\u2019", "AL-HAKEEM", "AL-WADOOD", "AL-MAJEED",
            "AL-BA\u2019ITH", "ASH-SHAHEED", "AL-HAQQ", "AL-WAKEEL", "AL-QAWIYY", "AL-MATEEN", "AL-WALIYY", "AL-HAMEED",
            "AL-MUHSEE", "AL-MUBDI", "AL-MU\u2019ID", "AL-MUHYEE", "AL-MUMEET", "AL-HAYY", "AL-QAYYOOM", "AL-WAAJID",
            "AL-MAAJID", "AL-WAAHID", "AL-AHAD", "AS-SAMAD", "AL-QADEER", "AL-MUQTADIR", "AL-MUQADDIM",
            "AL-MU\u2019AKHKHIR", "AL-AWWAL", "AL-AAKHIR", "AZ-DHAAHIR", "AL-BAATIN", "AL-WAALI", "AL-MUTA\u2019ALI",
            "AL-BARR", "AT-TAWWAB", "AL-MUNTAQIM", "AL-\u2018AFUWW", "AR-RA\u2019OOF", "MAALIK-UL-MULK",
            "DHUL-JALAALI WAL-IKRAAM", "AL-MUQSIT", "AL-JAAMI\u2019", "AL-GHANIYY", "AL-MUGHNI", "AL-MANI\u2019",
            "AD-DHARR", "AN-NAFI\u2019", "AN-NUR", "AL-HAADI", "AL-BADEE\u2019", "AL-BAAQI", "AL-WAARITH", "AR-RASHEED",
            "AS-SABOOR"};
    /**
     * Written as Unicode escapes. It is wrapped the same way as transliterations and passed to the
     * adapter as its second list.
     */
    public String[] arabicNames = new String[]{"\u0671\u0644\u0644\u064e\u0651\u0670\u0647",
            "\u0671\u0644\u0652\u0631\u064e\u0651\u062d\u0652\u0645\u064e\u0640\u0627\u0646\u064f",
            "\u0671\u0644\u0652\u0631\u064e\u0651\u062d\u0650\u064a\u0652\u0645\u064f",
            "\u0671\u0644\u0652\u0645\u064e\u0644\u0650\u0643\u064f",
            "\u0671\u0644\u0652\u0642\u064f\u062f\u064f\u0651\u0648\u0633\u064f",
            "\u0671\u0644\u0652\u0633\u064e\u0651\u0644\u064e\u0627\u0645\u064f",
            "\u0671\u0644\u0652\u0645\u064f\u0624\u0652\u0645\u0650\u0646\u064f",
            "\u0671\u0644\u0652\u0645\u064f\u0647\u064e\u064a\u0652\u0645\u0650\u0646\u064f",
            "\u0671\u0644\u0652\u0639\u064e\u0632\u0650\u064a\u0632\u064f",
            "\u0671\u0644\u0652\u062c\u064e\u0628\u064e\u0651\u0627\u0631\u064f",
            "\u0671\u0644\u0652\u0645\u064f\u062a\u064e\u0643\u064e\u0628\u0650\u0651\u0631\u064f",
            "\u0671\u0644\u0652\u062e\u064e\u0627\u0644\u0650\u0642\u064f",
            "\u0671\u0644\u0652\u0628\u064e\u0627\u0631\u0650\u0626\u064f",
            "\u0671\u0644\u0652\u0645\u064f\u0635\u064e\u0648\u0650\u0651\u0631\u064f",
            "\u0671\u0644\u0652\u063a\u064e\u0641\u064e\u0651\u0627\u0631\u064f",
            "\u0671\u0644\u0652\u0642\u064e\u0647\u064e\u0651\u0627\u0631\u064f",
            "\u0671\u0644\u0652\u0648\u064e\u0647\u064e\u0651\u0627\u0628\u064f",
            "\u0671\u0644\u0652\u0631\u064e\u0651\u0632\u064e\u0651\u0627\u0642\u064f",
            "\u0671\u0644\u0652\u0641\u064e\u062a\u064e\u0651\u0627\u062d\u064f",
            "\u0671\u0644\u0652\u0639\u064e\u0644\u0650\u064a\u0645\u064f",
            "\u0671\u0644\u0652\u0642\u064e\u0627\u0628\u0650\u0636\u064f",
            "\u0671\u0644\u0652\u0628\u064e\u0627\u0633\u0650\u0637\u064f",
            "\u0671\u0644\u0652\u062e\u064e\u0627\u0641\u0650\u0636\u064f",
            "\u0671\u0644\u0652\u0631\u064e\u0651\u0627\u0641\u0650\u0639\u064f",
            "\u0671\u0644\u0652\u0645\u064f\u0639\u0650\u0632\u064f\u0651",
            "\u0671\u0644\u0652\u0645\u064f\u0630\u0650\u0644\u064f\u0651",
            "\u0671\u0644\u0652\u0633\u064e\u0651\u0645\u0650\u064a\u0639\u064f",
            "\u0671\u0644\u0652\u0628\u064e\u0635\u0650\u064a\u0631\u064f",
            "\u0671\u0644\u0652\u062d\u064e\u0643\u064e\u0645\u064f",
            "\u0671\u0644\u0652\u0639\u064e\u062f\u0652\u0644\u064f",
            "\u0671\u0644\u0652\u0644\u064e\u0651\u0637\u0650\u064a\u0641\u064f",
            "\u0671\u0644\u0652\u062e\u064e\u0628\u0650\u064a\u0631\u064f",
            "\u0671\u0644\u0652\u062d\u064e\u0644\u0650\u064a\u0645\u064f",
            "\u0671\u0644\u0652\u0639\u064e\u0638\u0650\u064a\u0645\u064f",
            "\u0671\u0644\u0652\u063a\u064e\u0641\u064f\u0648\u0631\u064f",
            "\u0671\u0644\u0652\u0634\u064e\u0651\u0643\u064f\u0648\u0631\u064f",
            "\u0671\u0644\u0652\u0639\u064e\u0644\u0650\u064a\u064f\u0651",
            "\u0671\u0644\u0652\u0643\u064e\u0628\u0650\u064a\u0631\u064f",
            "\u0671\u0644\u0652\u062d\u064e\u0641\u0650\u064a\u0638\u064f",
            "\u0671\u0644\u0652\u0645\u064f\u0642\u0650\u064a\u062a\u064f",
            "\u0671\u0644\u0652\u062d\u064e\u0633\u0650\u064a\u0628\u064f",
            "\u0671\u0644\u0652\u062c\u064e\u0644\u0650\u064a\u0644\u064f",
            "\u0671\u0644\u0652\u0643\u064e\u0631\u0650\u064a\u0645\u064f",
            "\u0671\u0644\u0652\u0631\u064e\u0651\u0642\u0650\u064a\u0628\u064f",
            "\u0671\u0644\u0652\u0645\u064f\u062c\u0650\u064a\u0628\u064f",
            "\u0671\u0644\u0652\u0648\u064e\u0627\u0633\u0650\u0639\u064f",
            "\u0671\u0644\u0652\u062d\u064e\u0643\u0650\u064a\u0645\u064f",
            "\u0671\u0644\u0652\u0648\u064e\u062f\u064f\u0648\u062f\u064f",
            "\u0671\u0644\u0652\u0645\u064e\u062c\u0650\u064a\u062f\u064f",
            "\u0671\u0644\u0652\u0628\u064e\u0627\u0639\u0650\u062b\u064f",
            "\u0671\u0644\u0652\u0634\u064e\u0651\u0647\u0650\u064a\u062f\u064f",
            "\u0671\u0644\u0652\u062d\u064e\u0642\u064f\u0651",
            "\u0671\u0644\u0652\u0648\u064e\u0643\u0650\u064a\u0644\u064f",
            "\u0671\u0644\u0652\u0642\u064e\u0648\u0650\u064a\u064f\u0651",
            "\u0671\u0644\u0652\u0645\u064e\u062a\u0650\u064a\u0646\u064f",
            "\u0671\u0644\u0652\u0648\u064e\u0644\u0650\u064a\u064f\u0651",
            "\u0671\u0644\u0652\u062d\u064e\u0645\u0650\u064a\u062f\u064f",
            "\u0671\u0644\u0652\u0645\u064f\u062d\u0652\u0635\u0650\u064a\u064f",
            "\u0671\u0644\u0652\u0645\u064f\u0628\u0652\u062f\u0650\u0626\u064f",
            "\u0671\u0644\u0652\u0645\u064f\u0639\u0650\u064a\u062f\u064f",
            "\u0671\u0644\u0652\u0645\u064f\u062d\u0652\u064a\u0650\u0649",
            "\u0671\u0644\u0652\u0645\u064f\u0645\u0650\u064a\u062a\u064f",
            "\u0671\u0644\u0652\u062d\u064e\u0649\u064f\u0651",
            "\u0671\u0644\u0652\u0642\u064e\u064a\u064f\u0651\u0648\u0645\u064f",
            "\u0671\u0644\u0652\u0648\u064e\u0627\u062c\u0650\u062f\u064f",
            "\u0671\u0644\u0652\u0645\u064e\u0627\u062c\u0650\u062f\u064f",
            "\u0671\u0644\u0652\u0648\u064e\u0627\u062d\u0650\u062f\u064f",
            "\u0671\u0644\u0652\u0623\u064e\u062d\u064e\u062f",
            "\u0671\u0644\u0652\u0635\u064e\u0651\u0645\u064e\u062f\u064f",
            "\u0671\u0644\u0652\u0642\u064e\u0627\u062f\u0650\u0631\u064f",
            "\u0671\u0644\u0652\u0645\u064f\u0642\u0652\u062a\u064e\u062f\u0650\u0631\u064f",
            "\u0671\u0644\u0652\u0645\u064f\u0642\u064e\u062f\u0650\u0651\u0645\u064f",
            "\u0671\u0644\u0652\u0645\u064f\u0624\u064e\u062e\u0650\u0651\u0631\u064f",
            "\u0671\u0644\u0623\u064e\u0648\u064e\u0651\u0644\u064f",
            "\u0671\u0644\u0652\u0622\u062e\u0650\u0631\u064f",
            "\u0671\u0644\u0652\u0638\u064e\u0651\u0627\u0647\u0650\u0631\u064f",
            "\u0671\u0644\u0652\u0628\u064e\u0627\u0637\u0650\u0646\u064f",
            "\u0671\u0644\u0652\u0648\u064e\u0627\u0644\u0650\u064a",
            "\u0671\u0644\u0652\u0645\u064f\u062a\u064e\u0639\u064e\u0627\u0644\u0650\u064a",
            "\u0671\u0644\u0652\u0628\u064e\u0631\u064f\u0651",
            "\u0671\u0644\u0652\u062a\u064e\u0651\u0648\u064e\u0651\u0627\u0628\u064f",
            "\u0671\u0644\u0652\u0645\u064f\u0646\u0652\u062a\u064e\u0642\u0650\u0645\u064f",
            "\u0671\u0644\u0652\u0639\u064e\u0641\u064f\u0648\u064f\u0651",
            "\u0671\u0644\u0652\u0631\u064e\u0651\u0624\u064f\u0641\u064f",
            "\u0645\u064e\u0627\u0644\u0650\u0643\u064f \u0671\u0644\u0652\u0645\u064f\u0644\u0652\u0643\u064f",
            "\u0630\u064f\u0648 \u0671\u0644\u0652\u062c\u064e\u0644\u064e\u0627\u0644\u0650 \u0648\u064e\u0671\u0644\u0652\u0625\u0650\u0643\u0652\u0631\u064e\u0627\u0645\u064f",
            "\u0671\u0644\u0652\u0645\u064f\u0642\u0652\u0633\u0650\u0637\u064f",
            "\u0671\u0644\u0652\u062c\u064e\u0627\u0645\u0650\u0639\u064f",
            "\u0671\u0644\u0652\u063a\u064e\u0646\u064a\u064f\u0651",
            "\u0671\u0644\u0652\u0645\u064f\u063a\u0652\u0646\u0650\u064a\u064f\u0651",
            "\u0671\u0644\u0652\u0645\u064e\u0627\u0646\u0650\u0639\u064f",
            "\u0671\u0644\u0652\u0636\u064e\u0651\u0627\u0631\u064f",
            "\u0671\u0644\u0652\u0646\u064e\u0651\u0627\u0641\u0650\u0639\u064f",
            "\u0671\u0644\u0652\u0646\u064f\u0651\u0648\u0631\u064f",
            "\u0671\u0644\u0652\u0647\u064e\u0627\u062f\u0650\u064a",
            "\u0671\u0644\u0652\u0628\u064e\u062f\u0650\u064a\u0639\u064f",
            "\u0671\u0644\u0652\u0628\u064e\u0627\u0642\u0650\u064a",
            "\u0671\u0644\u0652\u0648\u064e\u0627\u0631\u0650\u062b\u064f",
            "\u0671\u0644\u0652\u0631\u064e\u0651\u0634\u0650\u064a\u062f\u064f",
            "\u0671\u0644\u0652\u0635\u064e\u0651\u0628\u064f\u0648\u0631\u064f"};

    /* stops the single item player and starts or stops playing the name at the given index */
    public static void togglePlayAll(RendaTorFragment fragment, int index) {
        // The single-item player is stopped first, so the two players never sound at once. Its
        // icon is reset here because stopSinglePlayer leaves icons alone.
        if (fragment.singlePlayer != null) {
            fragment.singlePlayIcon.setImageResource(R.drawable.ic_play_black);
            fragment.stopSinglePlayer();
        }
        // A live play-all player makes this call a stop. The button goes back to play, and the
        // player is released and set to null, which is the state the next call tests for.
        if (fragment.playAllPlayer != null) {
            fragment.playAllButton.setImageResource(R.drawable.ic_play_black);
            fragment.playAllPlayer.stop();
            fragment.playAllPlayer.release();
            fragment.playAllPlayer = null;
        } else {
            // Finds the clip by resource name at run time, so index 5 looks up the raw resource
            // asma_ul_husna_5.
            int identifier = fragment.getResources()
                    .getIdentifier("asma_ul_husna_" + index, "raw", fragment.getActivity().getPackageName());
            // MediaPlayer.create returns a player that is already prepared, so start can follow
            // without a separate prepare call.
            fragment.playAllPlayer = MediaPlayer.create(fragment.getActivity(), identifier);
            // The completion listener gets both the fragment and the index that was just started.
            fragment.playAllPlayer.setOnCompletionListener(new PlayAllCompletionListener(fragment, index));
            fragment.playAllPlayer.start();
            // The pause icon is set only after start, once playAllPlayer is no longer null.
            fragment.playAllButton.setImageResource(R.drawable.ic_pause_black);
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.asma_ul_husna_fragment, container, false);

        // requireContext throws if the fragment is not attached; the dialog uses a platform alert
        // theme.
        loadingDialog = new Dialog(requireContext(), android.R.style.ThemeOverlay_Material_Dialog_Alert);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses and outside taps cannot close it. Only the timed dismiss
        // or onDestroy closes it.
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(R.layout.loader_dialog);
        // The transparent window background leaves only the loader_dialog layout visible.
        // requireNonNull turns a missing window into an immediate exception.
        Objects.requireNonNull(loadingDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dismiss is queued on the main looper for 1000 ms ahead, before show is called.
        // onCreateView also runs on the main thread, so show completes first and the loader stays
        // up for about one second.
        new Handler(Looper.getMainLooper()).postDelayed(loadingDialog::dismiss, 1000);
        loadingDialog.show();
        return rootView;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is the same view that arrives here as view, because onCreateView returned it.
        asmaRecycler = rootView.findViewById(R.id.rendaTorRecycler);
        playAllButton = rootView.findViewById(R.id.ivPlayAll);
        TextView tvAutoPlay = rootView.findViewById(R.id.tvAutoPlay);


        // The adapter is built with an AsmaAdapterListener that holds this fragment.
        AsmaListAdapter adapter = new AsmaListAdapter(getActivity(), Arrays.asList(transliterations), Arrays.asList(arabicNames), new AsmaAdapterListener(this));
        asmaRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        asmaRecycler.setAdapter(adapter);

        // reset rewinds the loaded animation and clearAnimation drops any animation still attached
        // to the button, so the start below begins from its first frame.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.get_started_animation);
        animation.reset();
        playAllButton.clearAnimation();
        playAllButton.startAnimation(animation);

        // Clicks on the button are handed to a PlayAllClickListener built with this fragment.
        playAllButton.setOnClickListener(new PlayAllClickListener(this));
    }


    /**
     * Does nothing when singlePlayer is null, so it can be called several times in a row.
     * Otherwise it stops and releases the player, clears pausedPosition and sets the field to
     * null. singlePlayIcon is left for the caller to reset.
     */
    public final void stopSinglePlayer() {
        if (singlePlayer != null) {
            pausedPosition = 0;
            singlePlayer.stop();
            singlePlayer.release();
            singlePlayer = null;
        }
    }

    /**
     * Releases the play-all player without touching playAllButton. Its callers switch the icon
     * back.
     */
    public final void stopPlayAll() {
        if (playAllPlayer != null) {
            playAllPlayer.stop();
            playAllPlayer.release();
            playAllPlayer = null;
        }
    }

    /**
     * onPause has already run by this point and released both players. Each stop method returns
     * early on a null field, so this second round does nothing more.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        stopSinglePlayer();
        stopPlayAll();
        // A screen left within the loader's second takes the loader along.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The icon is reset only while a single player exists. This class never assigns
        // singlePlayIcon, so it can still be null if no row has played.
        if (singlePlayer != null)
            singlePlayIcon.setImageResource(R.drawable.ic_play_black);
        stopSinglePlayer();
        // playAllButton is reset without a check, because onViewCreated assigns it before the
        // fragment can pause.
        playAllButton.setImageResource(R.drawable.ic_play_black);
        stopPlayAll();
    }

    /**
     * Nothing is restarted here, so playback stopped in onPause stays stopped until play is tapped
     * again.
     */
    @Override
    public final void onResume() {
        super.onResume();
    }
}
