/*
 * Shows a fixed list of ten study-material categories, each with a label and an icon, and opens
 * StudyMatListActivity with the tapped category's label as the "category" extra. When the fragment
 * is created with arguments and no saved state, it opens that activity at once for the argument
 * category. It also forwards the argument file name on that first opening only, through the
 * deepLinkFileName field, which StartActivity clears. Its root view takes focus so that a released
 * back key replaces the fragment in the frame container with a HomeFragment. Results passed to
 * data go on to a material adapter only when one is set.
 */
package in.talvoro.iem.benchmarkbi.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.StudyMatListActivity;
import in.talvoro.iem.benchmarkbi.adapter.StudyMatListAdapter;
import in.talvoro.iem.benchmarkbi.adapter.StudyMaterialAdapter;
import in.talvoro.iem.benchmarkbi.utils.Filler;
import in.talvoro.iem.benchmarkbi.utils.InstaMojaData;
import in.talvoro.iem.benchmarkbi.utils.Scont;

import java.util.ArrayList;
import java.util.List;

public class StudyMaterialFragment extends Fragment implements Scont, InstaMojaData {

  /**
   * deepLinkFileName holds the "filename" argument until the next StartActivity call clears it;
   * category keeps the argument's category.
   */
  String deepLinkFileName, category;
  @SuppressWarnings("unused")
  private static final String TAG = "StudyMaterialFragment";

  ListView study_material_listView;
  ArrayList<String> fileNames;
  ArrayList<String> fileSizes;
  StudyMaterialAdapter adapter;
  StudyMatListAdapter studyMatListAdapter;
  Filler filler;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    fileNames = new ArrayList<>();
    fileSizes = new ArrayList<>();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_study_material, container, false);

    // init must run first, because the list view it looks up receives the adapter and the click
    // listener below.
    init(view);

    filler = new Filler(getContext());

    // With arguments present (a deep link), the list activity opens right away for the given
    // category, once: not again when the view is made anew from saved state. The category list
    // below is still built behind it.
    if (getArguments() != null && savedInstanceState == null) {
      deepLinkFileName = getArguments().getString("filename");
      category = getArguments().getString("category");

      StartActivity(category);
    }

    if (getContext() != null) {
      // The two lists are filled in step, so index i of each describes the same category, and the
      // click listener maps a row position straight into categoryList; a category added to one
      // list must be added to the other at the same place.
      List<String> categoryList = new ArrayList<String>();
      List<Drawable> drawables = new ArrayList<Drawable>();

      categoryList.add(getResources().getString(R.string.static_gk));
      drawables.add(ContextCompat.getDrawable(getContext(), R.drawable.static_gk));

      categoryList.add(getResources().getString(R.string.banking_awareness));
      drawables.add(ContextCompat.getDrawable(getContext(), R.drawable.banking));

      categoryList.add(getResources().getString(R.string.general_awareness));
      drawables.add(ContextCompat.getDrawable(getContext(), R.drawable.general));

      categoryList.add(getResources().getString(R.string.mock_test_pdf));
      drawables.add(ContextCompat.getDrawable(getContext(), R.drawable.mock_test));

      categoryList.add(getResources().getString(R.string.english_essentials));
      drawables.add(ContextCompat.getDrawable(getContext(), R.drawable.english));

      categoryList.add(getResources().getString(R.string.aptitude));
      drawables.add(ContextCompat.getDrawable(getContext(), R.drawable.aptitude));

      categoryList.add(getResources().getString(R.string.reasoning));
      drawables.add(ContextCompat.getDrawable(getContext(), R.drawable.reasoning));

      categoryList.add(getResources().getString(R.string.computer_awareness));
      drawables.add(ContextCompat.getDrawable(getContext(), R.drawable.computer));

      categoryList.add(getResources().getString(R.string.insurance_awareness));
      drawables.add(ContextCompat.getDrawable(getContext(), R.drawable.insurance));

      categoryList.add(getResources().getString(R.string.others));
      drawables.add(ContextCompat.getDrawable(getContext(), R.drawable.others));

      studyMatListAdapter = new StudyMatListAdapter(getContext(), categoryList, drawables);
      study_material_listView.setAdapter(studyMatListAdapter);

      study_material_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // The extra is the displayed label text taken from string resources, so it follows the
          // device language; for example, tapping row 0 sends the static_gk string.
          String category = categoryList.get(position);
          StartActivity(category);
        }
      });
    }

    onBackPressed(view);
    return view;
  }

  private void StartActivity(String category) {
    Intent intent = new Intent(getContext(), StudyMatListActivity.class);
    intent.putExtra("category", category);

    // A null or blank file name is not forwarded, and the activity then receives only the
    // category. The deep-linked name goes with the first opening only, not with a category
    // tapped later.
    if (deepLinkFileName != null && !deepLinkFileName.trim().isEmpty()) {
      intent.putExtra("fileName", deepLinkFileName);
      intent.putExtra("category", category);
    }
    deepLinkFileName = null;

    getContext().startActivity(intent);
  }

  /**
   * The root view must be focusable in touch mode and hold focus, because a View.OnKeyListener
   * only receives key events while its view is focused.
   */
  private void onBackPressed(View view) {
    view.setFocusableInTouchMode(true);
    view.requestFocus();
    view.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {

        boolean back_pressed = false;
        // Acting only on ACTION_UP runs the replacement once per press; the matching ACTION_DOWN
        // and every other key return false and are left unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
          back_pressed = true;
          Fragment fragment = new HomeFragment();
          replaceFragment(fragment);
        }

        return back_pressed;
      }
    });
  }

  /**
   * Looks up the list view in the inflated layout; this must happen before anything uses
   * study_material_listView.
   */
  private void init(View view) {
    study_material_listView = view.findViewById(R.id.study_material_listView);
  }

  /**
   * This list of categories holds no material adapter; a result is ignored while none is set.
   */
  @Override
  public void data(final Intent data) {
    if (adapter != null)
      adapter.data(data);
  }

  /**
   * Swaps whatever is in R.id.frame for the given fragment without adding a back stack entry, and
   * returns what commit gives back, which is negative when there is no back stack entry.
   */
  private int replaceFragment(Fragment fragment) {
    return getActivity()
        .getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.frame, fragment)
        .commit();
  }
}
