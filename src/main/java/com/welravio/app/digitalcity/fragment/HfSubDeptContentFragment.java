/*
 * Puts a department picker in front of the inherited content view. loadData here requests the
 * "dept" category list, and showCategory fills a list view with the departments, then selects the
 * first one flagged as default, or else the first one. selectDept points the inherited targetView
 * at that department and calls the parent's loadData to fetch its content. The adapter and
 * selected item stay in fields, so onActivityCreated can put them back on a rebuilt view.
 */
package com.welravio.app.digitalcity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.bean.category.Category;
import com.welravio.app.digitalcity.bean.category.CategoryItem;
import com.welravio.app.digitalcity.bean.menu.MenuTargetView;
import com.welravio.app.digitalcity.bean.menu.Params;
import com.welravio.app.digitalcity.data.CategoryLoader;
import com.welravio.app.digitalcity.ui.HfDeptCateTextView;
import com.welravio.app.digitalcity.widget.LoadingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HfSubDeptContentFragment extends HfDeptContentFragment {

        private ListView listView2;
        private TextView titleView;

        private List<CategoryItem> deptItems = new ArrayList<>();
        GenericListAdapter<CategoryItem> deptAdapter;
        private CategoryItem selectedItem;

        /**
         * Inflates the sub-department layout. Tapping the title goes to a listener holding this
         * fragment.
         */
        @Override
        public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.hf_content_fragment_subdept, null);
            titleView = (TextView) root.findViewById(R.id.textView1);
            titleView.setOnClickListener(new HfSubDeptClickListener(this));
            listView2 = (ListView) root.findViewById(R.id.listview);
            return root;
        }

        /**
         * Puts an adapter built by an earlier showCategory, and the selected title, back onto the
         * freshly inflated views.
         */
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            if (selectedItem != null) {
                titleView.setText(selectedItem.getTitle());
            }
            if (deptAdapter != null) {
                listView2.setAdapter(deptAdapter);
                listView2.setOnItemClickListener(new HfSubDeptItemClickListener(this));
            }
        }

        /**
         * Ignores forceReload and always fetches departments first. Content follows in selectDept.
         */
        @Override
        public void loadData(boolean forceReload) {
            loadDepartments();
        }

        private void loadDepartments() {

            MenuTargetView menuTargetView = new MenuTargetView();
            menuTargetView.setParams(new Params());
            menuTargetView.getParams().setId("dept");
            CategoryLoader.getInstance().loadCategory(requestQueue, new HfSubDeptCategoryCallback(this), menuTargetView);

        }

        /**
         * Refills deptItems in place and picks a department. For [A, B default, C default], the
         * loop stops at index 1. With no default, index 0 is used. A null category or content sets
         * the empty status.
         */
        void showCategory(Category category) {
            if (category != null && category.getContent() != null && category.getContent().getItems().length > 0) {
                deptItems.clear();
                deptItems.addAll(Arrays.asList(category.getContent().getItems()));
                deptAdapter = new GenericListAdapter<>(getActivity(), HfDeptCateTextView.class, deptItems);
                listView2.setAdapter(deptAdapter);
                listView2.setOnItemClickListener(new HfSubDeptOtherItemClickListener(this));
                int selectedDept = 0;
                int citem = deptItems.size();
                for (int i = 0; i < citem; i++) {
                    if (deptItems.get(i).isDefault()) {
                        selectedDept = i;
                        break;
                    }
                }
                selectDept(selectedDept);
            } else {
                setLoadingStatus(LoadingView.STATUS_EMPTY);
            }
        }

        /**
         * Calls the parent's loadData rather than this class's override, which would only reload
         * departments. forceReload true fetches the chosen department's content.
         */
        final void selectDept(int pos) {
            targetView = deptItems.get(pos).getParams();
            targetView.setMenuId("dept");
            titleView.setText(deptItems.get(pos).getTitle());
            selectedItem = deptItems.get(pos);
            super.loadData(true);
        }

        /**
         * Switches between VISIBLE and GONE. Any other state, such as INVISIBLE, is left
         * unchanged.
         */
        final void toggleDeptList(){
            if (listView2.getVisibility() == View.VISIBLE) {
                listView2.setVisibility(View.GONE);
            } else if (listView2.getVisibility() == View.GONE) {
                listView2.setVisibility(View.VISIBLE);
            }
        }

        /**
         * deptItems becomes an empty list rather than null, so a later showCategory can still
         * clear and refill it.
         */
        @Override
        public void onDetach() {
            super.onDetach();
            titleView = null;
            listView2 = null;
            deptItems = new ArrayList<>();
            deptAdapter = null;
            selectedItem = null;
        }
}
