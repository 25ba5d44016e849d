/*
 * Inflates a layout that holds a list view, looks that view up, and keeps a list of PaidMaterial
 * parcelables read from its arguments at creation.
 */
package in.talvoro.iem.benchmarkbi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.adapter.StudyMaterialAdapter;
import in.talvoro.iem.benchmarkbi.model.PaidMaterial;

import java.util.List;

public class StudySubFragment extends Fragment {

  String deepLinkFileName;
  ListView study_material_listView;
  List<PaidMaterial> paidMaterials;
  StudyMaterialAdapter adapter;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Arguments must be set before the fragment is created; with none, getArguments returns null
    // and this line throws a NullPointerException, while a missing key leaves paidMaterials null.
    paidMaterials = getArguments().getParcelableArrayList("paidMaterials");
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_study_sub, container, false);
    init(view);
    return view;
  }
  
  private void init(View view) {
    study_material_listView = view.findViewById(R.id.study_material_listView);
  }
}
