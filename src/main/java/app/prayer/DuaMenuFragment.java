/*
 * Shows a menu with two dua categories. On creation it shows a non-cancelable, transparent loader
 * dialog, and a main-looper Handler dismisses it after 1000 ms. Tapping either entry hides the
 * button row, shows the container and swaps in a new RabbanaDuaFragment or DuaListFragment. The
 * swap replaces the activity's navigation container through the activity's fragment manager.
 */
package app.prayer;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mimevo.qiblafinder.prayertimes.rendator.R;

import java.util.Objects;

public class DuaMenuFragment extends Fragment {

    public View rootView;
    public LinearLayout buttonLayout, rabbanaLayout, dailyLayout;
    public FrameLayout fragmentContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dua, container, false);

        Dialog myDialog = new Dialog(requireContext(), android.R.style.ThemeOverlay_Material_Dialog_Alert);
        // The feature must be requested before setContentView.
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog can't be cancelled, so only the delayed DelayedDialogDismiss closes it.
        myDialog.setCancelable(false);
        myDialog.setContentView(R.layout.loader_dialog);
        // requireNonNull throws NullPointerException if the dialog has no window.
        Objects.requireNonNull(myDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Handler handler = new Handler(Looper.getMainLooper());
        // Posted before show(); it still runs on the main thread after 1000 ms, by which time the
        // dialog is showing.
        handler.postDelayed(new DelayedDialogDismiss(myDialog), 1000);
        myDialog.show();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        buttonLayout = rootView.findViewById(R.id.btnLayout);
        rabbanaLayout = rootView.findViewById(R.id.rabbana_dua_layout);
        dailyLayout = rootView.findViewById(R.id.layout_daily_dua);
        fragmentContainer = rootView.findViewById(R.id.dua_fragments_container);

        // Both entries hide the button row before swapping fragments.
        rabbanaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonLayout.setVisibility(View.GONE);
                fragmentContainer.setVisibility(View.VISIBLE);
                loadFragment(RabbanaDuaFragment.class);
            }
        });

        dailyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonLayout.setVisibility(View.GONE);
                fragmentContainer.setVisibility(View.VISIBLE);
                loadFragment(DuaListFragment.class);
            }
        });
    }

    /**
     * Creates the fragment by reflection, which needs a public no-argument constructor. On failure
     * the exception is printed and fragment stays null.
     */
    private void loadFragment(Class aClass) {
        Fragment fragment = null;
        try {
            fragment = (Fragment) aClass.newInstance();
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            e.printStackTrace();
        }

        FragmentManager fm = requireActivity().getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
        // The target is the activity-level container fragment_layout_for_activity_navigation, not
        // fragmentContainer, so whatever fragment occupies it is replaced.
        transaction.replace(R.id.fragment_layout_for_activity_navigation, fragment);

        // commit() is asynchronous; the replacement happens later on the main thread.
        transaction.commit();
    }
}
